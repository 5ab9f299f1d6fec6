/*
 * Estimates a battery pack's charge as a fraction from its voltage and sorts the pack into one of
 * the int state constants, with a matching tip string that getWorkTips returns. Per-battery
 * reference voltages are multiplied or divided by mBatteryCount, so the pack size must be known
 * first. The two-argument calcEnergyCalc detects the size while it is still 0, and the
 * one-argument form uses whatever count is already set. Both forms overwrite mWorkState and
 * mWorkTips on every call.
 */
package com.px.battery;

/**
 * 蓄电池电能计算类
 * 
 */
public class EnergyCalc{
	/**
	 * 参数
	 * */
	private double mSingleTopRefVoltage = 14.3f;			//设置单体上限充电电压值
	private double mSingleFullRefVoltage = 13.4f; 			//单体电池充满时空载电压值
	private double mSingleNoloadLowVoltage = 12.2f;  		//单体电池无电时空载电压值
	private double mSingleFullWorkRefVoltage = 12.7f; 		//单体电池满电时正常工作电压值
	private double mSingleLowWorkRefVoltage = 11.5f;		//单体电池低电时正常工作电压值
	private double mSingleNoEnergyRefVoltage = 10.52f;		//单体电池停止工作最低电压值
	private double mLowPercent = 0.1;						//欠压特征点数值（默认10%）
	private double mdVoltageFix = 0.0f;						//低电压补偿值（默认零补偿）
	private double mStandardVoltage = 12.0f;				//标准参考点电压
	private double mdStandardVoltage = 0.0f;				//标准参考点电压（大于0时用于空载电量计算）
	/**
	 * 0 means not yet known; the percent formulas divide by this, and the two-argument
	 * calcEnergyCalc fills it in only while it is 0.
	 */
	private int mBatteryCount = 0;							//蓄电池只数
	private int mWorkState = 0;								//工作状态
	
		
	public EnergyCalc(){
		
	}
	
	public void setVoltageFix(double dVoltageFix){
		mdVoltageFix = dVoltageFix;
	}
	
	public double getVoltageFix(){
		return mdVoltageFix;
	}
	
	public double getStandardVoltage(){
		return mdStandardVoltage;
	}
	
	public void setStandardVoltage(double dStandardVoltage){
		mdStandardVoltage = dStandardVoltage;
	}	
	
	public double getSingleTopRefVoltage() {
		return mSingleTopRefVoltage;
	}

	public void setSingleTopRefVoltage(double mSingleTopRefVoltage) {
		this.mSingleTopRefVoltage = mSingleTopRefVoltage;
	}

	public double getSingleFullRefVoltage() {
		return mSingleFullRefVoltage;
	}



	public void setSingleFullRefVoltage(double mSingleFullRefVoltage) {
		this.mSingleFullRefVoltage = mSingleFullRefVoltage;
	}



	public double getSingleFullWorkRefVoltage() {
		return mSingleFullWorkRefVoltage;
	}



	public void setSingleFullWorkRefVoltage(double mSingleFullWorkRefVoltage) {
		this.mSingleFullWorkRefVoltage = mSingleFullWorkRefVoltage;
	}



	public double getSingleLowWorkRefVoltage() {
		return mSingleLowWorkRefVoltage;
	}



	public void setSingleLowWorkRefVoltage(double mSingleLowWorkRefVoltage) {
		this.mSingleLowWorkRefVoltage = mSingleLowWorkRefVoltage;
	}

	
	public double getLowPercent() {
		return mLowPercent;
	}


	public void setLowPercent(double dLowPercent) {
		this.mLowPercent = dLowPercent;
	}


	public int getBatteryCount() {
		return mBatteryCount;
	}


	public void setBatteryCount(int nBatteryCount) {
		this.mBatteryCount = nBatteryCount;
	}

	/**
	 * 常量工作状态说明
	 * */
	public final int  UNKNOW_STATE = 0;		//未知状态
	public final int  FULLING_ENERGY = 1;	//正在充电
	public final int  NO_LOAD = 2;			//电池空载
	public final int  FULL_LOAD = 3;		//电池负载
	public final int  LOW_VOLTAGE = 4;		//电池低电压
	public final int  HIGH_VOLTAGE = 5;		//电池超高电压
	public int getWorkState() {
		return mWorkState;
	}

