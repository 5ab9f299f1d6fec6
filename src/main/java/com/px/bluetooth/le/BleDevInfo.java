/*
 * A plain holder for one Bluetooth device's name, address, signal strength, connection state,
 * password and picture. Only the name and the address can be read back; the other fields are
 * set-only here.
 */
package com.px.bluetooth.le;

/** 蓝牙设备信息
 * 
 *
 */
public class BleDevInfo {
	private String mDevName;
	private String mDevAddress;
	private int mRssi;
	private int mState;
	private String mPassword;
	private String mDevPicture;

	public String getDevName() {
		return mDevName;
	}

	public void setDevName(String devName) {
		this.mDevName = devName;
	}

	public String getDevAddress() {
		return mDevAddress;
	}

	public void setDevAddress(String devAddress) {
		this.mDevAddress = devAddress;
	}

	public void setRssi(int rssi) {
		this.mRssi = rssi;
	}

	/**
	 * A BluetoothProfile state, as GlobalVarData.mConnectionState.
	 */
	public void setState(int state) {
		this.mState = state;
	}

	public void setPassword(String password) {
		this.mPassword = password;
	}

	public void setDevPicture(String devPicture) {
		this.mDevPicture = devPicture;
	}
}
