/*
 * A settings row whose SeekBar edits a bounded integer stored as an offset from its minimum. The
 * bar's maximum is max − min, and its progress is value − min. Rows whose type is not 0 keep the
 * layout's bar and labels unchanged. Every user change relabels the row and sends the new value to
 * the device at once, so one drag sends many updates. updateValue reloads the bar and label from
 * the item.
 */
package com.cyvitor.bbj.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvitor.bbj.R;
import com.cyvitor.bbj.model.SettingItem;
import com.cyvitor.bbj.util.LogUtil;

public class SettingProgressBarItemView extends SettingItemView {
    public SeekBar mSeekBar;
    public TextView mTextView_title;
    public TextView mTextView_value;
    public Button button;

    public SettingProgressBarItemView(Context context, SettingItem item) {
        super(context, item);
    }

    public SeekBar.OnSeekBarChangeListener mSeekChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            LogUtil.d("onProgressChange:" + progress + "fromUser:" + fromUser);
            if (fromUser) {
                updateValueInfo();
                saveValue();
            }
        }
    };

    private void updateValueInfo() {
        // item type 17: a progress of 0 means "off"
        if(seetingItem.getItem_type() == 17){
            LogUtil.d("SETTING_ITEM_PISS_BUCKET_PAD_TMP progress:"+mSeekBar.getProgress());
            if(mSeekBar.getProgress() ==0){
                mTextView_value.setText(R.string.value_unit_close);
                return;
            }
        }
        mTextView_value.setText(mContext.getString(
                seetingItem.getValue_string_id(), mSeekBar.getProgress() + seetingItem.getMinValue()));
    }

    @Override
    public void initView() {
        mView = LayoutInflater.from(mContext).inflate(
                R.layout.setting_progressbar_item, null);
        mSeekBar = mView.findViewById(R.id.sb_set);
        mTextView_title = mView.findViewById(R.id.set_title);
        mTextView_value = mView.findViewById(R.id.set_value);
        if (seetingItem.getType() == 0) {
            // With min 16 and max 30 the bar runs from 0 to 14, and a value of 20 becomes progress
            // 4.
            mSeekBar.setMax(seetingItem.getMaxValue() - seetingItem.getMinValue());
            mTextView_title.setText(seetingItem.getTitle_string_id());
            setupdata();
        }
        // The listener is attached after the initial setupdata, and it only acts when fromUser is
        // true. Progress set from code therefore never writes back to the device.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                LogUtil.d("onProgressChange:" + progress + "fromUser:" + fromUser);
                if (fromUser) {
                    updateValueInfo();
                    saveValue();
                }
            }
        });
        LogUtil.e("init seek change listener");
    }

    @Override
    public void saveValue() {
        if (seetingItem.getItem_type() == 2) {
            LogUtil.d("saveValue Value:" + seetingItem.getValue() + " progress:" + mSeekBar.getProgress() + " minValue:" + seetingItem.getMinValue());
        }
        // The progress is turned back into a real value before the base class sends the item. With
        // min 16, progress 7 stores 23.
        seetingItem.updateValue(mSeekBar.getProgress() + seetingItem.getMinValue());
        super.saveValue();
    }

    public void setupdata() {
        int value = seetingItem.getValue();
        // SeekBar clamps out-of-range progress. With min 16 and max 30, a value of 40 leaves the
        // bar at 14.
        mSeekBar.setProgress(value - seetingItem.getMinValue());
        // This label uses the raw value, even when the bar has been clamped.
        mTextView_value.setText(mContext.getString(
                seetingItem.getValue_string_id(), value));
    }

    @Override
    public void updateValue() {
        if (seetingItem.getType() == 0) {

            if (seetingItem.getItem_type() == 2) {
                LogUtil.d("update Value:" + seetingItem.getValue());
            }
            setupdata();
            // Relabels from the bar's progress after setupdata. This shows the clamped value (30
            // in the example above) and the "off" text for item type 17.
            updateValueInfo();
        }
    }

}