	public void setWorkState(int nWorkState) {
		this.mWorkState = nWorkState;
	}


				
	/*
	 * 私有函数，计算电池只数
	 * 工作时，蓄电池支数，工作状态,当前电压
	 * */
	private void calcBatteryCount(double dCurVoltage, boolean bIsWorking){
	
		// Tries counts 1 to 9 and keeps the last one whose band holds the voltage. Under load the
		// band is 10.52–12.7 V per battery, so 24.0 V fits only 2 (21.04–25.4 V); off load it is
		// 11.5–14.3 V.
		if(bIsWorking){			
			for(int i=1; i<=9; i++){
				if((dCurVoltage < (mSingleFullWorkRefVoltage * i)) && (dCurVoltage > (mSingleNoEnergyRefVoltage * i))){
					mBatteryCount = i;
				}
			}
			
		}else{
			for(int i=1; i<=9; i++){
				if((dCurVoltage < (mSingleTopRefVoltage * i)) && (dCurVoltage > (mSingleLowWorkRefVoltage * i))){
					mBatteryCount = i;
				}
			}
		}
		
		// Used when no band matched, e.g. a working 12.9 V sits above one battery's 12.7 V and
		// below two batteries' 21.04 V.
		if(mBatteryCount == 0){
			mBatteryCount = 1;
		}
	}
	

	/* 
	 * 存放表电量提示字符串
	 * 私有函数，计算当前电量
	 * */
	private String mWorkTips;
	/**
	 * Maps voltage per battery linearly onto charge bands. Under load 24.0 V on 2 batteries is
	 * 12.0 V, giving 0.15 + 0.85 × 0.5 / 1.2 ≈ 0.504; voltages above a band's top give more than
	 * 1, which the caller caps.
	 */
	private double calcEnergyPercent(double dCurVoltage, boolean bIsWorking){
		double dResultPercent = 0.0f;
		//如果当前处于工作状态（有载）
		if(bIsWorking){
			if(dCurVoltage / mBatteryCount > mSingleLowWorkRefVoltage){//当电量在15%到100%进行计算
				dResultPercent = (0.15 + 0.85*(dCurVoltage/mBatteryCount - mSingleLowWorkRefVoltage) / 
						(mSingleFullWorkRefVoltage - mSingleLowWorkRefVoltage));
			}
			else if(dCurVoltage / mBatteryCount < mSingleNoEnergyRefVoltage){//当电量低于0
				dResultPercent = 0.01;//设置电量为1%
			}
			else{
				// For example, 11.0 V per battery gives 0.14 × 0.48 / 0.98 ≈ 0.069.
				dResultPercent = 0.14 * (dCurVoltage / mBatteryCount - mSingleNoEnergyRefVoltage) / 
						(mSingleLowWorkRefVoltage - mSingleNoEnergyRefVoltage);//设置电量为0%到14%的算法
			}
			mWorkState = FULL_LOAD;
			mWorkTips = "运行中";
		}
		else{//处于无载状态
			if(0 < mdStandardVoltage){//如果考虑了标准电压
				// The 85% test is the tighter one, so this branch is taken only below 85% of the
				// standard voltage.
				if(dCurVoltage < mdStandardVoltage * 0.98 && dCurVoltage < mdStandardVoltage * 0.85){//无电量的状态
					dResultPercent = 0.0f;
				}
				else{
					//在98%到110%的标准电压下给出电量15%-100%的计算公式
					dResultPercent = (0.15 + 0.85*(dCurVoltage - mdStandardVoltage * 0.98) / 
							(mdStandardVoltage * 1.10 - mdStandardVoltage * 0.98));
					
					//在85%到98%的标准电压下给出电量2%-15%的计算公式 
					if(dCurVoltage < mdStandardVoltage * 0.98 && dCurVoltage >= mdStandardVoltage * 0.85){
						// Replaces the value just computed: with a 24 V standard, 22.0 V gives
						// 0.02 + 0.13 × 1.6 / 3.12 ≈ 0.087, while 25.0 V keeps 0.15 + 0.85 × 1.48
						// / 2.88 ≈ 0.587.
						dResultPercent = (0.02 + 0.13*(dCurVoltage - mdStandardVoltage * 0.85) / 
								(mdStandardVoltage * 0.98 - mdStandardVoltage * 0.85));
					}
				}
			}
			else{//没有考虑标准电压
				// For example, 25.6 V on 2 batteries is 12.8 V, giving 0.15 + 0.85 × 0.6 / 1.2 =
				// 0.575.
				if(dCurVoltage / mBatteryCount > mSingleNoloadLowVoltage){//当电量在15%到100%进行计算
					dResultPercent = (0.15 + 0.85*(dCurVoltage / mBatteryCount - mSingleNoloadLowVoltage) / 
							(mSingleFullRefVoltage - mSingleNoloadLowVoltage));
				}
				else if(dCurVoltage/ mBatteryCount > mSingleNoEnergyRefVoltage){//设置电量为0%到15%的算法
					dResultPercent = (0.15 * (dCurVoltage / mBatteryCount - mSingleNoEnergyRefVoltage)) /
							(mSingleNoloadLowVoltage - mSingleNoEnergyRefVoltage);
				}
				else{
					dResultPercent = 0.0f;
				}
				
			}
			mWorkState = NO_LOAD;
			mWorkTips = "空载";
		}

		return dResultPercent;
	}
	
	
	/*
	 * double dCurVoltage :蓄电池当前电压值 
	 * boolean bIsWorking ：当前工作状态（是否为工作状态）
	 * */
	public  double calcEnergyCalc(double dCurVoltage, boolean bIsWorking){
		double dResultPercent = 0.0f;
		mWorkState = UNKNOW_STATE;
		
	    // The count is worked out only while it is still 0, from a voltage above the single-battery
	    // stop voltage; a voltage at or below it counts as one battery.
	    if(0 == mBatteryCount){
	    	if(dCurVoltage > mSingleNoEnergyRefVoltage)//如果电压在最低电压之上，重新计算电池只数
	    	calcBatteryCount(dCurVoltage,bIsWorking);
	    	else
	    	mBatteryCount = 1;
	    }
	    
		// The percent routine sets the load state, so the high and low checks come after it.
		dResultPercent = calcEnergyPercent(dCurVoltage, bIsWorking);
		
		// Limits scale with the count: for 2 batteries, above 28.6 V gives HIGH_VOLTAGE and below
		// 21.04 V gives LOW_VOLTAGE, while the computed percent is kept.
		if(dCurVoltage > mSingleTopRefVoltage * mBatteryCount){//电压过高
			mWorkState = HIGH_VOLTAGE;
			mWorkTips = "电压过高";
		}
		
		if(dCurVoltage < mSingleNoEnergyRefVoltage * mBatteryCount){
			mWorkState = LOW_VOLTAGE;
			mWorkTips = "电压过低";
		}
		
		if(1 < dResultPercent){//电量不超过100%
			dResultPercent = 1;
		}
		
		return (dResultPercent);
	}
	
