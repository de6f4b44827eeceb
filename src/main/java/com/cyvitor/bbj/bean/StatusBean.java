/*
 * Carries a status result as an integer code, a string id and a DataBean holding a status number
 * with a long time, and turns a status number into a display label.
 */
package com.cyvitor.bbj.bean;

/**
 * 状态请求的web返回bean
 */
public class StatusBean {

    public int code;
    public DataBean data;
    public String id;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static class DataBean {

        public int status;
        public long time;

        public int getStatus() {
            return status;
        }

        public long getTime() {
            return time;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }



    /**
     * Maps 0, 1, 3 and 8 to their labels and every other value, such as 2 or -1, to the
     * unknown-status label; every branch assigns str, so the result is never null.
     */
    public static String getStatusStr(int status){
        String str = null;
        if (status == 0){
            str = "（未激活）";
        }else if (status == 1){
            str = "（在线）";
        }else if (status == 3){
            str = "（离线）";
        }else if (status == 8){
            str = "（禁用）";
        }else {
            str = "（未知状态）";
        }
        return str;
    }
}
