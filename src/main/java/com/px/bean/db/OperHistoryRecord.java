/*
 * A plain holder for one operation-history row: row id, time in seconds, operation type,
 * description and device name. It has no behaviour beyond its getters and setters.
 */
package com.px.bean.db;

/** 操作历史记录
 * 
 *
 */
public class OperHistoryRecord {
	/**
	 * Write-only here: it has a setter but no getter.
	 */
	private int mPid;
	private long mDateLine;
	private int mOperType;
	private String mOperDesc;
	private String mDevName;

	public void setPid(int pid) {
		this.mPid = pid;
	}

	/**
	 * Seconds since the epoch.
	 */
	public long getDateLine() {
		return mDateLine;
	}

	public void setDateLine(long dateLine) {
		this.mDateLine = dateLine;
	}

	public int getOperType() {
		return mOperType;
	}

	public void setOperType(int operType) {
		this.mOperType = operType;
	}

	public String getOperDesc() {
		return mOperDesc;
	}

	public void setOperDesc(String operDesc) {
		this.mOperDesc = operDesc;
	}

	public String getDevName() {
		return mDevName;
	}

	public void setDevName(String devName) {
		this.mDevName = devName;
	}
}
