/*
 * Process-wide holder of the callbacks through which radar data, radar report and app-version
 * replies reach the app.
 */
package com.cyvitor.ewiotservice.net;

import com.cyvitor.ewiotservice.bean.RadarDatas;
import com.cyvitor.ewiotservice.bean.AppVersionInfo;

/**
 * Holds three optional listeners that IotNetConnectManager calls on the main thread. Each is
 * checked for null first, so when one is unset the reply only lands in RadarDatas or
 * AppVersionInfo.
 */
public class UpRadaDataReport {

    public RadaDataReportInterface mRadaDataReport;
    public RadarReportDataBeanInterface myUpRadarReportDataBean;
    /**
     * Created when the class loads; getInstance builds a new one only if this public field has
     * been set to null, which also drops all three registered listeners.
     */
    public static UpRadaDataReport data = new UpRadaDataReport();
    public APPDownloadInformation mAPPDownloadInformation;

    public static UpRadaDataReport getInstance() {
        if (data == null) {
            data = new UpRadaDataReport();
        }
        return data;
    }

    /**
     * There is one listener per kind, so each setter replaces the previous listener.
     */
    public void setmRadaDataReport(RadaDataReportInterface mRadaDataReport) {
        this.mRadaDataReport = mRadaDataReport;
    }

    public RadaDataReportInterface getmRadaDataReport() {
        return mRadaDataReport;
    }

    /**
     * Receives each radar data reply from getRadaData, before RadarDatas stores it.
     */
    public interface RadaDataReportInterface {
        void OnUpRadaDataReport(RadarDatas.RadarDataBean mRadarDataBean);
    }
    /**
     * Receives each radar report reply from getRadaDataReport, also before RadarDatas stores it.
     */
    public interface RadarReportDataBeanInterface {
        void OnUpRadarReportDataBean(RadarDatas.RadarReportDataBean mRadarReportDataBean);
    }

    //    获取APP版本信息
    public interface APPDownloadInformation {
        /**
         * Called for replies to both getappversion and updateuser, after AppVersionInfo has
         * already stored the value.
         */
        void OnAPPInformation(AppVersionInfo.VersionInformation mVersionInformation);
    }

    public RadarReportDataBeanInterface getMyUpRadarReportDataBean() {
        return myUpRadarReportDataBean;
    }

    public void setMyUpRadarReportDataBean(RadarReportDataBeanInterface myUpRadarReportDataBean) {
        this.myUpRadarReportDataBean = myUpRadarReportDataBean;
    }

    public APPDownloadInformation getmAPPDownloadInformation() {
        return mAPPDownloadInformation;
    }

    public void setmAPPDownloadInformation(APPDownloadInformation mAPPDownloadInformation) {
        this.mAPPDownloadInformation = mAPPDownloadInformation;
    }
}
