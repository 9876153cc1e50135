/*
 * Shows today's calorie use. onCreate reads the recommended calories and today's logged sport
 * calories from CalorieDao, adds a walking figure passed in the intent, and fills the ring and
 * three summary texts: recommended, burned and remaining. onResume rebuilds dataRows with basal
 * metabolism, then walking, then one row per today's record that has sports. It hands the rows to
 * ConsumeAdapter, which shows each row as a label plus a calorie text with a unit. The adapter
 * keeps the same list object as dataRows, so clearing and refilling it changes what the list
 * shows.
 */
package com.mirelor.renbevex.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CalorieCircleView;
import app.util.DateUtils;
import app.util.StringUtils;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.renbevex.db.CalorieDao;
import com.mirelor.renbevex.db.bean.ModelSport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * 运动消耗界面<br>
 *
 */
public class SportConsume extends BaseActivity{
	private CalorieDao sportDataManager;
	private Context context;

    /**
     * Serial of the active user, set in onCreate and used by the queries in onResume, which runs
     * after onCreate.
     */
    private String sn;
    private ConsumeAdapter adapter;
    
    /**
     * Comes from the intent extra "walk_calorie". It is added to the burned total and shown as its
     * own walking row.
     */
    private float walkCalorie = 0;

    /**
     * 表格行列数据，用于显示明细
     * 二维数组
     */
    private ArrayList<ArrayList<String>> dataRows = new ArrayList<ArrayList<String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_activity_sport_consume_layout);
		context = this;
		setTitle(getResources().getString(R.string.calorie_consume));
		setRightIcon(R.string.icon_string_help, new HelpClickListener(this), false);
		AppContext appContext = (AppContext) context.getApplicationContext();
		sportDataManager = CalorieDao.getInstance(context);
		ListView dailyConsume = (ListView) findViewById(R.id.day_consume_food_list);
		View view = LayoutInflater.from(context).inflate(R.layout.food_sport_consume_list_top_layout, null);
		dailyConsume.addHeaderView(view);
		TextView currentDateView  = (TextView) view.findViewById(R.id.sport_consume_calendar);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		currentDateView.setText(date);
		View showAll = view.findViewById(R.id.sport_consume_show_all);
		showAll.setOnClickListener(new ShowAllClickListener(this));
		sn = appContext.getActiveUser().getSn();
		sportDataManager.getRecommendCalorie(sn);
		//根据当前用户数据，获取可消耗的卡路里
		float standardCalorie = sportDataManager.getRecommendCalorie(sn)[1];
		//获取目前已经消耗的卡路里
		float alredyConsume = sportDataManager.getSportCalorie(sn, DateUtils.getTodayStartTime(), DateUtils.getTodayEndTime());
		
		Intent i = getIntent();
		if(i != null){
			// getFloatExtra returns 0 when the key or the extras are absent.
			walkCalorie = i.getFloatExtra("walk_calorie", 0);
		}
		
		// Walking calories count toward today's burned total in the ring and in the texts.
		alredyConsume = alredyConsume + walkCalorie;
		CalorieCircleView calorieCircleView = (CalorieCircleView) view.findViewById(R.id.sport_consume_circle_view);
		calorieCircleView.showCurrentValue(true);   //显示当前值
		// The ring gets three values: 0, the recommended amount and the burned amount.
		calorieCircleView.setValues(new float[]{0,standardCalorie,alredyConsume});
		
		adapter = new ConsumeAdapter(context);
		adapter.setData(dataRows);
		dailyConsume.setAdapter(adapter);
		
		TextView sportTodayRecommondConsume = (TextView) view.findViewById(R.id.sport_today_recommond_consume);
		TextView sportTodayAlredyConsume  = (TextView) view.findViewById(R.id.sport_today_alredy_consume);
		TextView sportTodayAlsoConsume = (TextView) view.findViewById(R.id.sport_today_also_consume);
		
		//计算可消耗卡路里
		float todayRecommondConsume = (standardCalorie);
		//如果可消耗为负值则显示0
		todayRecommondConsume = todayRecommondConsume >=0 ? todayRecommondConsume : 0;

		// The recommended text shows the value clamped at 0. The remaining figure below starts
		// from the unclamped standardCalorie instead.
		String recommendedText = String.format(Locale.US,getResources().getString(R.string.today_consume_sport_calorie1), todayRecommondConsume);
		sportTodayRecommondConsume.setText(sportDataManager.getTextString(recommendedText, 7, context.getResources().getColor(R.color.data_normal)));

		// Rounds by formatting, then parses back. For example, 1850.6 becomes "1851" and then
		// 1851. Locale.US keeps ASCII digits with no grouping, so Integer.valueOf can parse the
		// result.
		int intTodayRecommondConsume = Integer.valueOf(String.format(Locale.US,"%.0f", standardCalorie));
		//计算已经消耗卡路里
		String burnedText = String.format(Locale.US,getResources().getString(R.string.today_consume_sport_calorie2), alredyConsume);
		sportTodayAlredyConsume.setText(sportDataManager.getTextString(burnedText, 4, context.getResources().getColor(R.color.data_normal)));

		// Remaining equals rounded recommended minus rounded burned, clamped at 0. For example,
		// 1851 − 2000 = −149, which is shown as 0.
		int intTodayAlredyConsume = Integer.valueOf(String.format(Locale.US,"%.0f", alredyConsume));
		//计算还可消耗卡路里
		int todayAlsoConsume = intTodayRecommondConsume - intTodayAlredyConsume;
		//如果可消耗为负值则显示0
		todayAlsoConsume = todayAlsoConsume >= 0 ? todayAlsoConsume : 0;
		calorieCircleView.setTopText(getResources().getString(R.string.calorie_already_sport_string));
		String remainingText = String.format(Locale.US,getResources().getString(R.string.today_consume_sport_calorie3), todayAlsoConsume);
		sportTodayAlsoConsume.setText(sportDataManager.getTextString(remainingText, 5, context.getResources().getColor(R.color.data_high)));
	}

	/**
	 * 拼接运动名称和单位，以逗号分隔
	 */
	private String buildSportNames(ArrayList<ModelDataBase> data){
		StringBuilder nameb = new StringBuilder();
		for(ModelDataBase d : data){
			ModelSport s = (ModelSport)d;
			nameb.append(s.getName());
			nameb.append(s.getUnit(context));
			nameb.append(",");
		}
		String name = nameb.toString();
		// Drops the trailing comma. For example, "Run30min,Swim20min," becomes
		// "Run30min,Swim20min". An empty list gives "".
		return !StringUtils.isEmpty(name) && name.length() > 1 ? name.substring(0,name.length() -  1) : "";
	}

	/**
	 * 累加运动消耗的卡路里
	 */
	private long sumCalories(ArrayList<ModelDataBase> data){
		// Each value is cast to long before it is added, so fractions are dropped per item. For
		// example, 12.7 + 3.9 gives 12 + 3 = 15.
		long cals = 0;
		for(ModelDataBase d : data){
			// Every element must be a ModelSport, or the cast throws ClassCastException.
			cals += (long) ((ModelSport) d).getCaloric();
		}
		return cals;
	}

	  @Override
	    protected void onResume() {
	        super.onResume();
	        // Clearing first stops each resume from appending duplicate rows.
	        dataRows.clear();
	      //添加基础代谢和步行的
            ArrayList<String> rowData = new ArrayList<String>();
            rowData.add(getResources().getString(R.string.standard_calorie));
            // The first row is basal metabolism, formatted without decimals.
            rowData.add(String.format(Locale.US,"%.0f", sportDataManager.getUserBMR(sn)));
            dataRows.add(rowData);

            ArrayList<String> rowData1 = new ArrayList<String>();
            rowData1.add(getResources().getString(R.string.calorie_consume_walk));
            rowData1.add(String.format(Locale.US,"%.0f", walkCalorie));
            dataRows.add(rowData1);


            ArrayList<ArrayList<ModelDataBase>> datas = new ArrayList<ArrayList<ModelDataBase>>();

            long startTime = DateUtils.getTodayStartTime();
            long endTime = DateUtils.getTodayEndTime();

            // Each of today's records with a non-empty sport list becomes one row. Records without
            // sports are skipped.
            ArrayList<ModelData> datasList = sportDataManager.getUserAllData(sn,startTime, endTime);
            for(ModelData da : datasList){
                ArrayList<com.mirelor.common.database.model.ModelDataBase> list = da.getSportList();
                if(list != null && list.size() > 0){
                    datas.add(list);
                }
            }
            if(datas.size() > 0){
                for(ArrayList<ModelDataBase> data : datas){
                    ArrayList<String> rowData2 = new ArrayList<String>();

                    //拼接名称和单位
                    rowData2.add(buildSportNames(data));
                    //累加卡路里
                    float cals = sumCalories(data);
                    // The long sum is widened to float and printed without decimals, so it has no
                    // fraction left to round.
                    rowData2.add(String.format(Locale.US, "%.0f", cals));
                    dataRows.add(rowData2);
                }
            }
	        // The same list object is set again, and notifyDataSetChanged redraws the rows.
	        adapter.setData(dataRows);
	        adapter.notifyDataSetChanged();
	    }
	
	/**
	 * 
	 * 适配器 卡路里消耗列表<br>
	 */
	private class ConsumeAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<ArrayList<String>> items;
		/**
		 * The unit string is read once when the adapter is created and is appended to every
		 * calorie value.
		 */
		private String unit = SportConsume.this.getResources().getString(R.string.day_item_calorie_unit);
		public ConsumeAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// items stays null until setData. onCreate calls setData before setAdapter, so the
			// list view never counts a null list.
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.food_sport_today_sport_layout, null);
			}
			TextView content = (TextView) convertView.findViewById(R.id.food_sport_recommond_sport_item_content);
			TextView calorie = (TextView) convertView.findViewById(R.id.food_sport_recommond_sport_item_calorie);
			//取出当前项的数据
			ArrayList<String> datarow = this.items.get(position);
			//取出项内容数据
			content.setText(datarow.get(0));
			//取出卡路里值
			String data = datarow.get(1);
			//拼接卡路里和单位
			String ucal = data + unit;
			// The whole text and its number part are passed separately so the number can be styled
			// within the text.
			calorie.setText(sportDataManager.getCalorieSpannable(ucal, data));
			return convertView;
		}
		
		/**
		 * 设置表内容数据
		 * @param items
		 */
		public void setData(ArrayList<ArrayList<String>> items){
			this.items = items;
		}
	}
}
