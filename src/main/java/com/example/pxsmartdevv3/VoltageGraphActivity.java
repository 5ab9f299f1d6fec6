/*
 * Shows two line graphs, one of the buffered voltage and one of the charge, and redraws them once
 * a second. A Timer thread posts message 620 to mTimerHandler, which runs reflashViewData on the
 * UI thread. reflashViewData reads the static VoltageStateGraph buffers and the current values in
 * GlobalVarData, then sets each graph's range and data. onCreate does one direct refresh before
 * starting the timer, and onDestroy cancels it.
 */
package com.example.pxsmartdevv3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.px.battery.VoltageStateGraph;
import com.px.ui.LineGraphView;

import java.util.Timer;
import java.util.TimerTask;

/*
 * 主要功能：
 * 1. 展示动力电压
 * 2. 蓄电池电量指示
 * */


public class VoltageGraphActivity extends Activity {
	/**
	 * Runs its task on a background thread, so the task must not touch views itself; it is
	 * cancelled in onDestroy.
	 */
	private final Timer mTimer = new Timer();
	/**
	 * Static and read on every refresh; while null the voltage graph gets no new data and only the
	 * labels change.
	 */
	public static VoltageStateGraph mVoltageStateData = null;
	public static VoltageStateGraph mEnergyStateData = null;	
	private ImageView mBackImageView;
	private Button	mSetParamBtn;
	private LineGraphView mVoltageGraphView;
	private LineGraphView mEnergyGraphView;
	private TextView mVoltageTextView;
	private TextView mEnergyTextView;
		
	/**
	 * 数据更新定时器
	 * */	
	Handler mTimerHandler = new Handler() {
		// The handler is created as a field while the activity is built on the UI thread, so this
		// runs there; only id 620 triggers a redraw.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int msgId = msg.what;
			switch (msgId) {
			case 620:
				reflashViewData();
				break;
			}
		}
	};	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voltage_graph);
		
		mBackImageView = (ImageView) findViewById(R.id.back_setname_imageview);
		mSetParamBtn = (Button) findViewById(R.id.voltage_param_button);
		mVoltageGraphView = (LineGraphView) findViewById(R.id.voltage_state_view);
		mEnergyGraphView = (LineGraphView) findViewById(R.id.energy_state_view);
		
		
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VoltageGraphActivity.this.finish();
			}
		});
		mSetParamBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						VoltageGraphActivity.this,
						SetVoltageParamActivity.class);
				// 打开电压参数设置界面
				startActivity(intent);
			}
		});
		
		// Fills the screen at once instead of waiting for the first timer tick 500 ms later.
		reflashViewData();
		setTimerTask();
	}

	@Override
	protected void onDestroy() {
		mTimer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

    private void setTimerTask() {
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // This runs on the timer thread, so the refresh is handed to mTimerHandler rather
                // than called here.
                Message message = new Message();
                message.what = 620;
                mTimerHandler.sendMessage(message);
            }
        }, 500, 1000);// 定时器开始后 每 1000ms 更新1次界面
    }	
	
	private void reflashViewData(){

		mEnergyGraphView.setShowCount(30);
		mVoltageGraphView.setShowCount(30);
		//电量数据
		mEnergyGraphView.setVMax(100);
		mEnergyGraphView.setVMin(0);
		mEnergyGraphView.setTextColor(Color.BLACK);
		if(null != mEnergyStateData){
			mEnergyGraphView.inputData(mEnergyStateData.getVoltageBuffer(),mEnergyStateData.getBufferDataCount());
		}
		//电压数据
		float maxVoltage = 0;
		// With an empty buffer the loop leaves min 200 and max 0, so the range is kept as it was.
		float minVoltage = 200;
		// The range follows the samples: values from 23.6 to 25.2 give a min of 23 and a max of
		// 26, because the max is truncated then raised by 1 and the min is only truncated.
		if(null != mVoltageStateData){
			for(int i = 0; i < mVoltageStateData.getBufferDataCount(); i++){
				if(maxVoltage < mVoltageStateData.getVoltageBuffer()[i]){
					maxVoltage = (float) mVoltageStateData.getVoltageBuffer()[i];
				}
				if(minVoltage > mVoltageStateData.getVoltageBuffer()[i]){
					minVoltage = (float) mVoltageStateData.getVoltageBuffer()[i];
				}
			}
			mVoltageGraphView.setTextColor(Color.BLACK);
			if(0 < mVoltageStateData.getBufferDataCount()){
				mVoltageGraphView.setVMax((int)maxVoltage + 1);
				mVoltageGraphView.setVMin((int)minVoltage);
			}
			mVoltageGraphView.inputData(mVoltageStateData.getVoltageBuffer(),mVoltageStateData.getBufferDataCount());			
		}
		
		mVoltageTextView = (TextView) findViewById(R.id.voltage_textview);
		// One decimal place, so 24.36 shows as 24.4; the text views are looked up again on every
		// refresh.
		mVoltageTextView.setText("电压 " + String.format("%.1f", GlobalVarData.gCurVoltage)+ " V");
		mEnergyTextView = (TextView) findViewById(R.id.energy_textview);
		mEnergyTextView.setText("电量 " + GlobalVarData.gCurEnergyPercent + "%");
		
		mVoltageGraphView.invalidate();
		mEnergyGraphView.invalidate();		
	}
}
