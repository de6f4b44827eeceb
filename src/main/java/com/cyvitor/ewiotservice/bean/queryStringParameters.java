package com.cyvitor.ewiotservice.bean;

import java.util.Arrays;
import java.util.List;

/** Replies of getappversion (and updateuser, which shares its observer): the app's versions. */
public class queryStringParameters {
    public static queryStringParameters instance = new queryStringParameters();
    public Versionnformation mVersionnformation;

    public static queryStringParameters getInstance() {
        return instance;
    }

    public void setmVersionnformation(Versionnformation versionnformation) {
        mVersionnformation = versionnformation;
    }

    public static class Versionnformation {
        public int code;
        public String msg;
        public List<queryStringParametersBean> data;

        public List<queryStringParametersBean> getData() {
            return data;
        }

        @Override
        public String toString() {
            return "Versionnformation{code=" + code + ", msg='" + msg + "', data=" + data + "}";
        }
    }

    public static class queryStringParametersBean {
        public int versioncode;
        public int status;
        public String versionname;
        public long size;
        public String[] description;
        public String url;
        public String title;

        public int getVersioncode() {
            return versioncode;
        }

        public int getStatus() {
            return status;
        }

        public String getVersionname() {
            return versionname;
        }

        public long getSize() {
            return size;
        }

        public String[] getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return versionname + "(" + versioncode + ") " + Arrays.toString(description);
        }
    }
}
