/*
 * The base for a settings row: it holds a SettingItem, a Context and the row's View. Subclasses
 * build mView in initView and refresh it in updateValue. saveValue sends the item to the device.
 */
package com.cyvitor.bbj.view;

import android.content.Context;
import android.view.View;

import com.cyvitor.bbj.model.SettingItem;

public abstract class SettingItemView {

    public SettingItem seetingItem;

    public View mView;

    public Context mContext;

    public SettingItemView(Context context, SettingItem item) {
        this.mContext = context;
        seetingItem = item;
        // This runs inside the base constructor, before any subclass field initializers, so
        // initView must not depend on them.
        initView();
    }

    public abstract void initView();

    public abstract void updateValue();

    public View getmView() {
        return mView;
    }

    public void saveValue() {
        seetingItem.sendToDevice();
    }

    /**
     * This swaps only the item. The view refreshes when updateValue is called.
     */
    public void updateSetitem(SettingItem seetingItem) {
        this.seetingItem = seetingItem;
    }
}
