/*
 * Parses a whole number from the text field into GlobalVarData.gPowerCtrlDelay and posts message
 * code 115 to the BLE control handler; the message carries no value of its own. The screen stays
 * open after each press.
 */
package com.example.pxsmartdevv3;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

public class SetDelayActivity extends Activity {
	private ImageView mBackImageView;
	private Button mSetNameBtn;
	private EditText mDelayEditText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_delay);
		mBackImageView=(ImageView) findViewById(R.id.back_setname_imageview);	
		mSetNameBtn=(Button) findViewById(R.id.set_auto_lock_button);
		mDelayEditText=(EditText) findViewById(R.id.name_editText);
		
		mBackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mSetNameBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int nValue;
				try
				{
					// Empty or non-numeric input is dropped silently. No range is checked, so zero
					// or negative numbers are accepted.
					nValue=Integer.valueOf(mDelayEditText.getText().toString());
				}
				catch(NumberFormatException e)
				{
					//输入为空或无效时不做处理
					return;
				}

				// The global is written even when no handler exists, in which case nothing is
				// posted.
				GlobalVarData.gPowerCtrlDelay=nValue;

				//设置自动关闭电源的功能的等待时间(延时时长)
				if(null!=GlobalVarData.gBleCtrlHandler)
				{
					Message message = new Message();
					message.what = 115;
					GlobalVarData.gBleCtrlHandler.sendMessage(message);	
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
