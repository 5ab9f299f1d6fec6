/*
 * Smooths raw voltage readings into a running average and records that average into a 1500-slot
 * buffer, at most once per mTimeSpan ms. Readers take getVoltageBuffer together with
 * getBufferDataCount, because only the first count slots hold samples.
 */
package com.px.battery;

public class VoltageStateGraph {

	/**
	 * 趋势图缓冲区大小（1500）
	 * */
	private  int mBufferLimit = 1500;
	
	/**
	 * 趋势图缓冲区当前容量
	 * */
	private  int mCurBufferDataCount = 0;
	
	
	/**
	 * 趋势图电压缓冲区
	 * */
	private double[] mVoltageBuffer = new double[mBufferLimit];
	
	/**
	 * 趋势图记录时间缓冲区
	 * */
	private long[] mRecordTimeBuffer = new long[mBufferLimit];
		
	
	/**
	 * 当前平均电压
	 * */
	private double mdCurTotalVoltage = 0.0f;
	
	/**
	 * 电压平均计算系数
	 * */
	private double mdTotalCount = 10.0f;
	
	/**
	 * 时间间隔（ms）
	 * */
	private int mTimeSpan = 2000;
	
	/**
	 * 上个时间值
	 * */
	private long mlPrvTime = 0;
	
	
	public VoltageStateGraph(){
		
	}
	
	
	public int getBufferDataCount(){
		return mCurBufferDataCount;
	}
	
	public double[] getVoltageBuffer(){
		return mVoltageBuffer;
	}
	
	
	public double getTotalCount() {
		return mdTotalCount;
	}

	public void setTotalCount(double mTotalCount) {
		this.mdTotalCount = mTotalCount;
	}

	public int getTimeSpan() {
		return mTimeSpan;
	}

	public void setTimeSpan(int mTimeSpan) {
		this.mTimeSpan = mTimeSpan;
	}


	public void inputCurVoltage(double dVoltage){
		if (0.0f == mdCurTotalVoltage) {
			mdCurTotalVoltage = dVoltage;
		} else {
			// Each reading moves the average by 1/mdTotalCount of the gap: 24.0 with a reading of
			// 25.0 and a count of 10 gives 24.0 × 0.9 + 2.5 = 24.1.
			mdCurTotalVoltage = mdCurTotalVoltage * (1.0f - (1 / mdTotalCount));
			mdCurTotalVoltage = mdCurTotalVoltage + dVoltage / mdTotalCount;
		}	
		long lCurTime = System.currentTimeMillis();		
		// mlPrvTime starts at 0, so the first reading is recorded; after that, a reading is
		// recorded only when more than mTimeSpan ms have passed.
		if ((lCurTime - mlPrvTime) <= mTimeSpan) {
			return;
		}
		mlPrvTime = lCurTime;	
		appendVoltage2Buf(mdCurTotalVoltage);
	}
	
	
	private void appendVoltage2Buf(double dVoltage) {
		// Once the count passes 1490, the oldest 60 samples are dropped by shifting the rest left,
		// so 1491 becomes 1431 before the append.
		if (mCurBufferDataCount > (mBufferLimit - 10)) {
			for (int i = 0; i < (mCurBufferDataCount - 60); i++) {
				mVoltageBuffer[i] = mVoltageBuffer[i + 60];
			}
			mCurBufferDataCount -= 60;
		}

		mVoltageBuffer[mCurBufferDataCount] = dVoltage;
		mRecordTimeBuffer[mCurBufferDataCount] = System.currentTimeMillis();
		mCurBufferDataCount += 1;
	}
	
	
	
}
