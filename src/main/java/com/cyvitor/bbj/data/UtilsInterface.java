/*
 * Process-wide hub that sends text commands to the device through Utils.writeCmd and turns
 * incoming frames into ListData updates and listener callbacks. Write sends most "fw" commands at
 * once and queues the rest in listCmd, writing the head and posting a delayed MESSAGE_SENFDATA to
 * myHandler. onDataReady reads a six-character key from bytes 1 to 6 of a frame and a number from
 * the digits after byte 8. It then routes by key prefix (jg, sj, sx, hc, fw) to ListData,
 * LayoutSummary and whichever listeners are registered. setMyHandler must be called before queued
 * commands are written; each listener is null-checked before it is called.
 */
package com.cyvitor.bbj.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyvitor.bbj.BbjActivity;
import com.cyvitor.bbj.Utils;
import com.cyvitor.bbj.bean.EventCallbackbean;

import java.util.ArrayList;
import java.util.List;

public class UtilsInterface {
    /**
     * Pending queued commands; index 0 is the head that gets written and attached to the delayed
     * message.
     */
    public List<String> listCmd = new ArrayList<>();
    public Handler myHandler;

    //**** interface interface interface************************************
    public UpDataNursingBed upDataNursingBed;
    public UpDataNursingMachine upDataNursingMachine;
    public   UpHomepageData upHomepageData;
    public UpDataUserMore upDataUserMore;
    public  UpWearingParts upWearingParts;
    public UpadataVersionInformation upadataVersionInformation;
    public UpdataDevice updataDevice;
    public MACDataListener mgetMACData;

    //***************************************************************singletest *********************************

    public static UtilsInterface data = new UtilsInterface();

    /**
     * data is created eagerly, so this normally returns that instance; a new one is built only if
     * data has been set to null.
     */
    public static UtilsInterface getInstance() {
        if (data == null)
            data = new UtilsInterface();
        return data;
    }

    // Most "fw" commands are written at once; the rest are queued and paced through the handler (message 12).
    public void Write(String cmd) {
        // An empty command is dropped; a null one would throw on equals.
        if (cmd.equals(""))
            return;
        byte[] bytes = cmd.getBytes();
        // names[0] is the text before the first colon, used as the duplicate key; e.g. "sx_010:3"
        // gives "sx_010".
        String[] names = cmd.split(":");
        if (cmd.startsWith("fw") && !cmd.startsWith("fw_034") && !cmd.startsWith("fw_030") && !cmd.startsWith("fw_033")
                && !cmd.startsWith("fw_035") && !cmd.startsWith("fw_036")) {
            Utils.writeCmd(bytes);
        } else {
            // Duplicates are pruned only once the queue holds more than two entries. The loop
            // starts at 1, so the head is never removed, and i-- re-checks the slot that shifted
            // down. E.g. [a, b:1, c, b:2] plus "b:5" becomes [a, c, b:5].
            if (listCmd.size() > 2) {
                for (int i = 1; i < listCmd.size(); i++) {
                    if (listCmd.get(i).startsWith(names[0])) {
                        listCmd.remove(i--);
                    }
                }
                listCmd.add(cmd);
            } else {
                listCmd.add(cmd);
            }
            // Without a handler the command stays queued and nothing is written.
            if (myHandler == null)
                return;
            // The queue holds only this command and no send is pending, so it is written now and
            // carried by a message due in 250 ms.
            if (listCmd.size() == 1 && !myHandler.hasMessages(BbjActivity.MESSAGE_SENFDATA)) {
                Utils.writeCmd(bytes);
                myHandler.removeMessages(BbjActivity.MESSAGE_SENFDATA);
                Message message = new Message();
                message.what = BbjActivity.MESSAGE_SENFDATA;
                message.obj = listCmd.get(0);
                myHandler.sendMessageDelayed(message, 250);
            } else if (!myHandler.hasMessages(BbjActivity.MESSAGE_SENFDATA)) {
                Utils.writeCmd(listCmd.get(0).getBytes());
                myHandler.removeMessages(BbjActivity.MESSAGE_SENFDATA);
                Message message = new Message();
                message.what = BbjActivity.MESSAGE_SENFDATA;
                message.obj = listCmd.get(0);
                myHandler.sendMessageDelayed(message, 250);
            }
        }
    }

