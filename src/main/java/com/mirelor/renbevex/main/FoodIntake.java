/*
 * Shows the active user's calorie intake for today. onCreate builds a header once: the date, a
 * circle view of recommended versus eaten calories, and lines for should-eat, eaten, and remaining
 * amounts. onResume rebuilds the meal rows from CalorieDao, in a fixed order of time points, into
 * mealRecords. The adapter holds that same list, and each row shows the meal's food text and its
 * rounded calories.
 */
package com.mirelor.renbevex.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CalorieCircleView;
import app.util.DateUtils;
import app.util.StringUtils;
import com.mirelor.renbevex.db.CalorieDao;
import com.mirelor.renbevex.db.model.TimePoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FoodIntake extends BaseActivity {

    Context context;

    private AppContext appContext;
    private CalorieDao foodDb;
    private FoodIntakeAdapter adapter;

    /**
     * Each inner list is [food text, rounded calorie text]; the adapter reads index 0 and index 1.
     */
    private ArrayList<ArrayList<String>> mealRecords;

    private String userSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_activity_food_intake_layout);
        setTitle(getResources().getString(R.string.calorie_intake));
        setRightIcon(R.string.icon_string_help, new HelpClickListener(this), false);
        context = this;

        foodDb = CalorieDao.getInstance(context);
        appContext = ((AppContext)context.getApplicationContext());
        userSn = appContext.getActiveUser().getSn();
        mealRecords = new ArrayList<>();

        // Only values[0] is used here, as the recommended intake.
        float[] values = foodDb.getRecommendCalorie(userSn);
        long todayStart = DateUtils.getTodayStartTime();
        long todayEnd = DateUtils.getTodayEndTime();
        // Sums today's food calories between the start and end of the current day.
        float todayFoodCalorie = foodDb.getFoodCalorie(userSn, todayStart, todayEnd);

        View top = LayoutInflater.from(context).inflate(R.layout.food_sport_intake_list_top_layout,null);

        ListView intakeList = (ListView) findViewById(R.id.day_intake_food_list);
        // The header is added before setAdapter is called.
        intakeList.addHeaderView(top);

        TextView calendarView = (TextView) top.findViewById(R.id.food_intake_calendar);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formatted once in onCreate, so the date does not change on resume.
        calendarView.setText(sdf.format(new Date()));
        // Looked up in the activity layout rather than in the header view.
        findViewById(R.id.food_intake_show_all).setOnClickListener(new ShowAllClickListener(this));

        CalorieCircleView circleView = (CalorieCircleView) top.findViewById(R.id.food_intake_circle_view);
        circleView.showCurrentValue(true);
        // Three values: zero, the recommended intake, and today's intake.
        circleView.setValues(new float[]{0f,values[0], todayFoodCalorie});


        adapter = new FoodIntakeAdapter(context);
        adapter.setData(mealRecords);
        intakeList.setAdapter(adapter);

        TextView should = (TextView) top.findViewById(R.id.food_today_should_intake);
        TextView already = (TextView) top.findViewById(R.id.food_today_already_intake);
        TextView ok = (TextView) top.findViewById(R.id.food_today_also_intake);

        String text = String.format(Locale.US,getResources().getString(R.string.today_intake_food_calorie1),values[0]);
        // Rounded to a whole number and then parsed. Example: 1850.6 becomes "1851" and then 1851.
        // Locale.US keeps ASCII digits so parsing succeeds.
        int shouldInt = Integer.valueOf(String.format(Locale.US,"%.0f",values[0]));
        should.setText(foodDb.getTextString(text, 7, getResources().getColor(R.color.data_normal)));

        text = String.format(Locale.US,getResources().getString(R.string.today_intake_food_calorie2),todayFoodCalorie);
        int alreadyInt = Integer.valueOf(String.format(Locale.US,"%.0f",todayFoodCalorie));

        already.setText(foodDb.getTextString(text, 4, getResources().getColor(R.color.data_normal)));

        // Example: should 1851 and already 2000 gives -149, which is clamped to 0.
        int ok_int = shouldInt - alreadyInt;
        if(ok_int < 0){
            ok_int = 0;
        }
        circleView.setTopText(getResources().getString(R.string.calorie_already_intake_string));
        text = String.format(Locale.US, getResources().getString(R.string.today_intake_food_calorie3),ok_int);
        ok.setText(foodDb.getTextString(text, 5, getResources().getColor(R.color.data_high)));

    }

    private void addRecord(String food,float calorie){
        // An empty meal text adds no row. Calories are rounded, for example 312.4 becomes "312".
        if(!StringUtils.isEmpty(food)){
            ArrayList<String> items = new ArrayList<>();
            items.add(food);
            items.add(String.format(Locale.US,"%.0f",calorie));
            mealRecords.add(items);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        long todayStart = DateUtils.getTodayStartTime();
        long todayEnd = DateUtils.getTodayEndTime();
        // Cleared before the rebuild so a repeated resume does not duplicate rows.
        mealRecords.clear();
        // Dawn comes first, then time points 1 to 7 in id order, and the rows keep that order.
        String food = foodDb.getMealContent(userSn,TimePoint.Time_Dawn,todayStart,todayEnd);
        float calorie = foodDb.getMealCalorie(userSn,TimePoint.Time_Dawn,todayStart,todayEnd);
        addRecord(food,calorie);
        for(int id = 1;id < 8;id++){
            food = foodDb.getMealContent(userSn,TimePoint.getTimePointById(id),todayStart,todayEnd);
            calorie = foodDb.getMealCalorie(userSn,TimePoint.getTimePointById(id),todayStart,todayEnd);
            addRecord(food, calorie);
        }
        // mealRecords is the same list the adapter holds since setData() in onCreate, so clearing
        // it also clears the adapter's data; the list is told even when no meal is left.
        if(mealRecords != null) {
            adapter.setData(mealRecords);
            adapter.notifyDataSetChanged();
        }
    }

    private class FoodIntakeAdapter extends BaseAdapter{

        private Context context;

        public FoodIntakeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Read once when the adapter is created, from the activity's resources.
         */
        String calorieUnit = getResources().getString(R.string.day_item_calorie_unit);

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.food_show_day_content_list_item,null);
            }

            TextView food = (TextView) convertView.findViewById(R.id.food_today_show_content);
            TextView calorie = (TextView) convertView.findViewById(R.id.food_today_show_calorie);

            ArrayList<String> items = records.get(position);
            food.setText(items.get(0));
            String c = items.get(1);
            c += calorieUnit;
            // The full text with its unit is passed together with the bare number, for
            // getCalorieSpannable to use.
            calorie.setText(foodDb.getCalorieSpannable(c,items.get(1)));

            return convertView;
        }

        /**
         * Set in onCreate before the adapter is attached to the list.
         */
        private ArrayList<ArrayList<String>> records;

        public void setData(ArrayList<ArrayList<String>> records){
            this.records = records;
        }
    }

}
