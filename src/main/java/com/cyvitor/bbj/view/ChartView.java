/*
 * Draws a line chart with grey grid lines and Y labels, rotated time labels on the X axis, and a
 * polyline through Data. SetInfo stores the labels and data and derives the pixel spacing per tick
 * from the current axis lengths. onSizeChanged sets those lengths and the origin. onDraw draws
 * nothing until YLabel has been set, and a Data value of -999 leaves a gap in the line.
 */
package com.cyvitor.bbj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Line chart with its origin at the bottom-left (XPoint, YPoint). Axis lengths come from
 * onSizeChanged, which also works the scales out again for labels that SetInfo gave earlier.
 */
public class ChartView extends View
{
	public List<Integer> Data; 	// 数据
	public List<String> XLabel;	// X轴刻度
	public String[] YLabel;		// y轴刻度
	public String[] ScaleDisplay;	// 刻度的显示内容
	public int XPoint = 40;		// 点起始位置Ｘ，以左下角为原点
	public int YPoint = 0;			// 点起始位置Ｙ
	public int XScale = 55;		// 刻度宽度
	public int YScale = 40;		// 刻度高度
	public int XLength = 0;		// x轴的长度
	public int YLength = 0;		// y轴的长度
	public int CoordinateFont;		// 坐标字体大小
	public int ColorSetting;		// 坐标颜色

	public ChartView(Context context)
	{
		super(context);
	}

	// 用于转换Y轴的坐标值到画布上的坐标值
	private int YCoord(int coord)
	{
		// 坐标起始位置 - 输入值 *（间隙 / 间隔）
		int max = Integer.parseInt(YLabel[YLabel.length - 1]);
		if (coord > max)
			coord = max;
		try
		{
			// YLabel[1] is taken as the value step between grid lines; with YLabel {0,10,20},
			// YScale 100 and YPoint 500, a value of 15 maps to 500 - 15*100/10 = 350.
			return YPoint - coord * YScale / Integer.parseInt(YLabel[1]);
		}
		catch (Exception e)
		{
			// If the step label cannot be parsed or is zero, the clamped input value itself is
			// returned as the canvas y.
			return coord;
		}
	}

	/**
	 * @param XLabel
	 *            X轴刻度坐标
	 * @param YLabel
	 *            Y轴刻度坐标，请按顺序从小到大排列
	 * @param Data
	 *            数据
	 * @param CoordinateFont
	 *            刻度文子大小
	 * @param ColorSetting
	 *            坐标与曲线颜色设置
	 * @param ScaleStr
	 *            Y轴标注替换
	 */
	public void SetInfo(List<String> XLabel, String[] YLabel,
			List<Integer> Data, int CoordinateFont, int ColorSetting,
			String[] ScaleStr)
	{
		this.XLabel = XLabel;
		this.YLabel = YLabel;
		this.Data = Data;
		this.CoordinateFont = CoordinateFont;
		this.ColorSetting = ColorSetting;
		// With n labels there are n-1 gaps; a width of 600 gives XLength 550, so 11 labels give
		// (550-20)/10 = 53 px per tick.
		XScale = (XLength - 20) / (XLabel.size() - 1);// 减去20的原因是突出显示 X轴交叉点而设定
		YScale = (YLength - 20) / (YLabel.length - 1);
		this.ScaleDisplay = ScaleStr;
		invalidate();
	}

	// 旋转画出刻度
	public void drawText(Canvas canvas, String text, float x, float y,
			Paint paint, float angle)
	{
		// Rotation is about the text anchor and is undone afterwards, so later drawing on the same
		// canvas is not turned.
		if (angle != 0)
			canvas.rotate(angle, x, y);
		canvas.drawText(text, x, y, paint);
		if (angle != 0)
			canvas.rotate(-angle, x, y);
	}

