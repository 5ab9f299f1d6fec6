/*
 * Holds one registered device's type code, address and name as plain mutable fields, which
 * RegDevDB writes to and reads back from the reg_dev table.
 */
package com.px.bean.db;

/** 已注册的设备
 * 
 *
 */
public class RegDev {
	private int mDevType;
	public int getDevType() {
		return mDevType;
	}

	public void setDevType(int devType) {
		this.mDevType = devType;
	}

	public String getDevAddr() {
		return mDevAddr;
	}

	public void setDevAddr(String devAddr) {
		this.mDevAddr = devAddr;
	}

	public String getDevName() {
		return mDevName;
	}

	public void setDevName(String devName) {
		this.mDevName = devName;
	}

	private String mDevAddr;
	private String mDevName;
}
