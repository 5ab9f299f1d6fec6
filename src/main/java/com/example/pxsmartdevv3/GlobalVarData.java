/*
 * Holds the app's settings and live Bluetooth device state as public static fields shared across
 * the whole process, and moves settings between those fields and a name/value config table.
 * loadGlobalConfigData walks every row of gConfigDB's cursor and copies each known name into its
 * field. It then passes the same cursor to loadAllRegDevInfo, which rewinds it to fill per-device
 * entries. REG_DEV_COUNT must be read in that first pass because it sizes the device list.
 * makeDefaultConfigDB seeds rows from the current field values and saveConfigData writes one pair;
 * all three need gConfigDB set first and return false otherwise.
 */
package com.example.pxsmartdevv3;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.database.Cursor;
import android.os.Handler;

import com.px.bean.db.OperHistoryRecord;
import com.px.bluetooth.le.BleDevInfo;
import com.px.db.ControlHistoryDB;
import com.px.db.RegDevDB;
import com.px.db.SystemConfigDB;

import java.util.ArrayList;
import java.util.List;

public class GlobalVarData {
	//////////////////////////系统设置变量///////////////////////////////////////////
    //蓝牙扫描时间间隔，扫描一次的时间，控制蓝牙设备时使用的扫描超时时间，MILLI-SECONDS
	public static final String BLUE_TOOTH_SCAN_SPAN_NAME = "BLUE_TOOTH_SCAN_SPAN";
	/**
	 * Each *_NAME constant is the row name under which the value below it is stored; the default
	 * assigned here stays in effect until a matching row is loaded.
	 */
	public static int BLUE_TOOTH_SCAN_SPAN = 20000;			
	 //扫描时间MILLI-SECONDS
	public static final String BLUE_TOOTH_SCAN_TIME_NAME = "BLUE_TOOTH_SCAN_TIME";	
	public static int BLUE_TOOTH_SCAN_TIME = 5000;
	
	public static final String AUTO_CTRL_DEV_NAME = "AUTO_CTRL_DEV"; //是否自动(控制距离)控制设备
	/**
	 * Boolean flags like this load as true only when the stored text is "true" in any letter case;
	 * any other text, or null, gives false.
	 */
	public static boolean AUTO_CTRL_DEV = false;
	
	public static final String REG_OPER_HISTORY_NAME = "REG_OPER_HISTORY";//是否记录操作历史记录
	public static boolean REG_OPER_HISTORY = true; 
	
	public static final String AUTO_LOCK_CAR_NAME = "AUTO_LOCK_CAR"; //是泊车模式
	public static boolean AUTO_LOCK_CAR = false;
	
	//自动(控制距离)魔术信号的大小，信号达到设定的大小时即控制设备
	public static final String AUTO_CTRL_DISTANCE_NAME = "AUTO_CTRL_DISTANCE";
	public static int AUTO_CTRL_DISTANCE = 10; 
	public static final String ONE_MI_RSSI_NAME = "ONE_MI_RSSI";
	public static int ONE_MI_RSSI = 70; 
	//操作超时，MILLI-SECONDS
	public static final String CONTROL_TIME_OUT_NAME = "CONTROL_TIME_OUT";
	public static int CONTROL_TIME_OUT = 30000; 
	//设备名
	public static final String DEVICE_NAME_TOKEN_NAME = "DEVICE_NAME_TOKEN";
	/**
	 * The loader matches DEVICE_NAME_TOKEN_NAME but assigns nothing, so this stays "PX" even
	 * though makeDefaultConfigDB seeds that row with "Work".
	 */
	public static String DEVICE_NAME_TOKEN = "PX"; 	
	//设备密码
	public static final String DEVICE_PASSWORD_TOKEN_NAME = "DEVICE_PASSWORD_TOKEN";
	//注册的设备数量
	public static final String REG_DEV_COUNT_NAME = "REG_DEV_COUNT";
	/**
	 * Read before loadAllRegDevInfo runs; it fixes how many BleDevInfo slots are created, so every
	 * stored per-device index suffix must be below it.
	 */
	public static int REG_DEV_COUNT = 0;
	//全局已注册设备列表
	public static List<BleDevInfo> gRegDevInfoList = null;
	/**
	 * Stays null until loadAllRegDevInfo, which replaces it with a fresh list on every call, left
	 * empty when the cursor is null or the count is zero or less.
	 */
	public static List<OperHistoryRecord> gOperHistoryRecord = null;
	
