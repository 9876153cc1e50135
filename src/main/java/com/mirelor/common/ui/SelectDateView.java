/*
 * A date picker made of year, month and day wheels, plus hour and minute wheels that show only
 * twenty blank entries. Every wheel shares scrollListener, which after each scroll keeps the
 * choice between the construction-time date and the limits from setMaxValue, then resizes the day
 * wheel for the chosen month. Confirm reports the three wheel values through OnResultListener, and
 * cancel calls OnDismissListener. setSelectValue and setSelectTime move the wheels to a given
 * date. The constructors must run initData before initViews, because the wheels take the adapters
 * built there.
 */
package com.mirelor.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.common.ui.views.ArrayWheelAdapter;
import com.mirelor.common.ui.views.NumericWheelAdapter;
import com.mirelor.common.ui.views.OnWheelScrollListener;
import com.mirelor.common.ui.views.WheelAdapter;
import com.mirelor.common.ui.views.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectDateView extends LinearLayout implements View.OnClickListener {

    private TextView cancelButton;

    private TextView confirmButton;

    private OnDismissListener dismissListener;

    private OnResultListener resultListener;

    /**
     * Years run from 1900 to next year and months from 1 to 12. Days run from 1 to maxDay, and the
     * day adapter is replaced whenever that last day changes.
     */
    private NumericWheelAdapter yearAdapter;

    private NumericWheelAdapter monthAdapter;

    private NumericWheelAdapter dayAdapter;

    private ArrayWheelAdapter<String> placeholderAdapter;

    private Calendar calendar;

    private WheelView yearWheel;

    private WheelView monthWheel;

    private WheelView dayWheel;

    private WheelView hourWheel;

    private WheelView minuteWheel;

    /**
     * Upper limit set by setMaxValue: next year, with the month and day of the moment it ran.
     */
    private int maxYear;

    private int maxMonth;

    private int maxDayLimit;

    /**
     * Last day in the day wheel's current adapter; onScrollingFinished compares against it to
     * decide when to rebuild.
     */
    private int maxDay;

    /**
     * The date at construction, taken in initData; the clamp below never lets the earlier side go
     * past it.
     */
    private int currentYear;

    private int currentMonth;

    private int currentDay;

    /**
     * Values after the latest clamp; the confirm button reads the wheels instead.
     */
    private int selectedYear;

    private int selectedMonth;

    private int selectedDay;

    private Context context;

    private List<String> placeholders;

    private int visibleItems = 3;

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Each wheel's index is turned into its value through the matching adapter.
            selectedYear = getSelectValue(yearWheel, yearAdapter);
            selectedMonth = getSelectValue(monthWheel, monthAdapter);
            selectedDay = getSelectValue(dayWheel, dayAdapter);

            //限制选中日期不早于当前日期，不晚于最大日期
            if(selectedYear <= currentYear){
                // Any year up to the current one snaps to the current year. The month snaps only
                // when it is not later than the current month, and only then is the day raised.
                // With current month 5 and day 10, picking month 3 day 2 gives month 5 day 10,
                // while month 7 day 2 is kept.
                yearWheel.setCurrentItem(yearAdapter.getIndex(currentYear));
                selectedYear = currentYear;
                if(selectedMonth <= currentMonth){
                    monthWheel.setCurrentItem(monthAdapter.getIndex(currentMonth));
                    selectedMonth = currentMonth;
                    if(selectedDay < currentDay){
                        selectedDay = currentDay;
                        dayWheel.setCurrentItem(dayAdapter.getIndex(currentDay));
                    }
                }
            }else if( selectedYear >= maxYear ){
                // Years from maxYear on snap to maxYear. A month at or past maxMonth snaps to
                // maxMonth. After that, a day past currentDay sets selectedDay to currentDay and
                // moves the wheel to maxDayLimit; both are today's day of month unless setMaxValue
                // runs again later.
                yearWheel.setCurrentItem(yearAdapter.getIndex(maxYear));
                selectedYear = maxYear;
                if(selectedMonth >= maxMonth){
                    monthWheel.setCurrentItem(monthAdapter.getIndex(maxMonth));
                    selectedMonth = maxMonth;
                    if(selectedDay > currentDay){
                        selectedDay = currentDay;
                        dayWheel.setCurrentItem(dayAdapter.getIndex(maxDayLimit));
                    }
                }
            }

            // The day wheel is rebuilt only when CommonUtils.getDay gives a different last day for
            // the chosen year and month, for example 31 turning into 30. If the chosen day is past
            // the new last day, the wheel moves to the last day.
            if(maxDay != CommonUtils.getDay(selectedYear,selectedMonth)){
                maxDay =  CommonUtils.getDay(selectedYear,selectedMonth);
                dayAdapter = new NumericWheelAdapter(1, maxDay);
                dayWheel.setAdapter(dayAdapter);
                if(maxDay < selectedDay){
                    dayWheel.setCurrentItem(dayAdapter.getIndex(maxDay));
                }
            }
        }
    };

    public SelectDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initData comes first because initViews hands its adapters and starting values to the
        // wheels; setMaxValue then sets the upper limit.
        initData();
        initViews();
        setMaxValue();
    }

    public SelectDateView(Context context) {
        super(context);
        this.context = context;
        initData();
        initViews();
        setMaxValue();
    }

    private void initData() {
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar months start at zero, so adding 1 gives 1 to 12.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        yearAdapter = new NumericWheelAdapter(1900, currentYear+1);
        monthAdapter = new NumericWheelAdapter(1, 12);
        selectedYear = currentYear;
        selectedMonth = currentMonth;
        selectedDay = currentDay;
        maxDay = CommonUtils.getDay(selectedYear, selectedMonth);
        dayAdapter = new NumericWheelAdapter(1, maxDay);
        placeholders = new ArrayList<String>();
        // Twenty empty strings fill the hour and minute wheels so they show blank rows.
        for(int i = 0; i < 20; i++){
            placeholders.add("");
        }
        placeholderAdapter = new ArrayWheelAdapter<String>(placeholders, placeholders.size());

    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_select_date,this);
        cancelButton = (TextView) findViewById(R.id.time_cancelButton);
        confirmButton = (TextView) findViewById(R.id.time_confirmButton);
        yearWheel = (WheelView) findViewById(R.id.year);
        monthWheel = (WheelView) findViewById(R.id.month);
        dayWheel = (WheelView) findViewById(R.id.day);
        hourWheel = (WheelView) findViewById(R.id.hour);
        minuteWheel = (WheelView) findViewById(R.id.minute);

        // The year wheel is the only one that is not cyclic, so it stops at 1900 and at next year
        // instead of wrapping around.
        setupWheel(yearWheel, yearAdapter, false, selectedYear, getContext().getString(R.string.sugar_health_info_fragment_diagnosis_item));
        setupWheel(monthWheel, monthAdapter, true, selectedMonth,getContext().getString(R.string.data_month));
        setupWheel(dayWheel, dayAdapter, true, selectedDay,getContext().getString(R.string.data_day));
        // The placeholder wheels get no label, and since their adapter is not numeric no starting
        // item is set, so the value 1 is ignored.
        setupWheel(hourWheel, placeholderAdapter, true, 1,null);
        setupWheel(minuteWheel, placeholderAdapter, true, 1,null);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void setupWheel(WheelView wheel, WheelAdapter adapter, boolean cyclic, int initValue, String labelText) {
        wheel.setWheelItemHeight(R.dimen.sugar_health_info_fragment_set_wheel_item_height);
        wheel.setItemsTextSize(R.dimen.select_date_view_set_items_text_size);
        wheel.setValueTextSize(R.dimen.select_date_view_set_value_text_size);
        wheel.setCenterDrawable(R.drawable.wheel_val2);
        wheel.setValueTextColor(getResources().getColor(R.color.plan_drug_adapter_name_view));
        wheel.setItemsTextColor(getResources().getColor(R.color.select_date_view_set_items_text_color));
        wheel.setGradient();
        wheel.setAdapter(adapter);
        wheel.setVisibleItems(visibleItems);
        wheel.setCyclic(cyclic);
        if(!TextUtils.isEmpty(labelText)){
            wheel.setLabel(labelText);
            wheel.setLabelTextColor(getResources().getColor(R.color.plan_drug_adapter_name_view));
            wheel.setLabelTextSize(R.dimen.select_date_view_set_label_text_size);
        }

        // Only a numeric adapter can turn a value into an index.
        if(adapter instanceof  NumericWheelAdapter){
            wheel.setCurrentItem(((NumericWheelAdapter)adapter).getIndex(initValue));
        }
        // The same listener goes on every wheel, including the blank ones, so scrolling any wheel
        // runs the clamp again.
        wheel.addScrollingListener(scrollListener);
    }

    public WheelView getDayWheel() {
        return dayWheel;
    }

    public WheelView getMonthWheel() {
        return monthWheel;
    }

    public int getSelectValue(WheelView wheel, NumericWheelAdapter adapter) {
        return adapter.getCurrentValue(wheel.getCurrentItem());
    }

    public WheelView getYearWheel() {
        return yearWheel;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_cancelButton:
                if(dismissListener != null){
                    dismissListener.dismiss();
                }
                break;
            case R.id.time_confirmButton:
                if(resultListener != null){
                    // Reports what the wheels show right now, read directly rather than from
                    // selectedYear, selectedMonth and selectedDay.
                    resultListener.getResult(getSelectValue(yearWheel, yearAdapter), getSelectValue(monthWheel, monthAdapter), getSelectValue(dayWheel, dayAdapter));
                }
                break;
        }
    }

    /**
     * Public so callers can refresh the limit. maxYear is next year, so the latest date allowed is
     * about one year ahead.
     */
    public void setMaxValue(){
        calendar = Calendar.getInstance();
        maxYear = calendar.get(Calendar.YEAR) + 1;
        maxMonth = calendar.get(Calendar.MONTH) + 1;
        maxDayLimit = calendar.get(Calendar.DAY_OF_MONTH);

    }

    public void setOnDisMissListener(OnDismissListener listener){
        dismissListener = listener;
    }

    public void setOnResultListener(OnResultListener listener){
        resultListener = listener;
    }

    /**
     * The year and month wheels are set first. The day adapter is then rebuilt for that month
     * before the day is set, so a day such as 31 falls within range. No clamp runs here, so a date
     * outside the allowed window stays on screen until a wheel is scrolled.
     */
    public void setSelectTime(int year, int month, int day){
        setupWheel(yearWheel, yearAdapter, false, year, getContext().getString(R.string.sugar_health_info_fragment_diagnosis_item));
        setupWheel(monthWheel, monthAdapter, true, month, getContext().getString(R.string.data_month));
        maxDay = CommonUtils.getDay(year, month);
        dayAdapter = new NumericWheelAdapter(1, maxDay);
        setupWheel(dayWheel, dayAdapter, true, day, getContext().getString(R.string.data_day));
    }

    public void setSelectValue(long timestamp){
        calendar = Calendar.getInstance();
        // The timestamp is in seconds, and multiplying by 1000 gives milliseconds (86400 becomes
        // 86400000), read in the device's default time zone.
        calendar.setTimeInMillis(timestamp*1000);
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        setSelectTime(selectedYear,selectedMonth,selectedDay);
    }

    public interface OnDismissListener{
        public void dismiss();
    }

    public interface OnResultListener{
        public void getResult(int year,int month,int day);
    }
}
