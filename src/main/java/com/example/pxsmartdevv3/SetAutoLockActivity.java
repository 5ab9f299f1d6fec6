/*
 * Lets the user switch automatic locking on or off and pick its delay in seconds. onCreate fills
 * the checkbox and delay field from GlobalVarData. The set button reads them back, validates them
 * and checks the Bluetooth connection state. Only while connected does it store the choice in the
 * globals and config database, build an eight-byte command in gCurCmdBuf, post message code 116 to
 * the BLE control handler and close the screen.
 */
package com.example.pxsmartdevv3;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

public class SetAutoLockActivity extends Activity {
	private ImageView mBackImageView;
	private Button mSetParamBtn;
	private EditText mLockDelayEditText;
	private CheckBox mAutoLockCheckBox;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_autolock);
		mBackImageView=(ImageView) findViewById(R.id.back_setname_imageview);	
		mSetParamBtn=(Button) findViewById(R.id.set_auto_lock_button);
		mLockDelayEditText=(EditText) findViewById(R.id.delay_editText);
		mAutoLockCheckBox=(CheckBox) findViewById(R.id.auto_lock_checkbox); 
		
		// The checkbox label is set from the checked state both here and in the checkbox click
		// listener, so the two places must change together.
		mAutoLockCheckBox.setChecked(GlobalVarData.AUTO_LOCK_CAR);
		String stTips;
		if(GlobalVarData.AUTO_LOCK_CAR)
		{
			stTips="打开";
		}
		else
		{
			stTips="关闭";
		}
		mAutoLockCheckBox.setText(stTips);
		mLockDelayEditText.setText(String.valueOf(GlobalVarData.gnAutoLockDelay));

		mBackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mAutoLockCheckBox.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				boolean bAutoLock=mAutoLockCheckBox.isChecked();
				
				String stTips;
				if(bAutoLock)
				{
					stTips="打开";
				}
				else
				{
					stTips="关闭";
				}
				mAutoLockCheckBox.setText(stTips);
			}
		});

		mSetParamBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try
				{
					String stLockDelay=mLockDelayEditText.getText().toString();
					// An empty or non-numeric field makes Integer.valueOf throw, so control goes
					// to the catch below and nothing is stored.
					int nLockDelay=Integer.valueOf(stLockDelay);
					boolean bAutoLock=mAutoLockCheckBox.isChecked();

					// The 5 to 200 range is checked only when auto-lock is on. When it is off, any
					// parsed delay, even a negative one, passes and is still saved to
					// gnAutoLockDelay.
					if(bAutoLock)
					{
					    if(5>nLockDelay)
					    {
							Toast.makeText(SetAutoLockActivity.this, "自动感应上锁时间不能低于5秒!", Toast.LENGTH_SHORT).show();
							return;
					    }
					    else if(200<nLockDelay)
					    {
							Toast.makeText(SetAutoLockActivity.this, "自动感应上锁时间不能大于200秒!", Toast.LENGTH_SHORT).show();
							return;
					    }
					}
					
					// Globals and config are written only while connected; any other state stores and
					// sends nothing.
					if(BluetoothProfile.STATE_CONNECTED==GlobalVarData.mConnectionState)
					{
						GlobalVarData.AUTO_LOCK_CAR=bAutoLock;
						GlobalVarData.gnAutoLockDelay=nLockDelay;
						// The device address is recorded only when enabling; disabling stores an
						// empty string.
						GlobalVarData.gAutoLockDevAddr=bAutoLock?GlobalVarData.gCurDevInfo.getDevAddress():"";
						
						// Each key is created if absent and then updated, so the new value ends up
						// stored whether or not the key already existed.
						GlobalVarData.gConfigDB.makeConfigIfNotExist(GlobalVarData.AUTO_LOCK_CAR_NAME, String.valueOf(GlobalVarData.AUTO_LOCK_CAR));
						GlobalVarData.gConfigDB.update(GlobalVarData.AUTO_LOCK_CAR_NAME, String.valueOf(GlobalVarData.AUTO_LOCK_CAR));
						GlobalVarData.gConfigDB.makeConfigIfNotExist(GlobalVarData.AUTO_LOCK_DELAY_NAME, String.valueOf(GlobalVarData.gnAutoLockDelay));
						GlobalVarData.gConfigDB.update(GlobalVarData.AUTO_LOCK_DELAY_NAME, String.valueOf(GlobalVarData.gnAutoLockDelay));
						GlobalVarData.gConfigDB.makeConfigIfNotExist(GlobalVarData.AUTO_LOCK_DEV_ADDR_NAME, GlobalVarData.gAutoLockDevAddr);
						GlobalVarData.gConfigDB.update(GlobalVarData.AUTO_LOCK_DEV_ADDR_NAME, GlobalVarData.gAutoLockDevAddr);
														
				        String strHead="PX-SP#k";
				        byte[] strBuf=strHead.getBytes();
				        // The seven ASCII header characters plus one parameter byte make an
				        // eight-byte command.
				        byte[] cmdBuf=new byte[strHead.length()+1];				        
				        for(int i=0;i<strBuf.length;i++)
				        {
				        	cmdBuf[i]=strBuf[i];
				        }

				        if(bAutoLock)
				        {
				        	// The cast keeps the low eight bits: a delay of 30 becomes byte 30,
				        	// and 200 becomes bit pattern 0xC8, which Java reads as -56.
				        	cmdBuf[strHead.length()]=(byte)nLockDelay;
				        }
				        else
				        {
				        	cmdBuf[strHead.length()]=0; //关闭自动感应上锁功能
				        }
				        
				    	// The handler receives no payload in the message, so gCurCmdBuf must be
				    	// set before posting. With no handler the command is left unsent, but the
				    	// settings are still saved and the success toast still shows.
				    	GlobalVarData.gCurCmdBuf=cmdBuf;
				    	if(null!=GlobalVarData.gBleCtrlHandler)
				    	{	
				    		Message message=new Message();
				    		message.what=116;
				    		GlobalVarData.gBleCtrlHandler.sendMessage(message);
				    	}  
				    	
				    	String strTips="设置自动感应开锁!";
				    	if(bAutoLock)
				    	{
				    		strTips=strTips+"打开.";
				    	}
				    	else
				    	{
				    		strTips=strTips+"关闭。";
				    	}
				        Toast.makeText(SetAutoLockActivity.this, strTips, Toast.LENGTH_SHORT).show();
				        // Only this connected path closes the screen; the not-connected branch and
				        // the validation failures keep it open for another try.
				        SetAutoLockActivity.this.finish();
					}
					else
					{
				        Toast.makeText(SetAutoLockActivity.this, "未连接车锁，无法设置!", Toast.LENGTH_SHORT).show();
					}
				}
				catch(Exception e)
				{
					//处理取消操作时文本框为空，相当于输入无效
					Toast.makeText(SetAutoLockActivity.this, "请输入有效的参数，确认数值有效。", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
