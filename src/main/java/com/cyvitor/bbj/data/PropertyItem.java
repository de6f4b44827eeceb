/*
 * Holds one device property: command id, UI mode, resource ids for its name, unit, images or
 * option list, value range and step, default and current value, switch state and a changed flag.
 * The constructor reads an int array whose layout depends on its length, 11 for ranged items and 7
 * for switch or selector items. With any other length only the subclass array and property name
 * are set. setCurrentValue reports whether the value changed, restore goes back to the defaults,
 * and getJsonString builds a JSON message keyed by the property name.
 */
package com.cyvitor.bbj.data;

public class PropertyItem {
    public static final int SWITCH_CLOSE = 0;
    public static final int SWITCH_OPEN  = 1;
    /**
     * Same value as SWITCH_CLOSE, so a switch on SWITCH_CLOSE also matches SWITCH_NULL.
     */
    public static final int SWITCH_NULL  = 0;

    public int cmdId;
    public String name;
    public String propertyName;
    public int uiMode;
    /**
     * Stays -1 only when the constructor array has neither 11 nor 7 elements.
     */
    public int currentValue=-1;
    public int name_resId;
    public int maxValue;
    public int minValue;
    public int step;
    public int defaultValue;
    public int switchStatus;
    public int switchDefault;
    public int stateOpen_res;
    public int stateClose_res;
    public int selectIionItems;
    public int unit_resId;
    /**
     * May be null; readers such as the checkbox row builder take its length directly.
     */
    public String Subclass[];
    /**
     * Flag set by restore and setChanged; setCurrentValue leaves it as it is.
     */
    public boolean isChanged=false;


    public PropertyItem(int []Properties,String[] Subclass,String inputValue){
        this.Subclass=Subclass;
        this.propertyName=inputValue;
        if(Properties.length==11){
            setCmdId(Properties[0]);
            setUiMode(Properties[1]);//UI类型
            setName_resId(Properties[2]);//名称字符串资源ID
            setMaxValue(Properties[3]);//最大值
            setMinValue(Properties[4]);//最小值
            setStep(Properties[5]);//操作粒度：加减数据时的操作幅度
            setDefaultValue(Properties[6]);//默认值
            setCurrentValue(Properties[7]);//当前值
            setSwitchStatus(Properties[8]);//开关取值
            setUnit_resId(Properties[9]);//单位字符串资源ID
            setSwitchDefault(Properties[10]);
        }else if(Properties.length==7){
            setCmdId(Properties[0]);
            setUiMode(Properties[1]);//UI类型
            setName_resId(Properties[2]);//名称字符串资源ID
            setDefaultValue(Properties[3]);//默认值
            setCurrentValue(Properties[4]);//当前值
            if(Properties[1]==ListData.UI_FORMAT_SELECT_ITEM){//选择控件
                setSwitchStatus(Properties[5]);
                setSelectIionItems(Properties[6]);
            }else {//开关控件：开、关的图片资源
                setStateOpen_res(Properties[5]);
                setStateClose_res(Properties[6]);
            }
        }
    }

    public String getName() {
        return name;
    }

    public int getName_resId() {
        return name_resId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getStep() {
        return step;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public int getStateOpen_res() {
        return stateOpen_res;
    }

    public int getUnit_resId() {
        return unit_resId;
    }

    public int getStateClose_res() {
        return stateClose_res;
    }

    public int getSelectIionItems() {
        return selectIionItems;
    }
    public int getCmdId() {
        return cmdId;
    }

    public int getUiMode() {
        return uiMode;
    }

    public String[] getSubclass() {
        return Subclass;
    }
    public int getDefaultValue() {
        return defaultValue;
    }

    public int getSwitchDefault() {
        return switchDefault;
    }
    public String getJsonString(String param){
        // With param "abc", property "hc_002" and value 5 this gives
        // {"iotId":"abc","items":{"hc_002":5}}; both strings are inserted as they are.
        return "{\"iotId\":\"" + param + "\",\"items\":{\""+getPropertyName()+"\":"+getCurrentValue()+"}}";
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }
    public boolean isChanged() {
        return isChanged;
    }
    public boolean setCurrentValue(int value) {
        // Returns false when the value is already equal, so callers can skip redundant work.
        if (this.currentValue == value) {
            return false;
        } else {
            this.currentValue = value;
            return true;
        }
    }
    public void restore(){
        setCurrentValue(getDefaultValue());
        setSwitchStatus(getSwitchDefault());
        // Property names starting with "hc" are marked unchanged after a reset and all others
        // changed; the name must not be null.
        if(getPropertyName().startsWith("hc")){
            setChanged(false);
        }else{
            setChanged(true);
        }
    }
    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }
    public void setStep(int step) {
        this.step = step;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setSwitchDefault(int switchDefault) {
        this.switchDefault = switchDefault;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public void setStateOpen_res(int stateOpen_res) {
        this.stateOpen_res = stateOpen_res;
    }

    public void setUnit_resId(int unit_resId) {
        this.unit_resId = unit_resId;
    }

    public void setStateClose_res(int stateClose_res) {
        this.stateClose_res = stateClose_res;
    }

    public void setSelectIionItems(int selectIionItems) {
        this.selectIionItems = selectIionItems;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUiMode(int uiMode) {
        this.uiMode = uiMode;
    }

    public void setName_resId(int name_resId) {
        this.name_resId = name_resId;
    }

    public void setSubclass(String[] subclass) {
        Subclass = subclass;
    }

    @Override
    public String toString() {
        return "FunctionItem{" +
                "name="+name +
                "cmdId="+cmdId+
                ", uiMode=" + uiMode +
                ", currentValue=" + currentValue +
                ", name_resId=" + name_resId +
                ", ischanged=" + isChanged +
                ", propertyName='" + propertyName + '\'' +
                '}';
    }
}
