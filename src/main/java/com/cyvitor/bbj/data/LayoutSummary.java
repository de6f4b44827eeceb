/*
 * Builds one list row per PropertyItem and wires its controls to ListData. getView inflates a
 * layout chosen by the item's UI mode and hands it to one of four builders. Each builder fills a
 * new ViewHolder with that layout's widgets, shows the stored value through setViewData and
 * installs listeners. The listeners send new values to
 * ListData.getInstance().updateFunctionItemByUser with the select id, list position and fragment
 * index captured when the row was built, then redraw from the item's current value. A shared
 * instance lives in the static field data, and ResetData returns a list of items to their
 * defaults.
 */
package com.cyvitor.bbj.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.push.utils.ALog;
import com.cyvitor.bbj.R;
import com.cyvitor.bbj.view.MyPickerDialog;
import com.cyvitor.bbj.view.VerticalSeekBar;

import java.util.ArrayList;

public class LayoutSummary {
    /**
     * Shared instance created when the class loads; getInstance creates a new one only if this
     * field has been set to null, and the public constructor still allows separate instances.
     */
    public static LayoutSummary data = new LayoutSummary();
    public LayoutSummary(){

    }
    public static LayoutSummary getInstance(){
        if(data==null){
            data=new LayoutSummary();
        }
        return data;
    }
    //恢复此类数据中所有数据到初始状态
    public void ResetData(ArrayList<PropertyItem> list) {
        if(list.size()>0){
            for(int i=0;i<list.size();i++){
                // restore puts each item's current value and switch status back to its defaults
                // and sets its changed flag, false for "hc" properties and true for all others.
                list.get(i).restore();
            }
        }
    }
    //根据PropertyItem的界面类型从xml加载ListView要显示的界面
    public View getView(int select, int position, PropertyItem data, Context mContext, int fragmentPosition,boolean isExpanded){
        ALog.d("BbjActivity", "get view item:" + position + " data:" + data + " fragment:" + fragmentPosition);
        // Stays null when the UI mode matches none of the four formats, so callers must handle a
        // null row. Each call inflates a fresh view with no parent; no earlier view is reused.
        View convertView = null;
        if(data.getUiMode()==ListData.UI_FORMAT_ADD_SUB) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ui_format_1_item, null);
            getUI_FORMAT_ADD_SUB(convertView, data, mContext,select,position,fragmentPosition);
        }else if(data.getUiMode()==ListData.UI_FORMAT_SELECT_ITEM) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ui_format_2_item, null);
            getUI_FORMAT_SELECTITEM(convertView, data, mContext,select,position,fragmentPosition);
        }else if(data.getUiMode()==ListData.UI_FORMAT_HC){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hc, null);
            // The HC builder takes only the list position and the fragment index; select and isExpanded
            // are not passed on.
            getUI_FORMAT_HC(convertView,data,mContext,position,fragmentPosition);
        }else if(data.getUiMode()==ListData.UI_FORMAT_CHECKBOX){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ui_format_4_item, null);
            getUI_FORMAT_CHEKBOX(convertView,data,mContext,select,position,fragmentPosition,isExpanded);
        }
        return convertView;
    }

    //根据当前值设置选中的文字
    public void setTextSelect(final ViewHolder holder ,final PropertyItem data){
        // All three are cleared before one is marked, so at most one option looks selected; a
        // value outside 0 to 2, such as the initial -1, leaves none selected.
        holder.text_item_1.setSelected(false);
        holder.text_item_2.setSelected(false);
        holder.text_item_3.setSelected(false);

        if (data.getCurrentValue() == 0) {
            holder.text_item_1.setSelected(true);
        } else if (data.getCurrentValue() == 1) {
            holder.text_item_2.setSelected(true);
        } else if (data.getCurrentValue() == 2) {
            holder.text_item_3.setSelected(true);
        }
    }

    /**
     * 按界面类型把PropertyItem的值显示到界面上
     *
     * @param showDefault true时显示默认值，否则显示当前值
     */
    public void setViewData(final ViewHolder holder,final PropertyItem property,Context mContext,boolean showDefault) {
        // Initial values that each branch using them overwrites before reading.
        int item_true_value = -1;
        int unit_resId=1;
        if (property.getUiMode() == ListData.UI_FORMAT_ADD_SUB) {
            if (showDefault) {
                item_true_value = property.getDefaultValue();
            } else {
                item_true_value = property.getCurrentValue();
            }
            holder.ui1_switch.setVisibility(View.GONE);

            // The seek bar counts steps, not raw values: min 0, max 100 and step 5 give a maximum
            // of 20, and a value of 35 gives progress 7. Integer division drops any remainder when
            // the offset from the minimum is not a multiple of the step.
            holder.ui1_SeekBar.setMax((property.getMaxValue() - property.getMinValue()) / property.getStep());
            holder.ui1_SeekBar.setProgress((item_true_value - property.getMinValue()) / property.getStep());
            String value = null;
            unit_resId = property.getUnit_resId();
            String resString = mContext.getResources().getString(unit_resId);
            // For the hour unit the value is divided by 60 as a double, so the format string gets
            // a fraction: 90 is formatted as 1.5.
            if ( unit_resId == R.string.value_unit_hour) {
                value = String.format(resString, (double) item_true_value / 60);
            } else {
                value = String.format(resString, item_true_value);
            }
            holder.ui1_data.setText(value);
        } else if (property.getUiMode() == ListData.UI_FORMAT_SELECT_ITEM) {
            // Selector rows always show the current value; showDefault is not consulted here.
            setTextSelect(holder,property);
        } else if(property.getUiMode()==ListData.UI_FORMAT_CHECKBOX){
            if (showDefault) {
                item_true_value = property.getDefaultValue();
            } else {
                item_true_value = property.getCurrentValue();
            }
            // Values other than SWITCH_CLOSE and SWITCH_OPEN leave the image as the layout
            // inflated it.
            switch (item_true_value) {
                case PropertyItem.SWITCH_CLOSE:
                    holder.ui1_switch.setImageResource(property.getStateClose_res());
                    break;
                case PropertyItem.SWITCH_OPEN:
                    holder.ui1_switch.setImageResource(property.getStateOpen_res());
                    break;
            }
        }else if(property.getUiMode()==ListData.UI_FORMAT_HC){
            // When min equals max the row has no grade icon and no reset button and shows the bare
            // number.
            if ( property.getMaxValue() == property.getMinValue()) {
                holder.ui4_Expand_icon .setVisibility(View.GONE);
                holder.hc_Reset.setVisibility(View.GONE);
                holder.ui1_data.setText(""+property.getCurrentValue());
            } else {
                holder.ui1_data.setText(mContext.getString(property.getUnit_resId(), property.getCurrentValue()));
                //把最大值分为五档，按当前值所在档位显示状态图标
                int a=(property.getMaxValue()/5);
                // With max 1000 the band width a is 200, so a current value of 650 gives temp 3
                // and the orange icon. Any value of 1000 or more gives temp 5.
                int temp=property.getCurrentValue()/a;
                int res = 0;
                if(temp>=5){
                    res=R.drawable.cailiaozhuangtai_wu;
                }else if(temp>=4){
                    res= R.drawable.cailiaozhuangtai_hong;
                }else if(temp>=3){
                    res= R.drawable.cailiaozhuangtai_cheng;
                }else if(temp>=2){
                    res= R.drawable.cailiaozhuangtai_huang;
                }else if(temp>=1){
                    res= R.drawable.cailiaozhuangtai_caolv;
                }else{
                    res= R.drawable.cailiaozhuangtai_lv;
                }
                holder.ui4_Expand_icon .setImageResource(res);

                // Both text colours are set in each branch, so a row drops back to black once its
                // value falls below the maximum.
                if(property.getCurrentValue()>=property.getMaxValue()){
                    holder.ui1_data.setTextColor(mContext.getResources().getColor(R.color.ali_feedback_red));
                    holder.ui1_name.setTextColor(mContext.getResources().getColor(R.color.ali_feedback_red));
                }else{
                    holder.ui1_data.setTextColor(mContext.getResources().getColor(R.color.ali_feedback_black));
                    holder.ui1_name.setTextColor(mContext.getResources().getColor(R.color.ali_feedback_black));
                }

            }
        }
    }

    //界面为加减界面名称：当前值+默认值++-+滑块
    public void getUI_FORMAT_ADD_SUB(View convertView,final PropertyItem data,final Context mContext,final int select,final int position,final int fragmentPosition){
        //修改界面UI_FORMAT_ADD_SUB
        final ViewHolder holder = new ViewHolder();
        // ID and UI_format record which item and layout this holder was built for.
        holder.ID=data.getCmdId();
        holder.UI_format = data.getUiMode();

        holder.ui1_name = convertView.findViewById(R.id.ui1_name);
        holder.ui1_data = convertView.findViewById(R.id.ui1_data);
        holder.ui1_less = convertView.findViewById(R.id.ui1_less);
        holder.ui1_plus = convertView.findViewById(R.id.ui1_plus);
        holder.ui1_switch = convertView.findViewById(R.id.ui1_switch);
        holder.ui1_SeekBar = convertView.findViewById(R.id.volume_progressbar);

        holder.ui1_name.setText(data.getName_resId());
        holder.ui1_SeekBar.setHorizontalProhibition(true);

        // Values are bound before the seek bar listener is attached, so this initial setProgress
        // cannot reach the listener.
        setViewData(holder,data,mContext,false);
        holder.ui1_SeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
                // Converts the progress back to an offset from the minimum, so a report that
                // matches the stored value sends no update. With min 10, step 5 and current 45,
                // progress 7 gives 35 on both sides.
                int progressOffset = progress * data.getStep();
                int currentOffset = data.getCurrentValue() - data.getMinValue();
                if (progressOffset != currentOffset) {
                    /**
                     * 判断当前selectid，列表位置，值
                     *对应修正functionlist中对应item的值
                     */
                    int value = progress * data.getStep() + data.getMinValue();
                    // While dragging, the last argument is false; onStopTrackingTouch sends the
                    // final value again with true.
                    ListData.getInstance().updateFunctionItemByUser(select, position,fragmentPosition, value,false);
                    String value_string = null;
                    int unit_resId = data.getUnit_resId();
                    String resString = mContext.getResources().getString(unit_resId);
                    if ( unit_resId == R.string.value_unit_hour) {
                        // Text is built from the item's value after the update call, not from the
                        // computed value.
                        value_string = String.format(resString, (double) data.getCurrentValue() / 60);
                    } else {
                        value_string = String.format(resString, data.getCurrentValue());
                    }
                    holder.ui1_data.setText(value_string);
                }
            }
            @Override
            public void onStartTrackingTouch(VerticalSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(VerticalSeekBar seekBar) {
                // When the drag ends, the value the item now holds is sent once more with the flag
                // set to true.
                ListData.getInstance().updateFunctionItemByUser(select, position,fragmentPosition, data.getCurrentValue(),true);
            }
        });
        //设置-，只有大于最小值才有效
        holder.ui1_less.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only while the value is above the minimum. The seek bar and text are then
                // redrawn from the value the item holds after the call, not from the requested
                // one.
                if (data.getMinValue() < data.getCurrentValue()) {
                    ListData.getInstance().updateFunctionItemByUser(select, position,fragmentPosition,
                            (data.getCurrentValue() - data.getStep()),true );
                    String value = null;
                    int unit_resId = data.getUnit_resId();
                    String resString = mContext.getResources().getString(unit_resId);
                    if ( unit_resId == R.string.value_unit_hour) {
                        value = String.format(resString, (double) data.getCurrentValue() / 60);
                    } else {
                        value = String.format(resString, data.getCurrentValue());
                    }
                    holder.ui1_SeekBar.setProgress((data.getCurrentValue() - data.getMinValue()) / data.getStep());
                    holder.ui1_data.setText(value);
                }
            }
        });

        //设置+，只有小于最大值才有效
        holder.ui1_plus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirror of the minus button: acts only below the maximum, then redraws the seek
                // bar and text from the item's value after the call.
                if (data.getMaxValue() > data.getCurrentValue()) {
                    /**
                     * 判断当前selectid，列表位置，值
                     */
                    ListData.getInstance().updateFunctionItemByUser(select, position, fragmentPosition, (data.getCurrentValue() + data.getStep()),true);
                    String value = null;
                    int unit_resId = data.getUnit_resId();
                    String resString = mContext.getResources().getString(unit_resId);
                    if ( unit_resId == R.string.value_unit_hour) {
                        value = String.format(resString, (double) data.getCurrentValue() / 60);
                    } else {
                        value = String.format(resString, data.getCurrentValue());
                    }
                    holder.ui1_SeekBar.setProgress((data.getCurrentValue() - data.getMinValue()) / data.getStep());
                    holder.ui1_data.setText(value);
                }
            }
        });

        holder.ui1_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles status 2 and 1 on the item only, with no ListData call; any other status
                // leaves the click without effect.
                if (data.getSwitchStatus() == 2) {
                    data.setSwitchStatus(1);
                    holder.ui1_switch.setImageResource(R.drawable.close);
                } else if (data.getSwitchStatus() == 1) {
                    data.setSwitchStatus(2);
                    holder.ui1_switch.setImageResource(R.drawable.switch_on);
                }
            }
        });

    }

    //界面为选择界面名称：选项一+选项二+选项三
    public void getUI_FORMAT_SELECTITEM(View convertView,final PropertyItem data,final Context mContext,final int select,final int position,final int fragmentPosition){
        //修改界面UI_FORMAT_SELECTITEM
        final ViewHolder holder = new ViewHolder();
        holder.ID=data.getCmdId();

        holder.UI_format = data.getUiMode();

        holder.ui1_name = convertView.findViewById(R.id.ui2_name);

        holder.ui1_name.setText(data.getName_resId());

        holder.text_item_1 = convertView.findViewById(R.id.text_item_1);
        holder.text_item_2 = convertView.findViewById(R.id.text_item_2);
        holder.text_item_3 = convertView.findViewById(R.id.text_item_3);



        // Option labels come from the string array resource whose id the item stores. A length of
        // 1, 2 or 3 decides how many option views show, with a spacer made visible for one or two
        // options; other lengths leave the texts as inflated.
        String[] res=mContext.getResources().getStringArray(data.getSelectIionItems());

        if(res.length==1){
            TextView spacer= convertView.findViewById(R.id.item_Take_up_space_1);
            spacer.setVisibility(View.VISIBLE);
            holder.text_item_1.setText(res[0]);
            holder.text_item_2.setVisibility(View.GONE);
            holder.text_item_3.setVisibility(View.GONE);
        }else if(res.length==2){
            TextView spacer= convertView.findViewById(R.id.item_Take_up_space);
            spacer.setVisibility(View.VISIBLE);
            holder.text_item_3.setVisibility(View.GONE);
            holder.text_item_1.setText(res[0]);
            holder.text_item_2.setText(res[1]);
        }else if(res.length==3){
            holder.text_item_1.setText(res[0]);
            holder.text_item_2.setText(res[1]);
            holder.text_item_3.setText(res[2]);
        }
        holder.text_item_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option sends its own index (0, 1 or 2) as the value, and setTextSelect then
                // highlights from the item's value after the call.
                ListData.getInstance().updateFunctionItemByUser(select, position, fragmentPosition, 0,true);
                setTextSelect(holder,data);
            }
        });

        holder.text_item_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListData.getInstance().updateFunctionItemByUser(select, position, fragmentPosition, 1,true);
                setTextSelect(holder,data);
            }
        });
        holder.text_item_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListData.getInstance().updateFunctionItemByUser(select, position, fragmentPosition, 2,true);
                setTextSelect(holder,data);
            }
        });
        // Bound last, after the texts and listeners are set up.
        setViewData(holder,data,mContext,false);
    }

    //界面为开关界面
    public void getUI_FORMAT_CHEKBOX(View convertView, final PropertyItem data, final Context mContext, final int select, final int position, final int fragmentPosition, boolean isExpanded){
        //修改界面UI_FORMAT_CHEKBOX
        final ViewHolder holder = new ViewHolder();
        holder.ID=data.getCmdId();
        holder.UI_format = data.getUiMode();
        holder.ui1_name = convertView.findViewById(R.id.ui4_name);
        holder.ui1_switch = convertView.findViewById(R.id.ui4_switch);
        holder.ui4_Expand_icon = convertView.findViewById(R.id.ui4_Expand_icon);

        holder.ui1_name.setText(data.getName_resId());
        // The expand arrow shows only on fragments 3 and 5 and only for items with subclasses, so
        // Subclass must be non-null there. isExpanded picks the up or the down arrow.
        if(fragmentPosition==ListData.PAGE_NURSING_BED_1||fragmentPosition==ListData.PAGE_BED_SETTING_1){
            if(data.getSubclass().length>0){
                holder.ui4_Expand_icon.setVisibility(View.VISIBLE);
                if(isExpanded){
                    holder.ui4_Expand_icon.setImageResource(R.drawable.shang);
                }else{
                    holder.ui4_Expand_icon.setImageResource(R.drawable.xia);
                }
            }
        }
        // Shows the open or close image for the current value before the click listener is
        // attached.
        setViewData(holder,data,mContext,false);
        holder.ui1_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between SWITCH_OPEN and SWITCH_CLOSE and shows the item's image for the
                // new state; any other value makes the click do nothing.
                if(data.getCurrentValue()==PropertyItem.SWITCH_OPEN){
                    ListData.getInstance().updateFunctionItemByUser(select, position, fragmentPosition, PropertyItem.SWITCH_CLOSE,true);
                    holder.ui1_switch.setImageResource(data.getStateClose_res());
                }else if(data.getCurrentValue()==PropertyItem.SWITCH_CLOSE){
                    ListData.getInstance().updateFunctionItemByUser(select, position, fragmentPosition, PropertyItem.SWITCH_OPEN,true);
                    holder.ui1_switch.setImageResource(data.getStateOpen_res());
                }
            }
        });
    }

    //界面为HC的界面
    public void getUI_FORMAT_HC(View convertView, PropertyItem data, Context mContext, int position, int fragmentPosition){
        final ViewHolder holder = new ViewHolder();
        // One picker dialog is created per built row. The reset click hands it this row's holder,
        // item, position and fragment index.
        final  MyPickerDialog  mDialog = new MyPickerDialog(mContext);
        holder.ID=data.getCmdId();
        holder.UI_format = data.getUiMode();
        holder.ui1_name = convertView.findViewById(R.id.tv_hc_name);

        holder.ui1_data= convertView.findViewById(R.id.tv_hc_value);

        holder.ui1_name.setText(data.getName_resId());

        holder.hc_Reset= convertView.findViewById(R.id.text_Reset);

        holder.ui4_Expand_icon = convertView.findViewById(R.id.hc_grade);

        String propertyName=data.getPropertyName();
        // These two property names get a different label on the reset button; getPropertyName must
        // not be null here.
        if(propertyName.equals("hc_004")||propertyName.equals("hc_002")){
            holder.hc_Reset.setText(R.string.disinfect_texty);
        }
        holder.hc_Reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.ResetPromptDialog(holder,data,mContext,position,fragmentPosition);
            }
        });
        setViewData(holder,data,mContext,false);
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to its LayoutSummary. A new
     * holder is made for each row, and fields stay null where that layout has no such widget.
     * ui1_name, ui1_data and ui1_switch are filled from different view ids in each layout.
     */
    public class ViewHolder{
        public int ID=-1;
        public int UI_format =-1;
        public TextView ui1_name=null;
        public TextView ui1_data=null;
        public ImageView ui1_less=null;
        public ImageView ui1_plus=null;
        public ImageView ui1_switch=null;
        public VerticalSeekBar ui1_SeekBar=null;
        //HC
        public ImageView ui4_Expand_icon=null;
        public TextView hc_Reset=null;
        //ui2
        public TextView text_item_1 = null;
        public TextView text_item_2 = null;
        public TextView text_item_3 = null;
    }
}
