/*
 * Holds one device event property, keyed by an identifier, and turns each reported integer into
 * the text shown in its TextView. updateValue takes the value and time from an EventCallbackbean
 * and chooses the text from an enum table, a percent sign, a tenths-of-a-degree reading or a
 * formatted unit string. It then writes that text to the bound view and colours it. The same value
 * drives the alarm view flags: needAddAlarmView and needRemoveAlarmView compare it with
 * isAlarmViewAdd, and the caller records the outcome through setAlarmViewAdd.
 */
package com.cyvitor.bbj.data;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitor.bbj.R;
import com.cyvitor.bbj.bean.EventCallbackbean;
import com.cyvitor.bbj.util.LogUtil;

public class EventItem {
    /**
     * 标识符
     */
    public String identifier;
    public int value;
    /**
     * 名称
     */
    public String name;
    /**
     * 单位资源读取类 R.string
     */
    public int unitRes;
    public long time;
    /**
     * 显示控件
     */
    public TextView mview;
    /**
     * 数字控件id
     */
    public int widgetId;
    /**
     * Last text built by updateValue, starting as "--", so a view bound later through setMview
     * shows the latest reading.
     */
    public String currentStr;
    /**
     * Labels indexed by the raw value; when this is set, it takes priority over unitRes.
     */
    public String[] emueStr;
    public boolean isAlarm = false;
    public int alarmIcon;
    /**
     * 告警信息
     */
    public String alarmInfo;
    /**
     * 是否已添加告警视图
     */
    public boolean isAlarmViewAdd;
    /**
     * 告警视图
     */
    public View alramView;
    public ViewHolder viewHolder;
    public EventItem(String identifier, int unitRes, int widgetId, String name) {
        this.identifier = identifier;
        this.unitRes = unitRes;
        this.widgetId = widgetId;
        this.name = name;
        this.currentStr = "--";
        isAlarm = false;
    }

    public int getAlarmIcon() {
        return alarmIcon;
    }

    public String getAlarmInfo() {
        return alarmInfo;
    }

    public View getAlramView() {
        return alramView;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public float getValue() {
        return value;
    }

    /**
     * Colours only sj_016, sj_017 and sj_018: theme colour inside the range and feedback red
     * outside it, with both bounds included; other identifiers keep the view's colour. For sj_018
     * the value is in tenths of a degree, so 365 is inside 360 to 377 while 380 is not.
     */
    public void setViewColor(TextView mview, Context context) {
        int color;
        if (identifier.equals("sj_016")) {
            if(value>=60&&value<=100){
                color= R.color.colorTheme;
            }else{
                color= R.color.ali_feedback_red;
            }
            mview.setTextColor(context.getResources().getColor(color));
        }else if(identifier.equals("sj_017")){
            if(value>=12&&value<=20){
                color= R.color.colorTheme;
            }else{
                color= R.color.ali_feedback_red;
            }
            mview.setTextColor(context.getResources().getColor(color));
        }else if(identifier.equals("sj_018")){
            //温度
            if(value>=360&&value<=377){
                color= R.color.colorTheme;
            }else{
                color= R.color.ali_feedback_red;
            }
            mview.setTextColor(context.getResources().getColor(color));
        }
    }

    public int getWidgetId() {
        return widgetId;
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public boolean isAlarmViewAdd() {
        return isAlarmViewAdd;
    }

    /**
     * True when the value reads 1 and no alarm view is attached. Any other value, such as 2,
     * triggers neither this nor needRemoveAlarmView.
     */
    public boolean needAddAlarmView() {
        LogUtil.d(toString()+"needAddAlarmView:"+value+" isAlarmViewAdd:"+isAlarmViewAdd);
        return value == 1 && isAlarmViewAdd == false;
    }

    public boolean needRemoveAlarmView() {

        return value == 0 && isAlarmViewAdd == true;
    }

    public void setAlarm() {
        isAlarm = true;
    }



    public void setAlarmIcon(int alarmIcon) {
        this.alarmIcon = alarmIcon;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public void setAlarmViewAdd(boolean alarmViewAdd) {
        isAlarmViewAdd = alarmViewAdd;
    }

    /**
     * The icon is applied only if setAlarmIcon ran before this call with a non-zero id. The text
     * shows the item's name rather than alarmInfo.
     */
    public void setAlramView(View alramView) {
        this.alramView = alramView;
        viewHolder = new ViewHolder();
        viewHolder.tv_alarm_info = alramView.findViewById(R.id.tv_device_name);
        viewHolder.img_alarm = alramView.findViewById(R.id.img_device);
        viewHolder.tv_alarm_info.setText(name);
        if (alarmIcon != 0) {
            viewHolder.img_alarm.setImageResource(alarmIcon);
        }
    }

    public void setEmueStr(String[] emueStr) {
        this.emueStr = emueStr;
    }

    public void setMview(TextView mview) {
        this.mview = mview;
        if (this.mview != null) {
            mview.setText(currentStr);
        }
    }

    public class ViewHolder {
        public TextView tv_alarm_info;
        public ImageView img_alarm;

    }

    public void setName(String name) {
        this.name = name;
    }


    public void setTime(long time) {
        this.time = time;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "EventItem{" +
                "identifier='" + identifier + '\'' +
                ", name='" + name + '\'' +
                ", value=" + value +
                '}';
    }

    /**
     * Example: with no enum table, a unit resource set and identifier sj_018, a value of 365
     * becomes "36.5℃". With the percent unit, 45 becomes "45%". An enum value outside the table's
     * bounds becomes the error text. Any other unit resource is filled in through
     * Context.getString with the value as its format argument.
     */
    public void updateValue(EventCallbackbean bean, Context context) {
        this.value = bean.getValue().getArg1();
        this.time = bean.getTime();
        if (emueStr != null) {
            // 当枚举类型，取枚举资源
            if (value >= 0 && value < emueStr.length) {
                // 有效区间
                currentStr = emueStr[value];
            } else {
                currentStr = "参数错误";
            }
        } else if (unitRes != 0) {
            if (unitRes == R.string.value_unit_percent) {
                // 如果是百分比格式，为了兼容整数的数值\%
                currentStr = value + "%";
            } else if(identifier.equals("sj_018")){
                //温度，数值为十倍
                currentStr = value/10.0f + "℃";
            }else {
                // 取值的时候带入格式化后的值
                currentStr = context.getString(unitRes, value);
            }
        } else {
            // 纯数字，不要显示单位
            currentStr = value + "";
        }
        if (mview != null) {
            mview.setText(currentStr);
            setViewColor(mview, context);
        }
        LogUtil.d("update:" + toString());
    }
}
