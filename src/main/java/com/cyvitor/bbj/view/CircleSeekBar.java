/*
 * Draws a circular progress ring: a background circle, an arc sweeping clockwise from the top in
 * proportion to progress, an inner circle 20 px inside, and optionally the progress number in the
 * centre. initView, called by every constructor, builds the paints from the CircleSeekBar styled
 * attributes, while onSizeChanged fixes the centre, radius and arc bounds. setProgress clamps the
 * value, stores it in PresentTime or PresentPeed depending on mTimeCLICK, converts it to a sweep
 * angle and redraws.
 */
package com.cyvitor.bbj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cyvitor.bbj.R;

public class CircleSeekBar extends View {
	
	/**
	 * While true, initView, setProgress and setThumbPosition write to the log.
	 */
	public final boolean DEBUG = true;//DEBUG
	public final String TAG = "CircleSeekBar";
	
	public Context mContext = null;
	public AttributeSet mAttrs = null;
	
	public int mViewHeight;
	public int mViewWidth;
	/**
	 * The smaller of width and height, so the ring fits inside the view.
	 */
	public int mSeekBarSize;
	public int mSeekBarRadius;
	public int mSeekBarCenterX;
	public int mSeekBarCenterY;
	
	//Seekbar progress data
	public float mSeekBarDegree;
	/**
	 * Last clamped progress; it is also the number drawn in the centre.
	 */
	public int mCurrentProgress;
	/**
	 * Progress value that maps to a full 360-degree sweep; read from the attributes, defaulting to
	 * 100.
	 */
	public int mSeekBarMax;
	
	
	//Seekbar progress UI
	public Paint mSeekBarBackgroundPaint;
	public Paint mSeekbarProgressPaint;
	/**
	 * Bounding square of the progress arc, set from centre and radius in onSizeChanged.
	 */
	public RectF mArcRectF;
	
	//progress text showed.
	public boolean mIsShowProgressText;
	public Paint mProgressTextPaint;
	public int mProgressTextSize;//font size.
	
	//drawable
	public int[] mThumbNormal;
	/**
	 * State sets built in initView; negated ids in mThumbNormal mean "state absent", the Android
	 * state-list convention.
	 */
	public int[] mThumbPressed;
	
	//temporary draw param
	public Paint paint;
	
	/**
	 * x is centred using the measured text width; adding half the text size to the baseline
	 * roughly centres the digits vertically.
	 */
	private void drawProgressText(Canvas canvas) {
		if (true == mIsShowProgressText) {
			float textWidth = mProgressTextPaint.measureText("" + mCurrentProgress);
			canvas.drawText("" + mCurrentProgress, mSeekBarCenterX - textWidth / 2, mSeekBarCenterY + mProgressTextSize / 2, mProgressTextPaint);
		}
	}
	
