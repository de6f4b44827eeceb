package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.view.View;

import java.util.List;

/** The tabs of a MyFragmentTabLayout: each tab's fragment class, and its view (createView shows its title and icon). */
public abstract class DefaultFragmentTabAdapter {
    public List<Class> fragments;

    public DefaultFragmentTabAdapter(List<Class> fragments, List<String> titles, List<Integer> icons) {
        this.fragments = fragments;
    }

    public int getCount() {
        return fragments.size();
    }

    public Class getFragmentClass(int position) {
        return fragments.get(position);
    }

    public abstract View createView(int position);

    public void onClick(int position) {
    }
}
