/*
 * inputData keeps a window of the latest values, and onDraw draws the max and min labels, the two
 * axes and a polyline scaled so that mVMin sits on the bottom axis and mVMax at the top. The left
 * margin is set by the wider label. The setters and inputData do not call invalidate, so the
 * caller has to ask for a redraw.
 */
package com.px.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 趋势曲线：在 vMin 到 vMax 之间画出最后 showCount 个数据，并标出纵轴数值。
 */
public class LineGraphView extends View
{
	/**
	 * The defaults are a 30-point window over the range 0 to 100.
	 */
	private int mShowCount = 30;
	private int mVMax = 100;
	private int mVMin = 0;
	private int mTextColor = Color.BLACK;
	private double[] mData = new double[0];

	public LineGraphView(Context context)
	{
		super(context);
	}

	public LineGraphView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setShowCount(int nShowCount)
	{
		mShowCount = nShowCount;
	}

	public void setVMax(int nVMax)
	{
		mVMax = nVMax;
	}

	public void setVMin(int nVMin)
	{
		mVMin = nVMin;
	}

	public void setTextColor(int nColor)
	{
		mTextColor = nColor;
	}

	/**
	 * Keeps a copy of the last showCount of the first nCount values.
	 */
	public void inputData(double[] data, int nCount)
	{
		// Example: with showCount 30 and nCount 45, nStart is 15 and values 15 to 44 are copied;
		// with nCount 10, all 10 are copied. nCount must not exceed data.length.
		int nStart = Math.max(0, nCount - mShowCount);
		mData = new double[nCount - nStart];
		System.arraycopy(data, nStart, mData, 0, mData.length);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int nWidth = getWidth();
		int nHeight = getHeight();
		if (nWidth == 0 || nHeight == 0)
		{
			return;
		}

		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(mTextColor);
		textPaint.setTextSize(nHeight / 10);
		// The margin is the width of the wider label plus 12 px, so the vertical axis clears both
		// numbers.
		float fLeft = textPaint.measureText(String.valueOf(Math.max(Math.abs(mVMax), Math.abs(mVMin)))) + 12;
		float fTop = nHeight / 10;
		float fBottom = nHeight - 4;
		canvas.drawText(String.valueOf(mVMax), 4, fTop, textPaint);
		canvas.drawText(String.valueOf(mVMin), 4, fBottom, textPaint);
		canvas.drawLine(fLeft, fTop, fLeft, fBottom, textPaint);
		canvas.drawLine(fLeft, fBottom, nWidth, fBottom, textPaint);

		// A segment needs two points, and an empty or inverted range would make the scale below
		// divide by zero or flip.
		if (mData.length < 2 || mVMax <= mVMin)
		{
			return;
		}
		Paint linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(0xff2a6fdb);
		linePaint.setStrokeWidth(3);
		// The spacing is set by showCount, not by the data length, so a short series fills only
		// the left part. Example: width 300, fLeft 40 and 30 points give a step of about 8.97 px.
		float fStep = (nWidth - fLeft) / (mShowCount - 1);
		// Example: height 200 gives fTop 20 and fBottom 196; for the range 0 to 100 the scale is
		// 1.76, so the value 50 is drawn at y = 196 - 88 = 108. Values outside the range are not
		// clamped.
		float fScale = (fBottom - fTop) / (mVMax - mVMin);
		for (int i = 1; i < mData.length; i++)
		{
			canvas.drawLine(fLeft + fStep * (i - 1), (float) (fBottom - (mData[i - 1] - mVMin) * fScale),
					fLeft + fStep * i, (float) (fBottom - (mData[i] - mVMin) * fScale), linePaint);
		}
	}
}
