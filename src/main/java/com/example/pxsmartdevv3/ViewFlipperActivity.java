/*
 * Runs the guide in the ViewFlipper: a tap on the pictures moves one step forward and updates the
 * step tip, a tap on the last step closes the screen, and tvInNew closes it at any step.
 */
package com.example.pxsmartdevv3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * 使用向导：点击翻到下一步，最后一步之后关闭。
 */
public class ViewFlipperActivity extends Activity
{
	private ViewFlipper mViewFlipper;
	private TextView mTipsTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewflipper);
		mViewFlipper = (ViewFlipper) findViewById(R.id.vf_activity);
		mTipsTextView = (TextView) findViewById(R.id.finish_tips_textview);
		showTips();

		mViewFlipper.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// getDisplayedChild is zero-based. With three children, taps on children 0 and 1
				// move forward and a tap on child 2 finishes.
				if (mViewFlipper.getDisplayedChild() < mViewFlipper.getChildCount() - 1)
				{
					mViewFlipper.showNext();
					showTips();
				}
				else
				{
					finish();
				}
			}
		});

		findViewById(R.id.tvInNew).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	private void showTips()
	{
		// One is added so the step number starts at 1. Example: on the third of three children the
		// tip reads "第3/3步，点击图片完成".
		int nStep = mViewFlipper.getDisplayedChild() + 1;
		mTipsTextView.setText("第" + nStep + "/" + mViewFlipper.getChildCount() + "步，点击图片"
				+ ((nStep < mViewFlipper.getChildCount()) ? "继续" : "完成"));
	}
}
