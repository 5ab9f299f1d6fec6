/*
 * Drives the main lock-control screen: it scans for BLE devices whose names start with the device
 * token, connects to one over GATT and exchanges short text commands such as "PX-GS#4" with it. A
 * Timer posts message 105 every 400 ms to mTimerHandler. On the main thread that handler refreshes
 * the connection UI, sends the status queries and restarts scans, and it also runs the command
 * codes posted through GlobalVarData.gBleCtrlHandler and the result codes posted from Bluetooth
 * callbacks. Replies arrive as notifications on the fff7 characteristic and handleRepCmd parses
 * them into the voltage, temperature, lock and version fields, which further handler messages then
 * show. Connection state, the selected device and passwords are shared with other screens through
 * GlobalVarData, while the last device address and an operation history are stored in
 * SystemConfigDB.
 */
package com.example.pxsmartdevv3;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.px.battery.EnergyCalc;
import com.px.battery.VoltageStateGraph;
import com.px.bean.db.OperHistoryRecord;
import com.px.bluetooth.le.BleDevInfo;
import com.px.db.SystemConfigDB;
import com.px.ui.FlyUnlockViewEx;
import com.px.ui.RoundEnergyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Activity that owns the single GATT link, the scan callback and the periodic polling. Most of its
 * state is touched from the main thread, but the GATT callbacks run on a Bluetooth thread and hand
 * their work back through mTimerHandler messages.
 */
public class CtrlNewActivity extends Activity 
{
	private final static String TAG = CtrlNewActivity.class.getSimpleName();
	
	//----------------------------------------------------
	// 界面显示定义
	private TextView mTitleView;
	private TextView mVoltageTextView;
	private TextView mEngerPercentTextView;
	private TextView mTemperatureTextView;
	private TextView mDevStateTextView;
	private TextView mDevScanTipsTextView;
	RoundEnergyView mEnergyView;
	
	LinearLayout mActivityLayout = null;
	LinearLayout mOperBarLayout = null;
	TextView mOperTipsView = null;
	ImageView mOperTipsImgView = null;
	LinearLayout mSearchBarLayout;
	LinearLayout mDevInfoBarLayout;
	ImageView mDevStateImgView;
	private TextView mCurDevNameTextView;
	private ProgressBar mSearchProgressBar;
	private Button mLinkButton;
	private Button mSearchButton;
	private FlyUnlockViewEx mLockCtrlView;
	
	//----------------------------------------------------
	// 配置数据相关
	private SystemConfigDB mConfigDB = null;
	/**
	 * Read once in initConfigData to tell an empty configuration table from a filled one, then
	 * closed there.
	 */
	private Cursor mDbConfigCursor;
	
	//----------------------------------------------------
	// 蓝牙相关定义
	private final Timer mTimer = new Timer();
	private BatteryReceiver mBatteryReceiver;
	/**
	 * Set while an LE scan started by scanLeDevice is running, and cleared when the delayed stop
	 * runs or the scan is stopped explicitly.
	 */
	private boolean mScanning;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * The current link. The connect paths close and replace it, and disconnectBleDev closes it and
	 * sets it to null, so code running later must allow for null.
	 */
	private BluetoothGatt mBluetoothGatt;
	private Handler mHandler;
	/**
	 * Resolved again by getDevService before every send, so it follows whatever link is current at
	 * that moment.
	 */
	private BluetoothGattCharacteristic mDevWriteCharacteristic;
	/**
	 * Devices seen by the scan callback. This same list object is handed to DevScanActivity
	 * through GlobalVarData.gCurDevInfoList, and reconnectBleDev does nothing while it is empty.
	 */
	private List<BleDevInfo> mDevInfoList = new ArrayList<BleDevInfo>();
	/**
	 * Set only by autoConnectPrvBleDev. Once it is true, the scan callback also connects to the
	 * previously opened device, not only to the auto-lock device.
	 */
	private boolean mbAutoConnectPrvDev = false;	
	/**
	 * Stored when notifications on fff7 are enabled in onServicesDiscovered.
	 */
	private BluetoothGattCharacteristic mDevReadCharacteristic;
	
	//----------------------------------------------------
	// 设备信息
	// Written on the Bluetooth callback thread and read on the UI thread.
	private volatile boolean mbLocked = false;
	/**
	 * Volts, from the "PX-PS#4" reply. It is written by parserBleDevDataRepCmd on the callback
	 * thread and read by reflashDevStateView.
	 */
	private volatile float mfVoltage = 0.0f;
	/**
	 * Degrees, signed, from the "PX-PS#5" reply, stored in hundredths divided down.
	 */
	private float mfTemperature = 0.0f;
	/**
	 * Reference signal strength. The "PX-PS#6" reply overwrites this default of 70, and
	 * onReadRemoteRssi passes it to calculateAccuracy as txPower.
	 */
	private int mnStandRSSI = 70;
	
	/**
	 * Set by BatteryReceiver while the phone battery is low in auto-lock mode. While it is set,
	 * changeDevConnectState leaves the title text alone so the warning stays visible.
	 */
	private boolean mbEnergyAlert = false;
	/**
	 * Connection state seen on the previous changeDevConnectState call, used to detect a change
	 * and show the disconnect toast only once.
	 */
	private  boolean mbPrvConnected = false;
	/**
	 * Code of the last multi-step command sent (110 rename, 111 password change, 113 lock/unlock,
	 * 114 reset, 115 delay). The reply messages 210–215 read it to pick their text and then set it
	 * back to 0, which means nothing is pending.
	 */
	private volatile int mCurOperation = 0;
	/**
	 * Time of the last automatic password check in auto-lock mode, used to space those checks more
	 * than 2000 ms apart.
	 */
	private long mlPrvPostCmdTime = 0;
	/**
	 * Time of the last rescan the timer started while disconnected. Because it starts at 0, the
	 * first disconnected tick rescans at once.
	 */
	private long mlPrvScanTime = 0;
	
	//----------------------------------------------------
	// 电量管理
	private EnergyCalc mEnergyCalc = new EnergyCalc();
	/**
	 * Histories of voltage and of energy percent, filled by reflashDevStateView and handed to
	 * VoltageGraphActivity through its static fields.
	 */
	private VoltageStateGraph mVoltageStateGraph = new VoltageStateGraph();
	private VoltageStateGraph mEnergyStateGraph = new VoltageStateGraph();
	
