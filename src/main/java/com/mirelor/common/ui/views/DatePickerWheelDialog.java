/*
 * A bottom-anchored dialog lets the user pick a year, month and day on three numeric scroll
 * wheels, and hands the confirmed values to an OnDateSelectedListener. The constructors only
 * record the starting date and flags. The adapters and wheels are built in onCreate, with initData
 * running before initViews because initViews passes the adapters to each wheel. Every wheel shares
 * one scroll listener. After any scroll ends, it re-reads all three wheels, pulls the date back
 * inside the allowed range and rebuilds the day adapter when the month length changes. Two extra
 * wheels are filled with blank strings.
 */
package com.mirelor.common.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirelor.R;

import app.util.StringUtils;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 滚轮选择时间
 */
public class DatePickerWheelDialog extends Dialog implements View.OnClickListener {
	//整个窗口的最大值
	private int maxYear,maxMonth,maxDay;
	//选中的操作
	private int selectedYear,selectedMonth,selectedDay;
	//当前日期
	private int currentYear,currentMonth,currentDay;
	//滚轮显示的条目数
	private int visibleItems = 7;
	/**
	 * Only the timestamp constructor with the boolean sets this. When it is true, the year wheel
	 * runs one year past the current year and scrolling is clamped between today and the max date.
	 */
	private boolean hasMaxDate;
	/**
	 * Upper bound of the year adapter when hasMaxDate is true: the current year plus one.
	 */
	private int futureYear;
	/**
	 * Length of the month the day adapter currently covers; each finished scroll compares it with
	 * the newly selected month to decide whether the day adapter must be rebuilt.
	 */
	private int dayCount;
	
	//视图数据
	private WheelView yearWheel,monthWheel,dayWheel,hourWheel,minuteWheel;
	//数据的适配器
	private NumericWheelAdapter monthAdapter, dayAdapter,yearAdapter;
	/**
	 * Shared by the hour and minute wheels and backed by items.
	 */
	private ArrayWheelAdapter<String> stringAdapter;
	//设置的标题文字
	private String title;
	//上下文的对象
	private Activity activity;
	//时间的初始日历
	private Calendar calendar;
	
	/**
	 * Twenty empty strings, filled in initData.
	 */
	private List<String> items;
	
	/**
	 * 选择日期结果返回
	 * @param year int
	 * @param month int
	 * @param day int
	 */
	public interface OnDateSelectedListener{
		/**
		 * The month arrives as 1–12, read from the month adapter, unlike the 0-based month the int
		 * constructor takes.
		 */
		void getResult(int year,int month,int day);
	}
	/**
	 * May be null; confirm then only dismisses.
	 */
	private OnDateSelectedListener resultListener;

	/**
	 * Passes a null title, so the title label keeps the text it has in the layout.
	 */
	public DatePickerWheelDialog(Activity context,int year, int month,int day, final OnDateSelectedListener resultListen){
		this(context, null, year,month,day,resultListen);
	}
	/**
	 * The month is expected 0-based, as Calendar.MONTH gives it, and is stored 1-based: passing 0
	 * selects January, wheel value 1.
	 */
	public DatePickerWheelDialog(Activity context,String title,int year, int month,int day, final OnDateSelectedListener resultListen){
		super(context, R.style.RDialog);
		this.selectedYear = year;
		this.selectedMonth = month + 1;
		this.selectedDay = day;
		this.resultListener = resultListen;
		this.activity = context;
		this.title = title;
	}

	/**
	 * times is in seconds, not milliseconds; setCurrentTime multiplies it by 1000.
	 */
	public DatePickerWheelDialog(Activity context,String title,long times, final OnDateSelectedListener resultListen){
		super(context, R.style.RDialog);
		setCurrentTime(times);
		this.resultListener = resultListen;
		this.activity = context;
		this.title = title;
	}
	/**
	 * setMaxValue runs here, so the upper limit is fixed at construction time: one year ahead of
	 * that moment.
	 */
	public DatePickerWheelDialog(Activity context, String title, long times,boolean hasMaxDate, final OnDateSelectedListener resultListen){
		super(context, R.style.RDialog);
		setCurrentTime(times);
		this.resultListener = resultListen;
		this.activity = context;
		this.hasMaxDate = hasMaxDate;
		this.title = title;
		setMaxValue();
	}

	/**
	 * Bound in initViews; null until onCreate has run.
	 */
	private TextView titleView, cancelButton, confirmButton;