	private void initView() { 
		if (true == DEBUG) Log.d(TAG, "initView"); 
		
		// With the one-argument constructor mAttrs is null, so every read below falls back to its
		// default.
		TypedArray a = mContext.obtainStyledAttributes(mAttrs, R.styleable.CircleSeekBar);
		
	    mThumbNormal = new int[] {
	            -android.R.attr.state_focused,
	            -android.R.attr.state_pressed,
	            -android.R.attr.state_selected,
	            -android.R.attr.state_checked
	    };
	    mThumbPressed = new int[] {
	            android.R.attr.state_focused,
	            android.R.attr.state_pressed,
	            android.R.attr.state_selected,
	            android.R.attr.state_checked
	    };
		
		//seekbar progress
		float seekbarWidth = a.getDimension(R.styleable.CircleSeekBar_progress_width, 5);
		int seekbarBackgroundColor = a.getColor(R.styleable.CircleSeekBar_progress_background, Color.GRAY);
		int seekbarFrontColor = a.getColor(R.styleable.CircleSeekBar_progress_front, Color.BLUE);
		mSeekBarMax = a.getInteger(R.styleable.CircleSeekBar_progress_max, 100);
		mSeekbarProgressPaint = new Paint();
		mSeekBarBackgroundPaint = new Paint();
		mSeekbarProgressPaint.setColor(seekbarFrontColor);
		mSeekBarBackgroundPaint.setColor(seekbarBackgroundColor);
		mSeekbarProgressPaint.setAntiAlias(true);
		mSeekBarBackgroundPaint.setAntiAlias(true);
		mSeekbarProgressPaint.setStyle(Paint.Style.STROKE);
		mSeekBarBackgroundPaint.setStyle(Paint.Style.STROKE);
		mSeekbarProgressPaint.setStrokeWidth(seekbarWidth);
		mSeekBarBackgroundPaint.setStrokeWidth(seekbarWidth);
		
		//temporary paint
		paint = new Paint();
		paint.setStrokeWidth(3);
		paint.setColor(seekbarBackgroundColor);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		//progress arc
		mArcRectF = new RectF();
		
		//progress text to show/hide
		mIsShowProgressText = a.getBoolean(R.styleable.CircleSeekBar_show_progress_text, false);
		int progressTextWidth = (int) a.getDimension(R.styleable.CircleSeekBar_progress_text_stroke_width, 5);
		int progressTextColor = a.getColor(R.styleable.CircleSeekBar_progress_text_color, Color.GREEN);
		mProgressTextSize = (int) a.getDimension(R.styleable.CircleSeekBar_progress_text_size, 50);
		mProgressTextPaint = new Paint();
		mProgressTextPaint.setColor(progressTextColor);
		mProgressTextPaint.setAntiAlias(true);
		mProgressTextPaint.setStrokeWidth(progressTextWidth);
		mProgressTextPaint.setTextSize(mProgressTextSize);
		
		// The TypedArray is released only after all values are read; it must not be used after
		// this.
		a.recycle();
	}
	/**
	 * Takes an angle measured clockwise from 12 o'clock; subtracting π/2 turns it into the
	 * standard angle from 3 o'clock, so 90 degrees gives (centreX + radius, centreY).
	 */
	private void setThumbPosition(double degree) {
		if (true == DEBUG)
			Log.v(TAG, "setThumbPosition radian = " + degree);
		double radian = degree - Math.PI / 2;
		double cx = mSeekBarCenterX + mSeekBarRadius * Math.cos(radian);
		double cy = mSeekBarCenterY + mSeekBarRadius * Math.sin(radian);
        
	}
	@Override
	public void onDraw(Canvas canvas) { 
		//base circle 
		canvas.drawCircle(mSeekBarCenterX, mSeekBarCenterY, mSeekBarRadius, mSeekBarBackgroundPaint);
		
		//current progress
		canvas.drawArc(mArcRectF, -90, mSeekBarDegree, false, mSeekbarProgressPaint);
		
		//temporary
		canvas.drawCircle(mSeekBarCenterX, mSeekBarCenterY, mSeekBarRadius - 20, paint); 
		
		//text to furthur show current value.
		drawProgressText(canvas);
		
		super.onDraw(canvas);
	}	
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) { 
		mViewWidth = width;
		mViewHeight = height;
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		
		// A 300x400 view gives size 300, centre (150, 200) and radius 120, keeping a 30 px margin
		// for the stroke.
		mSeekBarSize = mViewWidth > mViewHeight ? mViewHeight : mViewWidth;
		mSeekBarCenterX = mViewWidth / 2;
		mSeekBarCenterY = mViewHeight / 2;
		mSeekBarRadius = mSeekBarSize / 2 - 30;
		mArcRectF.set(mSeekBarCenterX - mSeekBarRadius , mSeekBarCenterY -mSeekBarRadius ,
				mSeekBarCenterX + mSeekBarRadius  , mSeekBarCenterY + mSeekBarRadius );
		// Re-syncs the thumb position with the new radius for the current angle.
		setThumbPosition(Math.toRadians(mSeekBarDegree));
        
	}
	
	public void setProgress(int progress) { 
		if (true == DEBUG) Log.v(TAG, "setProgress progress = " + progress);
		if (progress > mSeekBarMax) progress = mSeekBarMax;
		if (progress < 0) progress = 0;
		mCurrentProgress = progress;
		// Only one of the two fields is updated per call; the other keeps its earlier value.
		if(mTimeCLICK) 
			PresentTime = progress;
		else 
			PresentPeed = progress;
		// Integer arithmetic truncates before conversion to float: 33 of 100 gives 11880/100 = 118
		// degrees.
		mSeekBarDegree = progress * 360 / mSeekBarMax;
		if (true == DEBUG) Log.d(TAG, "setProgress mSeekBarDegree = " + mSeekBarDegree);
		//progress degree sync progress.
		setThumbPosition(Math.toRadians(mSeekBarDegree));
		
		// force draw
		this.invalidate();
	}
    public int PresentTime;
    public int PresentPeed;
    /**
     * Starts true, so progress goes to PresentTime until it is switched.
     */
    public boolean mTimeCLICK = true;
    
    
	public CircleSeekBar(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	
	/**
	 * mContext and mAttrs must be set before initView, which reads both.
	 */
	public CircleSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mAttrs = attrs;
		initView();
	}
	
	public CircleSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mAttrs = attrs;
		initView();
	}

}
