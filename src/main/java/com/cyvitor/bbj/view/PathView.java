/*
 * Draws a repeating waveform and keeps it moving. Each onDraw rebuilds the path from WaveData,
 * scrolls the view by ScrollSpeed pixels and schedules another redraw 10 ms later, so the
 * animation runs on its own. onScrollChanged moves the scroll back once it passes a limit, so the
 * scroll position stays within a fixed range. Width and height come only from onSizeChanged and
 * are zero until the view has been laid out.
 */
package com.cyvitor.bbj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PathView extends View{


    public Paint paint;
    public Path path;
    public Canvas mcanvas;
    public int width;
    public int height;
    public int lineColor = Color.parseColor("#76f112");

    public int ScrollSpeed = 1;
    public long[] WaveData={1,-1,2,-2};

    public PathView(Context context) {
        this(context,null);
    }

    public PathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setStrokeWidth(5);
        path = new Path();
    }

    private  void  drawPath(Canvas canvas){
        int mWidth=width;

        path.reset();
        path.moveTo(0, height / 2);
        path.lineTo(width, height / 2);
        // For example, with width 1000, height 300 and four samples, step = 2000/100 = 20. The
        // flat baseline runs from 0 to 1000 at y 150. Each of the 20 cycles puts its peaks at
        // mWidth+20 through mWidth+80 with y = 150 + 50 × sample. It then runs flat to mWidth+100
        // and mWidth+200, and mWidth grows by 200. WaveData must not be empty, because its length
        // is a divisor.
        int step = width*2/(WaveData.length*25);
        for (int j = 0; j < 20; j++) {
            path.lineTo(mWidth, height / 2);

            for (int i = 0; i < WaveData.length; i++) {
                path.lineTo(step*(i+1)+ mWidth, height/2+ (height/6 * WaveData[i]));

            }
            path.lineTo(width/50*5+ mWidth, height / 2);
            path.lineTo(width/50*5+ mWidth+100, height / 2);
            mWidth+= width/50*5+100;
        }


        canvas.drawPath(path, paint);
    }


    @Override
    public void onDraw(Canvas canvas) {

        this.mcanvas=canvas;
        drawPath(canvas);
        scrollBy(ScrollSpeed, 0);//x轴方向移动speed个单位
        postInvalidateDelayed(10);//刷新频率10ms
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {//滚动变化
        super.onScrollChanged(l, t, oldl, oldt);

            // With width 1000 the limit is 1000 + 200 × 10 = 3000, and the scroll jumps back to x
            // 1020.
            if (l > width+(width/10+100)*10)
            scrollTo(width+width/50, 0);//若滚到最后移到初始位置

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The paint is reused by every onDraw, so a new color appears on the next frame, at most about
     * 10 ms later.
     */
    public void setPaintColor(int color){
        if(path != null){
            paint.setColor(color);
        }
    }

    public int getScrollSpeed() {
        return ScrollSpeed;
    }

    public void setScrollSpeed(int scrollSpeed) {
        ScrollSpeed = scrollSpeed;
    }

    public long[] getWaveData() {
        return WaveData;
    }

    /**
     * The array is stored as given, so later changes to its elements appear on the next redraw.
     */
    public void setWaveData(long[] waveData) {
        WaveData = waveData;
    }
}
