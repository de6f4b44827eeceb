/* Stand-in for the IoT SDK's entry class (no registry serves the SDK): it only keeps the chosen region. */
package com.aliyun.iot.aep.sdk;

public class IoTSmart {
    public static class Country {
        public String areaName;
        public String code;
        public String domainAbbreviation;
        public String isoCode;
        public String pinyin;
    }

    public interface ICountrySetCallBack {
        void onCountrySet(boolean success);
    }

    private static Country country;

    public static Country getCountry() {
        return country;
    }

    public static void setCountry(Country c, ICountrySetCallBack callBack) {
        country = c;
        callBack.onCountrySet(true);
    }
}
