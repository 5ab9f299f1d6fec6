/*
 * Collects the current password, a new one and its confirmation, and checks them. On success it
 * puts the old and new values in GlobalVarData.gCurPassword and gNewPassword before posting
 * message code 111 to the BLE control handler. A second button opens ReSetPasswordActivity for the
 * forgotten-password path.
 */
package com.example.pxsmartdevv3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

public class SetPasswordActivity extends Activity {
	private ImageView mBackImageView;
	private EditText mOldPasswordEdit;	
	private EditText mNewPasswordEdit;	
	private EditText mConfirmPasswordEdit;	
	private Button mSetPasswordBtn;	
	private Button mForgetPasswordBtn;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_set);
		mBackImageView=(ImageView) findViewById(R.id.back_setpassword_imageview);	
		mOldPasswordEdit=(EditText) findViewById(R.id.old_password_editText);
		mNewPasswordEdit=(EditText) findViewById(R.id.new_password_editText);
		mConfirmPasswordEdit=(EditText) findViewById(R.id.new_password_confirm_editText);
		mSetPasswordBtn=(Button) findViewById(R.id.pw_ok_button);
		mForgetPasswordBtn=(Button) findViewById(R.id.forget_pwd_button);
		
		mBackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mSetPasswordBtn.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				String stOldPWStr=mOldPasswordEdit.getText().toString();
				String stNewPWStr=mNewPasswordEdit.getText().toString();
				String stConfirmPWStr=mConfirmPasswordEdit.getText().toString();
				
				// The checks run in order and only the first failure is shown: old password
				// shorter than six characters, then new password shorter than six, then new and
				// confirmation differing. For example, an old password of "12345" stops here even
				// if the new pair also differs.
				if(6>stOldPWStr.length())
				{
					Toast.makeText(SetPasswordActivity.this, "设备原始密码长度至少六位.", Toast.LENGTH_SHORT).show();
				}
				else if(6>stNewPWStr.length())
				{
					Toast.makeText(SetPasswordActivity.this, "新密码长度至少六位.", Toast.LENGTH_SHORT).show();
				}
				else if(!stNewPWStr.equals(stConfirmPWStr))
				{
					Toast.makeText(SetPasswordActivity.this, "请确认两次输入的新码一致.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The globals are written only when a handler exists, so without one a valid
					// entry is ignored with no feedback. The screen stays open either way.
					if(null!=GlobalVarData.gBleCtrlHandler)
					{
						GlobalVarData.gCurPassword=stOldPWStr;
						GlobalVarData.gNewPassword=stNewPWStr;
	
						Message message = new Message();
						message.what = 111;
						GlobalVarData.gBleCtrlHandler.sendMessage(message);
					}
				}
			}
		});
		
		mForgetPasswordBtn.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SetPasswordActivity.this,ReSetPasswordActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
