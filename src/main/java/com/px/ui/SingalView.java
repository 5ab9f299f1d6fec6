/*
 * Draws a signal-strength indicator anchored at the view's bottom-right corner: a filled green
 * wedge and three concentric arcs, each drawn green once the signal fraction reaches its threshold
 * and white otherwise. The signal is fixed at 40 of 100, so only the inner arc turns green.
 */
package com.px.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SingalView extends View {
	private Context mContext;
	private float mSignalMax 	= 100;
	private float mCurSignal 	= 40;
	
	public SingalView(Context context) {
		super(context);
		this.mContext = context;
	}

	public SingalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public SingalView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int nWidth = getWidth();
		int nHeight = getHeight();
		if (nWidth == 0 || nHeight == 0) {
			return;
		}
		
		int nSieze = (nWidth < nHeight) ? nWidth : nHeight;
		// All shapes are centred on the corner point (width, height), so only their top-left
		// quarter falls inside the view; for a 100-pixel view the step is 20 and the arc radii are
		// 40, 60 and 80.
		int nStep  = nSieze / 5;
		
		// 外部
		Paint bpaint = new Paint();
		bpaint.setColor(0xff00cc00);
		bpaint.setAntiAlias(true);
		bpaint.setStyle(Paint.Style.FILL);
		bpaint.setStrokeWidth(nSieze/10);
		
		Paint cpaint = new Paint();
		cpaint.setStyle(Paint.Style.STROKE);
		cpaint.setColor(Color.WHITE);
		cpaint.setAntiAlias(true);
		cpaint.setStrokeWidth(nSieze/11);

		RectF rt = new RectF(nWidth-nStep-2, nHeight-nStep-2, nWidth+nStep+2, nHeight+nStep+2);
		// The wedge radius is one step plus 2 pixels, and useCenter fills it as a pie slice.
		canvas.drawArc(rt, 180, 270, true, bpaint);
		
		// 第一格
		bpaint.setStyle(Paint.Style.STROKE);
		float fPen = mCurSignal/mSignalMax;
		RectF rt1 = new RectF(nWidth-nStep*2, nHeight-nStep*2, nWidth+nStep*2, nHeight+nStep*2);
		// From the inner arc to the outer one, the thresholds are 0.30, 0.50 and 0.80 of the
		// maximum.
		if(0.30 <= fPen){
			canvas.drawArc(rt1, 180, 270, false, bpaint);
		}
		else{
			canvas.drawArc(rt1, 180, 270, false, cpaint);
		}

		// 第二格
		RectF rt2 = new RectF(nWidth-nStep*3, nHeight-nStep*3, nWidth+nStep*3, nHeight+nStep*3);
		if(0.50 <= fPen){
			canvas.drawArc(rt2, 180, 270, false, bpaint);
		}
		else{
			canvas.drawArc(rt2, 180, 270, false, cpaint);
		}

		RectF rt3 = new RectF(nWidth-nStep*4, nHeight-nStep*4, nWidth+nStep*4, nHeight+nStep*4);
		if(0.80 <= fPen){
			canvas.drawArc(rt3, 180, 270, false, bpaint);
		}
		else{
			canvas.drawArc(rt3, 180, 270, false, cpaint);
		}
		
	}

}