	/**
	 * Picks a state from the pack voltage alone, then computes the charge for that state. The
	 * range tests run in order, and a later match replaces an earlier one. For one battery,
	 * 12.2–12.7 V passes both the running and the no-load tests and ends as NO_LOAD, so FULL_LOAD
	 * covers only 10.52–12.2 V.
	 */
	public double calcEnergyCalc(double dCurVoltage){
		double dResultPercent = 0.0f;
		mWorkState = UNKNOW_STATE;
	    
		// With a count of 0 every limit is 0, so any positive voltage ends as HIGH_VOLTAGE and
		// returns 1.
		if(dCurVoltage > mSingleTopRefVoltage * mBatteryCount){//电压过高
			mWorkState = HIGH_VOLTAGE;
		}
				
		if(dCurVoltage < mSingleTopRefVoltage * mBatteryCount && dCurVoltage >= mSingleFullRefVoltage * mBatteryCount)//充电中
			{mWorkState = FULLING_ENERGY;}
		
		if(dCurVoltage < mSingleFullWorkRefVoltage * mBatteryCount && dCurVoltage >= mSingleNoEnergyRefVoltage * mBatteryCount)//正在运行
			{mWorkState = FULL_LOAD;}
		
		if(dCurVoltage < mSingleFullRefVoltage * mBatteryCount && dCurVoltage >= mSingleNoloadLowVoltage * mBatteryCount)//空载
			{mWorkState = NO_LOAD;}
		
		if(dCurVoltage < mSingleNoEnergyRefVoltage * mBatteryCount)
			{mWorkState = LOW_VOLTAGE;}
				
		switch(mWorkState){
		
		// Reached when no test matched, e.g. a voltage exactly equal to the count times the top
		// voltage.
		case UNKNOW_STATE:			
			mWorkTips = "无法判断电池工况";
			break;
			
		case FULLING_ENERGY:
			//------充电中------
			mWorkTips = "充电中";
			// This state already requires at least the full voltage, so the result here is 1.
			if(dCurVoltage > mSingleFullRefVoltage * mBatteryCount){//当电压高于充满电压时电量显示为1
				dResultPercent = 1;
			}
			else{
				dResultPercent = dCurVoltage / (mSingleFullRefVoltage * mBatteryCount);
				if(dResultPercent>1)
					dResultPercent=1;
			}
			return dResultPercent;
			
		case NO_LOAD:
			//------空载电量计算------
			double dVoltageSpan;
			double dEnergySpan;
			double dSingleBatteryVoltage;
			dSingleBatteryVoltage = dCurVoltage / mBatteryCount;
			if(dSingleBatteryVoltage > mSingleNoloadLowVoltage){//当电量在15%到100%进行计算
				dVoltageSpan = dSingleBatteryVoltage - mSingleNoloadLowVoltage;
				dEnergySpan = mSingleFullRefVoltage - mSingleNoloadLowVoltage;
				dResultPercent = (0.15 + 0.85 * (dVoltageSpan) / dEnergySpan);
			}
			else if(dSingleBatteryVoltage > mSingleNoEnergyRefVoltage){//设置电量为0%到15%的算法
					dVoltageSpan = dSingleBatteryVoltage - mSingleNoEnergyRefVoltage;
					dEnergySpan = mSingleNoloadLowVoltage - mSingleNoEnergyRefVoltage;
					dResultPercent = 0.15 * (dVoltageSpan) / dEnergySpan;
			}
			else{
				dResultPercent = 0;
			}			
			mWorkTips = "空载";
			return dResultPercent;
			
		case FULL_LOAD:
			//-----负载时电量计算----------	
			dSingleBatteryVoltage = dCurVoltage / mBatteryCount;
			// This path uses 0.8 rather than 0.85; since only 10.52–12.2 V per battery gets here,
			// 12.0 V gives 0.15 + 0.8 × 0.5 / 1.2 ≈ 0.483.
			if(dSingleBatteryVoltage > mSingleLowWorkRefVoltage){//当电量在15%到95%进行计算
				dVoltageSpan = dSingleBatteryVoltage - mSingleLowWorkRefVoltage;
				dEnergySpan = mSingleFullWorkRefVoltage - mSingleLowWorkRefVoltage;
				dResultPercent = (0.15 + 0.8 * dVoltageSpan / dEnergySpan);
			}else{
				if(dCurVoltage/mBatteryCount<mSingleNoEnergyRefVoltage){//当电量低于0
					dResultPercent = 0.01;//设置电量为1%
				}else{
				dResultPercent = 0.14 * (dSingleBatteryVoltage - mSingleNoEnergyRefVoltage) / 
						(mSingleLowWorkRefVoltage - mSingleNoEnergyRefVoltage);//设置电量为0%到14%的算法
				}
			}
			mWorkTips = "运行中";
			return dResultPercent;
			
		case LOW_VOLTAGE:
			mWorkTips = "电压过低";
			return (dResultPercent = 0);
			
		case HIGH_VOLTAGE:
			mWorkTips = "电压过高";
			return (dResultPercent = 1);
		}		
		return 0;
	}

	
	/**
	 * Null until the first calc call; afterwards it holds the tip from the latest call.
	 */
	public String getWorkTips(){
		return mWorkTips;
	}
	
	//维护函数，计算电池只数
	public void checkBatteryCount(double dCurVoltage){
		// Uses an 11.5–13.4 V band per battery and keeps the last match, e.g. 25.0 V sets 2
		// (23.0–26.8 V); if nothing matches, the count stays unchanged.
		for(int i=1; i<=9; i++){
			if((dCurVoltage < (mSingleFullRefVoltage * i)) && (dCurVoltage > (mSingleLowWorkRefVoltage * i))){
				mBatteryCount = i;
			}
		}
	}
	
}
