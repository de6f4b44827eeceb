/*
 * Holds one device record as eight text fields, each with a getter and a setter; status,
 * permission and device type are strings as well, so they must be compared as text, not as
 * numbers.
 */
package com.cyvitor.ewiotservice.bean;

/** A device record of the account (TerminalItem adds its binding state and licence). */
public class TerminalItemBean {
    /**
     * All eight fields share one declaration, are public, and start as null.
     */
    public String name, id, createTime, mobile, permission, status, imei, deviceType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        // Prints name, id, imei, device type and status, each after a space; createTime, mobile
        // and permission are left out, and missing values print as null.
        return " name:" + name + " id:" + id + " imei:" + imei + " deviceType:" + deviceType + " status:" + status;
    }
}