	////////////////////////////////////////////////////////////////////////////////
	
	public static final String REG_PRV_DEV_ADD="CUR_BLE_DEV_ADDR";
	/**
	 * Prefixes for per-device rows: a row named with one of these plus a decimal index sets that
	 * field of the device at that index.
	 */
	public static final String REG_DEV_NAME="REG_DEV_NAME";
	public static final String REG_DEV_ADDR="REG_DEV_ADDR";
	public static final String REG_DEV_PASSWORD="REG_DEV_PASSWORD";
	public static final String REG_DEV_PICTURE="DEV_PICTURE";
	
	/**
	 * Battery voltage settings, loaded into the four fields below by exact row name.
	 */
	public static final String REG_STANDARD_VOLTAGE="STANDARD_VOLTAGE";
	public static final String REG_BATTERY_VOLTAGE="BATTERY_VOLTAGE";
	public static final String REG_BATTERY_COUNT="BATTERY_COUNT";
	public static final String REG_VOLTAGE_DEV_ADDR="VOLTAGE_DEV_ADDR";
	public static double gStandardVoltage = 0.0;
	public static double gSingleBatteryVoltage = 0.0;
	public static int gnBatteryCount = 0;
	public static String gRegVoltageParamDevAddr = "";
	
	//全局已连接蓝牙设备列表
	public static List<BleDevInfo> gCurDevInfoList = null;
	//蓝牙设备状态
	public static int mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
	/**
	 * Six consecutive message codes, 0xC8 to 0xCD; each must stay distinct from the others.
	 */
	public static final int MSG_BLE_DEV_CONNECT = 0xC8;
	public static final int MSG_BLE_DEV_DISCONNECT = 0xC9;
	public static final int MSG_BLE_DEV_LOCK = 0xCA;
	public static final int MSG_BLE_DEV_UNLOCK = 0xCB;
	public static final int MSG_BLE_DEV_STATE = 0xCC;	
	public static final int MSG_BLE_DEV_DATA = 0xCD;
	
	public static double gDevDistance = 1.0;
	public static String gSelectedDevAddr = null;
	public static String gDevReturnData = null;
	public static byte[] gCurCmdBuf = null;
	//上次的设备地址
	public static String gPrvOpenDevAddr = null;
	//是否找到注册的设备
	public static boolean gbFoundRegDev = false;
	//当前找到的注册设备
	public static BleDevInfo gCurDevInfo = null;
	//设备电压值
	public static float gCurVoltage = 0.0f;
	//设备温度值
	public static float gCurTemperture = 0.0f;
	//设备剩余电能值
	public static int gCurEnergyPercent = 0;
	//数据库访问
	//系统配置
	public static SystemConfigDB gConfigDB = null;
	//控制的历史记录
	public static ControlHistoryDB gOperHistoryDB = null;
	//注册设备的存储信息数据库
	public static RegDevDB gRegDevDB = null;
	//蓝牙服务
	public static BluetoothGatt gBuletoothGatt = null;
	//蓝牙的超时控制
	public static Handler gBleCtrlHandler = null;
	
	public static String gNewDevName = null;
	/**
	 * Replaced by the value of the REG_DEV_PASSWORD row when one exists.
	 */
	public static String gCurPassword = "12345678";
	public static String gNewPassword = null;
	
	public static String gDevPicture = null;
	
	public static String gCurDevVersion = null;
	public static String gCurFirewareVersion = null;
	
