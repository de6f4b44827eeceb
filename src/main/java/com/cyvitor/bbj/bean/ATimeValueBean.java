package com.cyvitor.bbj.bean;

/**
 * Base of the property value holders: the time the device reported the value.
 */
public abstract class ATimeValueBean {
    public long time;

    public ATimeValueBean(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
