/*
 * Holds one event reported by a device: its identifier, a value with a single integer argument,
 * and the report time. Getters, setters and a toString are provided for logging. time has a getter
 * but no setter.
 */
package com.cyvitor.bbj.bean;

/**
 * An event or alarm reported by the device: {"identifier":"jg_001","value":{"arg1":1},"time":..}.
 */
public class EventCallbackbean {
    public String identifier;
    public valueBean value;
    public long time;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public valueBean getValue() {
        return value;
    }

    public void setValue(valueBean value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "EventCallbackbean{identifier='" + identifier + "', value=" + value + ", time=" + time + '}';
    }

    /**
     * The event value holds one integer, arg1, and toString prints it as, for example, {arg1=1}.
     */
    public static class valueBean {
        public int arg1;

        public int getArg1() {
            return arg1;
        }

        public void setArg1(int arg1) {
            this.arg1 = arg1;
        }

        @Override
        public String toString() {
            return "{arg1=" + arg1 + '}';
        }
    }
}
