/*
 * Draws a rounded track whose colour and text follow mbLocked, with a knob at one end that follows
 * the finger while it is dragged. When the finger is lifted after sliding more than half the width
 * toward the other end, the callback is called with the opposite state. The view never changes
 * mbLocked itself, so whoever handles the callback must call setLocked to show the new state.
 */
package com.px.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关锁控件：显示锁的状态，滑过半个控件宽度即请求切换到另一状态。
 */
public class FlyUnlockViewEx extends View
{
	/**
	 * Called with the state being asked for, not the state currently shown.
	 */
	public interface ICtrlCallBack
	{
		void onLockStateChanged(boolean bLocked);
	}

	private ICtrlCallBack mCallBack = null;
	private boolean mbLocked = false;
	private float mfDownX = 0;
	private float mfMoveX = 0;

	public FlyUnlockViewEx(Context context)
	{
		super(context);
	}

	public FlyUnlockViewEx(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnLockStateChanged(ICtrlCallBack callBack)
	{
		mCallBack = callBack;
	}

	/**
	 * Changes only what is shown; the callback is not called.
	 */
	public void setLocked(boolean bLocked)
	{
		mbLocked = bLocked;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			mfDownX = event.getX();
			// The offset is cleared so a new drag starts from the knob's rest position.
			mfMoveX = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// This is a signed offset from the down point; onDraw clamps the knob, so the view
			// does not check it here.
			mfMoveX = event.getX() - mfDownX;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Unlocked, the knob starts on the left and is slid right; locked, the other way.
			float fSlide = mbLocked ? (mfDownX - event.getX()) : (event.getX() - mfDownX);
			// The knob snaps back to its end whether or not the slide counted.
			mfMoveX = 0;
			invalidate();
			// Example: width 300, unlocked, down at 10 and up at 200 gives fSlide 190, which is
			// over 150, so the callback gets true. With no callback set, nothing happens.
			if ((fSlide > getWidth() / 2) && (null != mCallBack))
			{
				mCallBack.onLockStateChanged(!mbLocked);
			}
			break;
		}
		// Returning true for every event, including DOWN, keeps the MOVE and UP events of the
		// gesture coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int nWidth = getWidth();
		int nHeight = getHeight();
		// Nothing is drawn before the view has been laid out.
		if (nWidth == 0 || nHeight == 0)
		{
			return;
		}

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mbLocked ? 0xff8a2b2b : 0xff2b7a3b);
		canvas.drawRoundRect(new RectF(0, 0, nWidth, nHeight), nHeight / 2, nHeight / 2, paint);

		float fRadius = nHeight / 2 - 4;
		// Example: height 60 and width 300 put the knob centre at 30 when unlocked and at 270 when
		// locked; the clamp on the next line keeps a dragged knob between 30 and 270, and its
		// radius of 26 leaves a 4 px margin.
		float fKnobX = mbLocked ? (nWidth - nHeight / 2) : (nHeight / 2);
		fKnobX = Math.max(nHeight / 2, Math.min(nWidth - nHeight / 2, fKnobX + mfMoveX));
		paint.setColor(Color.WHITE);
		canvas.drawCircle(fKnobX, nHeight / 2, fRadius, paint);

		String strTips = mbLocked ? "滑动解锁" : "滑动上锁";
		paint.setTextSize(nHeight / 3);
		float fTextWidth = paint.measureText(strTips);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// The ascent is negative, so a baseline at (height - ascent - descent) / 2 centres the
		// text vertically.
		canvas.drawText(strTips, (nWidth - fTextWidth) / 2, (nHeight - fm.ascent - fm.descent) / 2, paint);
	}
}
