/*
 * Draws a filled, anti-aliased circle whose radius and colour come from the circle_view_style
 * attributes, defaulting to 5 px and red. setColor changes only the paint colour and triggers a
 * redraw.
 */
package com.cyvitor.bbj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cyvitor.bbj.R;

public class CircleView extends View {
    public float   mRadius = 5;
    public Paint   mPaint = null;
    public int     color;

    /**
     * Goes through the attribute constructor with no attributes, so the defaults apply.
     */
    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.circle_view_style);
        // The initial mRadius of 5 is the fallback when the attribute is absent; getDimension
        // returns pixels.
        mRadius = typedArray.getDimension(R.styleable.circle_view_style_radius, mRadius);
        color = typedArray.getColor(R.styleable.circle_view_style_color, Color.RED);
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centring at (radius, radius) makes the circle touch the top and left edges; a view
        // smaller than the diameter clips it.
        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }
    public void setColor(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) return;
        // Expects hex digits without the leading '#', e.g. "00FF00" for green; null or empty
        // strings are ignored.
        mPaint.setColor(Color.parseColor("#" + colorStr));
        invalidate();
    }
}