	/**
	 * Wires the views and click handlers, then loads configuration, prepares Bluetooth, creates
	 * mHandler and starts the timer in that order. scanLeDevice needs mHandler, and onResume,
	 * which calls it, runs only after onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ctrl_new);
				
		mTitleView = (TextView) findViewById(R.id.title_textview);
		mVoltageTextView = (TextView) findViewById(R.id.voltage_textview);
		mEngerPercentTextView = (TextView) findViewById(R.id.engery_tips_textview);
		mTemperatureTextView = (TextView) findViewById(R.id.temperature_textview);
		mDevStateTextView = (TextView) findViewById(R.id.devstate_textview);
		mDevScanTipsTextView = (TextView) findViewById(R.id.scan_tips_textview);
		mEnergyView = (RoundEnergyView) findViewById(R.id.voltage_state_view);
		mActivityLayout = (LinearLayout) findViewById(R.id.main_activity_layout);
		mOperBarLayout = (LinearLayout) findViewById(R.id.oper_bar_layout);
		mSearchBarLayout = (LinearLayout) findViewById(R.id.dev_search_layout);
		mDevInfoBarLayout = (LinearLayout) findViewById(R.id.dev_info_Layout);
		mOperTipsView = (TextView) findViewById(R.id.oper_tips_textview);
		mOperTipsImgView = (ImageView) findViewById(R.id.oper_tips_imageview);
		mSearchProgressBar = (ProgressBar) findViewById(R.id.dev_search_progressbar);
		mLinkButton = (Button) findViewById(R.id.link_button);
		mSearchButton = (Button) findViewById(R.id.search_button);
		mDevStateImgView = (ImageView) findViewById(R.id.dev_state_imageview);
		mCurDevNameTextView = (TextView) findViewById(R.id.cur_devname_textview);
		
		ImageView searchView = (ImageView) findViewById(R.id.menu_imageView);	
		searchView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
		    	try
		    	{
		    		// The link is closed before opening the scan screen. The 20 ms pause gives the
		    		// close a moment before the next screen starts scanning.
		    		disconnectBleDev();
		    		Thread.sleep(20);
					// Shares this same list object, not a copy, so DevScanActivity sees the
					// devices this screen has collected.
					GlobalVarData.gCurDevInfoList = mDevInfoList;
					Intent intent = new Intent(CtrlNewActivity.this, DevScanActivity.class);
					startActivity(intent);
		    	}catch (Exception ex){}				
			}  
	   });
		
		mSearchButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
	         public void onClick(View v) {
		    	try
		    	{
		    		disconnectBleDev();
                    Thread.sleep(20);
                    // The search button starts from an empty list, unlike the menu icon above,
                    // which keeps the earlier results.
                    mDevInfoList.clear();
		    		GlobalVarData.gCurDevInfoList = mDevInfoList;
					Intent intent = new Intent(CtrlNewActivity.this, DevScanActivity.class);
					startActivity(intent);
		    	}catch (Exception ex){}				
			}  
	   });
		
		mLinkButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
	         public void onClick(View v) {
		    	
				// Connects only when the conditions in reconnectBleDev allow it; otherwise the
				// click has no effect.
				reconnectBleDev();
			}  
	   });
		
		ImageView setingView = (ImageView) findViewById(R.id.seting_imageview);	
		setingView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
	         public void onClick(View v) {
				Intent intent = new Intent(CtrlNewActivity.this, SetingActivity.class);
				startActivity(intent);
			}  
	   });
		
		ImageView historyView = (ImageView) findViewById(R.id.history_imageview);	
		historyView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
	         public void onClick(View v) {
				Intent intent = new Intent(CtrlNewActivity.this, HistoryActivity.class);
				startActivity(intent);
			}  
	   });
		
		ImageView exitView = (ImageView) findViewById(R.id.exit_imageview);	
		exitView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
	         public void onClick(View v) {
	    		disconnectBleDev();
				finish();
			}  
	   });	
		
		mLockCtrlView = (FlyUnlockViewEx) findViewById(R.id.fly_unlock_view);	
		// Dragging the unlock control sends the lock or unlock command sequence at once. The
		// view's displayed state is later brought in line with the device through
		// changeActivityBackground.
		mLockCtrlView.setOnLockStateChanged(new FlyUnlockViewEx.ICtrlCallBack() {

	        @Override
	        public void onLockStateChanged(boolean bLocked) {
	            changeDevLockState(bLocked);
	        }
	    });
	
		// 电量监控界面
		View energyClickView = findViewById(R.id.engery_Layout1);
		energyClickView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
	         public void onClick(View v) {
				// The graph screen receives the live history objects through static fields, which
				// must be set before the intent starts.
				VoltageGraphActivity.mVoltageStateData = mVoltageStateGraph;
				VoltageGraphActivity.mEnergyStateData = mEnergyStateGraph;
				Intent intent = new Intent(CtrlNewActivity.this, VoltageGraphActivity.class);
				startActivity(intent);
			}  
	    });

		// Configuration is loaded first, so the GlobalVarData values it fills are in place before
		// Bluetooth and the timer use them.
		initConfigData();
		initBluetooth();
		mHandler = new Handler();
		
		// The first tick arrives after 500 ms, then one every 400 ms, each as message 105.
		setTimerTask();
		// When a previously opened device is known, a scan is queued and the scan callback is
		// allowed to reconnect to it.
		if (null != GlobalVarData.gPrvOpenDevAddr)
		{
			autoConnectPrvBleDev();
		}
		
		// 检测电量
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		mBatteryReceiver = new BatteryReceiver();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
		// right after registering.
		registerReceiver(mBatteryReceiver, intentFilter);
		
	}
	
	/**
	 * Cancelling the timer stops the 105 ticks; the receiver registered in onCreate is removed
	 * here.
	 */
	@Override
	protected void onDestroy() 
	{
		mTimer.cancel();
		unregisterReceiver(mBatteryReceiver);
		super.onDestroy();
	}
	
	/**
	 * Scanning starts each time the screen comes to the front, unless a device is already
	 * connected.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		scanLeDevice(true);
	}
	
	/**
	 * Stops the LE scan and hides the progress bar while the screen is in the background.
	 */
	@Override
	protected void onPause() 
	{
		super.onPause();
		scanLeDevice(false);
	}
	