	public static final String REG_MAX_DISTANCE = "MAX_MILEAGE";
	public static int gMaxDistance = 50;		//最大里程
	public static int gPowerCtrlDelay = 4;		//电源控制的时间延迟
	
	public static boolean gbScanActivityShow = false;
	
	public static final String AUTO_LOCK_DELAY_NAME = "AUTO_LOCK_DELAY";
	public static final String AUTO_LOCK_DEV_ADDR_NAME = "AUTO_LOCK_DEV_ADDR";
	public static int gnAutoLockDelay = 0; // 关闭电池电压值的时间延迟
	public static String gAutoLockDevAddr = ""; //需要时刻在线的蓝牙身份设备地址

	//读取全局控制参数
	public static boolean loadGlobalConfigData()
	{
		try
		{
			// With no config database the read is skipped and the method returns false.
			if(gConfigDB != null)
			{
				Cursor cursor = gConfigDB.select();
				if(cursor != null)
				{
					// moveToFirst is false for an empty result, so no field changes, yet
					// loadAllRegDevInfo still runs and rebuilds the list.
					if (cursor.moveToFirst()) 
					{
						do 
						{
							// Row names are compared ignoring case, and the checks are independent
							// ifs, so a name that matches none of them is simply ignored.
							String strConfigName = cursor.getString(SystemConfigDB.NAME_FIELD_INDEX);
							String strConfigValue = cursor.getString(SystemConfigDB.VALUE_FIELD_INDEX);
							if(BLUE_TOOTH_SCAN_SPAN_NAME.equalsIgnoreCase(strConfigName))
							{
								// Integer.valueOf throws NumberFormatException on non-numeric
								// text; the catch below turns that into a false return, with
								// earlier rows' values already assigned and later rows unread.
								BLUE_TOOTH_SCAN_SPAN = Integer.valueOf(strConfigValue);
							}
							if(BLUE_TOOTH_SCAN_TIME_NAME.equalsIgnoreCase(strConfigName))
							{
								BLUE_TOOTH_SCAN_TIME = Integer.valueOf(strConfigValue);
							}
							if(REG_OPER_HISTORY_NAME.equalsIgnoreCase(strConfigName))
							{
								REG_OPER_HISTORY = "true".equalsIgnoreCase(strConfigValue);
							}							
							if(AUTO_CTRL_DEV_NAME.equalsIgnoreCase(strConfigName))
							{
								AUTO_CTRL_DEV = "true".equalsIgnoreCase(strConfigValue);
							}
							if(AUTO_CTRL_DISTANCE_NAME.equalsIgnoreCase(strConfigName))
							{
								AUTO_CTRL_DISTANCE = Integer.valueOf(strConfigValue);
							}
							//设备名称不从数据表中读取
							if(DEVICE_NAME_TOKEN_NAME.equalsIgnoreCase(strConfigName))
							{
							}
							if(CONTROL_TIME_OUT_NAME.equalsIgnoreCase(strConfigName))
							{
								CONTROL_TIME_OUT = Integer.valueOf(strConfigValue);
							}							
							if(ONE_MI_RSSI_NAME.equalsIgnoreCase(strConfigName))
							{
								ONE_MI_RSSI = Integer.valueOf(strConfigValue);
							}		
							if(REG_DEV_COUNT_NAME.equalsIgnoreCase(strConfigName))
							{
								REG_DEV_COUNT = Integer.valueOf(strConfigValue);
							}	
							if(REG_DEV_PICTURE.equalsIgnoreCase(strConfigName))
							{
								gDevPicture = strConfigValue;
							}	
							if(REG_PRV_DEV_ADD.equalsIgnoreCase(strConfigName))
							{
								gPrvOpenDevAddr = strConfigValue;
							}	
							if(REG_DEV_PASSWORD.equalsIgnoreCase(strConfigName))
							{
								gCurPassword = strConfigValue;
							}
							
							if(REG_STANDARD_VOLTAGE.equalsIgnoreCase(strConfigName))
							{
								gStandardVoltage = Double.valueOf(strConfigValue);
							}
							if(REG_BATTERY_VOLTAGE.equalsIgnoreCase(strConfigName))
							{
								gSingleBatteryVoltage = Double.valueOf(strConfigValue);
							}
							if(REG_BATTERY_COUNT.equalsIgnoreCase(strConfigName))
							{
								gnBatteryCount = Integer.valueOf(strConfigValue);
							}
							if(REG_VOLTAGE_DEV_ADDR.equalsIgnoreCase(strConfigName))
							{
								gRegVoltageParamDevAddr = strConfigValue;
							}
							
							if(AUTO_LOCK_CAR_NAME.equalsIgnoreCase(strConfigName))
							{
								AUTO_LOCK_CAR = "true".equalsIgnoreCase(strConfigValue);
							}
							
							if(AUTO_LOCK_DELAY_NAME.equalsIgnoreCase(strConfigName))
							{
								gnAutoLockDelay = Integer.valueOf(strConfigValue);
							}
							
							if(AUTO_LOCK_DEV_ADDR_NAME.equalsIgnoreCase(strConfigName))
							{
								gAutoLockDevAddr = strConfigValue;
							}
							
							if(REG_MAX_DISTANCE.equalsIgnoreCase(strConfigName))
							{
								gMaxDistance = Integer.valueOf(strConfigValue);
							}
						} while (cursor.moveToNext());
					}
					//加载该设备的所有注册信息
					loadAllRegDevInfo(cursor);
					// Closed only after loadAllRegDevInfo, because that method rewinds and reuses
					// this cursor.
					cursor.close();
				}
				// True means the database existed and nothing threw, even if the cursor was null.
				return true;
			}
		}catch(Exception ex)
		{
			
		}
		return false;
	}
	
