/*
 * Device entry that adds a license string and a bound flag to TerminalItemBean. It is built either
 * by copying a bean's fields or from a device type, IMEI and license.
 */
package com.cyvitor.ewiotservice.mode;

import com.cyvitor.ewiotservice.bean.TerminalItemBean;

public class TerminalItem extends TerminalItemBean {
    public boolean isBinded = false;
    public String license;
    /**
     * Copies eight bean fields; license stays null and isBinded stays false, so callers must set
     * them afterwards.
     */
    public TerminalItem(TerminalItemBean item) {
        super();
        setName(item.getName());
        setId(item.getId());
        setCreateTime(item.getCreateTime());
        setMobile(item.getMobile());
        setPermission(item.getPermission());
        setStatus(item.getStatus());
        setDeviceType(item.getDeviceType());
        setImei(item.getImei());
    }
    public TerminalItem(String deviceType,String imei,String license) {
        this.license = license;
        setImei(imei);
        setDeviceType(deviceType);

    }

    public String getLicense() {
        return license;
    }

    public boolean isBinded() {
        return isBinded;
    }

    public void setBinded(boolean binded) {
        isBinded = binded;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    @Override
    public String toString() {
        String deviceInfo = "";

        // Puts the license and bound flag first, then appends the bean's own text.
        deviceInfo +=  "license:"+license+" isBinded:"+isBinded;
        deviceInfo += super.toString();

        return deviceInfo;
    }
}
