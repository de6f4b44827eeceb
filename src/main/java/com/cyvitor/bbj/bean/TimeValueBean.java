/*
 * Pairs a time, passed to the ATimeValueBean constructor, with either an int value or a String
 * mvalue, depending on which constructor is called.
 */
package com.cyvitor.bbj.bean;

/**
 * 时间与值的Bean，时间：long 值：int 或 String
 */
public class TimeValueBean extends ATimeValueBean{
    /**
     * 值
     */
    public int value;
    /**
     * string型的值
     */
    public String mvalue;

    public TimeValueBean(long time, int value) {
        super(time);
        this.value = value;
    }

    public TimeValueBean( long time,String mvalue) {
        super(time);
        this.mvalue = mvalue;
    }

    public String getMvalue() {
        return mvalue;
    }

    public int getValue() {
        return value;
    }

    public void setMvalue(String mvalue) {
        this.mvalue = mvalue;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * The unused field keeps its default: an int-built instance has mvalue null and a String-built
     * one has value 0. For example, new TimeValueBean(t, 5) prints value=5, mvalue='null', and
     * time is not shown.
     */
    @Override
    public String toString() {
        return "TimeValueBean{" +
                "value=" + value +
                ", mvalue='" + mvalue + '\'' +
                '}';
    }
}