	/**
	 * The year range starts at 1900 and ends at the current year, or one year later when
	 * hasMaxDate is set.
	 */
	private void initData(){
		calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH)+1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		if(hasMaxDate){
			futureYear = currentYear + 1;
			yearAdapter = new NumericWheelAdapter(1900, futureYear);
		}else{
			yearAdapter = new NumericWheelAdapter(1900, currentYear);
		}
		monthAdapter = new NumericWheelAdapter(1,12);
		// The day count comes from CommonUtils.getDay for the selected year and month. It is
		// stored so the scroll listener can detect a change of month length.
		dayCount = CommonUtils.getDay(selectedYear,selectedMonth);
		dayAdapter = new NumericWheelAdapter(1,dayCount);
		
		items = new ArrayList<String>();
		// The hour and minute wheels show twenty blank rows.
		for (int i=0;i<20;i++){
			items.add("");
		}
		stringAdapter = new ArrayWheelAdapter<String>(items, items.size());
	}
	private void initViews(){
		//窗口宽度和高度控制
		Window win = getWindow();
		// Full width and wrapped height, pinned to the bottom centre of the screen.
		WindowManager.LayoutParams params = win.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		win.setAttributes(params);
		
		titleView = (TextView) findViewById(R.id.wheel_date_dialog_title_label);
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		confirmButton = (TextView) findViewById(R.id.btn_confirm);
		yearWheel = (WheelView) findViewById(R.id.wheel_year);
		monthWheel = (WheelView) findViewById(R.id.wheel_months);
		dayWheel = (WheelView) findViewById(R.id.wheel_days);
		hourWheel = (WheelView) findViewById(R.id.wheel_hours);
		minuteWheel = (WheelView) findViewById(R.id.wheel_minutes);
		
		// Only the year wheel is non-cyclic. Month and day wrap around, so scrolling past 12
		// returns to 1.
		setupWheel(yearWheel, yearAdapter,false, selectedYear,getContext().getString(R.string.year));
		setupWheel(monthWheel, monthAdapter,true, selectedMonth,getContext().getString(R.string.month));
		setupWheel(dayWheel, dayAdapter,true, selectedDay,getContext().getString(R.string.day));
		// setupWheel positions only numeric adapters, so the selectedId of 1 has no effect here.
		setupWheel(hourWheel, stringAdapter,true, 1,null);
		setupWheel(minuteWheel, stringAdapter,true, 1,null);
		
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		if(!StringUtils.isEmpty(title)){
			titleView.setText(title);
		}
	}
	/**
	 * 按秒级时间戳设置选中的日期
	 * @param ms 秒级时间戳
	 */
	private void setCurrentTime(long ms){
		// The argument is seconds, e.g. 86400 becomes 86,400,000 ms, one day after the epoch in
		// the device's default time zone.
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(ms*1000);
		this.selectedYear = calendar.get(Calendar.YEAR);
		this.selectedMonth = calendar.get(Calendar.MONTH)+1;
		this.selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
	}
	/**
	 * 初始化滚轮列表
	 * @param wheel WheelView
	 * @param adapter WheelAdapter
	 * @param cyclic boolean
	 * @param selectedId int
	 * @param label String
	 */
	private void setupWheel(WheelView wheel,WheelAdapter adapter,boolean cyclic,int selectedId, String label){
		// Applies the shared text sizes, colours and centre highlight, then the adapter, the
		// visible item count and cyclic mode. For numeric adapters it converts selectedId, a
		// value, into a wheel position through getIndex.
		wheel.setWheelItemHeight(R.dimen.whell_view_item_h); //设置每一个条目的高度
		wheel.setItemsTextSize(R.dimen.whell_view_item_text_size);//设置未选中的字体大小
		wheel.setValueTextSize(R.dimen.whell_view_value_text_size);//设置选中的文字大小
		wheel.setCenterDrawable(R.drawable.shape_whell_center_t);//设置选中高亮的图片
		wheel.setValueTextColor(activity.getResources().getColor(R.color.theme)); //设置选中的文字颜色
		wheel.setItemsTextColor(activity.getResources().getColor(R.color.black_848484));//设置未选中的文字颜色

		wheel.setGradient();
		wheel.setAdapter(adapter);
		wheel.setVisibleItems(visibleItems);
		wheel.setCyclic(cyclic);
		
		// Hour and minute wheels pass a null label and so get none.
		if(!TextUtils.isEmpty(label)){
			wheel.setLabel(label);
			wheel.setLabelTextColor(activity.getResources().getColor(R.color.theme));
			wheel.setLabelTextSize(R.dimen.whell_view_label_text_size);//设置右下角的小文字
		}
		
		if(adapter instanceof NumericWheelAdapter){
			NumericWheelAdapter ad = (NumericWheelAdapter) adapter;
			int curId = ad.getIndex(selectedId);
			wheel.setCurrentItem(curId);
		}
		
		// All wheels share one listener, so finishing a scroll on any of them re-validates the
		// whole date.
		wheel.addScrollingListener(scrollListener);
	}
	
	OnWheelScrollListener scrollListener = new OnWheelScrollListener(){
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
		@Override
		public void onScrollingFinished(WheelView wheel) {
			// All three wheels are read again, because any one of them may have been the one that
			// moved.
			selectedYear = getSelectValue(yearWheel, yearAdapter);

			selectedMonth = getSelectValue(monthWheel, monthAdapter);

			selectedDay = getSelectValue(dayWheel, dayAdapter);
			// Example with hasMaxDate, today being month 5 day 10: scrolling to an earlier year,
			// month 2, day 1 snaps the year to the current year, the month to 5 and the day to 10.
			// A month equal to the current month also counts as at or below it.
			if(hasMaxDate){
				if(selectedYear <= currentYear){
					yearWheel.setCurrentItem(yearAdapter.getIndex(currentYear));
					selectedYear = currentYear;
					if(selectedMonth <= currentMonth){
						monthWheel.setCurrentItem(monthAdapter.getIndex(currentMonth));
						selectedMonth = currentMonth;
						if(selectedDay<currentDay){
							selectedDay = currentDay;
							dayWheel.setCurrentItem(dayAdapter.getIndex(currentDay));
						}
					}
				}else if(selectedYear >= maxYear){
					yearWheel.setCurrentItem(yearAdapter.getIndex(maxYear));
					selectedYear = maxYear;
					if(selectedMonth >= maxMonth){
						monthWheel.setCurrentItem(monthAdapter.getIndex(maxMonth));
						selectedMonth = maxMonth;
						if(selectedDay > currentDay){
							selectedDay = currentDay;
							dayWheel.setCurrentItem(dayAdapter.getIndex(maxDay));
						}
					}
				}
			}else{
				// Without a max date, only the current year is restricted. A month at or after
				// this month snaps back to it, and a later day snaps to today. For example, month
				// 8 day 20 becomes month 5 day 10 when today is month 5 day 10.
				if(selectedYear == currentYear && selectedMonth >= currentMonth){
					selectedMonth = currentMonth;
					monthWheel.setCurrentItem(monthAdapter.getIndex(currentMonth));
					if(selectedDay > currentDay){
						selectedDay = currentDay;
						dayWheel.setCurrentItem(dayAdapter.getIndex(currentDay));
					}
				}
			}
			// When the month length differs, a new 1..dayCount adapter replaces the old one. A
			// selected day beyond the new length moves the wheel to the last day. For example, day
			// 31 going into a 30-day month gives index 29, which shows 30.
			if(dayCount!=CommonUtils.getDay(selectedYear, selectedMonth)){
				dayCount = CommonUtils.getDay(selectedYear, selectedMonth);
				dayAdapter = new NumericWheelAdapter(1,dayCount);
				dayWheel.setAdapter(dayAdapter);
				if(dayCount<selectedDay){
					dayWheel.setCurrentItem(dayCount - 1);
				}
			}
		}
	};
	/**
	 * 获取条目选择的数值
	 * @param wheel WheelView
	 * @param adapter NumericWheelAdapter
	 * @return int
	 */
	public int getSelectValue(WheelView wheel,NumericWheelAdapter adapter){
		// Maps the wheel's current position back to its numeric value through the adapter.
		return adapter.getCurrentValue(wheel.getCurrentItem());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			this.dismiss();
			break;
		case R.id.btn_confirm:
			if(resultListener!=null){
				// Values are read straight from the wheels rather than from the selected fields,
				// so the result matches what is on screen even if no scroll has finished.
				int y = getSelectValue(yearWheel, yearAdapter);
				int m = getSelectValue(monthWheel, monthAdapter);
				int d = getSelectValue(dayWheel, dayAdapter);
				
				resultListener.getResult(y,m,d);
			}
			this.dismiss();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up the wheels.
		this.setContentView(R.layout.layout_wheel_date_dialog);
		
		initData();
		initViews();
	}
	
	/**
	 * The max date is today's month and day one year ahead.
	 */
	public void setMaxValue(){
		calendar = Calendar.getInstance();
		maxYear = calendar.get(Calendar.YEAR)+1;
		maxMonth = calendar.get(Calendar.MONTH)+1;
		maxDay = calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * This works only after onCreate, when the wheels and adapters exist. Here the month is
	 * 1-based, unlike in the int constructor.
	 */
	public void setSelectTime(int year,int month,int day){
		setupWheel(yearWheel, yearAdapter,false, year,getContext().getString(R.string.year));
		setupWheel(monthWheel, monthAdapter,true, month,getContext().getString(R.string.month));
		setupWheel(dayWheel, dayAdapter,true, day,getContext().getString(R.string.day));
	}
}
