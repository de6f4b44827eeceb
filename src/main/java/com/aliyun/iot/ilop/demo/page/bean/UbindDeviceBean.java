/*
 * Holds a product key and device name pair in public mutable fields, set together by the
 * constructor and read or replaced through plain getters and setters.
 */
package com.aliyun.iot.ilop.demo.page.bean;

public class UbindDeviceBean {
    public String productKey;
    public String deviceName;

    /**
     * Stores both arguments as given with no null or empty check, so either field may be null.
     */
    public UbindDeviceBean(String productKey,String deviceName) {
        this.productKey = productKey;
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    @Override
    public String toString() {
        return "UbindDeviceBean{" +
                "appKey='" + productKey + '\'' +
                ", appSecret='" + deviceName + '\'' +
                '}';
    }
}
