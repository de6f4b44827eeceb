/*
 * Holds one controllable setting: its identifier, value range, label strings and an optional
 * TextView that methods keep in step with currentState. changeValue cycles the state for
 * parameterised two-state items, Refresh picks the label depending on whether an incoming
 * identifier matches this item, and the setCurrentState variants differ in whether and how they
 * rewrite the label. Every method that writes the label first checks tvInfo for null, so label
 * updates do nothing until setTvInfo is called.
 */
package com.cyvitor.bbj.data;

import android.widget.TextView;

import com.aliyun.iot.push.utils.ALog;

public class ServiceItem {
    public String identifyName;
    /**
     * Starts at 1 rather than 0, so the first changeValue on a two-state item gives (1 + 1) % 2 =
     * 0.
     */
    public int currentState = 1;
    public int maxValue;
    public int minValue;
    public boolean haveParameter;
    public String unit;
    public String stateName;
    public String name;
    public int buttonId;
    // 下面是标记是哪个字符串的
    public int textInfId;
    public TextView tvInfo;
    public String[] valueStr;

    /**
     * Leaves unit as an empty string and tvInfo, valueStr and textInfId unset; currentState keeps
     * its initial 1.
     */
    public ServiceItem(String identifyName, int minValue, int maxValue, boolean haveParameter, String stateName, String name, int buttonId) {
        this.identifyName = identifyName;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.haveParameter = haveParameter;
        this.stateName = stateName;
        this.name = name;
        this.buttonId = buttonId;
        this.unit = "";
    }

    /**
     * A value equal to identifyName wraps the state into 0..maxValue and labels the view with the
     * matching valueStr entry; any other value resets the state to 0 and shows the bare name. The
     * matching case indexes valueStr directly, so it needs valueStr set with at least maxValue + 1
     * entries, and value must be non-null.
     */
    public void Refresh(String value) {
        if (tvInfo != null) {
            if (value.equals(this.identifyName)) {
                // For example, maxValue 1 and currentState 3 gives 3 % 2 = 1.
                currentState %= maxValue + 1;
                tvInfo.setText(name + "(" + valueStr[currentState] + ")");
            } else {
                currentState = 0;
                tvInfo.setText(name);
            }
        }
    }

    /**
     * Returns true only for items with a parameter whose maxValue is exactly 1, the only int
     * between 0 and 2, toggling the state. All other items return false and their state is left
     * unchanged.
     */
    public boolean changeValue() {
        if (haveParameter == false)
            return false;
        if (maxValue < 2 && maxValue > 0) {
            ALog.d("BbjActivity",name+" currentState:" + currentState + " maxValue:" + maxValue);
            currentState++;
            // Trace with maxValue 1: state 1 becomes 2, then 2 % 2 = 0; state 0 becomes 1.
            currentState %= (maxValue + 1);
            ALog.d("BbjActivity",name+" change to:" + currentState);
            if ((tvInfo != null) && (valueStr != null)) {
                // A valueStr too short for the new state skips only the label; the state has
                // already changed and true is still returned.
                if (currentState >= 0 && currentState < valueStr.length)
                    tvInfo.setText(name + "(" + valueStr[currentState] + ")");
            } // if
            return true;
        } // if

        return false;
    }

    // ********** 以下是getter和setter函数********************
    public int getButtonId() {
        return buttonId;
    }

    public int getCurrentState() {
        return currentState;
    }

    public String getIdentifyName() {
        return identifyName;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public String getName() {
        return name;
    }

    public String getStateName() {
        return stateName;
    }

    public int getTextInfId() {
        return textInfId;
    }

    public TextView getTvInfo() {
        return tvInfo;
    }

    public String getUnit() {
        return unit;
    }

    public String[] getValueStr() {
        return valueStr;
    }

    public boolean isHaveParameter() {
        return haveParameter;
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    /**
     * The label shows the raw number, e.g. "name(2)", not the valueStr text.
     */
    public void setCurrentState(int currentState) {
        this.currentState = currentState;
        if (tvInfo != null)
            tvInfo.setText(name + "(" + currentState + ")");
    }

    /**
     * Updates the stored state without touching the view.
     */
    public void setCurrentStateWithoutLabel(int currentState) {
        this.currentState = currentState;
    }
    /**
     * The label shows the valueStr entry at currentState; a state with no entry leaves it.
     */
    public void setCurrentStateWithValueStr(int currentState) {
        this.currentState = currentState;
        if (tvInfo != null && valueStr != null && currentState >= 0 && currentState < valueStr.length)
            tvInfo.setText(name + "(" + valueStr[currentState] + ")");
    }

    public void setHaveParameter(boolean haveParameter) {
        this.haveParameter = haveParameter;
    }

    public void setIdentifyName(String identifyName) {
        this.identifyName = identifyName;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setTextInfId(int textInfId) {
        this.textInfId = textInfId;
    }

    public void setTvInfo(TextView tvInfo) {
        this.tvInfo = tvInfo;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValueStr(String[] valueStr) {
        this.valueStr = valueStr;
    }

    @Override
    public String toString() {
        // Leaves out the range, unit, label strings and view.
        return "ServiceItem{" +
                "identifyName='" + identifyName + '\'' +
                ", currentState=" + currentState +
                ", stateName='" + stateName + '\'' +
                ", name='" + name + '\'' +
                ", buttonId=" + buttonId +
                '}';
    }
}