	/**
	 * Rebuilds gRegDevInfoList by first creating REG_DEV_COUNT empty entries, then setting fields
	 * from rows whose name contains a per-device prefix, taking the text after the prefix length
	 * as the index. Example: with REG_DEV_COUNT 2, the row REG_DEV_ADDR1 gives substring "1", so
	 * entry 1 gets that address. A suffix of 2 or more makes get throw IndexOutOfBoundsException,
	 * and an empty or non-numeric suffix makes Integer.valueOf throw; both propagate to the
	 * caller.
	 */
	public static void loadAllRegDevInfo(Cursor cursor)
	{
		gRegDevInfoList = new  ArrayList<BleDevInfo>();
		if(cursor == null || REG_DEV_COUNT <= 0)
		{
			return;
		}
		for(int i=0; i<REG_DEV_COUNT; i++)
		{
			BleDevInfo devInfo = new BleDevInfo();
			gRegDevInfoList.add(devInfo);
		}
		// Rewinds the cursor, which the caller has already walked to the end.
		if (cursor.moveToFirst()) 
		{
			do 
			{
				String strConfigName = cursor.getString(SystemConfigDB.NAME_FIELD_INDEX);
				String strConfigValue = cursor.getString(SystemConfigDB.VALUE_FIELD_INDEX);
				if((strConfigName != null) && (strConfigName.indexOf(REG_DEV_NAME) >= 0))
				{
					int nIndex = Integer.valueOf(strConfigName.substring(REG_DEV_NAME.length()));
					gRegDevInfoList.get(nIndex).setDevName(strConfigValue);
				}
				if((strConfigName != null) && (strConfigName.indexOf(REG_DEV_ADDR) >= 0))
				{
					int nIndex = Integer.valueOf(strConfigName.substring(REG_DEV_ADDR.length()));
					gRegDevInfoList.get(nIndex).setDevAddress(strConfigValue);
				}	
				if((strConfigName != null) && (strConfigName.indexOf(REG_DEV_PASSWORD) >= 0))
				{
					int nIndex = Integer.valueOf(strConfigName.substring(REG_DEV_PASSWORD.length()));
					gRegDevInfoList.get(nIndex).setPassword(strConfigValue);
				}	
				if((strConfigName != null) && (strConfigName.indexOf(REG_DEV_PICTURE) >= 0))
				{
					int nIndex = Integer.valueOf(strConfigName.substring(REG_DEV_PICTURE.length()));
					gRegDevInfoList.get(nIndex).setDevPicture(strConfigValue);
				}	
                                   
			} while (cursor.moveToNext());
		}
	}
	
