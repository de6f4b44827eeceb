/*
 * A FrameLayout that inflates equipment_setting_item_view2 into itself from each constructor, so
 * it gets the same children whether it is created in code or from XML.
 */
package com.cyvitor.bbj.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyvitor.bbj.R;

public class EQSettingItemView extends FrameLayout {

    public EQSettingItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public EQSettingItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EQSettingItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Passing this as the root attaches the inflated views as children of this layout.
     */
    private void initView() {
        inflate(getContext(), R.layout.equipment_setting_item_view2, this);
    }
}