	/**
	 * Creates the configuration database and publishes it as GlobalVarData.gConfigDB. An empty
	 * table gets default values and a filled one is loaded into GlobalVarData. Any exception is
	 * only logged, so the screen still opens with whatever globals were set.
	 */
	private void initConfigData()
	{
		try 
		{	
			mConfigDB = new SystemConfigDB(this);
			mDbConfigCursor = mConfigDB.select();		
			GlobalVarData.gConfigDB = mConfigDB;
			
			if (null != mDbConfigCursor)
			{
				// A count of 0 means first run, so defaults are written instead of loaded.
				if(mDbConfigCursor.getCount() == 0)
				{  
					GlobalVarData.makeDefaultConfigDB();
				} 
				else
				{
					GlobalVarData.loadGlobalConfigData();
				}
				mDbConfigCursor.close();
			}
			// The stored operation history replaces the global list only when the query returns a
			// list.
			List<OperHistoryRecord> recordList = mConfigDB.queryOperHistoryRecords();
			if (null != recordList)
			{
				GlobalVarData.gOperHistoryRecord = recordList;
			}
			
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "initConfigData exception" + e.toString());	
		}		
	}
	
	// 初始化蓝牙
	public void initBluetooth()
	{	
		//检查蓝牙支持
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) 
		{
			Toast.makeText(this, "设备不支持低耗蓝牙特性", Toast.LENGTH_SHORT).show();
			finish();
		}	
		final BluetoothManager bluetoothManager =
				 (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		 
		 	// When the adapter exists, the else branch below turns the radio on and publishes
		 	// mTimerHandler as GlobalVarData.gBleCtrlHandler. Any code holding that handler can
		 	// then post the command codes (110–117) handled below.
		 	mBluetoothAdapter = bluetoothManager.getAdapter();
		 
		 // Checks if Bluetooth is supported on the device.
		 if (mBluetoothAdapter == null)
		 {
			 Toast.makeText(this, "设备不支持蓝牙", Toast.LENGTH_SHORT).show();
			 finish();
			 return;
		 }else{
			 // 打开蓝牙
			 mBluetoothAdapter.enable();		 
			 
			 // 设置公共的全局蓝牙控制队列
			 GlobalVarData.gBleCtrlHandler = mTimerHandler;
		 }
	}
	
	////////////////////////////////////////////////////////////
	// 蓝牙控制定时器
	//
	private void setTimerTask()
	{
		// TimerTask runs on the Timer's own thread, so it only posts message 105. All UI and GATT
		// work for the tick then happens in mTimerHandler on the main thread.
		mTimer.schedule(new TimerTask()
		{
			@Override
			public void run() 
			{
				Message message = new Message();
				message.what = 105; 		    
				mTimerHandler.sendMessage(message);
			}
			
		}, 500, 400);		
	}
	
	/**
	 * Asks before leaving the app. Confirming sends the user to the home screen and then kills
	 * this process, which ends the link, the timer and the receivers with it.
	 */
	private void showTips()
	{
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("提醒").setMessage("是否退出程序")
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, //点击“确定后的监听事件”
							int which) 
					{
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent); 
						android.os.Process.killProcess(android.os.Process.myPid());  
					}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) {
				//点击“返回”后的操作,这里不设置没有任何操作
				}
			}).create();// 创建Dialog
			alertDialog.show();// 显示对话框	
	}
	
	/**
	 * Only the first back press of a key repeat opens the dialog. super is then not called, so the
	 * default back handling, which would finish the activity, is skipped.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean continueProcess = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{
			showTips();
			continueProcess = false;
		}
		
		return (continueProcess ? super.onKeyDown(keyCode, event) : continueProcess);
	}

	// 搜索蓝牙设备
	private void scanLeDevice(final boolean enable) 
	{
		// Starting is skipped while a device is connected or while the adapter runs a classic
		// discovery. A delayed task stops the LE scan after GlobalVarData.BLUE_TOOTH_SCAN_TIME.
		if (enable) 
		{
			if (BluetoothProfile.STATE_CONNECTED != GlobalVarData.mConnectionState)
			{
				if (mBluetoothAdapter.isDiscovering())
				{
					Log.w(TAG, "BluetoothAdapter is discovering , needn't start scaning now.  ");
				}
				else
				{
					// Stops scanning after a pre-defined scan period.
					mHandler.postDelayed(new Runnable() 
					{
				        @Override
				        public void run() 
				        {
				        	mScanning = false;
				        	mBluetoothAdapter.stopLeScan(mLeScanCallback);
							CtrlNewActivity.this.invalidateOptionsMenu();
						}
					}, GlobalVarData.BLUE_TOOTH_SCAN_TIME);

					// The flag is cleared before the scan starts, so the scan callback can set it
					// again when it finds the auto-lock or previously opened device during this
					// scan.
					mScanning = true;
					mSearchProgressBar.setVisibility(View.VISIBLE);
					mBluetoothAdapter.startLeScan(mLeScanCallback);
					
					GlobalVarData.gbFoundRegDev = false;
				}
			}
	    } else {
	    	// An explicit stop also hides the progress bar. The timed stop above leaves the
	    	// progress bar as it is.
	    	mScanning = false;
	    	mSearchProgressBar.setVisibility(View.GONE);
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
	    }
	}
	
	// 获取链接的设备蓝牙服务，并缓存
	private void getDevService()
	{
		// Runs only on a live link. If the device has no fff0 service, gatts is null, the next
		// call throws, and the exception reaches the caller of sendCtrlCmd2BleDev.
		if ((GlobalVarData.mConnectionState==BluetoothProfile.STATE_CONNECTED) 
				&& (null != mBluetoothGatt))
		{
			BluetoothGattService gatts = mBluetoothGatt.getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));	
			
			// 获取写特性
			mDevWriteCharacteristic = gatts.getCharacteristic(UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb"));		
		}
	}
	
	// 得到蓝牙信号强度RSSI与距离的关系
	protected static double calculateAccuracy(int txPower, double rssi)
	{
		// Returns -1 when rssi is 0. Otherwise the ratio rssi/txPower picks the formula: below 1
		// it is raised to the power 10, for example txPower -60 and rssi -30 give 0.5^10 ≈
		// 0.00098. At 1 or above the power curve applies, for example a ratio of 1.0 gives 0.89976
		// + 0.111 = 1.01076.
		if (rssi == 0)
	    {
	       return -1.0; // if we cannot determine accuracy, return -1.
		}

		double ratio = rssi*1.0/txPower;
		if (ratio < 1.0)
	    {
			return Math.pow(ratio, 10);
	    }
		else {
			double accuracy = (0.89976) * Math.pow(ratio, 7.7095) + 0.111;
			return accuracy; 
		}
	}
	
	// 蓝牙控制界面显示处理
	Handler mTimerHandler = new Handler()
	{
		// Runs on the main thread. Codes 101–117 start scans, connections, UI refreshes and
		// command sequences, while codes 210–300 report device replies with a toast and use
		// mCurOperation to choose the wording.
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);
			
			int msgId = msg.what;
			
			switch (msgId)
			{
			// Posted by autoConnectPrvBleDev to start a scan on the main thread.
			case 101:
				scanLeDevice(true);
				
				break;
			// Connects to GlobalVarData.gSelectedDevAddr, which the scan callback sets before
			// posting this code. Nothing happens while a classic discovery is running.
			case 102:
				
				if (!mBluetoothAdapter.isDiscovering())
				{
					try
					{
						// getRemoteDevice throws for an address that is not valid, and that
						// exception ends in the toast in the catch below.
						final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(GlobalVarData.gSelectedDevAddr);
						if (device == null) 
						{
							Log.w(TAG, "Device not found.  Unable to connect.");
							break;
						}
					
						// We want to directly connect to the device, so we are setting the autoConnect
						// parameter to false.
						if (mBluetoothGatt != null) 
						{
							// Only one GATT client is kept, so the old one is closed before a new
							// connection replaces it.
							mBluetoothGatt.close();
							mBluetoothGatt = null;
				        }
						
						// Devices with no cached name are skipped, so no connection is attempted
						// for them.
						if ((null != device.getName())
								&&(null != device.getAddress()))
						{
							// Passing false requests a direct connection instead of waiting for
							// the device to appear. The result comes later through mGattCallback.
							mBluetoothGatt = device.connectGatt(CtrlNewActivity.this, false, mGattCallback);
							Log.d(TAG, "Trying to create a new connection.");
							
							// The device is recorded as current and marked connected before the
							// link is actually up. Later, saveCurDevAddr2DB stores its address as
							// the one to reopen.
							GlobalVarData.gCurDevInfo = new BleDevInfo();
							GlobalVarData.gCurDevInfo.setDevAddress(GlobalVarData.gSelectedDevAddr);
							GlobalVarData.gCurDevInfo.setDevName(device.getName());
							GlobalVarData.gCurDevInfo.setState(BluetoothProfile.STATE_CONNECTED);
							
							mDevScanTipsTextView.setText("默认设备");
							
							Toast.makeText(CtrlNewActivity.this, "连接设备：" + device.getName(), Toast.LENGTH_SHORT).show();
							
							// 保存连接的设备
							saveCurDevAddr2DB();
						}
						
					}catch (Exception ex)
					{
						Toast.makeText(CtrlNewActivity.this, "连接设备失败。", Toast.LENGTH_SHORT).show();
					}
				}
				
				break;
			// Timer tick: refresh the connection view, poll the device, and either request the
			// link RSSI or, while disconnected, rescan at most once every 10 s.
			case 105:
				
				// 刷新设备连接状态
				changeDevConnectState();
				
				// 查询设备状态
				queryDevAllState();
				
				// 获取设备信号强度
				if (BluetoothProfile.STATE_CONNECTED == GlobalVarData.mConnectionState)
				{
					if (null != mBluetoothGatt)
					{
						mBluetoothGatt.readRemoteRssi();
					}
				}else{
					// 刷新连接
					long lPassTime = System.currentTimeMillis() - mlPrvScanTime;
					// For example, with the last rescan 12 000 ms ago a new scan starts and the
					// clock resets; at 9 000 ms nothing happens.
					if (lPassTime > 10000)
					{
						mlPrvScanTime = System.currentTimeMillis();
						scanLeDevice(true);
					}
					
				}
				
				break;
			// Posted from handleRepCmd on every fourth data report.
			case 106:
				
				// 刷新界面状态显示Ui
				reflashDevStateView();
				
				break;	
			// Posted after a lock-state reply so the background and the unlock control follow the
			// device.
			case 107:
				
				// 修改界面显示颜色
				changeActivityBackground();
				
				break;
				
			// Posted from onConnectionStateChange so the view changes at once instead of waiting
			// for the next tick.
			case 108:
				
				// 刷新设备连接状态
				changeDevConnectState();
				
				break;
				
			// Codes 110, 111, 114, 115, 116 and 117 each run one command sequence; 117 is also
			// posted by handleRepCmd on every twentieth data report.
			case 110:
				
				// 修改设备名
				changeDevName();
				
				break;	
				
			case 111:
				
				// 修改密码
				changeDevPassword();
				
				break;	
				
			case 114:
				
				// 重置密码
				resetDevPassword();
				
				break;	
				
			case 115:
				
				// 设置控制延迟
				setPowerDelayCtrl();
				
				break;	
				
			// Sends GlobalVarData.gCurCmdBuf as it was prepared by whoever posted this code.
			case 116:
				
				// 发送指令
				postCurCmdBuf();
				
				break;	
				
			case 117:
				
				// 查询版本
				queryDevVersion();
				
				break;	
				
				
			// Rename confirmed by "PX-CN#OK". The device restarts after the "PX-RE#" sent by
			// changeDevName, so the link drops and is made again.
			case 210:
				
				Toast.makeText(CtrlNewActivity.this, 
						"设备名修改成功," + GlobalVarData.gNewDevName
						+ ",蓝牙自动断开并重新连接。", Toast.LENGTH_SHORT).show();
				
				mCurOperation = 0;
				
				break;		
				
				
			// Confirmed by "PX-CP#OK". Code 114 shows reset wording and anything else shows change
			// wording; in both cases the new password becomes current and is saved to the
			// configuration.
			case 211:
				
				if (114 == mCurOperation)
				{
					Toast.makeText(CtrlNewActivity.this, 
							"密码重置成功,新密码：" 
									+ GlobalVarData.gNewPassword, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(CtrlNewActivity.this, 
							"密码修改成功,新密码：" 
									+ GlobalVarData.gNewPassword, Toast.LENGTH_SHORT).show();		
				
				}
				
				GlobalVarData.gCurPassword = GlobalVarData.gNewPassword;	
				GlobalVarData.saveConfigData(GlobalVarData.REG_DEV_PASSWORD, GlobalVarData.gCurPassword);
				
				mCurOperation = 0;
				
				
				break;		
				
			// Posted on "PX-PW#FAIL". During a password change (111) the original password was
			// wrong; otherwise the toast shows the stored current password.
			case 212:
				
				
				if (111 == mCurOperation)
				{
					Toast.makeText(CtrlNewActivity.this, 
							"操作失败！原始密码不正确，请重新输入！", Toast.LENGTH_SHORT).show();		
				}else{
					
					Toast.makeText(CtrlNewActivity.this, 
							"操作失败！密码核对不正确,当前密码：" 
									+ GlobalVarData.gCurPassword, Toast.LENGTH_SHORT).show();		
				}
				
				mCurOperation = 0;
				
				break;				 
				
			// "PX-SP#OK" only shows a toast when the delay setting (115) was the pending
			// operation, but the pending code is cleared in every case.
			case 215:
				
				if (115 == mCurOperation)
				{
					Toast.makeText(CtrlNewActivity.this, 
							"控制延迟参数设置成功！", Toast.LENGTH_SHORT).show();		
				}
				mCurOperation = 0;
				
				break;				
				 
				
			// Posted by handleRepCmd when the default password is accepted right after an
			// operation, to suggest changing it.
			case 300:
				
				Toast.makeText(CtrlNewActivity.this, 
						"当前设备密码为默认初始密码12345678，为防盗我们建议您修改密码！", 
								Toast.LENGTH_SHORT).show();		
				
				break;				
				
			}
		};
	};

	/**
	 * 搜索匹配的蓝牙设备
	 * 
	 * @param device
	 * @param rssi
	 * @param scanRecord
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback()
	{
		 // Called for each advertisement on a Bluetooth thread; all handling is moved to the main
		 // thread because it touches views and shared lists.
		 @Override
	     public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) 
		 {
			CtrlNewActivity.this.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{

					// 找到蓝牙设备
					LeDeviceListAdapter devListAdapter = DevScanActivity.getDeviceListAdapter();
					
					// Filled for every named device, but added to mDevInfoList only when its name
					// matches the token below. Each advertisement appends again, so the same
					// device can appear more than once.
					BleDevInfo devInfo = new BleDevInfo();
					try 
					{
						// A name shorter than two characters makes substring throw; the catch
						// below only logs it.
						if ((null != device.getName())
								&&(null != device.getAddress()))
						{
							// The first two characters of the name are compared, ignoring case,
							// with GlobalVarData.DEVICE_NAME_TOKEN.
							String strHead = device.getName().substring(0, 2);
							
							// 蓝牙设备名
							devInfo.setDevName(device.getName());
							// 蓝牙设备地址
							devInfo.setDevAddress(device.getAddress());
							// 设备扫描到的信号
							devInfo.setRssi(rssi);
							
							// 只处理名称以设备标识开头的项目
							if (GlobalVarData.DEVICE_NAME_TOKEN.equalsIgnoreCase(strHead))
							{
								
								// Automatic connection is suppressed while the scan screen is
								// showing, so only the user's choice there selects a device.
								if (!GlobalVarData.gbScanActivityShow)
								{
									// 自动连接设备
									if (device.getAddress().equalsIgnoreCase(GlobalVarData.gAutoLockDevAddr))
									{
										// The auto-lock device always takes priority and is
										// connected through message 102 whenever it is seen.
										GlobalVarData.gbFoundRegDev = true;
										
										// 选中自动感应的设备
										GlobalVarData.gSelectedDevAddr = GlobalVarData.gAutoLockDevAddr;	
										
										// 给出连接提醒
										Message message = new Message();
										message.what = 102;
										mTimerHandler.sendMessage(message);
										
										mCurDevNameTextView.setText("发现：" + device.getName());
										
									}else
									{
										// The previously opened device is marked as found in every
										// case, but it is connected only after
										// autoConnectPrvBleDev has set mbAutoConnectPrvDev.
										if (device.getAddress().equalsIgnoreCase(GlobalVarData.gPrvOpenDevAddr))
										{
											GlobalVarData.gbFoundRegDev = true;										
											if (mbAutoConnectPrvDev)
											{
												// 找上一次连接的设备
												GlobalVarData.gSelectedDevAddr = GlobalVarData.gPrvOpenDevAddr;	
		
												// 给出连接提醒
												Message message = new Message();
												message.what = 102;
												mTimerHandler.sendMessage(message);
											}
										}
										mCurDevNameTextView.setText("发现：" + device.getName());
									}
								}							
								
								// This check uses indexOf, which is case-sensitive, while the
								// prefix check above ignores case.
								if ((null != mDevInfoList)
										&&(device.getName().indexOf(GlobalVarData.DEVICE_NAME_TOKEN) >= 0))
								{
									mDevInfoList.add(devInfo);
								}
							}
							
							// 刷新扫描的设备列表
							if (null != devListAdapter)
							{
								// The scan screen's list gets every named device, not only those
								// with the token prefix, whenever that screen's adapter exists.
								devListAdapter.addDevice(device);
								devListAdapter.notifyDataSetChanged();
							}
						}
					} catch (Exception ex) {
						Log.w(TAG, "Device scan exception.  " + device.getName());
					}
				}
			});
		}
	};

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			final String action = intent.getAction();
			
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) 
			{
				GlobalVarData.mConnectionState = BluetoothProfile.STATE_CONNECTED;
			} 
			else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) 
			{
				GlobalVarData.mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
			} 
			else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) 
			{
			} 
			else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) 
			{
			}
		}
	};

	/**
	 * Callbacks run on a Bluetooth thread. They update GlobalVarData and the parsed fields, and UI
	 * work is sent to mTimerHandler as messages.
	 */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() 
	{
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			// On connect, service discovery starts, the global state and gatt are published, and
			// message 108 refreshes the view. On disconnect only the state and the message change.
			if (newState == BluetoothProfile.STATE_CONNECTED) 
			{
				Log.e(TAG, "Connected to GATT server.");
				// Attempts to discover services after successful connection.
				Log.e(TAG, "Attempting to start service discovery:"
						+ mBluetoothGatt.discoverServices());

				GlobalVarData.mConnectionState = BluetoothProfile.STATE_CONNECTED;
				GlobalVarData.gBuletoothGatt = gatt;
				
				// 连接状态通知
				Message message = new Message();
				message.what = 108;
				mTimerHandler.sendMessage(message);

			} 
			else if (newState == BluetoothProfile.STATE_DISCONNECTED) 
			{

				Log.i(TAG, "Disconnected from GATT server.");
				
				GlobalVarData.mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
				
				// 连接状态通知
				Message message = new Message();
				message.what = 108;
				mTimerHandler.sendMessage(message);

			}
		}

		// Looks through every service for the fff7 characteristic. It then turns on notifications
		// so device replies reach onCharacteristicChanged, and schedules a single read 500 ms
		// later that only logs the value.
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status){

			List<BluetoothGattService> serviceList = gatt.getServices();

			for (BluetoothGattService gattService : serviceList){

				final List<BluetoothGattCharacteristic> gattCharacteristics = gattService
						.getCharacteristics();

				for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics){

					// 透传接口，开启接收通知功能

					if (gattCharacteristic.getUuid().toString().equals("0000fff7-0000-1000-8000-00805f9b34fb")) 
					{
						mHandler.postDelayed(new Runnable() 
						{

							@Override
							public void run() 
							{
								// The link's own gatt: mBluetoothGatt is null once the user disconnects.
								gatt.readCharacteristic(gattCharacteristic);
								if (null != gattCharacteristic.getValue()) 
								{

									String strOutLine = "Read fff7 return :"
											+ System.currentTimeMillis() / 1000 + " data"
											+ (new String(gattCharacteristic.getValue()));

									Log.e(TAG, strOutLine);

								} else {
									Log.e(TAG, "Read fff7 data error data is null!");
								}

							}
						}, 500);

						// Notifications need both the local registration here and the descriptor
						// write below.
						mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);

						// 0x2902 is the standard Client Characteristic Configuration descriptor.
						// Writing ENABLE_NOTIFICATION_VALUE into it asks the device to push
						// changes.
						BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(UUID
								.fromString("00002902-0000-1000-8000-00805f9b34fb"));

						descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

						mBluetoothGatt.writeDescriptor(descriptor);

						mDevReadCharacteristic = gattCharacteristic; // 保存读特性便于后面读数据
					}
				}
			}
			
			Log.w(TAG, "onServicesDiscovered received: " + status);
		
		}

		// Logs each byte of a successful read as a signed number; nothing else uses the result.
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) 
		{
			String strOutLine = null;
			if (BluetoothGatt.GATT_SUCCESS == status) 
			{
				strOutLine = "读取的数据: " + characteristic.getValue();

				for (int i = 0; i < characteristic.getValue().length; i++) 
				{
					strOutLine += " " + characteristic.getValue()[i];
				}

				Log.e(TAG, strOutLine);
				Log.e(TAG, strOutLine);
			}
		}
		
		// Every device reply to a "PX-" command arrives here as one notification value and is
		// parsed off the main thread.
		@Override
		// Characteristic notification
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) 
		{
			// ---------------------------------------
			// 调用命令处理功能

			handleRepCmd(characteristic.getValue());
		}
		
		 // Result of readRemoteRssi, which the 105 tick requests, turned into a distance estimate
		 // with the device-reported reference value.
		 @Override
		 public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status)
		 {  
			 GlobalVarData.gDevDistance = calculateAccuracy(mnStandRSSI, rssi);
		 } 
	};

	/**
	 * 自动连接设备
	 */
	private void autoConnectPrvBleDev()
	{
		// 先启动扫描
		Message message = new Message();
		// The message is handled only after the current main-thread work returns. The flag below
		// is therefore already set when the first scan result can arrive.
		message.what = 101;
		mTimerHandler.sendMessage(message);
		
		mbAutoConnectPrvDev = true;	
	}
	
	/**
	 * 连接蓝牙设备
	 */
	private boolean reconnectBleDev() 
	{
		// Connects directly to the previously opened address, without scanning. This happens only
		// when scan results exist, the scan screen is hidden, no current device is recorded and
		// the link is down.
		boolean bHandleOk = false;
		
		try
		{
			// The list counts as proof that a scan has run since the last search-button clear.
			if ((0 == mDevInfoList.size()) || GlobalVarData.gbScanActivityShow) 
			{
				return bHandleOk;
			}
			
			String strAddr = null;
			String strName = null;
			// When a current device is already recorded, the method returns false whether or not
			// the link is up, and no new connection is attempted.
			if (null != GlobalVarData.gCurDevInfo)
			{
				if (BluetoothProfile.STATE_CONNECTED == GlobalVarData.mConnectionState)
				{
					// 已连接则不处理
					return bHandleOk;
				}
			}
			else{
				if((null != GlobalVarData.gPrvOpenDevAddr) 
						&& (BluetoothProfile.STATE_CONNECTED != GlobalVarData.mConnectionState))
				{
					final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(GlobalVarData.gPrvOpenDevAddr);
					if (device == null) 
					{
						Log.w(TAG, "Device not found.  Unable to connect.");
						return bHandleOk;
					}
				
					// We want to directly connect to the device, so we are setting the autoConnect
					// parameter to false.
					if (mBluetoothGatt != null) 
					{
						mBluetoothGatt.close();
						mBluetoothGatt = null;
			        }
					
					// Connects only to a device whose name is known, like the 102 path, and
					// records it as current with the state already set to connected.
					if ((null != device.getName())
							&&(null != device.getAddress()))
					{
						mBluetoothGatt = device.connectGatt(CtrlNewActivity.this, false, mGattCallback);
						Log.d(TAG, "Trying to create a new connection.");
						
						GlobalVarData.gCurDevInfo = new BleDevInfo();
						
						strAddr = device.getAddress();
						strName = device.getName();
						
						GlobalVarData.gCurDevInfo.setDevAddress(strAddr);
						GlobalVarData.gCurDevInfo.setDevName(strName);
						GlobalVarData.gCurDevInfo.setState(BluetoothProfile.STATE_CONNECTED);
						
						Toast.makeText(CtrlNewActivity.this, "连接设备：" + device.getName(), Toast.LENGTH_SHORT).show();					
						
						mTitleView.setText(strName);
						bHandleOk = true;
					}
				}
				else{
					return bHandleOk;
				}
			}
			
		}	
		catch (Exception e) 
		{
			Log.e(TAG, "oper buletooth error!" + e.toString());	
		}
		
		return bHandleOk;
	}
	
	/**
	 * Always returns false. On a live link it sends "PX-CH#", "PX-SD#123", the password check and
	 * then "PX-LK#" or "PX-UL#", 10 ms apart, and plays sound 1 for lock or 0 for unlock. The 113
	 * pending code is cleared when "PX-LK#OK" or "PX-UL#OK" arrives.
	 */
	private boolean changeDevLockState(boolean bLock)
	{
		boolean bHandleOk = false;
		
		try
		{
			if (BluetoothProfile.STATE_CONNECTED == GlobalVarData.mConnectionState)
			{
				// 请求对方发送
				sendCtrlCmd2BleDev("PX-CH#");
				
				Thread.sleep(10);
				sendCtrlCmd2BleDev("PX-SD#123");
				
				Thread.sleep(10);
				// The device must accept this password before the lock command; a rejection comes
				// back as "PX-PW#FAIL" and message 212.
				sendCtrlCmd2BleDev("PX-PW#" + GlobalVarData.gCurPassword);
				
				Thread.sleep(10);
				if (bLock)
				{
					// 发送关锁指令					
					sendCtrlCmd2BleDev("PX-LK#");
					
					mCurOperation = 113;
					alertSound(1);
				}
				else{
					
					// 发送开锁指令
					sendCtrlCmd2BleDev("PX-UL#");
					
					mCurOperation = 113;
					alertSound(0);
				}
			}
			else{
				Toast.makeText(CtrlNewActivity.this, "蓝牙未连接，请重新连接!", Toast.LENGTH_SHORT).show();			
			}		
		}	
		catch (Exception e) 
		{
			Toast.makeText(CtrlNewActivity.this, "操作蓝牙设备失败，请稍候再试。", Toast.LENGTH_SHORT).show();			
		}
		
		
		return bHandleOk;
	}
	
	/**
	 * 保存上一次连接的设备地址
	 */
	private boolean saveCurDevAddr2DB()
	{
		// Writes the current device's address under REG_PRV_DEV_ADD, creating the entry first if
		// needed. It returns false when no current device is recorded.
		boolean bSaveOk = false;
		if (null != GlobalVarData.gCurDevInfo)
		{
			// 更新本次连接的设备信息
			mConfigDB.makeConfigIfNotExist(GlobalVarData.REG_PRV_DEV_ADD, GlobalVarData.gCurDevInfo.getDevAddress());
			mConfigDB.update(GlobalVarData.REG_PRV_DEV_ADD, GlobalVarData.gCurDevInfo.getDevAddress());
			
			bSaveOk = true;
			
			Log.e(TAG, "save current dev addr :" + GlobalVarData.gCurDevInfo.getDevAddress());
		}
		
		return bSaveOk;
	}
	
	/**
	 * Closes the link only while it is marked connected. The global state is set to disconnected
	 * in every case, so the next tick shows the search bar and may rescan.
	 */
	private void disconnectBleDev()
	{
		try
		{
			if ((BluetoothProfile.STATE_CONNECTED == GlobalVarData.mConnectionState) 
					&& (null != mBluetoothGatt))
			{
				mBluetoothGatt.close();
				mBluetoothGatt = null;
			}
			
			// Set directly here because, after close, this code does not wait for a disconnect
			// callback.
			GlobalVarData.mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
		}catch (Exception ex)
		{
			
		}
	}
	
	// 刷新当前界面状态
	private double fdPrvVoltage = 0;
	
	/**
	 * Runs on every fourth data report. It turns the latest voltage into a percent through
	 * EnergyCalc, feeds both graphs, shows voltage, percent, temperature and lock state, and
	 * publishes them to GlobalVarData.
	 */
	private void reflashDevStateView()
	{
		// 显示电池电压
		String sf = String.format("%.1f", mfVoltage);
		// One decimal, for example 12.08 becomes "12.1V".
		mVoltageTextView.setText(sf+"V");	
		
		// 判断是否电压已发生较大变化
		if ( 0 == fdPrvVoltage)
		{
			// fdPrvVoltage starts at 0, so the first call compares the voltage with itself and
			// counts as no change.
			fdPrvVoltage = mfVoltage;
		}
		
		// Relative change since the last refresh. For example 12.00 → 12.05 gives 0.05/12.05 ≈
		// 0.0041, which is above 0.002, so the battery counts as working. A voltage of 0 gives
		// 0/0, which is NaN, and the comparison is then false.
		double dOffsetPercent = Math.abs((fdPrvVoltage - mfVoltage)/mfVoltage);
		
		boolean bWork = false;
		if (0.002 < dOffsetPercent)
		{
			bWork = true;
		}
		
		// During the first eight data reports the battery count is set to 0. The registered-device
		// branch below still overrides it.
		if (8 > mRunCount)
		{
			// 还在指定次数内
			mEnergyCalc.setBatteryCount(0);
		}
				
		// The registered battery count and standard voltage are used only when the current
		// device's address matches the one they were saved for, ignoring case.
		if ((null != GlobalVarData.gCurDevInfo)
				&& (null != GlobalVarData.gRegVoltageParamDevAddr)
				&& (GlobalVarData.gRegVoltageParamDevAddr.equalsIgnoreCase(GlobalVarData.gCurDevInfo.getDevAddress())))
		{	
			mEnergyCalc.setBatteryCount(GlobalVarData.gnBatteryCount);
			mEnergyCalc.setStandardVoltage(GlobalVarData.gStandardVoltage);
		}

		// 根据电压计算电池电量
		double dPercent = mEnergyCalc.calcEnergyCalc(mfVoltage, bWork);			
		
		// Saved after the calculation so the next call measures change against this reading.
		fdPrvVoltage = mfVoltage;
		
		// Values above 100 % are capped. The cast below then truncates, for example 0.876 gives
		// 87.
		if (1.0 < dPercent)
		{
			dPercent = 1.0;
		}
		
		int nPercent = (int)(dPercent*100);	
		mEngerPercentTextView.setText(nPercent + "% ");	
		mEnergyView.setCurProgress(nPercent);	
		mEnergyView.invalidate();
		
		// The voltage graph gets volts and the energy graph gets percent, which is why the same
		// method is used with different units.
		mVoltageStateGraph.inputCurVoltage(mfVoltage);
		mEnergyStateGraph.inputCurVoltage(dPercent*100);
	
		// temperture 
		int nTemperature = (int)mfTemperature;
		// The cast truncates toward zero, for example -5.7 shows as -5℃.
		mTemperatureTextView.setText(nTemperature+"℃");	
		
		String s = "";
		if (mbLocked){
			s = "状态：上锁 ";
		}
		else{
			s = "状态：解锁 ";
		}
		mDevStateTextView.setText(s);
		
		GlobalVarData.gCurVoltage = mfVoltage;
		GlobalVarData.gCurTemperture = mfTemperature; 
		GlobalVarData.gCurEnergyPercent = nPercent;
	}
	
	/**
	 * 改变设备名
	 */
	private boolean changeDevName() 
	{
		// Always returns false. On a live link it checks the password, sends the new name with the
		// token prefix, then "PX-RE#" after 40 ms, and sets the pending code 110.
		boolean bHandleOk = false;
		try
		{
			if (BluetoothProfile.STATE_CONNECTED == GlobalVarData.mConnectionState)
			{
				Thread.sleep(10);
				
				// 校验密码
				sendCtrlCmd2BleDev("PX-PW#" + GlobalVarData.gCurPassword);
				
				Thread.sleep(10);
				// 发送修改名称指令
				sendCtrlCmd2BleDev("PX-CN#" + GlobalVarData.DEVICE_NAME_TOKEN + GlobalVarData.gNewDevName);
				
				Thread.sleep(10);
				
				Toast.makeText(CtrlNewActivity.this, 
						"将名称修改为：。" 
								+ GlobalVarData.DEVICE_NAME_TOKEN + GlobalVarData.gNewDevName, Toast.LENGTH_SHORT).show();															
			
				// This longer pause comes before the restart command so the rename is handled
				// before the device restarts.
				Thread.sleep(40);
				// 发送重启设备
				sendCtrlCmd2BleDev("PX-RE#");
				
				Thread.sleep(10);
			
				// The code is cleared when "PX-CN#OK" arrives and message 210 runs.
				mCurOperation = 110;
				
			}
			else{
				Toast.makeText(CtrlNewActivity.this, 
						"未连接设备，请先建立连接。", Toast.LENGTH_SHORT).show();			
			}	
		}	
		catch (Exception e) 
		{
			Toast.makeText(CtrlNewActivity.this, "修改名称失败，请确认蓝牙通讯是否稳定。", Toast.LENGTH_SHORT).show();	
			Log.e(TAG, "oper buletooth error!" + e.toString());	
		}
		return bHandleOk;
	}
	
	// 刷新设备连接状态
	private int mCallCount = 0;
	/**
	 * Views are rebuilt when the connection changed since the last call, and otherwise on every
	 * third call. After a rebuild the counter becomes 1, then 2, then 3, and at 3 the next rebuild
	 * happens. Ticks (105) and connection events (108) both count.
	 */
	private void changeDevConnectState() 
	{
		boolean bConnected = false;
		if (BluetoothProfile.STATE_CONNECTED == GlobalVarData.mConnectionState){
			bConnected = true;
		}
		
		boolean bFlash = false;
		
		if (mbPrvConnected != bConnected)
		{
			// The toast appears only on the change from connected to disconnected, never at
			// startup.
			if (!bConnected){
				String strTips = "蓝牙连接已断开.";
				Toast.makeText(CtrlNewActivity.this, 
						strTips, Toast.LENGTH_SHORT).show();
			}
			
			bFlash= true;
		}
		
		// 设备连接变化
		if (bFlash || (2 < mCallCount))
		{
			// Disconnected: the search bar replaces the operation and device bars. The title asks
			// for a reconnect only when a scan has found devices.
			if (BluetoothProfile.STATE_CONNECTED != GlobalVarData.mConnectionState)
			{
				mOperBarLayout.setVisibility(View.INVISIBLE);
				mSearchBarLayout.setVisibility(View.VISIBLE);
				mDevInfoBarLayout.setVisibility(View.INVISIBLE);
				mDevStateImgView.setImageResource(R.drawable.ic_n_netopen_f);
				
				if (null != GlobalVarData.gCurDevInfo)
				{
					mCurDevNameTextView.setText(GlobalVarData.gCurDevInfo.getDevName());
				}
				if (mDevInfoList.size() > 0)
				{
					mTitleView.setText("请重新连接");
				}
				
			}
			
			if (BluetoothProfile.STATE_CONNECTED == GlobalVarData.mConnectionState){
	
				mOperBarLayout.setVisibility(View.VISIBLE);
				mSearchBarLayout.setVisibility(View.INVISIBLE);
				mDevInfoBarLayout.setVisibility(View.VISIBLE);
				mDevStateImgView.setImageResource(R.drawable.ic_n_signal_f);
				// The low-battery warning keeps the title while it is active.
				if (!mbEnergyAlert)
				{
					if (null != GlobalVarData.gCurDevInfo)
					{
						if (null != GlobalVarData.gCurDevInfo.getDevName()){
							// Drops the first two characters, the token prefix the scan filter
							// checks, so "XXLock" shows as "Lock". A name shorter than two
							// characters throws here.
							String strDevName = GlobalVarData.gCurDevInfo.getDevName().substring(2);
							mTitleView.setText(strDevName);
						}
					}
					else{
						mTitleView.setText("请重新连接");
					}
				}
			}
			
			// The counter is reset only on a rebuild; the increment below then starts the next
			// cycle at 1.
			mbPrvConnected = bConnected;
			mCallCount = 0;
		}	
		mCallCount++;
	}
	
	/**
	 * Always returns false. It checks the password, then sends a frame of the ASCII "PX-SP#g"
	 * followed by one raw byte holding the delay, and sets the pending code 115.
	 */
	private boolean setPowerDelayCtrl() 
	{
		try
		{
			if (BluetoothProfile.STATE_CONNECTED == GlobalVarData.mConnectionState)
			{
				// 校验密码	
				sendCtrlCmd2BleDev("PX-PW#" + GlobalVarData.gCurPassword);
				Thread.sleep(10);
				
				// 发送设置帧
				String strCmd = "PX-SP#g";
				// For example, a delay of 5 gives an 8-byte frame ending in 0x05. The cast keeps
				// only the low 8 bits, so values above 255 wrap.
				byte[] cmdBuf = new byte[strCmd.length() + 1];
				
				// 发送选择的延迟时间
				byte[] strBuf = strCmd.getBytes();
				for (int i = 0; i < strBuf.length; i++)
				{
					cmdBuf[i] = strBuf[i];
				}
				cmdBuf[strCmd.length()] = (byte)GlobalVarData.gPowerCtrlDelay;
				
				sendCtrlCmd2BleDev(cmdBuf);
				
				
				Thread.sleep(10);
				
				mCurOperation = 115;	
						
			}
			else{
				Toast.makeText(CtrlNewActivity.this, 
						"未连接设备，请先建立连接。", Toast.LENGTH_SHORT).show();			
			}	
		}	
		catch (Exception e) 
		{
			Toast.makeText(CtrlNewActivity.this, "修改密码失败，请确认蓝牙通讯是否稳定。", Toast.LENGTH_SHORT).show();	
			Log.e(TAG, "oper buletooth error!" + e.toString());	
		}
		
		return false;
	}
	
	/**
	 * Always returns false. It sends "PX-FC#" with the current MAC address without colons, for
	 * example "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", then the new password, without first
	 * checking the old one.
	 */
	private boolean resetDevPassword()
	{
		try
		{
			if (BluetoothProfile.STATE_CONNECTED == GlobalVarData.mConnectionState)
			{
				Thread.sleep(10);
				
				// With no current device recorded, this throws and the catch shows a failure
				// toast.
				String strMacAddr = GlobalVarData.gCurDevInfo.getDevAddress().replace(":", "");
				sendCtrlCmd2BleDev("PX-FC#" + strMacAddr);
				
				Thread.sleep(10);
				
				// 发送修改密码指令
				sendCtrlCmd2BleDev("PX-CP#" + GlobalVarData.gNewPassword);
				
				Thread.sleep(10);
				
				// "PX-CP#OK" is then reported with reset wording by message 211.
				mCurOperation = 114;	
			}
			else{
				Toast.makeText(CtrlNewActivity.this, 
						"未连接设备，请先建立连接。", Toast.LENGTH_SHORT).show();			
			}	
		}	
		catch (Exception e) 
		{
			Toast.makeText(CtrlNewActivity.this, "修改密码失败，请确认蓝牙通讯是否稳定。", Toast.LENGTH_SHORT).show();	
			Log.e(TAG, "oper buletooth error!" + e.toString());	
		}
		
		return false;
	}
	
	/**
	 * Always returns false. It sends the prepared buffer once without a password check and sets no
	 * pending code.
	 */
	private boolean postCurCmdBuf() 
	{
		try
		{
			if (BluetoothProfile.STATE_CONNECTED == GlobalVarData.mConnectionState)
			{
							
				// 发送设置的指令
				sendCtrlCmd2BleDev(GlobalVarData.gCurCmdBuf);				
				
				Thread.sleep(10);
				
			}
			else{
				Toast.makeText(CtrlNewActivity.this, 
						"未连接设备，请先建立连接。", Toast.LENGTH_SHORT).show();			
			}	
		}	
		catch (Exception e) 
		{
			Toast.makeText(CtrlNewActivity.this, "修改密码失败，请确认蓝牙通讯是否稳定。", Toast.LENGTH_SHORT).show();	
			Log.e(TAG, "oper buletooth error!" + e.toString());	
		}
		
		return false;
	}
	
	/**
	 * 改变密码
	 */
	private boolean changeDevPassword() 
	{
		// Always returns false. It checks the current password, then sends the new one, and sets
		// the pending code 111 so a wrong original password is reported with specific wording.
		boolean bHandleOk = false;
		try
		{
			if (BluetoothProfile.STATE_CONNECTED == GlobalVarData.mConnectionState)
			{
				Thread.sleep(10);
				
				// 校验密码
				sendCtrlCmd2BleDev("PX-PW#" + GlobalVarData.gCurPassword);
				
				Thread.sleep(10);
				// 发送修改密码指令
				sendCtrlCmd2BleDev("PX-CP#" + GlobalVarData.gNewPassword);
				
				Thread.sleep(10);
				
				mCurOperation = 111;	
				
			}
			else{
				Toast.makeText(CtrlNewActivity.this, 
						"未连接设备，请先建立连接。", Toast.LENGTH_SHORT).show();			
			}	
		}	
		catch (Exception e) 
		{
			Toast.makeText(CtrlNewActivity.this, "修改密码失败，请确认蓝牙通讯是否稳定。", Toast.LENGTH_SHORT).show();	
			Log.e(TAG, "oper buletooth error!" + e.toString());	
		}
		return bHandleOk;
	}
	
	/**
	 * 请求设备版本
	 */
	private boolean queryDevVersion()
	{
		// Requests the app version (GS#8) and then the firmware version (GS#9). It returns true
		// only when both were sent on a live link without an exception.
		try
		{
			if (BluetoothProfile.STATE_CONNECTED == GlobalVarData.mConnectionState)
			{	
				Thread.sleep(10);
				// 查询APP版本号
				sendCtrlCmd2BleDev("PX-GS#8");
				
				Thread.sleep(30);
				
				// 查询固件版本
				sendCtrlCmd2BleDev("PX-GS#9");
				
				Thread.sleep(10);
				
				return true;
			}
		}	
		catch (Exception e) 
		{
			Log.e(TAG, "oper buletooth error!" + e.toString());	
		}
		
		return false;
	}
	
	/**
	 * 查询当前连接设备的全部状态
	 */
	private boolean queryDevAllState()
	{
		// Runs on every 105 tick and always returns false. It sends the check command and the
		// queries for voltage, temperature, reference RSSI and lock state, 10 ms apart.
		boolean bHandleOk = false;
		try
		{
			if (BluetoothProfile.STATE_CONNECTED == GlobalVarData.mConnectionState)
			{
				// In auto-lock mode the password is checked again at most every 2 s, and a device
				// that last reported locked is unlocked automatically.
				if (GlobalVarData.AUTO_LOCK_CAR)
				{
					long lPassedTime = System.currentTimeMillis() - mlPrvPostCmdTime;
					if (lPassedTime > 2000)
					{
						mlPrvPostCmdTime = System.currentTimeMillis();					
						// 自动感应模式下定时校验密码
						sendCtrlCmd2BleDev("PX-PW#" + GlobalVarData.gCurPassword);			
						Thread.sleep(10);
						// 解锁
						if (mbLocked)
						{
							// Uses the lock state from the last "PX-PS#7" reply, so a state that
							// has not been reported yet does not trigger an unlock.
							changeDevLockState(false);
							Toast.makeText(CtrlNewActivity.this, 
									"自动感应解锁。", Toast.LENGTH_SHORT).show();
						}
					}
				}
				
				// 发送检查指令
				sendCtrlCmd2BleDev("PX-CH#");
				Thread.sleep(10);					
				
				// 查询设备电压
				sendCtrlCmd2BleDev("PX-GS#4");			
				Thread.sleep(10);

				// 查询设备温度
				sendCtrlCmd2BleDev("PX-GS#5");
				Thread.sleep(10);
				
				// 查询标准信号强度
				sendCtrlCmd2BleDev("PX-GS#6");
				Thread.sleep(10);

				// 查询锁状态
				sendCtrlCmd2BleDev("PX-GS#7");
				Thread.sleep(10);

			}
		}
		catch (Exception e) 
		{
			Log.e(TAG, "oper buletooth error!" + e.toString());	
		}
		
		return bHandleOk;
	}
	
	/**
	 * 向当前连接的设备发送控制指令
	 */
	private void sendCtrlCmd2BleDev(final String strCmd) throws Exception
	{		
		// When the write characteristic cannot be resolved, nothing is sent and no error is
		// raised.
		getDevService();
		
		if (null != mDevWriteCharacteristic)
		{
        	byte[] value = new byte[20];
            value[0] = (byte) 0x00;
     
        	mDevWriteCharacteristic.setValue(value[0], BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        	// The characteristic value becomes the bytes of the command text, for example
        	// "PX-GS#4" is 7 bytes.
        	mDevWriteCharacteristic.setValue(strCmd);
        	writeDevCharacteristic();
		}
	}
	
	/**
	 * 向当前连接的设备发送控制指令
	 */
	private void sendCtrlCmd2BleDev(byte[] byteCmd) throws Exception
	{		
		// Same as the text overload, for frames that hold raw bytes.
		getDevService();
		
		if (null != mDevWriteCharacteristic)
		{
        	byte[] value = new byte[20];
            value[0] = (byte) 0x00;
     
        	mDevWriteCharacteristic.setValue(value[0], BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        	mDevWriteCharacteristic.setValue(byteCmd);
        	writeDevCharacteristic();
		}
	}
	
	/**
	 * Only one write may be pending: a refused write is sent again for up to 200 ms.
	 */
	private void writeDevCharacteristic() throws InterruptedException
	{
		// Needs a non-null mBluetoothGatt. After 20 refusals the method returns without an error,
		// so the command is dropped silently.
		for (int i = 0; (i < 20) && !mBluetoothGatt.writeCharacteristic(mDevWriteCharacteristic); i++)
		{
			Thread.sleep(10);
		}
	}
	
	/**
	 * Counts "PX-PS#" data reports and drives the refresh (every 4th), the version query (every
	 * 20th), the battery-count reset (first 8) and the default-password hint (before 80).
	 */
	private int mRunCount = 0;
	/**
	 * Runs on the GATT callback thread. It turns the notification into a string one byte per char,
	 * then posts UI messages or saves history for the replies it recognises, and always returns
	 * false.
	 */
	private boolean handleRepCmd(byte[] repCmdBuf)
	{
		if (null == repCmdBuf)
		{
			return false;
		}
		
		String strCmdHead = "";
		for (int i = 0; i < repCmdBuf.length; i++)
		{
			strCmdHead += (char)repCmdBuf[i];
		}	
		
		// 解析设备同步数据
		if ((strCmdHead.length() >= 6)
				&& "PX-PS#".equalsIgnoreCase(strCmdHead.substring(0, 6)))
		{
			// The seventh byte says which value the report carries; parserBleDevDataRepCmd stores
			// it in the fields the refresh later reads.
			parserBleDevDataRepCmd(repCmdBuf);
			
			// 通知界面显示
			if ((mRunCount % 4) == 0)
			{
				// When mRunCount is 0, the first report triggers both this refresh and the version
				// query below.
				Message message = new Message();
				message.what = 106;
				mTimerHandler.sendMessage(message);					
			}
			
			// 设定空闲查询一次版本信息
			if ((mRunCount % 20) == 0)
			{
				Message message = new Message();
				message.what = 117;
				mTimerHandler.sendMessage(message);					
			}
			
			mRunCount++;
		}
		
		// 密码校验，当处在12345678开锁的时候才进行提醒修改
		if (("PX-PW#OK".equalsIgnoreCase(strCmdHead))
				&&("12345678".equalsIgnoreCase(GlobalVarData.gCurPassword)) // 默认初始密码
				&& (80 > mRunCount)// 紧跟在第一次开锁后面
				&&(0 != mCurOperation))
		{
			// Hints at a password change only for the default password, only within the first 80
			// reports, and only while an operation is pending.
			Message message = new Message();
			message.what = 300;
			mTimerHandler.sendMessage(message);					
		}
				
		// 根据当前的命令来显示
		if ("PX-UL#OK".equalsIgnoreCase(strCmdHead))
		{
			// 解锁响应
			saveOperItem2DB(SystemConfigDB.UNLOCK_OPER, null);
			// A confirmed unlock or lock is written to history and clears the pending 113 code.
			mCurOperation = 0;
		}
		
		if ("PX-LK#OK".equalsIgnoreCase(strCmdHead))
		{
			saveOperItem2DB(SystemConfigDB.LOCK_OPER, null);
			mCurOperation = 0;
		}
		
		if ("PX-CN#OK".equalsIgnoreCase(strCmdHead))
		{
			// 改名成功
			Message message = new Message();
			// The toast and pending-code reset happen in message 210 on the main thread; the
			// history row is written here.
			message.what = 210;
			mTimerHandler.sendMessage(message);	
			saveOperItem2DB(SystemConfigDB.CHANGE_NAME, null);
		}
		
		if ("PX-CP#OK".equalsIgnoreCase(strCmdHead))
		{
			Message message = new Message();
			message.what = 211;
			mTimerHandler.sendMessage(message);	
			saveOperItem2DB(SystemConfigDB.CHANGE_PWD, null);
		}
		
		if ("PX-PW#FAIL".equalsIgnoreCase(strCmdHead))
		{
			Message message = new Message();
			message.what = 212;
			mTimerHandler.sendMessage(message);	
		}
		
		if ("PX-SP#OK".equalsIgnoreCase(strCmdHead))
		{
			Message message = new Message();
			message.what = 215;
			mTimerHandler.sendMessage(message);	
		}
		
		// Replies not listed here are ignored.
		return false;
	}
	
	/**
	 * 获取设备回传的信息
	 */
	private boolean parserBleDevDataRepCmd(byte[] cmdBuf)
	{
		// Frames are "PX-PS#", a type character at index 6, and data from index 7 onward. It
		// returns true once a frame is handled, and false for null or when an index is out of
		// range, which the catch handles.
		try
		{
			if (null != cmdBuf)
			{
				switch ((char)cmdBuf[6])
				{
				case '1':
					int nSyncFlag = cmdBuf[7] + cmdBuf[8]*255;
					break;
				case '2':
					int nOperType = cmdBuf[7] + cmdBuf[8]*255;
					break;
				case '3':
					int nLockState = cmdBuf[7] & 0x01;
					break;
				case '4':
				{
					// revert voltage data to byte array
					int nVoltage = 0x00;
					
					// Little-endian millivolts: four bytes in an 11-byte frame and two bytes in a
					// 9-byte frame. Any other length gives 0 V.
					if (cmdBuf.length == 11)
					{
						nVoltage = (cmdBuf[7]&0xff) + (cmdBuf[8]&0xff)*256 + (cmdBuf[9]&0xff)*256*256 + (cmdBuf[10]&0xff)*256*256*256;
					}
					else if (cmdBuf.length == 9)
					{
						// For example, bytes 0x30 and 0x2F give 48 + 47×256 = 12080 mV, which is
						// 12.08 V.
						nVoltage = (cmdBuf[7]&0xff) + (cmdBuf[8]&0xff)*256;
					}
					
					mfVoltage = (float)nVoltage/1000.0f;
					break;
				}
				case '5':
				{
					// temperture data
					int nTemperature = (cmdBuf[8]&0xff) + (cmdBuf[9]&0xff)*256;				
					// A 1 at index 7 marks a negative value. For example 1, 0xF4, 0x01 give -(244
					// + 256) = -500, which is -5.00°.
					if (1 == cmdBuf[7])
					{
						nTemperature = -nTemperature;
					}
					mfTemperature = (float)nTemperature / 100.0f;
					
					break;
				}
				case '6':
				{
					// Same sign-and-magnitude layout as the temperature, but without scaling.
					int nRssi = (cmdBuf[8]&0xff) + (cmdBuf[9]&0xff)*256;
					if (1 == cmdBuf[7])
					{
						nRssi = -nRssi;
					}
					mnStandRSSI = nRssi;
					
					break;
				}
				case '7':
					
					// Only 1 means locked; any other value counts as unlocked.
					boolean bLocked = (1 == cmdBuf[7]);
					
					mbLocked = bLocked;
					
					// The background and unlock control are updated on the main thread through
					// message 107.
					Message message = new Message();
					message.what = 107;
					mTimerHandler.sendMessage(message);	
							
					break;
					
				case '8':   // APP版本号
					
					// The rest of the frame, one char per byte, becomes the version text; an empty
					// tail gives "".
					GlobalVarData.gCurDevVersion = "";
					for (int i = 7; i < cmdBuf.length; i++ )
					{
						GlobalVarData.gCurDevVersion += (char)cmdBuf[i];
					}
					
					break;
					
				case '9':   // 固件版本号
					
					GlobalVarData.gCurFirewareVersion = "";
					for (int i = 7; i < cmdBuf.length; i++ )
					{
						GlobalVarData.gCurFirewareVersion += (char)cmdBuf[i];
					}
					
					break;
					
				default:
					break;
				}
				return true;
			}
		}catch(Exception ex){}
		
		return false;
	}
	
	/**
	 * 根据锁状态切换界面背景
	 */
	private void changeActivityBackground()
	{
		// Locked shows the locked background, a fainter operation bar (alpha 0x2f) and the lock
		// tips. Unlocked uses alpha 0x8f and hides the tips.
		if (mbLocked)
		{
			mActivityLayout.setBackgroundResource(R.drawable.sky_night_2);
			mOperBarLayout.setBackgroundColor(0x2fcccccc);
			mOperTipsView.setVisibility(View.VISIBLE);
			mOperTipsImgView.setVisibility(View.VISIBLE);
		}
		else{
			mActivityLayout.setBackgroundResource(R.drawable.sky_night_3);
			mOperBarLayout.setBackgroundColor(0x8fcccccc);
			mOperTipsView.setVisibility(View.INVISIBLE);
			mOperTipsImgView.setVisibility(View.INVISIBLE);
		}		
		
		// Brings the unlock control in line with the device's reported state.
		mLockCtrlView.setLocked(mbLocked);
	}
	
	/*
	 * 保存操作记录到数据库
	 */
	private boolean saveOperItem2DB(int nOperType, String strOperDesc)
	{
		try
		{
			// History is written only when REG_OPER_HISTORY is enabled. It stores the current
			// device name, or an empty name when none is recorded, and the method always returns
			// false.
			if (GlobalVarData.REG_OPER_HISTORY)
			{
				if (null != GlobalVarData.gCurDevInfo)
				{
					mConfigDB.insertOperRecord(nOperType, strOperDesc, GlobalVarData.gCurDevInfo.getDevName());
				}else{
					mConfigDB.insertOperRecord(nOperType, strOperDesc, "");
				}
			}
		}
		catch (Exception ex)
		{
			Toast.makeText(CtrlNewActivity.this, "保存数据记录失败！", Toast.LENGTH_SHORT).show();	
		}
		return false;
	}
	
	// 提示声
	private void alertSound(int nId)
	{
		// Plays nothing when the notification stream volume is 0. Id 0 plays one system UI sound
		// and any other id a second one.
		try
		{
			AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		    int nVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		    if (0 != nVolume)
		    {
		        MediaPlayer shootMP;
		        if (0 == nId)
		        {
		        	shootMP = MediaPlayer.create(this,
			                Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
		        }else{
		        	shootMP = MediaPlayer.create(this,
			                Uri.parse("file:///system/media/audio/ui/VideoRecord.ogg"));
		        }
		        
		        if (null != shootMP)
		        {
			        // Each player releases itself when it finishes, so repeated presses do not
			        // keep players alive.
			        shootMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			        {
			        	@Override
			        	public void onCompletion(MediaPlayer mp)
			        	{
			        		mp.release();
			        	}
			        });
			        shootMP.start();
		        }
		    }
		}catch(Exception ex)
		{
			Log.e(TAG, "Play sound error " + ex.toString());
		}

	}
	
	
	/**
	 * 检测手机电池电量，低电量时提醒关闭自动感应
	 */
	class BatteryReceiver extends BroadcastReceiver
	{
		/**
		 * Receives the sticky battery broadcast right after registration and then on every change,
		 * both on the main thread.
		 */
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()))
			{
				// 获取当前电量
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				// 电量的总刻度
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				// 把它转成百分比	
				float fPercent = level*100/scale;
				// 低电量预警
				if ((20.0f > fPercent) && GlobalVarData.AUTO_LOCK_CAR)
				{
					// For example level 15 of scale 100 gives 15, below 20, so in auto-lock mode
					// the title shows the warning and changeDevConnectState stops replacing it.
					mbEnergyAlert = true;
					mTitleView.setText("电量低, 请关自动感应");
				}else{
					mbEnergyAlert = false;
				}
			}
		}
	}
	
}
