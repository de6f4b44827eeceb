/*
 * Pairs a report time, kept by ATimeValueBean, with a float value.
 */
package com.cyvitor.bbj.bean;

/**
 * Time and float value.
 */
public class TimeValueFBean extends ATimeValueBean {
    public float value;

    public TimeValueFBean(long time, float value) {
        super(time);
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