	// 获取简化时间
	public String getSimplifiedTime(String strTime)
	{
		SimpleDateFormat formatSource = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String simplifiedTime = "--";
		try
		{
			// Only hour and minute are kept, without zero padding, so "... 08:05:30" becomes
			// "8:5"; input that does not parse leaves "--".
			Date Sourcedate = formatSource.parse(strTime);
			simplifiedTime = Sourcedate.getHours() + ":"
					+ Sourcedate.getMinutes();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return simplifiedTime;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (YLabel == null)
		{
			return;
		}

		Paint paint_s = new Paint();
		paint_s.setStyle(Paint.Style.STROKE);
		paint_s.setAntiAlias(true);
		paint_s.setColor(Color.BLACK);
		Paint paint_line = new Paint();
		paint_line.setStyle(Paint.Style.STROKE);
		paint_line.setAntiAlias(true);
		paint_line.setColor(ColorSetting);
		paint_line.setStrokeWidth(5f);
		paint_s.setTextSize(CoordinateFont);
		
		// 处理Y轴
		canvas.drawLine(XPoint, YPoint - YLength, XPoint, YPoint, paint_s);
		// 画出Y轴刻度及刻度值
		for (int i = 0; i * YScale < YLength; i++)
		{
			// 画出刻度

			paint_s.setColor(Color.LTGRAY);
			// One grid line per Y step across the full X length, continuing while the step stays
			// below YLength.
			canvas.drawLine(XPoint, YPoint - i * YScale, XPoint + XLength,
					YPoint - YScale * i, paint_s);
			// 画出刻度值
			try
			{
				paint_s.setColor(Color.BLACK);
				// Indexing past the end of the label array throws and is caught below, so extra
				// grid lines simply get no label.
				if (ScaleDisplay == null)
					canvas.drawText(YLabel[i], XPoint - 40, YPoint - YScale * i
							+ 5, paint_s);
				else
					canvas.drawText(ScaleDisplay[i], XPoint - 40, YPoint - YScale * i
							+ 5, paint_s);
			}
			catch (Exception e)
			{

			}
		}

		// 画箭头
		canvas.drawLine(XPoint, YPoint - YLength, XPoint - 3, YPoint - YLength
				+ 6, paint_s);
		canvas.drawLine(XPoint, YPoint - YLength, XPoint + 3, YPoint - YLength
				+ 6, paint_s);

		paint_s.setTextSize(CoordinateFont);

		paint_s.setTextSize(CoordinateFont);
		// 处理 X轴
		canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, paint_s);

		int tick = 0;
		// With 20 or more labels only every tick-th label is drawn, plus the last; 35 labels give
		// tick 3, so indices 0, 3, ... 33 and 34 are labelled.
		if (XLabel.size() >= 20)
		{
			// 仅显示10条时间刻度
			tick = XLabel.size() / 10;
		}
		// 画出X轴刻度及刻度值
		for (int j = 0; j * XScale < XLength; j++)
		{
			// Each step draws the label for j and the segment from point j-1 to j; an index past
			// either list throws and is caught, which skips only that step's drawing.
			try
			{
				// 仅显示10条时间刻度
				if ((tick != 0 && (j % tick == 0 || j == XLabel.size() - 1))
						|| (tick == 0))
				{
					canvas.drawLine(XPoint + XScale * j, YPoint, XPoint
							+ XScale * j, YPoint - 5, paint_s);
					// 旋转画出
					drawText(canvas, getSimplifiedTime(XLabel.get(j)), XPoint + XScale * j, YPoint + 40,
							paint_s, -45);
				}

				// 画出数据
				if (j > 0 && Data.get(j - 1) != -999
						&& Data.get(j) != -999 && j < this.Data.size())
					canvas.drawLine(XPoint + XScale * (j - 1),
							YCoord(Data.get(j - 1)), XPoint + XScale * (j),
							YCoord(Data.get(j)), paint_line);
			}
			catch (Exception e)
			{
			}
		}

		// 画箭头
		canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint
				- 3, paint_s);
		canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint
				+ 3, paint_s);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// XPoint stays at 40; YPoint = h - 50 leaves room under the X axis for the rotated labels,
		// and YLength equals YPoint so the Y axis reaches the top edge, e.g. height 400 gives
		// origin y 350.
		XLength = w - 50;
		YPoint = YLength = h - 50;
		if (XLabel != null)
		{
			XScale = (XLength - 20) / (XLabel.size() - 1);
			YScale = (YLength - 20) / (YLabel.length - 1);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
