/*
 * Feeds an expandable list from two parallel lists: mlist holds one PropertyItem per group, and
 * mlist2 holds that group's child items at the same index. Group and child rows are both built by
 * LayoutSummary's shared instance. Groups are built with mfragment1 and -1 as the first argument,
 * and children with mfragment2 and their group position.
 */
package com.cyvitor.bbj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.cyvitor.bbj.R;
import com.cyvitor.bbj.data.LayoutSummary;
import com.cyvitor.bbj.data.PropertyItem;

import java.util.ArrayList;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    public Context mContext;
    public ArrayList<PropertyItem> mlist;
    /**
     * Must have an entry for every group index in mlist, or getChildrenCount and getChildView
     * throw.
     */
    public ArrayList<ArrayList<PropertyItem>> mlist2;
    public int mfragment1;
    public int mfragment2;

    public ExpandableListViewAdapter(ArrayList<PropertyItem> list, ArrayList<ArrayList<PropertyItem>> list2,
                                     Context context,
                                     int fragment1,
                                     int fragment2
    ) {
        mContext = context;
        mlist = list;
        mlist2 = list2;
        mfragment1 = fragment1;
        mfragment2 = fragment2;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return mlist2.get(groupPosition).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // convertView is ignored here; each call asks LayoutSummary for the child row.
        View view2 = LayoutSummary.getInstance().getView(groupPosition, childPosition, mlist2.get(groupPosition).get(childPosition), mContext, mfragment2, false);

        view2.setBackgroundResource(R.color.textColorPrimary);
        return view2;
    }

    public int getChildrenCount(int groupPosition) {
        return mlist2.get(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {
        return mlist.get(groupPosition);
    }

    public int getGroupCount() {
        return mlist.size();
    }

    /**
     * Ids equal positions and hasStableIds reports true, so ids stay valid only while the lists
     * are not reordered.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return LayoutSummary.getInstance().getView(-1, groupPosition, mlist.get(groupPosition), mContext, mfragment1, isExpanded);

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