	/**
	 * Seeds a row for each listed setting through makeConfigIfNotExist, using the current field
	 * values or fixed text as defaults, so calling it before loadGlobalConfigData seeds the
	 * initial field values. The voltage and battery-count rows are seeded with fixed zeros rather
	 * than their fields. Password, picture, previous address and auto-lock delay rows are not
	 * seeded here.
	 */
	public static boolean makeDefaultConfigDB()
	{
		try
		{
			if(gConfigDB != null)
			{
				gConfigDB.makeConfigIfNotExist(BLUE_TOOTH_SCAN_SPAN_NAME, String.valueOf(BLUE_TOOTH_SCAN_SPAN));
				gConfigDB.makeConfigIfNotExist(BLUE_TOOTH_SCAN_TIME_NAME, String.valueOf(BLUE_TOOTH_SCAN_TIME));				
				gConfigDB.makeConfigIfNotExist(REG_OPER_HISTORY_NAME, "true");
				gConfigDB.makeConfigIfNotExist(AUTO_CTRL_DEV_NAME, "false");
				gConfigDB.makeConfigIfNotExist(DEVICE_NAME_TOKEN_NAME, "Work");
				gConfigDB.makeConfigIfNotExist(AUTO_CTRL_DISTANCE_NAME, String.valueOf(AUTO_CTRL_DISTANCE));
				gConfigDB.makeConfigIfNotExist(ONE_MI_RSSI_NAME, String.valueOf(ONE_MI_RSSI));	
				gConfigDB.makeConfigIfNotExist(REG_DEV_COUNT_NAME, String.valueOf(REG_DEV_COUNT));	
				gConfigDB.makeConfigIfNotExist(CONTROL_TIME_OUT_NAME, String.valueOf(CONTROL_TIME_OUT));	
				gConfigDB.makeConfigIfNotExist(REG_STANDARD_VOLTAGE, String.valueOf(0.0));
				gConfigDB.makeConfigIfNotExist(REG_BATTERY_VOLTAGE, String.valueOf(0.0));
				gConfigDB.makeConfigIfNotExist(REG_BATTERY_COUNT, String.valueOf(0));
				gConfigDB.makeConfigIfNotExist(REG_VOLTAGE_DEV_ADDR, gRegVoltageParamDevAddr);
				
				gConfigDB.makeConfigIfNotExist(AUTO_LOCK_CAR_NAME, String.valueOf(AUTO_LOCK_CAR));
				gConfigDB.makeConfigIfNotExist(REG_MAX_DISTANCE, String.valueOf(gMaxDistance));
				gConfigDB.makeConfigIfNotExist(AUTO_LOCK_DEV_ADDR_NAME, gAutoLockDevAddr);
				return true;
			}
		}catch(Exception ex)
		{
			
		}
		return false;
	}
	
	/**
	 * Writes one name/value pair: update first, then makeConfigIfNotExist with the same pair,
	 * returning true only when gConfigDB is set and neither call throws. The matching static field
	 * is not changed here, so callers that need the new value in use must also assign it.
	 */
	public static boolean saveConfigData(String strConfigName, String strConfigValue)
	{
		try
		{
			if(gConfigDB != null)
			{
				gConfigDB.update(strConfigName, strConfigValue);
				gConfigDB.makeConfigIfNotExist(strConfigName, strConfigValue);
				return true;
			}
		}catch(Exception ex)
		{
			
		}
		return false;
	}
	////////////END 系统设置变量/////////////////////////////////////////////////
}
