/*
 * Shows Bluetooth devices in a list and lets the user pick one to connect to. Work is handed to
 * GlobalVarData.gBleCtrlHandler as numbered messages: 101 from the search button and on every
 * resume, and 102 after a device is picked. The list adapter is static and rebuilt on each resume,
 * so getDeviceListAdapter gives outside code the adapter currently bound; onPause empties it.
 * GlobalVarData.gbScanActivityShow is set while the screen is shown and cleared on back or
 * destroy.
 */
package com.example.pxsmartdevv3;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

public class DevScanActivity extends Activity
{
	private        BluetoothAdapter mBluetoothAdapter;
	private        BluetoothGatt 	mBluetoothGatt;
	
	private        ListView   mDevListView;
	private        ImageView  mBackImageView;
	private        static LeDeviceListAdapter   mLeDeviceListAdapter = null;
   
	/***************************************************************************
	* <p>功能描述: 启动时执行的操作</p>
	* @param   savedInstanceState: 保存实例
	***************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_dev);
        
        //设备查询 扫描 
        View scanView = findViewById(R.id.search_imageview);
     		
        scanView.setOnClickListener(new View.OnClickListener()
 		{
 			@Override
 			public void onClick(View v)
 			{
 				// Message 101 is posted only when the handler exists; with no handler the tap does
 				// nothing.
 				if(GlobalVarData.gBleCtrlHandler != null)
     			{
     				Message message = new Message();
     	            message.what = 101;
     	            GlobalVarData.gBleCtrlHandler.sendMessage(message);
     			}
 			}
 		});
        
        //标记当前界面显示
        GlobalVarData.gbScanActivityShow = true;
        
        //初始化设备列表控件
        mDevListView = (ListView)findViewById(R.id.device_listview);
    	mDevListView.setOnItemClickListener(mDevListOnItemClick); 
    	
    	//返回按钮
    	mBackImageView = (ImageView)findViewById(R.id.back_search_imageview);
		mBackImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				//标记当前不在搜索界面显示
				GlobalVarData.gbScanActivityShow = false;
				
				finish();
			}
		});
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
         return true;
    }
    
    /***************************************************************************
	* <p>功能描述: 恢复时执行的操作</p>
	***************************************************************************/
	@Override
	protected void onResume()
	{
		super.onResume();
		
		//设置搜索设备列表显示标记位
		GlobalVarData.gbScanActivityShow = true;
		
		// Creating the adapter before message 101 is posted means the list starts empty each time
		// the screen returns.
		mLeDeviceListAdapter = new LeDeviceListAdapter(this);
		mDevListView.setAdapter(mLeDeviceListAdapter); //显示扫描到设备 
		
		//执行扫描操作 
		if(GlobalVarData.gBleCtrlHandler != null)
		{
			Message message = new Message();
            message.what = 101;
            GlobalVarData.gBleCtrlHandler.sendMessage(message);
		}
	}
    
	/***************************************************************************
	* <p>功能描述: 暂停时执行操作</p>
	***************************************************************************/
	@Override
	protected void onPause()
	{
		super.onPause();
		// Emptying the list on pause leaves no old entries on return; gbScanActivityShow is not
		// cleared here, only on back or destroy.
		mLeDeviceListAdapter.clear();
	}
    
    /***************************************************************************
	* <p>功能描述: 销毁时执行操作</p>
	***************************************************************************/
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Clears the flag even if the back button already did.
		GlobalVarData.gbScanActivityShow = false;
	}
	
    //------------------------------------------------------------------------------
	// 设备列表点击
	//------------------------------------------------------------------------------
    AdapterView.OnItemClickListener mDevListOnItemClick = new AdapterView.OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
		{
			try
			{
				final BluetoothDevice device = mLeDeviceListAdapter.getDevice(position);
				// Only devices whose name contains DEVICE_NAME_TOKEN anywhere are accepted. Devices
				// with no name are rejected.
				if(device.getName() != null && device.getName().indexOf(GlobalVarData.DEVICE_NAME_TOKEN) >= 0)
				{
					//保存选中设备的地址
			    	GlobalVarData.gSelectedDevAddr = device.getAddress();
			    	
			    	//设备链接
			    	if(GlobalVarData.gBleCtrlHandler != null)
					{
						// gSelectedDevAddr is already set when message 102 is posted; with no
						// handler the address is still saved and the screen still closes.
						Message message = new Message();
						message.what = 102;
						GlobalVarData.gBleCtrlHandler.sendMessage(message);
					}
			    	
			    	//刷新界面
			    	mLeDeviceListAdapter.setSelected(position);
					// Marks the tapped row as selected and redraws the list before the 20 ms pause
					// and finish.
					mLeDeviceListAdapter.notifyDataSetInvalidated();
					
					//延时  20ms
					Thread.sleep(20);
					
					//退出
					finish();
				}
				else
				{
					// Named devices without the token and unnamed ones stay on this screen, with a
					// short toast.
					Toast.makeText(DevScanActivity.this, "该设备非智能锁，无法连接！", Toast.LENGTH_SHORT).show();
				}
		    }
		    catch (Exception e) 
			{
		    	
			}
		}
    };
    
    /**
     * Returns null before the first onResume, and otherwise the adapter of the most recently
     * resumed instance.
     */
    static public  LeDeviceListAdapter getDeviceListAdapter()
    {
    	return mLeDeviceListAdapter;
    }
}
