/*
 * Wraps the device-list reply: a status, plus a result that carries a message and the device
 * entries, each with its mac, name, type, iot id and product key.
 */
package com.cyvitor.ewiotservice.bean;

import java.util.List;

/** Reply of api.get_equipmentList: the account's devices. */
public class BbjDeviceListBean {
    public int status;
    public Result result;

    public int getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Guards against a missing result, so printing a failed reply shows list=null instead of
        // throwing.
        return "BbjDeviceListBean{status=" + status + ", list=" + (result == null ? null : result.list) + "}";
    }

    public static class Result {
        public String message;
        public List<BbjDeviceBean> list;

        public List<BbjDeviceBean> getList() {
            return list;
        }
    }

    /** One device: devicetype 0 life tester, 1 environmental tester, 2 nursing device. */
    public static class BbjDeviceBean {
        public String mac;
        public String devicename;
        public int devicetype;
        public String iotId;
        public String productKey;

        @Override
        public String toString() {
            return devicename + " " + mac;
        }
    }
}
