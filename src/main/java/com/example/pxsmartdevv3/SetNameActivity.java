/*
 * Stores the typed text in GlobalVarData.gNewDevName and posts message code 110 to the BLE control
 * handler; the message itself carries no name. The screen stays open after the button is pressed.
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

public class SetNameActivity extends Activity {
	private ImageView mBackImageView;
	private Button mSetNameBtn;
	private EditText mNameEditText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_name);
		mBackImageView=(ImageView) findViewById(R.id.back_setname_imageview);	
		mSetNameBtn=(Button) findViewById(R.id.name_ok_button);
		mNameEditText=(EditText) findViewById(R.id.name_editText);
		
		mBackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mSetNameBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is taken as is, including an empty string. The global is overwritten
				// even when no handler exists and nothing is posted.
				GlobalVarData.gNewDevName=mNameEditText.getText().toString();
				
				//发送设备改名事件
				if(null!=GlobalVarData.gBleCtrlHandler)
				{
					Message message = new Message();
					message.what = 110;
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
