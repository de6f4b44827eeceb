/*
 * Holds the body of a cloud service call: the target device's iotId, the service identifier, and
 * an argument object with one integer, arg1.
 */
package com.cyvitor.bbj.bean;

/**
 * Cloud service call: {"iotId":..,"identifier":"fw_001","args":{"arg1":1}}.
 */
public class RequestInvokeServiceBean {
    public String iotId;
    public String identifier;
    public Args args;

    public RequestInvokeServiceBean(String iotId, String identifier, Args args) {
        this.iotId = iotId;
        this.identifier = identifier;
        this.args = args;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public static class Args {
        public int arg1;

        public Args(int arg1) {
            this.arg1 = arg1;
        }
    }
}
