/*
 * Lays out a fragment container that takes the remaining height above a row of equal-width tabs.
 * Callers must call init with a FragmentManager and setFragmentTabLayoutAdapter before create.
 * create builds one tab view per adapter position and selects tab 0. select keeps one fragment per
 * position under the tag "tab" plus its index. It creates that fragment by reflection the first
 * time, then only shows it and hides the others, all in one transaction.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yhbsz.hlj.R;

/**
 * Fragment pages over a bar of tabs: the adapter gives each tab's view and fragment class, a tap on a
 * tab shows its fragment (made once, then kept) and selects the tab's view.
 */
public class MyFragmentTabLayout extends LinearLayout {
    private final FrameLayout container;
    private final LinearLayout tabBar;
    private FragmentManager fragmentManager;
    private DefaultFragmentTabAdapter adapter;

    public MyFragmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        container = new FrameLayout(context);
        // Fragment transactions add into a container by its view id, so the container must have
        // one.
        container.setId(R.id.tab_content);
        // A height of 0 with weight 1 gives the container all the height the tab bar leaves.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(context);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public MyFragmentTabLayout init(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public MyFragmentTabLayout setFragmentTabLayoutAdapter(DefaultFragmentTabAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public void create() {
        tabBar.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.createView(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    // The page switches first, and then the adapter's hook runs; the default hook
                    // does nothing.
                    adapter.onClick(position);
                }
            });
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(0);
    }

    public void select(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            // This relies on the tab bar's children being in adapter order, as create adds them.
            tabBar.getChildAt(i).setSelected(i == position);
            Fragment fragment = fragmentManager.findFragmentByTag("tab" + i);
            // A fragment already registered under the tag is reused rather than added again, so
            // each tab's fragment is made at most once.
            if (i == position && fragment == null) {
                try {
                    // newInstance needs a public no-argument constructor; any failure is rethrown
                    // as IllegalStateException naming the tab index.
                    transaction.add(container.getId(), (Fragment) adapter.getFragmentClass(i).newInstance(), "tab" + i);
                } catch (Exception e) {
                    throw new IllegalStateException("can't make tab " + i, e);
                }
            } else if (i == position) {
                transaction.show(fragment);
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // Unlike commit, this does not throw once the activity's state has been saved, but the
        // switch may then be lost if the state is restored.
        transaction.commitAllowingStateLoss();
    }
}
