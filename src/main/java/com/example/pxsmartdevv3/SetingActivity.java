/*
 * Main settings menu. It shows the current device's name, its charge and an estimated remaining
 * distance, holds the operation-history toggle, and opens the name, password, mileage, voltage,
 * help, about and auto-lock screens. The displayed values are read from GlobalVarData once in
 * onCreate; nothing here reloads them when a child screen returns.
 */
package com.example.pxsmartdevv3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class SetingActivity extends Activity {
	private CheckBox mHistoryCheckBox;
	private TextView mDevNameTextView;
	private TextView mEnergePercentTextView;
	private TextView mRunDistanceRefTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);

		ImageView backView=(ImageView) findViewById(R.id.back_search_imageview);
		mHistoryCheckBox=(CheckBox) findViewById(R.id.history_checkBox);
		mHistoryCheckBox.setChecked(GlobalVarData.REG_OPER_HISTORY);
		mHistoryCheckBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The global flag follows the checkbox at once. It is written to storage, as the
				// text "true" or "false", only when gConfigDB exists.
				GlobalVarData.REG_OPER_HISTORY=mHistoryCheckBox.isChecked();
				if(null!=GlobalVarData.gConfigDB)
				{
					String strValue="false";
					if(true==GlobalVarData.REG_OPER_HISTORY)
					{
						strValue="true";
					}
					GlobalVarData.saveConfigData(GlobalVarData.REG_OPER_HISTORY_NAME, strValue);
				}
			}
		});
		
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		View setNameView=findViewById(R.id.set_name_layout);
		setNameView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SetingActivity.this,SetNameActivity.class);
				startActivity(intent);
			}
		});
		
		View setPasswordView=findViewById(R.id.set_password_layout);
		setPasswordView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SetingActivity.this,SetPasswordActivity.class);
				startActivity(intent);
			}
		});
		
		View calcMileageView=findViewById(R.id.mileage_layout);
		calcMileageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SetingActivity.this,MileageCalcActivity.class);
				startActivity(intent);
			}
		});
		
		
		// The voltage parameter screen opens from the config image rather than from a layout row
		// like the other entries.
		View setingView=findViewById(R.id.config_imageview);
		setingView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SetingActivity.this,SetVoltageParamActivity.class);
				startActivity(intent);
			}
		});
		
		View helpView=findViewById(R.id.help_layout);
		helpView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SetingActivity.this,ViewFlipperActivity.class);
				startActivity(intent);
			}
		});
		
		View aboutUsView=findViewById(R.id.about_us_layout);
		aboutUsView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SetingActivity.this,AuthorInfoActivity.class);
				startActivity(intent);
			}
		});
		
		View motoView=findViewById(R.id.moto_layout);
		motoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SetingActivity.this,SetAutoLockActivity.class);
				startActivity(intent);
			}
		});
		
		mDevNameTextView=(TextView) findViewById(R.id.dev_name_textview);
		mEnergePercentTextView=(TextView) findViewById(R.id.dev_energe_percent_textview);
		// Without current device info, both labels show fixed placeholder text instead of a name
		// and a charge.
		if(null!=GlobalVarData.gCurDevInfo)
		{
		    mDevNameTextView.setText("(设备："+GlobalVarData.gCurDevInfo.getDevName()+")");
		    mEnergePercentTextView.setText("电量："+GlobalVarData.gCurEnergyPercent+"%");
		}
		else
		{
		    mDevNameTextView.setText("(设备未连接)");
		    mEnergePercentTextView.setText("电量：未知");
		}
		
		mRunDistanceRefTextView=(TextView) findViewById(R.id.run_distance_ref_textview);
		// Distance scales gMaxDistance by the charge percentage. For example, 50 at 60 percent
		// gives 50*60/100.0 = 30.0, shown as "  30.0" with one decimal. It is computed even with
		// no device, from whatever the globals hold.
		double dRunDistance=GlobalVarData.gMaxDistance*GlobalVarData.gCurEnergyPercent/100.0;
		String strDistanceTips=String.format("  %.1f 公里(参考值)", dRunDistance);
		mRunDistanceRefTextView.setText(strDistanceTips);
	}

	/**
	 * Returning true without adding any items leaves the options menu empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