    /**
     * Collects every ASCII digit from byte 8 on, skipping other bytes, and parses them together;
     * e.g. the digits of "1,2" give 12. Frames of 8 bytes or fewer, or with no digits, give 0. A
     * digit run beyond int range makes parseInt throw NumberFormatException.
     */
    public int getData(byte[] bytes) {
        int index = 8;
        String str = "";
        if (bytes.length > index) {
            for (int i = index; i < bytes.length; i++) {
                if (bytes[i] >= '0' && bytes[i] <= '9') {
                    str += (char) bytes[i];
                }
            }
            if (str.equals("")) {
                return 0;
            } else return Integer.parseInt(str);
        } else {
            return 0;
        }

    }

    /**
     * Casts each byte from index up to EndIndex (exclusive) to a char; e.g. index 1 and EndIndex 7
     * give six characters. The result is empty unless the array is longer than EndIndex.
     */
    public String getIdentifier(byte[] bytes, int index, int EndIndex) {
        String key = "";
        if (bytes.length > EndIndex) {
            for (int i = index; i < EndIndex; i++) {
                key += (char) bytes[i];
            }
        }
        return key;
    }

    /**
     * Uses the same length guard as getIdentifier but copies from index through the array's last
     * byte. With EndIndex = length - 1, as the callers pass, the guard always holds.
     */
    public String getIdentifierToEnd(byte[] bytes, int index, int EndIndex) {
        String key = "";
        if (bytes.length > EndIndex) {
            for (int i = index; i < bytes.length; i++) {
                key += (char) bytes[i];
            }
        }
        return key;
    }

    public void onDataReady(int length, byte[] readbuf, Context context) {
        // A frame of 7 bytes or fewer yields an empty key, which matches none of the branches
        // below.
        String key = getIdentifier(readbuf, 1, 7);
        int value = -1;
        // fw, sx_069 and ap frames carry no number, so value stays -1 for them; fw frames are
        // parsed again with getData further down.
        if (!key.startsWith("fw") && !key.equals("sx_069") && !key.startsWith("ap"))
            value = getData(readbuf);
        Log.d("UtilsInterface", key + " onDataReady  >>>>>>>   " + value + "   " + getIdentifierToEnd(readbuf, 0,
                readbuf.length - 1));
        // sj_015 is handled before everything else: it cancels pending send messages and posts
        // MESSAGE_CLEARDATA carrying the text from byte 8 to the end.
        if (key.equals("sj_015")) {
            String millisecond = getIdentifierToEnd(readbuf, 8,
                    readbuf.length - 1);
            if (myHandler != null) {
                myHandler.removeMessages(BbjActivity.MESSAGE_SENFDATA);
                myHandler.removeMessages(BbjActivity.MESSAGE_CLEARDATA);
                Message mg = new Message();
                mg.what = BbjActivity.MESSAGE_CLEARDATA;
                mg.obj = millisecond;
                myHandler.sendMessage(mg);
            }
            return;
        }
        if (readbuf.length > 0 && readbuf != null) {
            // The jg and sj events go to ListData as an EventCallbackbean with value as arg1. The
            // home page is told only if updateEvent returns true: a fault for jg keys, or an
            // equipment status for sj keys.
            if (key.startsWith("jg") || key.startsWith("sj")) {
                EventCallbackbean mbean = new EventCallbackbean();
                mbean.setIdentifier(key);
                EventCallbackbean.valueBean mvalueBean = new EventCallbackbean.valueBean();
                mvalueBean.setArg1(value);
                mbean.setValue(mvalueBean);
                if (ListData.getInstance().updateEvent(mbean, context)) {
                    if (mbean.getIdentifier().startsWith("jg")) {
                        if (upHomepageData != null)
                            upHomepageData.OnFaultDescription(0);
                    } else if (mbean.getIdentifier().startsWith("sj")) {
                        if (upHomepageData != null)
                            upHomepageData.OnEquipmentStatus(mbean.getIdentifier());
                    }
                }
            } else if (key.startsWith("sx")) {
                // sx_069 stores the text from byte 8 onward as the version string instead of a
                // number.
                if (key.equals("sx_069")) {
                    ListData.getInstance().Version_Information = getIdentifierToEnd(readbuf, 8,
                            readbuf.length - 1);
                    if (upadataVersionInformation != null)
                        upadataVersionInformation.OnVersionInformation();
                }
                else {
                    // Other sx keys update their stored value and then notify the bed and machine
                    // listeners. The home page is notified only for keys starting with sx_044.
                    ListData.getInstance().updateValue(key, value);
                    if (upDataNursingBed != null)
                        upDataNursingBed.OnNursingBed(key);
                    if (upDataNursingMachine != null)
                        upDataNursingMachine.OnNursingMachine(0);
                    if (key.startsWith("sx_044")) {
                        if (upHomepageData != null)
                            upHomepageData.OnEquipmentStatus(key);
                    }
                }
            } else if (key.startsWith("hc")) {
                ListData.getInstance().updateValue(key, value);
                if (upWearingParts != null)
                    upWearingParts.OnUpWearingPartsdata(0);
            } else if (key.startsWith("fw")) {
                // Applies the frame's digits to the matching item so its label shows the valueStr
                // text. The keys fw_030 and fw_033 to fw_036, the same ones Write queues instead
                // of sending directly, also reset the matching LayoutSummary lists.
                ServiceItem serviceItem = ListData.getInstance().findallServiceItem(key);
                if (serviceItem != null) {
                    serviceItem.setCurrentStateWithValueStr(getData(readbuf));
                }
                // fw_035 notifies only the bed listener; every other fw key notifies both the bed
                // and machine listeners.
                if (key.equals("fw_035")) {
                    LayoutSummary.getInstance().ResetData(ListData.getData().getNursingBedSettings_list());
                    if (upDataNursingBed != null)
                        upDataNursingBed.OnNursingBed("");
                } else {
                    if (key.equals("fw_033")) {
                        LayoutSummary.getInstance().ResetData(ListData.getData().getSystemSettings_list());
                    } else if (key.equals("fw_036")) {
                        LayoutSummary.getInstance().ResetData(ListData.getData().getUrineSettings_list());
                    } else if (key.equals("fw_034")) {
                        LayoutSummary.getInstance().ResetData(ListData.getData().getToiletAndToiletSet_list());
                    } else if (key.equals("fw_030")) {
                        LayoutSummary.getInstance().ResetData(ListData.getData().getNursing_Bed());
                        LayoutSummary.getInstance().ResetData(ListData.getData().getNursing_Machine());
                    }
                    if (upDataNursingBed != null)
                        upDataNursingBed.OnNursingBed("");
                    if (upDataNursingMachine != null)
                        upDataNursingMachine.OnNursingMachine(0);
                }
            } else if (key.startsWith("ap")) {
                getIdentifier(readbuf, 9, readbuf.length - 1);
            }
        }
    }

