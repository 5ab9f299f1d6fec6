/*
 * Draws a circular progress gauge: a translucent blue ring, a white arc over it whose sweep is the
 * current value's share of the maximum, a filled blue disc inside, and a white label centred on
 * the disc. The setters only store values, which show the next time onDraw runs.
 */
package com.px.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundEnergyView extends View {
	private Context mContext;

	private float 	mProgressMax = 100; 	// 圆环的最大信息值
	private float 	mCurProgress = 0;		// 当前的进度值
	private String  mTextInfo = "  ";

	public float getProgressMax() {
		return mProgressMax;
	}

	public void setProgressMax(float mProgressMax) {
		this.mProgressMax = mProgressMax;
	}

	public float getCurProgress() {
		return mCurProgress;
	}

	public void setCurProgress(float mCurProgress) {
		this.mCurProgress = mCurProgress;
	}

	public String getTextInfo() {
		return mTextInfo;
	}

	public void setTextInfo(String mTextInfo) {
		this.mTextInfo = mTextInfo;
	}

	public RoundEnergyView(Context context) {
		super(context);
		this.mContext = context;
	}

	public RoundEnergyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public RoundEnergyView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int nWidth = getWidth();
		int nHeight = getHeight();
		// A view with zero width or height, such as one not yet laid out, draws nothing.
		if (nWidth == 0 || nHeight == 0) {
			return;
		}

		int nSize = (nWidth < nHeight) ? nWidth : nHeight;
		// Stroke width scales with the smaller side, so a 180-pixel view gets 10-pixel rings.
		int nPaintWidth = nSize / 18;

		// 材料
		Paint paint = new Paint();
		paint.setColor(0x8f77aaee);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(nPaintWidth);
		// Bounds are inset 16 pixels from every edge and follow both dimensions, so a non-square
		// view gets an oval ring.
		RectF rectF = new RectF(16, 16, nWidth-16, nHeight-16);
		canvas.drawArc(rectF, 90, 360, false, paint);

		// 消耗
		Paint paint2 = new Paint();
		paint2.setColor(0xafffffff);
		paint2.setAntiAlias(true);
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setStrokeWidth(nPaintWidth);
		// The sweep starts at the 3 o'clock position and runs clockwise; with a maximum of 100 and
		// progress of 25 it covers 90 degrees.
		canvas.drawArc(rectF, 0, 360*mCurProgress/mProgressMax, false, paint2);

		// 中间
		float fRadius = nSize/2 - nPaintWidth*2 - 6;
		paint.setColor(0x8f77aaee);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(nWidth / 2, nHeight / 2, fRadius, paint);

		//写字
		Paint paint3 = new Paint();
		paint3.setColor(Color.WHITE);
		paint3.setTextSize(nSize/4);

		int nTextWidth = (int) paint3.measureText(mTextInfo);
		Paint.FontMetrics fm = paint3.getFontMetrics();

		float nMoveX = (nWidth - nTextWidth)/2;
		// The baseline is placed so that the text's ascent is centred vertically; the int cast
		// drops any fraction.
		float nMoveY = (int)(nHeight + Math.abs(fm.ascent))/2;
		canvas.drawText(mTextInfo, nMoveX, nMoveY, paint3);

	}
}
