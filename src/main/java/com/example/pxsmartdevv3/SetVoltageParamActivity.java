/*
 * Edits the battery cell count and reference voltage, and shows the estimated charge percentage.
 * onCreate prefills a field only when its global is set. The set button parses each non-empty
 * field into its global and persists it in the config database. When a device is known, it also
 * ties the values to that device's address, then closes the screen.
 */
package com.example.pxsmartdevv3;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class SetVoltageParamActivity extends Activity {
	private ImageView mBackImageView;
	private Button mSetParamBtn;
	private EditText mRefVoltageEditText;
	private EditText mBatteryCountEditText;
	private TextView mEnergyTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voltage_param);
		mBackImageView=(ImageView) findViewById(R.id.back_setname_imageview);	
		mSetParamBtn=(Button) findViewById(R.id.voltage_param_button);
		mRefVoltageEditText=(EditText) findViewById(R.id.ref_voltage_editText);
		mBatteryCountEditText=(EditText) findViewById(R.id.battery_count_editText);
		mEnergyTextView=(TextView) findViewById(R.id.energy_textview);
		
		mEnergyTextView.setText("  预估剩余电量"+GlobalVarData.gCurEnergyPercent+"% ");
		// A zero count or a voltage of zero or less counts as unset, so that field is left empty.
		if(0!=GlobalVarData.gnBatteryCount)
			 mBatteryCountEditText.setText(String.valueOf(GlobalVarData.gnBatteryCount));
		if(0.0<GlobalVarData.gStandardVoltage)
			 mRefVoltageEditText.setText(String.valueOf(GlobalVarData.gStandardVoltage));
		mBackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mSetParamBtn.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {
				String strRefVoltage=mRefVoltageEditText.getText().toString();
				String strBatteryCount=mBatteryCountEditText.getText().toString();
				try
				{
				    // An empty field leaves its global and stored value unchanged, so either
				    // parameter can be updated alone.
				    if(0<strBatteryCount.length())
				    {
				    	// The count is parsed and saved before the voltage is parsed. If the
				    	// voltage text is invalid, the new count is already committed when the
				    	// catch shows its error, and the screen stays open.
				    	GlobalVarData.gnBatteryCount=Integer.valueOf(strBatteryCount);
				    	if(null!=GlobalVarData.gCurDevInfo)
				    	{			        	    	
				    	    GlobalVarData.gConfigDB.makeConfigIfNotExist(GlobalVarData.REG_BATTERY_COUNT,String.valueOf(GlobalVarData.gnBatteryCount));
				    	    GlobalVarData.gConfigDB.update(GlobalVarData.REG_BATTERY_COUNT, String.valueOf(GlobalVarData.gnBatteryCount));
				    	    GlobalVarData.gConfigDB.makeConfigIfNotExist(GlobalVarData.REG_VOLTAGE_DEV_ADDR,GlobalVarData.gCurDevInfo.getDevAddress());
				    	    GlobalVarData.gConfigDB.update(GlobalVarData.REG_VOLTAGE_DEV_ADDR, GlobalVarData.gCurDevInfo.getDevAddress());        	    	    
				    	}
				    }
				    
				    if(0<strRefVoltage.length())
				    {
				    	// Unlike the count, the voltage is persisted even when there is no current
				    	// device; only the address record depends on gCurDevInfo.
				    	GlobalVarData.gStandardVoltage=Double.valueOf(strRefVoltage);
	
				    	GlobalVarData.gConfigDB.makeConfigIfNotExist(GlobalVarData.REG_STANDARD_VOLTAGE,String.valueOf(GlobalVarData.gStandardVoltage));
				    	GlobalVarData.gConfigDB.update(GlobalVarData.REG_STANDARD_VOLTAGE, String.valueOf(GlobalVarData.gStandardVoltage));
				    	if(null!=GlobalVarData.gCurDevInfo)
				    	{
				    		GlobalVarData.gConfigDB.makeConfigIfNotExist(GlobalVarData.REG_VOLTAGE_DEV_ADDR,GlobalVarData.gCurDevInfo.getDevAddress());
				    		GlobalVarData.gConfigDB.update(GlobalVarData.REG_VOLTAGE_DEV_ADDR, GlobalVarData.gCurDevInfo.getDevAddress());
				    	}
				    }
				    
				    // The owning device address is set whenever a device is known, even if both
				    // fields were empty.
				    if(null!=GlobalVarData.gCurDevInfo)
				    {
						GlobalVarData.gRegVoltageParamDevAddr=GlobalVarData.gCurDevInfo.getDevAddress();//记录参数所属设备的地址
				    }
					
					// The toast reads the globals, so a field left empty shows its earlier value.
					// For example, a blank count with voltage 48 reports the previous count next
					// to 48.0.
					Toast.makeText(SetVoltageParamActivity.this, "参考电压:"+GlobalVarData.gStandardVoltage+" 电池节数："+GlobalVarData.gnBatteryCount, Toast.LENGTH_SHORT).show();
					finish();
				}
				catch(Exception e)
				{
					//处理取消操作时文本框为空，相当于输入无效
					Toast.makeText(SetVoltageParamActivity.this, "请输入有效的参数，确认数值有效。", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
