package com.cyvitor.bbj.bean;

/**
 * Property value of the sx_040, sx_063, sx_069 and sx_071 to sx_076 fields; the same shape as
 * TimeValueBean, which ListData reads it as.
 */
public class TimeValueSBean extends TimeValueBean {
    public TimeValueSBean(long time, int value) {
        super(time, value);
    }

    public TimeValueSBean(long time, String mvalue) {
        super(time, mvalue);
    }
}
