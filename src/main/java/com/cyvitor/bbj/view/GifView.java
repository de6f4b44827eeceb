/*
 * Decodes a GIF raw resource into a Movie and sizes the view to the movie's frame. It redraws in a
 * loop, choosing each frame from the time elapsed since the first draw after loading.
 */
package com.cyvitor.bbj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF from a raw resource in a loop (the guide dialog's animation).
 */
public class GifView extends View {
    public Movie mMovie;
    public long mStart;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        mMovie = Movie.decodeStream(getResources().openRawResource(resId));
        // A start of 0 marks the next draw as the new start, so playback begins from the first
        // frame.
        mStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // resolveSize uses the movie's own size unless the parent's measure spec requires a
            // smaller or exact size.
            setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                    resolveSize(mMovie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mStart == 0) {
            mStart = now;
        }
        int duration = mMovie.duration();
        // Elapsed time modulo duration loops playback. For example, with a duration of 1000 ms,
        // 2500 ms after the start shows the frame at 500 ms. A movie with duration 0 is drawn at
        // time 0.
        mMovie.setTime(duration > 0 ? (int) ((now - mStart) % duration) : 0);
        mMovie.draw(canvas, 0, 0);
        if (duration > 0) {
            // Invalidating from onDraw schedules the next frame, so the animation keeps running. A
            // zero-duration movie is drawn once and not redrawn.
            invalidate();
        }
    }
}
