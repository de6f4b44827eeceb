/*
 * A ViewPager that ignores swipes until paging is turned on, because both touch interception and
 * touch handling return false while it is off. Hover events are never intercepted, and the
 * one-argument setCurrentItem jumps to the page without animation. A SeekBar inside the pager
 * keeps its own horizontal drags and does not turn the page.
 */
package com.cyvitor.bbj.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

public class MyViewPager extends ViewPager {

    /**
     * Starts false, so a new pager ignores swipes until setPagingEnabled(true) is called. Setting
     * the page from code works whether this is on or off.
     */
    public boolean isPagingEnabled = false;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // If a child is reported as able to scroll, ViewPager leaves the horizontal drag to it.
        // Any SeekBar therefore gets its drags instead of the page turning.
        if (v != this && v instanceof SeekBar) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isPagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Always jumps with no animation. Callers who want smooth scrolling must use the
        // two-argument overload.
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isPagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.isPagingEnabled = pagingEnabled;
    }
}
