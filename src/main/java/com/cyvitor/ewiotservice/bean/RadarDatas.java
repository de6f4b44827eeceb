/*
 * Models the radar server's two reply shapes and keeps the latest of each in a shared holder that
 * is created lazily. A live reply is a list of per-device samples, each with a time stamp, online,
 * bed and turn values, heart rate and respiratory rate. A report reply is a list of sleep
 * summaries, each with a date, durations, rate figures, series lists and an assessment made of
 * types, programs and title/url entries. Each stored reply replaces the previous one whole, and
 * the nested types have getters only, so this code never changes their fields.
 */
package com.cyvitor.ewiotservice.bean;

import java.util.List;

/**
 * Replies of the radar server's getRadarData: live samples (which=0) and sleep reports (which=1),
 * with the newest of each kept here.
 */
public class RadarDatas {
    /**
     * Created on the first getInstance call, not when the class loads.
     */
    private static RadarDatas instance;
    private RadarDataBean mRadarDataBean;
    private RadarReportDataBean mRadarReportDataBean;

    /**
     * synchronized, so two threads making the first call at the same moment still get the same
     * object.
     */
    public static synchronized RadarDatas getInstance() {
        if (instance == null) {
            instance = new RadarDatas();
        }
        return instance;
    }

    /**
     * Replaces the stored live reply, and null is stored as given; unlike getInstance, this setter
     * is not synchronized.
     */
    public void setmRadarDataBean(RadarDataBean radarDataBean) {
        mRadarDataBean = radarDataBean;
    }

    /**
     * The report reply has its own slot, so storing one kind of reply never overwrites the other.
     */
    public void setmRadarReportDataBean(RadarReportDataBean radarReportDataBean) {
        mRadarReportDataBean = radarReportDataBean;
    }

    public static class RadarDataBean {
        /**
         * Null when the reply carries no data list, so callers of getData must check for it.
         */
        private List<RadarData> data;

        public List<RadarData> getData() {
            return data;
        }

        @Override
        public String toString() {
            // RadarData has no toString of its own, so the entries print as class name and hash
            // code, not as their values.
            return "RadarDataBean{data=" + data + "}";
        }
    }

    public static class RadarData {
        private String mac;
        /**
         * Kept as the server's text; nothing here parses it into a time.
         */
        private String timeStamp;
        private int online;
        private int isbed;
        private int turn;
        private int heartRate;
        private int respiratoryRate;

        public String getMac() {
            return mac;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public int getOnline() {
            return online;
        }

        public int getIsbed() {
            return isbed;
        }

        public int getTurn() {
            return turn;
        }

        public int getHeartRate() {
            return heartRate;
        }

        public int getRespiratoryRate() {
            return respiratoryRate;
        }
    }

    public static class RadarReportDataBean {
        private List<RadarReportData> data;

        public List<RadarReportData> getData() {
            return data;
        }
    }

    public static class RadarReportData {
        /**
         * Kept as text, like stime and etime; no parsing or time-zone handling happens here.
         */
        private String date;
        private String mac;
        private int user_sleepScore;
        private String user_scoreWords;
        private String user_vsAllPeople;
        private String stime;
        private int fall_sleeptime;
        private int wake_time;
        private String etime;
        private int sleep_time;
        private int outbed_time;
        private int inbed_time;
        private int sleep_score;
        private int turn_count;
        private int light_sleeptime;
        private int deep_sleeptime;
        private int rem_time;
        private int heart_rate_l;
        private int heart_rate_h;
        private int heart_rate;
        private int breath_rate_l;
        private int breath_rate_h;
        private int breath_rate;
        /**
         * datelist and the four integer lists are separate lists, and nothing here checks that
         * they have the same length, so check each size before indexing across them.
         */
        private List<String> datelist;
        private List<Integer> cyclelist;
        private List<Integer> heartlist;
        private List<Integer> resplist;
        private List<Integer> turnlist;
        /**
         * Null when the reply has no assessment, and each of its three lists can also be null.
         */
        private AssessResult assess_result;

        public String getDate() {
            return date;
        }

        public String getMac() {
            return mac;
        }

        public int getUser_sleepScore() {
            return user_sleepScore;
        }

        public String getUser_scoreWords() {
            return user_scoreWords;
        }

        public String getUser_vsAllPeople() {
            return user_vsAllPeople;
        }

        public String getStime() {
            return stime;
        }

        public int getFall_sleeptime() {
            return fall_sleeptime;
        }

        public int getWake_time() {
            return wake_time;
        }

        public String getEtime() {
            return etime;
        }

        public int getSleep_time() {
            return sleep_time;
        }

        public int getOutbed_time() {
            return outbed_time;
        }

        public int getInbed_time() {
            return inbed_time;
        }

        public int getSleep_score() {
            return sleep_score;
        }

        public int getTurn_count() {
            return turn_count;
        }

        public int getLight_sleeptime() {
            return light_sleeptime;
        }

        public int getDeep_sleeptime() {
            return deep_sleeptime;
        }

        public int getRem_time() {
            return rem_time;
        }

        public int getHeart_rate_l() {
            return heart_rate_l;
        }

        public int getHeart_rate_h() {
            return heart_rate_h;
        }

        public int getHeart_rate() {
            return heart_rate;
        }

        public int getBreath_rate_l() {
            return breath_rate_l;
        }

        public int getBreath_rate_h() {
            return breath_rate_h;
        }

        public int getBreath_rate() {
            return breath_rate;
        }

        public List<String> getDatelist() {
            return datelist;
        }

        public List<Integer> getCyclelist() {
            return cyclelist;
        }

        public List<Integer> getHeartlist() {
            return heartlist;
        }

        public List<Integer> getResplist() {
            return resplist;
        }

        public List<Integer> getTurnlist() {
            return turnlist;
        }

        public AssessResult getAssess_result() {
            return assess_result;
        }
    }

    /**
     * Groups the assessment: the names of the types, the names of the programs, and title/url
     * pairs.
     */
    public static class AssessResult {
        private List<AssessType> types;
        private List<AssessProgram> program;
        private List<AssessMore> more;

        public List<AssessType> getTypes() {
            return types;
        }

        public List<AssessProgram> getProgram() {
            return program;
        }

        public List<AssessMore> getMore() {
            return more;
        }
    }

    public static class AssessType {
        private String type_name;

        public String getType_name() {
            return type_name;
        }
    }

    public static class AssessProgram {
        private String program_name;

        public String getProgram_name() {
            return program_name;
        }
    }

    /**
     * Pairs a title with a url.
     */
    public static class AssessMore {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
