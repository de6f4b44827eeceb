/*
 * Holds the app-version reply in one shared, eagerly created object: the reply, with its status
 * code, message and list of versions, is stored through setmVersionInformation and read back
 * through the public field. Each version entry carries its number, status, name, size, description
 * lines, download url and title.
 */
package com.cyvitor.ewiotservice.bean;

import java.util.Arrays;
import java.util.List;

/** Replies of getappversion (and updateuser, which shares its observer): the app's versions. */
public class AppVersionInfo {
    /**
     * Public and not final, so the shared holder can be replaced by assignment; getInstance
     * returns whatever object it refers to at that moment.
     */
    public static AppVersionInfo instance = new AppVersionInfo();
    public VersionInformation mVersionInformation;

    public static AppVersionInfo getInstance() {
        return instance;
    }

    public void setmVersionInformation(VersionInformation versionInformation) {
        mVersionInformation = versionInformation;
    }

    public static class VersionInformation {
        public int code;
        public String msg;
        public List<VersionBean> data;

        public List<VersionBean> getData() {
            return data;
        }

        @Override
        public String toString() {
            return "VersionInformation{code=" + code + ", msg='" + msg + "', data=" + data + "}";
        }
    }

    public static class VersionBean {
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
            // Arrays.toString prints the description lines in brackets, or null when there are
            // none, e.g. 1.2(12) [a, b].
            return versionname + "(" + versioncode + ") " + Arrays.toString(description);
        }
    }
}
