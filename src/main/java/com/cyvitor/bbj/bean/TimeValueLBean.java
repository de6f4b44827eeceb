/*
 * Holds a timestamped reading, whose time goes to the superclass, with either a numeric or a
 * string value; each constructor sets only one of them, so the other keeps its default of 0 or
 * null.
 */
package com.cyvitor.bbj.bean;

public class TimeValueLBean extends ATimeValueBean {
    public long value;    //值
    public String mvalue;

    public TimeValueLBean(long time, long value) {
        super(time);
        this.value = value;
    }

    public TimeValueLBean(long time, String mvalue) {
        super(time);
        this.mvalue = mvalue;
    }

    public String getMvalue() {
        return mvalue;
    }

    public long getValue() {
        return value;
    }

    public void setMvalue(String mvalue) {
        this.mvalue = mvalue;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "TimeValueBean{" +
                "value=" + value +
                ", mvalue='" + mvalue + '\'' +
                '}';
    }
}
