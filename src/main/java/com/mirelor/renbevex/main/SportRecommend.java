/*
 * Suggests a sport for burning the calories still left today. onResume makes sure a sport is
 * marked, loads all sports and computes the remaining calories as recommended minus logged,
 * clamped at 0. refreshView then shows the marked sport's suggested time and calorie amount and
 * fills the adapter. The adapter draws a selected radio icon only on the row of the marked sport.
 * Item clicks go to a listener built with this activity, and markedSport and sportList are
 * package-visible fields.
 */
package com.mirelor.renbevex.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import app.util.DateUtils;
import com.mirelor.renbevex.db.CalorieDao;
import com.mirelor.renbevex.db.FoodRecommendDao;
import com.mirelor.renbevex.db.bean.RecommendSport;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 
 * 推荐运动主界面<br>
 *
 */
public class SportRecommend extends BaseActivity{
	private Context context;
	
	ArrayList<RecommendSport> sportList;
	
	private TextView nameView;
	private TextView timeView;
	private TextView calorieView;
	
	private RecommendAdapter adapter;
	
	/**
	 * Re-read from sportDao in onResume and refreshView. Each adapter row compares its number
	 * against this sport.
	 */
	RecommendSport markedSport;
	
	FoodRecommendDao sportDao;
	
	/**
	 * Remaining calories for today, never below 0 after onResume.
	 */
	private float calorie;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_activity_sport_recommend_layout);
		setTitle(getResources().getString(R.string.sport_recommend));
		context = this;
		sportDao = FoodRecommendDao.getInstance(context);
		
		ListView moreSport = (ListView) findViewById(R.id.recommend_food_more_sport);
		nameView = (TextView) findViewById(R.id.recommend_sport_recommend);
		timeView = (TextView) findViewById(R.id.recommend_sport_name);
		calorieView = (TextView) findViewById(R.id.recommend_sport_calorie);
		
		//适配器
		adapter = new RecommendAdapter(context);
		moreSport.setAdapter(adapter);
		
		moreSport.setOnItemClickListener(new RecommendItemClickListener(this));
	}
	 @Override
	protected void onResume() {
		super.onResume();

		markedSport = sportDao.getMarkedSport();
		if(markedSport == null){
			// When no sport is marked, number 4 is marked. refreshView re-reads the marked sport,
			// so it picks up this mark.
			sportDao.markRecommendSportByNumber(4);
		}
		
		 sportList = sportDao.queryAllSport();
		//计算卡路里
		 CalorieDao sportDataManager = CalorieDao.getInstance(context);
		AppContext appContext = (AppContext) context.getApplicationContext();
		String sn = appContext.getActiveUser().getSn();
		float standardCalorie = sportDataManager.getRecommendCalorie(sn)[1];
		float alredyConsume = sportDataManager.getSportCalorie(sn, DateUtils.getTodayStartTime(), DateUtils.getTodayEndTime());
		// For example, 500 − 650 = −150 is clamped to 0, and refreshView then leaves the
		// recommendation texts unchanged.
		calorie = standardCalorie - alredyConsume;
		if (calorie < 0) {
			calorie = 0;
		}
		refreshView();
	}
	
	/**
	 * 刷新显示
	 */
	final void refreshView(){
		// Re-reading here makes marks set since onResume show up.
		markedSport = sportDao.getMarkedSport();
		//显示推荐数据
		if (markedSport != null && calorie > 0) {
			nameView.setText(markedSport.getName());
			
			// Scales 30 by remaining calories over the sport's calorie value. For example, 300
			// remaining and a value of 200 give 30 × 300 / 200 = 45.
			float nowTime = 30.0F * calorie/markedSport.getCalorie();
			
			String s1 = String.format(Locale.US,getResources().getString(R.string.sport_recommend_time_unit), nowTime);
			timeView.setText(s1);
			calorieView.setText(String.format(Locale.US,getResources().getString(R.string.sport_recommend_calorie_unit), calorie));
		}
		
		//加载ListView列表
		if (sportList != null && sportList.size() > 0) {
			adapter.setDataList(sportList);
			adapter.notifyDataSetChanged();
		}
	}

	
	/**
	 * 
	 * 功能：推荐列表适配器<br>
	 */
	private class RecommendAdapter extends BaseAdapter{

		private Context context;
		private ArrayList<RecommendSport> sports;
		public RecommendAdapter(Context context) {
			this.context = context;
			// Starts with an empty list so getCount works before setDataList is called.
			sports = new ArrayList<RecommendSport>();
		}


		public int getCount() {
			return sports.size();
		}


		public Object getItem(int position) {
			return this.sports.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(this.context).inflate(R.layout.sport_recommend_more_item_layout, null);
			}
			TextView nameView = (TextView) convertView.findViewById(R.id.recommend_more_sport_name);
			TextView unitView = (TextView) convertView.findViewById(R.id.recommend_more_sport_unit);
			ImageView iconView = (ImageView) convertView.findViewById(R.id.recommend_more_sport_icon);
			RecommendSport sport = this.sports.get(position);
			if(sport != null){
				nameView.setText(sport.getName());
				String unit = this.context.getResources().getString(R.string.sport_more_unit);
				unitView.setText(String.format(Locale.US,unit, sport.getCalorie(),sport.getDuration()));
				//判断是否被选中
                if (sport.getNumber() == markedSport.getNumber()) {
                    iconView.setImageResource(R.drawable.radio_button_selected);
                }else{
                    iconView.setImageResource(R.drawable.radio_button_normal);
                }
			}
			return convertView;
		}
		
		public void setDataList(ArrayList<RecommendSport> sports){
			this.sports = sports;
		}
	}
}
