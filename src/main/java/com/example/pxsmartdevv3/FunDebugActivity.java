/*
 * Offers a debug screen that sends one of two fixed commands to gBleCtrlHandler. Each button
 * builds a byte array, stores it in GlobalVarData.gCurCmdBuf and then posts message 116, so the
 * buffer is in place before the message goes out. The set button appends one byte taken from the
 * number typed in mSpanceEditText; the query button sends its text command alone.
 */
package com.example.pxsmartdevv3;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

public class FunDebugActivity extends Activity {

	private  Button    	   mSetParamBtn       = null;
	private  Button        mQueryParamBtn     = null;
	private  EditText      mSpanceEditText    = null;
	private  EditText      mVoltageOffsetEditText = null;
	private  ImageView      mBackImageView     = null;
	
	/***************************************************************************
	* <p>功能描述: 启动时执行的操作</p>
	* 
	* @param    savedInstanceState: 保存实例
	* 
	* @return	无
	* 
	***************************************************************************/
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_fun);
     
        //绑定成员变量属性 
        mBackImageView = (ImageView)findViewById(R.id.back_setname_imageview);
        mSetParamBtn = (Button)findViewById(R.id.set_voltage_button);
        mQueryParamBtn = (Button)findViewById(R.id.query_state_button);
        mSpanceEditText = (EditText)findViewById(R.id.spance_editText);
        mVoltageOffsetEditText = (EditText)findViewById(R.id.voltage_offset_editText);
        
        //返回主界面
        mBackImageView.setOnClickListener(new View.OnClickListener(){
    		@Override
    		public void onClick(View v) 
    		{
    			finish();
    		}
        });
        
        mSetParamBtn.setOnClickListener(new View.OnClickListener()
    	{
    		@Override
    		public void onClick(View v)
    		{
    			 try
    			 {
    				 String strSpanceEditText = mSpanceEditText.getText().toString();
    				 
    				 String strCmdHead = "PX-SP#i";
    				 // One byte longer than the header, to hold the value after it; the header is
    				 // ASCII, so its char length equals its byte count.
    				 byte cmdBuf[] = new byte[strCmdHead.length()+1];
    				 
    				 // Empty or non-numeric input throws NumberFormatException, which is caught
    				 // below: nothing is sent and a toast asks for a valid value.
    				 int  nSpance = Integer.valueOf(strSpanceEditText);
    				 byte strBuf[] = strCmdHead.getBytes();
    				 for(int i = 0; i < strBuf.length; i++)
    				 {
    					 cmdBuf[i] = strBuf[i];
    				 }
    				 // The cast keeps only the low 8 bits: input 5 ends the buffer with 0x05,
    				 // while 300 wraps to 44 and -1 becomes 0xFF.
    				 cmdBuf[strCmdHead.length()] = (byte)nSpance;
    				 // The shared buffer is replaced even when no handler exists, so it then holds
    				 // this command until another one is built.
    				 GlobalVarData.gCurCmdBuf = cmdBuf;
    				 
    				//触发发送
    		    	if(GlobalVarData.gBleCtrlHandler != null)
    				{
    					Message message = new Message();
    					message.what = 116;
    					GlobalVarData.gBleCtrlHandler.sendMessage(message);
    				}
    		    	
    		    	//等待20毫秒
    		    	Thread.sleep(20);
    			 }
    			 catch (Exception e) 
    			 {
					Toast.makeText(FunDebugActivity.this, "请输入有效的参数，确认数值有效。", Toast.LENGTH_SHORT).show();
				 }
    		}
    	});
        
        mQueryParamBtn.setOnClickListener(new View.OnClickListener()
    	{
    		@Override
    		public void onClick(View v)
    		{
    			String strCmd = "PX-GS#h";
    			// The query command is these 7 bytes alone, with no value byte appended.
    			byte cmdBuf[] = strCmd.getBytes();
				GlobalVarData.gCurCmdBuf = cmdBuf;
				
				//触发发送
		    	if(GlobalVarData.gBleCtrlHandler != null)
				{
					Message message = new Message();
					message.what = 116;
					GlobalVarData.gBleCtrlHandler.sendMessage(message);
				}
    		}
    	});
    }
    

	/**
	 * 创建操作菜单
	 */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
         return true;
    }
    
	
	
}
