/*
 * A SeekBar that, when taller than wide, draws its track rotated so the minimum sits at the bottom
 * and the maximum at the top, and maps touches on the vertical axis to progress. onMeasure and
 * onSizeChanged swap width and height so the superclass lays out the track along the long side.
 * onTouchEvent turns gestures into start, track and stop steps, feeding each position through
 * trackTouchEvent into setProgress, which notifies this class's own listener. Two public flags
 * change input: one defers dragging until the touch slop is passed, the other refuses presses far
 * from the thumb.
 */
package com.cyvitor.bbj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    /**
     * 是在包含在可滚动容器中使用中吧
     */
    public boolean isInScrollingContainer = false;
    /**
     * 是在包含在判断空间横向移动禁止中吧
     */
    public boolean HorizontalProhibition = false;

    /**
     * Holds Y when taller than wide, otherwise X.
     */
    public float mTouchDownY;
    public boolean mIsDragging;
    public OnSeekBarChangeListener mOnSeekBarChangeListener;
    /**
     * Added to the progress only when the touch falls inside the padded track; stays 0 unless set
     * from outside.
     */
    public float mTouchProgressOffset;
    public int mScaledTouchSlop;

    /**
     * Each constructor reads the system touch slop.
     */
    public VerticalSeekBar(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        this.mScaledTouchSlop =
                ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mScaledTouchSlop =
                ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSeekBar(Context context) {
        super(context);
        this.mScaledTouchSlop =
                ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 阻止父容器拦截后续的触摸事件
     */
    private void attemptClaimDrag() {
        ViewParent parent = getParent();
        if (parent != null)
            parent.requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Turns the touch position into a fraction of the padded track on the long axis, clamps
     * positions past either padding edge to 0 or 1, and passes offset plus fraction times max to
     * setProgress.
     */
    private void trackTouchEvent(MotionEvent event) {
        int length;
        int start;
        int end;
        int available;
        int pos;
        if (getHeight() > getWidth()) {
            length = getHeight();
            start = getPaddingTop();
            end = getPaddingBottom();
            available = length - start - end;
            pos = (int) event.getY();
        } else {
            length = getWidth();
            start = getPaddingLeft();
            end = getPaddingRight();
            available = length - start - end;
            pos = (int) event.getX();
        }
        float scale = 0.0F;
        float offset = 0.0F;
        // Past the far padding edge: the bottom of a vertical bar means minimum, the right of a
        // horizontal bar means maximum.
        if (pos > length - end) {
            if (getHeight() > getWidth()) {
                scale = 0.0F;
            } else {
                scale = 1.0F;
            }
        } else if (pos < start) {
            if (getHeight() > getWidth()) {
                scale = 1.0F;
            } else {
                scale = 0.0F;
            }
        } else {
            // 竖直方向时坐标轴反转：顶部为最大值
            if (getHeight() > getWidth()) {
                // Example: height 200, padding 10 and 10, available 180, touch at y 55 gives (180
                // - 55 + 10) / 180 = 0.75, so max 100 yields progress 75.
                scale = (float) (available - pos + start) / available;
            } else {
                scale = (float) (pos - start) / available;
            }
            offset = mTouchProgressOffset;
        }
        setProgress((int) (offset + scale * getMax()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean ret;
        if (HorizontalProhibition) {
            int left = this.getThumb().getBounds().left;
            int right = this.getThumb().getBounds().right;
            int x = (int) event.getX();
            int offset = this.getWidth() / 10;
            // Example: width 300 gives offset 30; with thumb bounds 100 to 140 a press is accepted
            // only for x strictly between 70 and 170. Refusing ACTION_DOWN keeps the rest of that
            // gesture from reaching this view.
            if (event.getAction() == MotionEvent.ACTION_DOWN && (x >= (right + offset) || x <= (left - offset))) {
                ret = false;
            } else {
                ret = super.dispatchTouchEvent(event);
            }
        } else {
            ret = super.dispatchTouchEvent(event);
        }
        return ret;
    }

    public boolean isInScrollingContainer() {
        return this.isInScrollingContainer;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        if (getHeight() > getWidth()) {
            // Rotating by -90 and then shifting by -height maps a point (x, y) to (y, height - x),
            // so the horizontal track's start lands at the bottom edge, matching trackTouchEvent.
            canvas.rotate(-90.0F);
            canvas.translate(-getHeight(), 0.0F);
        }
        super.onDraw(canvas);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as a horizontal bar with the specs exchanged, then swaps the result so its
        // length becomes this view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For a tall view the superclass gets the sizes swapped, so it places track and thumb
        // along the height that onDraw rotates into place.
        if (getHeight() > getWidth()) {
            super.onSizeChanged(h, w, oldh, oldw);
        } else {
            super.onSizeChanged(w, h, oldh, oldw);
        }
    }

    public void onStartTrackingTouch() {
        mIsDragging = true;
        if (null != mOnSeekBarChangeListener) {
            mOnSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    public void onStopTrackingTouch() {
        mIsDragging = false;
        if (null != mOnSeekBarChangeListener) {
            mOnSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag;
        if (!isEnabled()) {
            flag = false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The drag is deferred here; without attemptClaimDrag the parent may still
                    // intercept.
                    if (isInScrollingContainer()) {
                        if (getHeight() > getWidth())
                            this.mTouchDownY = event.getY();
                        else
                            this.mTouchDownY = event.getX();
                    } else {
                        setPressed(true);
                        invalidate();
                        onStartTrackingTouch();
                        trackTouchEvent(event);
                        attemptClaimDrag();
                        onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mIsDragging) {
                        trackTouchEvent(event);
                    } else {
                        float y = 0;
                        if (getHeight() > getWidth())
                            y = event.getY();
                        else
                            y = event.getX();
                        // Example: with a slop of 16 px and a down at 100, a move to 117 starts
                        // the drag, while 110 leaves it pending.
                        if (Math.abs(y - mTouchDownY) > mScaledTouchSlop) {
                            setPressed(true);
                            invalidate();
                            onStartTrackingTouch();
                            trackTouchEvent(event);
                            attemptClaimDrag();
                        }
                    }
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                    // setProgress inside trackTouchEvent already reported with fromUser from
                    // isPressed(); this is a further report with fromUser true, sent even while
                    // the drag is still pending.
                    if (null != mOnSeekBarChangeListener) {
                        mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mIsDragging) {
                        trackTouchEvent(event);
                        onStopTrackingTouch();
                        setPressed(false);
                    } else {
                        // A release without a drag, such as a tap or a press in a scrolling
                        // container that never passed the slop, still jumps to the release point.
                        onStartTrackingTouch();
                        trackTouchEvent(event);
                        onStopTrackingTouch();
                    }
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                    invalidate();
                    if (null != mOnSeekBarChangeListener) {
                        mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), true);
                    }
                    break;
            }
            flag = true;
        }
        return flag;
    }

    public void setHorizontalProhibition(boolean HorizontalProhibition) {
        this.HorizontalProhibition = HorizontalProhibition;
    }

    public void setInScrollingContainer(boolean inScrollingContainer) {
        this.isInScrollingContainer = inScrollingContainer;
    }

    /**
     * Takes this class's own listener type, so it overloads SeekBar's setter rather than
     * overriding it.
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onseekbarchangelistener) {
        mOnSeekBarChangeListener = onseekbarchangelistener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        // fromUser follows isPressed(), so calls made while the bar is not pressed report false.
        if (this.mOnSeekBarChangeListener != null)
            this.mOnSeekBarChangeListener.onProgressChanged(
                    this, getProgress(), isPressed());
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(VerticalSeekBar verticalseekbar,
                               int progress, boolean fromUser);

        void onStartTrackingTouch(VerticalSeekBar verticalseekbar);

        void onStopTrackingTouch(VerticalSeekBar verticalseekbar);
    }
}
