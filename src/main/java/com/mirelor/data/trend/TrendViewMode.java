package com.mirelor.data.trend;

import android.content.Context;

import com.mirelor.R;

/**
 * 趋势图视图模式拾取.
 */
public enum TrendViewMode {
	
	/** 趋势图视图模式:1天数据 */
	DataTrendModeDay1(1, "one_days", 0, R.string.day_data ,6),
	
	/** 趋势图视图模式:7天数据 */
	DataTrendModeDay7(7, "seven_days", 1, R.string.week_data ,7),

	/** 趋势图视图模式:14天数据 */
	DataTrendModeDay14(14, "fourteen_days", 2, R.string.fourteen_data,7),
	
	/** 趋势图视图模式:30天数据 */
	DataTrendModeDay30(30, "thirty_days", 3, R.string.month_data,6),
	
	/** 趋势图视图模式:90天数据 */
	DataTrendModeDay90(90, "ninety_days", 4, R.string.summary_data,6);
	
	private int days ;
	private String modeName;
	private int resId;
	private int modeId;
	/**
	 * 事件分布距离的间距
	 */
	private int distanceCount;
	
	/**
	 * 初始化趋势图视图模式.
	 * @param days -- 天数
	 * @param modeName -- 趋势视图名称
	 * @param modeId -- 模式id
	 */
	private TrendViewMode(int days, String modeName, int modeId,int resId,int distanceCount){
		this.days = days;
		this.modeName = modeName;
		this.modeId = modeId;
		this.resId = resId;
		this.distanceCount = distanceCount;
	}
	
	/**
	 * 获取指定的模式id匹配的趋势视图模式.
	 * @param modeId -- 模式id
	 * @return 模式id匹配的趋势视图模式.
	 */
	public static TrendViewMode getModeById(int modeId){
		// Any id that matches no other mode gives the 1-day mode.
		TrendViewMode resMode = TrendViewMode.DataTrendModeDay1;
		if(DataTrendModeDay7.getModeId() == modeId){
			resMode = DataTrendModeDay7;
		}else if(DataTrendModeDay14.getModeId() == modeId){
			resMode = DataTrendModeDay14;
		}else if(DataTrendModeDay30.getModeId() == modeId){
			resMode = DataTrendModeDay30;
		}else if(DataTrendModeDay90.getModeId() == modeId){
			resMode = DataTrendModeDay90;
		} 
		return resMode;
	}
	/**
	 * 获得模式距离
	 * @return
	 */
	public int getDistanceCount(){
		return  distanceCount;
	}
	/**
	 * 获取趋势视图模数.
	 * @return 模数
	 * @example day1: 1
	 *          day7: 7
	 *          day30: 30
	 *          day90: 90
	 */
	public int getDays(){
		return this.days;
	}
	/**
	 * 获取模式id
	 * @return 模式id
	 * @example day1: 0
	 *          day7: 1
	 *          day14: 2
	 *          day30: 3
	 *          day90: 4
	 */
	public int getModeId(){
		return this.modeId;
	}
	
	/**
	 * 获取趋势视图模式名称. 
	 * @return 趋势视图模式名称.
	 * @example day1: one_days
	 * 			day7: seven_days
	 * 			day30: thirty_days
	 * 			day90: ninety_days
	 */
	public String getName(){
		return this.modeName;
	}
	
	public int getResId(){
		return this.resId;
	}
	
	public String getResString(Context context){
		return context.getResources().getString(resId);
	}
	
	/**
	 * 获取模式对应的毫秒数.
	 * @return 模式对应的毫秒数.
	 * @example day1: 1 * 24 * 60 * 60 * 1000
	 * day7: 7 * 24 * 60 * 60 * 1000
	 * day30: 30 * 24 * 60 * 60 * 1000
	 * day90: 90 * 24 * 60 * 60 * 1000
	 */
	public long getTime(){
		// Long arithmetic is required. 90 days is 7,776,000,000 ms, which is more than int can
		// hold.
		return this.days * 86400000L;
	}
}
