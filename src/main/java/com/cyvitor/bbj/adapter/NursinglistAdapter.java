/*
 * Shows a flat list of PropertyItem rows, each built by LayoutSummary's shared instance with -1 as
 * the group argument, the row position and mfragment; no row accepts clicks.
 */
package com.cyvitor.bbj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aliyun.iot.push.utils.ALog;
import com.cyvitor.bbj.data.LayoutSummary;
import com.cyvitor.bbj.data.PropertyItem;

import java.util.ArrayList;

public class NursinglistAdapter extends BaseAdapter {

    public final Context mContext;
    public ArrayList<PropertyItem> mlist;
    /**
     * Passed unchanged as the fifth argument to LayoutSummary.getView for every row.
     */
    public int mfragment;

    public NursinglistAdapter(Context context,
                              ArrayList<PropertyItem> list,
                              int fragment) {
        mContext = context;
        mlist = list;
        // Both logged sizes come from the same list; a null list throws here.
        ALog.e("BbjActivity", "NursinglistAdapter init:" + mlist.size() + "_" + list.size());
        mfragment = fragment;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call asks LayoutSummary for the row.
        return LayoutSummary.getInstance().getView(-1, position, mlist.get(position), mContext, mfragment, false);
    }

    @Override
    public boolean areAllItemsEnabled() {

        /*设置每一个条目都不响应点击事件。*/
        return false;
    }

    @Override
    public boolean isEnabled(int position) {

        /*设置该position位置的条目不响应点击事件。*/
        return false;
    }
}
