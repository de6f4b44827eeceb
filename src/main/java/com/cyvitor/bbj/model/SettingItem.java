/*
 * Models one adjustable device setting: its range, its normal and quick defaults, the value being
 * edited and the value last reported by the device. Edits change only the local value;
 * sendToDevice pushes it through the owning manager, which builds the command and notifies its
 * listener.
 */
package com.cyvitor.bbj.model;

import com.cyvitor.bbj.util.LogUtil;

public class SettingItem {

    public static final int WORK_MOD_NORMAL = 0;

    public static final int WORK_MOD_INCONTINENCE = 1;
    public static final int TYPE_SEEKBAR = 0;

    public static final int TYPE_RADIO_GROUP = 1;
    /**
     * A value of -1 means the device has not reported one yet; the manager's save step sends a
     * value only when it differs from this field.
     */
    public int current_device_value = -1;//当前设备的设置值
    public int default_normal;
    public int default_quick;
    /**
     * Holds the command number from the settings table, which is narrowed to a byte when a command
     * is built.
     */
    public int item_type;//设置值的类型
    public int maxValue;
    public int minValue;
    public SettingItemManager settingItemManager;
    public int title_string_id;//设置的项的标题
    public int type;//设置项的类型 参考上面类型
    public int value;//设置项当前的数值

    public int value_string_id;//不同的类型对应的显示单位不同

    public SettingItem(SettingItemManager settingItemManager, int defaultNormal, int defaultQuick, int min, int max,
                       int type, int title_string_id, int value_string_id, int item_type) {
        this.settingItemManager = settingItemManager;
        this.default_normal = defaultNormal;
        this.default_quick = defaultQuick;
        this.minValue = min;
        this.maxValue = max;
        this.type = type;
        this.value_string_id = value_string_id;
        this.title_string_id = title_string_id;
        this.item_type = item_type;

    }

    public int getCurrent_device_value() {
        return current_device_value;
    }

    public int getDefault_normal() {
        return default_normal;
    }

    public int getDefault_quick() {
        return default_quick;
    }

    public int getItem_type() {
        return item_type;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getTitle_string_id() {
        return title_string_id;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public int getValue_string_id() {
        return value_string_id;
    }

    /**
     * For the defecate-time row (normal 10, quick 1), resetDefault(true) sets value to 1; nothing
     * is sent to the device.
     */
    public void resetDefault(boolean isQuick) {
        if (isQuick) {
            updateValue(default_quick);
        } else {
            updateValue(default_normal);
        }
    }

    public void sendToDevice() {
        if (settingItemManager != null) {
            settingItemManager.onSetItemValueChange(item_type, value);
        }
    }

    @Override
    public String toString() {
        return "type:" + type + " itemType:" + item_type + " value:" + value;
    }

    /**
     * Records a device-reported value and makes it the edited value too, so the two match and a
     * later save does not resend it.
     */
    public void updateCurrentValue(int value) {
        current_device_value = value;
        updateValue(value);
        LogUtil.d(type + "update current Value :" + current_device_value + " setValue:" + value);

    }

    /**
     * Returns true only when the value actually changed; it neither checks the min/max range nor
     * sends anything.
     */
    public boolean updateValue(int newValue) {
        if (this.value != newValue) {
            value = newValue;
            return true;
        }
        return false;

    }
}
