/*
 * A settings row offering one RadioButton for each string in the array resource named by the
 * item's value_string_id. Button ids equal their index, so the checked id is the stored value. Any
 * check change writes the value into the item, but only a click on a button sends it to the
 * device. updateValue checks the button that matches the item's value.
 */
package com.cyvitor.bbj.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvitor.bbj.R;
import com.cyvitor.bbj.model.SettingItem;
import com.cyvitor.bbj.util.LogUtil;

public class SettingRadioGroupItemView extends SettingItemView {

    public RadioGroup radioGroup;
    public RadioButton[] radioButtons;
    public TextView tvtitle;

    public SettingRadioGroupItemView(Context context, SettingItem item) {
        super(context, item);
    }

    @Override
    public void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.setting_radiogroup_item, null);
        tvtitle = mView.findViewById(R.id.rbg_title);
        tvtitle.setText(seetingItem.getTitle_string_id());
        radioGroup = mView.findViewById(R.id.rbg);
        String[] types = mContext.getResources().getStringArray(seetingItem.getValue_string_id());
        // One params object is shared by all the buttons. Its weight of 1.0 gives each button an
        // equal share along the group's orientation.
        RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        radioButtons = new RadioButton[types.length];

        for (int i = 0; i < types.length; i++) {
            radioButtons[i] = new RadioButton(mContext);

            LogUtil.d(seetingItem + "add radio btn " + i + " :" + types[i]);
            radioButtons[i].setText(types[i]);
            radioButtons[i].setLayoutParams(param);
            radioGroup.addView(radioButtons[i]);
            // Using the index as the id means the checked id maps straight to the option's
            // position. For example, the third string gets id 2.
            radioButtons[i].setId(i);

        }
        // This also fires from radioGroup.check in updateValue, so a refresh updates the item in
        // memory without sending it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                seetingItem.updateValue(checkedId);
            }
        });

        for (int i = 0; i < radioButtons.length; i++) {
            // A RadioButton toggles before calling its click listener. The checked-change handler
            // has therefore already stored the new index when saveValue sends it.
            radioButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveValue();
                }
            });
        }
    }

    @Override
    public void saveValue() {
        super.saveValue();
    }

    @Override
    public void updateValue() {
        // Values outside 0 to n−1, such as −1, are ignored, and the group keeps its current
        // selection.
        if (seetingItem.getValue() < 0 || seetingItem.getValue() >= radioButtons.length) return;
        int value = seetingItem.getValue();
        radioGroup.check(value);
    }
}