    /**
     * Until this is set, Write only queues commands and sj_015 frames post nothing.
     */
    public void setMyHandler(Handler myHandler) {
        this.myHandler = myHandler;
    }

    public interface UpDataNursingBed {
        void OnNursingBed(String key);
    }

    public void setUpDataNursingBed(UpDataNursingBed upDataNursingBed) {
        this.upDataNursingBed = upDataNursingBed;
    }

    //*************************************************************** *********************************
    public interface UpDataNursingMachine {
        void OnNursingMachine(int num);
    }

    //*************************************************************** *********************************
    public void setUpDataNursingMachine(UpDataNursingMachine upDataNursingMachine) {
        this.upDataNursingMachine = upDataNursingMachine;
    }

    //***************************************************************
    public void setUpHomepageData(UpHomepageData upHomepageData) {
        this.upHomepageData = upHomepageData;
    }

    public interface UpHomepageData {
        /**
         * Of these methods, onDataReady calls only OnEquipmentStatus and OnFaultDescription,
         * always passing 0 to OnFaultDescription.
         */
        void OnEquipmentStatus(String identifier);//设备状态

        void OnFaultDescription(int num);//故障说明

        void  OnFaultPrompt(int num,int mun2);//  故障提示

     void   OnFunctionControlStatusUpdate(String name);

     void   OnReconciliationData(int value);

     void OnUserInfo(boolean isSend);//查询用户信息


    }


    //********************************************************************************
    public interface UpWearingParts {

        void OnUpWearingPartsdata(int num);


    }

    public void setUpWearingParts(UpWearingParts upWearingParts) {
        this.upWearingParts = upWearingParts;
    }

    public interface UpdataDevice {
        void OnDevice(int num);
    }

    public void setUpdataDevice(UpdataDevice updataDevice) {
        this.updataDevice = updataDevice;
    }

    public interface UpadataVersionInformation {
        void OnVersionInformation();
    }

    public void setUpadataVersionInformation(UpadataVersionInformation upadataVersionInformation) {
        this.upadataVersionInformation = upadataVersionInformation;
    }

    public interface  UpDataUserMore{
        void  OnUserMore();
    }
    public void setUpDataUserMore(UpDataUserMore upDataUserMore) {
        this.upDataUserMore = upDataUserMore;
    }



//*******************************************************************************************************************************************'

    public interface MACDataListener {
        void OnTitle(String title);

        void OnMACData(String data);

    }

    public void setMgetMACData(MACDataListener mgetMACData) {
        this.mgetMACData = mgetMACData;
    }
}
