/*
 * Shows the meals recorded for one day, grouped by meal, together with a calorie summary against
 * the user's target and a seven-day calorie strip. loadFoodLists queries the local database for
 * dayStart to dayEnd into the *Foods fields. Those results are copied into the *List fields, and
 * rebuildGroups turns the lists into foodGroups for the expandable adapter. Adding food re-queries
 * the day, deleting food edits the in-memory lists, and tapping a day in the strip moves dayStart
 * and dayEnd and reloads everything. The week totals are computed on an io thread and bound on the
 * main thread.
 */
package com.mirelor.data.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapters2.FoodExpandableAdapter;
import app.data.query.DataQueryHelper;
import app.database.UserDbManager;
import app.drug.ui.MorePopupWindow;
import app.router.ModuleRouter;
import app.study.StudyRouter;
import app.ui.guide.GridSpacingItemDecoration;
import app.util.CommonUtils;
import app.util.DateUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CommonProgressNewView;
import com.mirelor.data.db.bean.FoodTimePoint;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.model.FoodType;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 今天吃了什么的记录显示Activity
 *
 */
public class TodayFoodListActivity extends BaseActivity implements
		View.OnClickListener, FoodExpandableAdapter.OnFoodActionListener {
	private static final String TAG = "TodayFoodListActivity";

	/**
	 * Length of the week strip. It is also the size of the per-day calorie array, whose last index
	 * (6) is today.
	 */
	private static final int DAY_COUNTS = 7;

	private TextView calorieText;

	private ExpandableListView foodListView;

	private FoodExpandableAdapter foodAdapter;

	private AppContext appContext;

	/**食物查询类，用于查询本地数据库*/
	private DataQueryHelper foodDataManager;
	/**
	 * Millisecond range used by every food-list query. It starts as today and is moved by a tap in
	 * the week strip.
	 */
	long dayStart;
	long dayEnd;

	/**当前用户*/
	private User user;

	/**
	 * Stays 0 until refreshCalorieSummary or onResume finds an enabled calorie scheme. While it is
	 * 0, every meal's recommended amount is 0 and the week strip shows no progress.
	 */
	private int targetCalorie;
	private int consumedCalorie;

	//普通餐次列表
	private ArrayList<ModelFood> breakfastList = new ArrayList<ModelFood>();
	private ArrayList<ModelFood> lunchList = new ArrayList<ModelFood>();
	private ArrayList<ModelFood> supperList = new ArrayList<ModelFood>();

	//额外餐次列表
	private ArrayList<ModelFood> extraMorningList = new ArrayList<ModelFood>();
	private ArrayList<ModelFood> extraAfternoonList = new ArrayList<ModelFood>();
	private ArrayList<ModelFood> extraNightList = new ArrayList<ModelFood>();

	/**餐次及其食物列表*/
	private ArrayList<FoodTimePoint> foodGroups = new ArrayList<FoodTimePoint>();

	//查询本地数据库为普通餐次的食物结果集列表
	private ArrayList<ModelFood> breakfastFoods;
	private ArrayList<ModelFood> lunchFoods;
	private ArrayList<ModelFood> supperFoods;

	//查询本地数据库为额外餐次的食物结果集列表
	private ArrayList<ModelFood> extraBreakfastFoods;
	private ArrayList<ModelFood> extraLunchFoods;
	private ArrayList<ModelFood> extraSupperFoods;

	/**所有食物，按照餐次归类*/
	private LinkedHashMap<FoodType, ArrayList<ModelFood>> foodsByType = new LinkedHashMap<FoodType, ArrayList<ModelFood>>();

	private LinearLayout promptLayout;

	/**
	 * Gets a fresh adapter on every loadWeekCalories call, so its items and the selected-day
	 * marker are rebuilt each time.
	 */
	private RecyclerView weekRecycler;
	/**6表示今天，依次往前推*/
	private int selectedDay = 6;

	/**
	 * Kept so the extra-meal choices in onClick can close the popup after launching the search.
	 */
	private MorePopupWindow addPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_list);
		appContext = (AppContext) getApplicationContext();
		user = appContext.getActiveUser();

		foodDataManager = DataQueryHelper.getInstance(this);

		initView();

		//今天开始时间戳
		dayStart = DateUtils.getTodayStartTime();
		//今天结束时间戳
		dayEnd = DateUtils.getTodayEndTime();

		// Must run after initView, because it writes calorieText and binds foodListView. It must
		// also run after dayStart and dayEnd are set, because loadFoodLists reads them.
		initData();

		//右上角显示食物热量
		setRightText("食物热量",
				true,
				new View.OnClickListener() {
					@Override public void onClick(View view) {
						StudyRouter.getInstance(TodayFoodListActivity.this)
								.showActivity(23003);
					}
				}
		);
	}

	/**
	 * 删除食物
	 * @param food
	 */
	private void removeFood(ModelFood food){
		// Removes the food only from the first group that contains it. An extra-meal group left
		// empty is dropped, while the three main meal groups stay even when empty.
		FoodTimePoint group = null;
		for(FoodTimePoint item:foodGroups){
			if(item.getFoods().remove(food)){
				if(item.getFoods().isEmpty() && item.getFoodTypeName().contains(getString(R.string.extra_food_str))){
					group = item;
				}
				break;
			}
		}
		// The group is removed after the loop ends, so foodGroups is not changed while it is being
		// iterated.
		if(group != null){
			foodGroups.remove(group);
		}
		// The backing lists are cleared of the food too, so a later rebuildGroups does not bring
		// it back.
		supperList.remove(food);
		breakfastList.remove(food);
		lunchList.remove(food);
		supperList.remove(food);
		extraMorningList.remove(food);
		extraAfternoonList.remove(food);
		extraNightList.remove(food);
		// The calorie text is not refreshed here; onDeleteClick does that afterwards.
		foodAdapter.setList(foodGroups);
		foodAdapter.notifyDataSetChanged();
		expandAllGroups();
		loadWeekCalories();
	}
	/**
	 * 添加食物
	 * @param addFoods 添加的食物列表
	 * @param foodType 餐次类型
	 */
	private void addFoods(ArrayList<ModelFood> addFoods, int foodType) {
		// The passed foods only decide whether anything happens. The list for that meal is
		// refilled from a fresh database query of the current day range, not from the argument.
		if (addFoods == null || addFoods.isEmpty()) {
			return;
		}

		// Re-queries all six meal types, although only the list for foodType is replaced below.
		loadFoodLists();

		FoodType type = FoodType.getFoodTypeByTypeId(foodType);
		switch (type) {
			case FOOD_TYPE_BREAKFAST: //早餐
				breakfastList.clear();
				breakfastList.addAll(breakfastFoods);
				break;
			case FOOD_TYPE_LUNCH: //午餐
				lunchList.clear();
				lunchList.addAll(lunchFoods);
				break;
			case FOOD_TYPE_SUPPER: //晚餐
				supperList.clear();
				supperList.addAll(supperFoods);
				break;
			case FOOD_TYPE_EXTRA_BREAKFAST: //加餐上午
				extraMorningList.clear();
				extraMorningList.addAll(extraBreakfastFoods);
				break;
			case FOOD_TYPE_EXTRA_LUNCH: //加餐下午
				extraAfternoonList.clear();
				extraAfternoonList.addAll(extraLunchFoods);
				break;
			case FOOD_TYPE_EXTRA_SUPPER: //加餐晚间
				extraNightList.clear();
				extraNightList.addAll(extraSupperFoods);
				break;
		}


		// Groups are rebuilt so an extra meal that was empty before can now appear as its own
		// group.
		rebuildGroups();
		foodAdapter.setList(foodGroups);
		foodAdapter.notifyDataSetChanged();
		expandAllGroups();

		// Added food changes the consumed total, so both the summary and the week strip are
		// reloaded.
		refreshCalorieSummary();
		loadWeekCalories();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The summary runs first so targetCalorie is set before setupList computes each meal's
		// recommended amount.
		refreshCalorieSummary();

		loadFoodLists();

		setupList();
	}

	/**
	 * 初始化视图
	 */
	private void initView(){
		calorieText = (TextView) findViewById(R.id.consume_calorie_tv);
		foodListView = (ExpandableListView) findViewById(R.id.current_remind_list);

		// Removes the default arrow and dividers; the group views supply their own look.
		foodListView.setGroupIndicator(null);
		foodListView.setDivider(null);
		findViewById(R.id.add_breakfast_btn).setOnClickListener(this);
		findViewById(R.id.add_lunch_btn).setOnClickListener(this);
		findViewById(R.id.add_supper_btn).setOnClickListener(this);
		findViewById(R.id.add_more_btn).setOnClickListener(this);
		promptLayout = (LinearLayout) findViewById(R.id.prompt_set_need);
		promptLayout.setOnClickListener(this);
		weekRecycler = (RecyclerView) findViewById(R.id.recycler_week);
		// Seven 67dp items leave the rest of the screen width to eight gaps, one at each edge and
		// six between items. For example, a 1440px screen with 134px items leaves 502px, giving
		// gaps of 62.75, used as 62px.
		float midWidth = CommonUtils.getScreenWidth(this) - getResources().getDimension(R.dimen.size_67dp)*7;
		float padding = midWidth/8;
		weekRecycler.addItemDecoration(new GridSpacingItemDecoration((int) padding));
	}

	/**
	 * 隐藏添加之后的更多选择弹框
	 */
	private void dismissAddPopup(){
		if(addPopup!=null){
			addPopup.dismiss();
		}
	}
	/**
	 * 设置列表全部展开
	 */
	private void expandAllGroups(){
		// Runs after every list change, so groups added since the last call are expanded too.
		int groupCount = foodAdapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			foodListView.expandGroup(i);
		}

		// Returning true consumes the group click, so groups cannot be collapsed.
		foodListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
	}

	private void setupList(){
		// Requires loadFoodLists to have run, since the *Foods fields are null before the first
		// query.
		breakfastList.addAll(breakfastFoods);
		lunchList.addAll(lunchFoods);
		supperList.addAll(supperFoods);

		extraMorningList.addAll(extraBreakfastFoods);
		extraAfternoonList.addAll(extraLunchFoods);
		extraNightList.addAll(extraSupperFoods);

		rebuildGroups();
		// The only place the adapter is created; later refreshes reuse it through setList.
		foodAdapter = new FoodExpandableAdapter(TodayFoodListActivity.this, foodGroups);
		foodAdapter.setAddClickListener(this);
		foodAdapter.setSn(user.getSn());
		foodListView.setAdapter(foodAdapter);


		expandAllGroups();
	}

	/**
	 * 重新设置food groups
	 */
	private void rebuildGroups(){
		// The map is cleared and refilled in insertion order. The groups therefore appear as
		// breakfast, extra morning, lunch, extra afternoon, supper, extra night.
		if(foodsByType == null){
			foodsByType = new LinkedHashMap<FoodType, ArrayList<ModelFood>>();
		}else{
			foodsByType.clear();
		}

		foodsByType.put(FoodType.FOOD_TYPE_BREAKFAST, breakfastList);

		// Extra meals get a group only when they hold food; the three main meals always do.
		if(extraMorningList != null && !extraMorningList.isEmpty()){
			foodsByType.put(FoodType.FOOD_TYPE_EXTRA_BREAKFAST, extraMorningList);
		}

		foodsByType.put(FoodType.FOOD_TYPE_LUNCH, lunchList);

		if(extraAfternoonList != null && !extraAfternoonList.isEmpty()){
			foodsByType.put(FoodType.FOOD_TYPE_EXTRA_LUNCH, extraAfternoonList);
		}

		foodsByType.put(FoodType.FOOD_TYPE_SUPPER, supperList);
		if(extraNightList != null && !extraNightList.isEmpty()){
			foodsByType.put(FoodType.FOOD_TYPE_EXTRA_SUPPER, extraNightList);
		}

		// foodGroups is refilled in place, because the adapter holds this same list.
		foodGroups.clear();

		Set<FoodType> keys = foodsByType.keySet();

		// Breakfast gets 20% and supper 40%, each rounded down. Lunch takes the rest, so the three
		// always sum to the target. For example, 1801 gives 360, 720 and 721.
		int breakfastAmount = targetCalorie * 2/10;
		int supperAmount = targetCalorie * 4/10;
		int lunchAmount = targetCalorie - (breakfastAmount + supperAmount);

		// Extra-meal groups get only a name and keep their default recommended amount.
		for(FoodType key:keys){ //根据餐次生成组
			ArrayList<ModelFood> foods = foodsByType.get(key);
			FoodTimePoint group = new FoodTimePoint(key);

			switch (key) {
				case FOOD_TYPE_BREAKFAST: //早餐
					group.setRecommendedAmount(breakfastAmount);
					group.setFoodTypeName(getString(R.string.breakfast_str));
					break;
				case FOOD_TYPE_LUNCH: //午餐
					group.setRecommendedAmount(lunchAmount);
					group.setFoodTypeName(getString(R.string.launch_str));
					break;
				case FOOD_TYPE_SUPPER: //晚餐
					group.setRecommendedAmount(supperAmount);
					group.setFoodTypeName(getString(R.string.dinner_str));
					break;

				case FOOD_TYPE_EXTRA_BREAKFAST: //加餐上午
					group.setFoodTypeName(getString(R.string.extra_breakfast_str));
					break;
				case FOOD_TYPE_EXTRA_LUNCH: //加餐下午
					group.setFoodTypeName(getString(R.string.extra_launch_str));
					break;
				case FOOD_TYPE_EXTRA_SUPPER: //加餐晚间
					group.setFoodTypeName(getString(R.string.extra_dinner_str));
					break;
			}

			// Copies the foods into the group, so later edits to the backing lists do not reach
			// the group directly.
			group.getFoods().addAll(foods);
			foodGroups.add(group);
		}
	}

	/**
	 * 更新热量提示文字
	 */
	private void refreshCalorieSummary(){
		//查询本地用户热量管理方案的配置
		UserInfo userInfo = UserDbManager.getInstance(this).getUserInfoBySn(user.getSn());

		//获取当天0点时间戳
		long startTime = DateUtils.getDateZero(System.currentTimeMillis()).getTime();

		//计算当前时间段内摄入的食物总热量，四舍五入保留整数
		consumedCalorie = Math.round(DataQueryHelper.getInstance(this)
				.getFoodCalorie(user.getSn(), startTime, startTime + 86400000L, null));
		//判断用户是否设置食谱热量。当用户启用了食谱热量之后，customized_scheme > 0，此时可显示摄入量
		if (userInfo != null && userInfo.getCustomized_scheme() > 0) {
			//存在个人热量配置信息并且可用，则根据用户配置信息来计算推荐的摄入热量数
			targetCalorie = Math.round(CommonUtils.getCaloricIntake(user.getSn(), this));
			// For example, a target of 1800 with 2000 consumed gives -200. That shows the orange
			// exceed text with 2000 and 200.
			int leftOver = targetCalorie - consumedCalorie;
			if (leftOver == 0) {
				//若推荐摄入热量与实际摄入刚好相等，则显示达标
				calorieText.setTextColor(getResources().getColor(R.color.white));
				calorieText.setText(getResources().getString(R.string.meets_standards));
			} else if (leftOver < 0) {
				//若推荐摄入热量小于实际摄入，则提示已超标，并显示超标数
				calorieText.setTextColor(getResources().getColor(R.color.orange_food_list));
				calorieText.setText(getString(R.string.str_eat_calorie_exceed, consumedCalorie, Math.abs(leftOver)));
			} else {
				//若推荐摄入热量大于实际摄入，则提示未达标，并显示剩余热量
				calorieText.setTextColor(getResources().getColor(R.color.red_food_list));
				calorieText.setText(getString(R.string.str_eat_calorie_not_attained, consumedCalorie, leftOver));
			}
		}
	}

	/**
	 * Each meal type is a separate query over the same dayStart to dayEnd range.
	 */
	private void loadFoodLists() {
		breakfastFoods = foodDataManager.getFoodListByFoodType(this, FoodType.FOOD_TYPE_BREAKFAST.getTypeId(), dayStart, dayEnd);
		lunchFoods = foodDataManager.getFoodListByFoodType(this, FoodType.FOOD_TYPE_LUNCH.getTypeId(), dayStart, dayEnd);
		supperFoods = foodDataManager.getFoodListByFoodType(this, FoodType.FOOD_TYPE_SUPPER.getTypeId(), dayStart, dayEnd);

		extraBreakfastFoods = foodDataManager.getFoodListByFoodType(this, FoodType.FOOD_TYPE_EXTRA_BREAKFAST.getTypeId(), dayStart, dayEnd);
		extraLunchFoods = foodDataManager.getFoodListByFoodType(this, FoodType.FOOD_TYPE_EXTRA_LUNCH.getTypeId(), dayStart, dayEnd);
		extraSupperFoods = foodDataManager.getFoodListByFoodType(this, FoodType.FOOD_TYPE_EXTRA_SUPPER.getTypeId(), dayStart, dayEnd);
	}

	/**指定查询DAY_COUNTS天内每天摄入热量，并显示*/
	private void loadWeekCalories(){
		// Builds the seven daily totals off the main thread and replaces the strip's adapter with
		// them. Each call starts a new subscription.
		Observable<int[]> ob = Observable.create(new ObservableOnSubscribe<int[]>() {
            @Override
            public void subscribe(ObservableEmitter<int[]> e) throws Exception {
                int[] counts = new int[DAY_COUNTS];
                for (int i = 0; i < DAY_COUNTS; i++) {
					// Day i counts back from today's start. Its end comes from DateUtils, not from
					// adding a fixed day.
					long startTime = DateUtils.getTodayStartTime() - i * 86400000L;
					long endTime = DateUtils.getSomeDayEndTime(startTime);
					// Stores oldest first, so today (i = 0) lands at index 6, matching
					// selectedDay. The cast truncates any fraction.
					counts[DAY_COUNTS-1-i] = (int) DataQueryHelper.getInstance(appContext)
							.getFoodCalorie(appContext.getActiveUser().getSn(),
									startTime,
									endTime,
									null);
				}
                e.onNext(counts);
            }
        });

		Observer<int[]> os = new Observer<int[]>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(int[] arrays) {
                WeekCalorieAdapter weekAdapter = new WeekCalorieAdapter(arrays);
				weekRecycler.setAdapter(weekAdapter);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
		// The database reads run on the io scheduler, and the adapter is set on the main thread.
		ob.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(os);
	}

	/**
	 * Like setupList, but the lists are cleared first and the adapter is reused with the new day
	 * range.
	 */
	private void reloadDay(){
		refreshCalorieSummary();

		loadFoodLists();

		breakfastList.clear();
		breakfastList.addAll(breakfastFoods);
		lunchList.clear();
		lunchList.addAll(lunchFoods);
		supperList.clear();
		supperList.addAll(supperFoods);

		extraMorningList.clear();
		extraMorningList.addAll(extraBreakfastFoods);
		extraAfternoonList.clear();
		extraAfternoonList.addAll(extraLunchFoods);
		extraNightList.clear();
		extraNightList.addAll(extraSupperFoods);

		rebuildGroups();

		// The adapter is given the selected day's range before the list is refreshed.
		foodAdapter.setTime(dayStart,dayEnd);
		foodAdapter.setList(foodGroups);
		foodAdapter.notifyDataSetChanged();
		expandAllGroups();

		loadWeekCalories();
	}

	/**
	 * A new popup is created on each tap and replaces the reference used by dismissAddPopup.
	 */
	private void showAddPopup(View view){
		addPopup = new MorePopupWindow(this,this);
		addPopup.showPop(view);
	}
	/**
	 * 计算textView在一行内显示指定长度的文本需要的文字大小
	 */
	public float getTextSize(TextView textView,int textWidth,String str) {
		// Starts from the 16sp dimension. It lowers the size in steps of 0.1 until the measured
		// width of str fits textWidth, then returns that size.
		float size = getResources().getDimension(R.dimen.size_16sp);
		while (true) {
			textView.setTextSize(size);
			//当需要显示的文本长度小于等于指定宽度，就使用当前的大小。
			if (textView.getPaint().measureText(str) <= textWidth){
				return size;
			}
			size -= 0.1;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked; only a returned Intent with request code 23021 triggers
		// an update.
		if(data == null){
			return;
		}
		if(requestCode == 23021){
			int foodType = data.getIntExtra("food_type", 0);
			ArrayList<ModelFood> foods = data.getParcelableArrayListExtra("add_datas");
			// food_type defaults to 0 when the extra is absent.
			addFoods(foods, foodType);
		}
	}

	/**
	 * 点击加号添加
	 */
	@Override
	public void onAddClick(int foodType) {
		// Adding through a group's plus button is only allowed while today (index 6) is selected.
		if(selectedDay!=6){
			return;
		}
		startFoodSearchActivity(foodType);
	}

	@Override
	public void onClick(View view) {
		// The three main-meal buttons launch the search directly. add_more_btn opens a popup whose
		// extra-meal choices come back through this same listener.
		switch (view.getId()) {
			case R.id.add_breakfast_btn:
				startFoodSearchActivity(FoodType.FOOD_TYPE_BREAKFAST.getTypeId());
				MobclickAgent.onEvent(this, "c34206");
				break;
			case R.id.add_lunch_btn:
				startFoodSearchActivity(FoodType.FOOD_TYPE_LUNCH.getTypeId());
				MobclickAgent.onEvent(this, "c34207");
				break;
			case R.id.add_supper_btn:
				startFoodSearchActivity(FoodType.FOOD_TYPE_SUPPER.getTypeId());
				MobclickAgent.onEvent(this, "c34208");
				break;
			case R.id.add_more_btn:
				showAddPopup(view);
				break;
			case R.id.prompt_set_need:
				ModuleRouter.getInstance(appContext).showActivity(2252, null);
				break;
			case R.id.morning_add:
				startFoodSearchActivity(FoodType.FOOD_TYPE_EXTRA_BREAKFAST.getTypeId());
				MobclickAgent.onEvent(this, "c34209");
				dismissAddPopup();
				break;
			case R.id.afternoon_add:
				startFoodSearchActivity(FoodType.FOOD_TYPE_EXTRA_LUNCH.getTypeId());
				MobclickAgent.onEvent(this, "c34210");
				dismissAddPopup();
				break;
			case R.id.night_add:
				startFoodSearchActivity(FoodType.FOOD_TYPE_EXTRA_SUPPER.getTypeId());
				MobclickAgent.onEvent(this, "c34211");
				dismissAddPopup();
				break;
		}
	}


	@Override
	public void onDeleteClick(ModelFood modelFood) {
		// The broadcast is sent before the list changes.
		UIBroadcastReceiver.sendBroadcast(this, 83, null);
		removeFood(modelFood);
		// Needed because removeFood leaves the calorie text unchanged.
		refreshCalorieSummary();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the setup prompt is visible and a calorie scheme has since been enabled, it swaps
		// the prompt for the week strip.
		if(promptLayout.getVisibility() == View.VISIBLE){
			UserInfo userInfo = UserDbManager.getInstance(this).getUserInfoBySn(user.getSn());
			if (userInfo != null && userInfo.getCustomized_scheme() > 0) {
				//存在个人热量配置信息并且可用，则根据用户配置信息来计算推荐的摄入热量数
				targetCalorie = Math.round(CommonUtils.getCaloricIntake(user.getSn(), this));
				promptLayout.setVisibility(View.GONE);
				weekRecycler.setVisibility(View.VISIBLE);
			}
		}
		// Runs on every resume, including the first one after onCreate, which itself never loads
		// the week strip.
		loadWeekCalories();

	}

	/**
	 * 跳转到查询添加页面
	 */
	public void startFoodSearchActivity(int foodType) {
		// The request code 23021 is the one onActivityResult checks, and the meal type travels as
		// the food_type extra.
		Bundle bundle = new Bundle();
		bundle.putInt("food_type", foodType);

		StudyRouter.getInstance(TodayFoodListActivity.this).
				showActivityForResult(TodayFoodListActivity.this,
				23021,
				23021,
				bundle);

		// Records one analytics event per meal type after the search screen is launched.
		FoodType type = FoodType.getFoodTypeByTypeId(foodType);
		switch (type) {
			case FOOD_TYPE_BREAKFAST: //早餐
				MobclickAgent.onEvent(this, "c34203");
				break;
			case FOOD_TYPE_LUNCH: //午餐
				MobclickAgent.onEvent(this, "c34204");
				break;
			case FOOD_TYPE_SUPPER: //晚餐
				MobclickAgent.onEvent(this, "c34205");
				break;

			case FOOD_TYPE_EXTRA_BREAKFAST: //加餐上午
				MobclickAgent.onEvent(this, "c34209");
				break;
			case FOOD_TYPE_EXTRA_LUNCH: //加餐下午
				MobclickAgent.onEvent(this, "c34210");
				break;
			case FOOD_TYPE_EXTRA_SUPPER: //加餐晚间
				MobclickAgent.onEvent(this, "c34211");
				break;

		}
	}

	/**
	 * Binds one column per day, with a progress bar, date and selection marker. Tapping a column
	 * selects that day.
	 */
	class WeekCalorieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
		private  int[] dailyCalories;

		//daily calorie count.
		public WeekCalorieAdapter(int[] calories){
            this.dailyCalories = calories;
		}
		@Override
		public int getItemCount() {
			// Fixed at seven; loadWeekCalories always supplies an array of that length.
			return DAY_COUNTS;
		}

		@SuppressLint("RecyclerView")
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			FoodDayViewHolder holder2 = (FoodDayViewHolder) holder;
			final int dayCalorie = dailyCalories[position];
			final String calorie = String.valueOf(dayCalorie);
			//按百分比显示进度
			final float percent = dayCalorie >0&& targetCalorie >0 ? ((float)dayCalorie)/targetCalorie : 0;
			// For example, 900 kcal against a target of 1800 gives 0.5. Zero intake or a zero
			// target gives 0.
			holder2.progressView.setCurrentPercent(percent);
			//date display
			long showDate = DateUtils.getTodayStartTime()-(DAY_COUNTS-1-position)*86400000L;
			String date = DateUtils.formatDate(showDate,"d");
			holder2.dateText.setText(date);
			//selected day mark display
			if(position == selectedDay){
				holder2.todayMarker.setVisibility(View.VISIBLE);
			}else{
				holder2.todayMarker.setVisibility(View.GONE);
			}
            final long startTime = showDate;
			final String dateText = DateUtils.formatDate(showDate,"MM月dd日");
			holder2.itemView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
				    // Repeated quick taps are ignored.
				    if(CommonUtils.isDoubleClick())
				    	return;
					selectedDay = position;
					// Editing is enabled only for today.
					foodAdapter.setCanOperate(selectedDay==6);
					// With percent 0 it reports no record. Up to 1 it shows the intake; above 1 it
					// also shows the excess. For example, 2000 against 1800 gives 200.
					if(percent == 0){
						CommonUtils.showCustomToast(appContext,dateText+"\n没有记录饮食数据");
					}else if(percent <=1){
						CommonUtils.showCustomToast(appContext,dateText+"\n饮食摄入"+calorie+"千卡");
					}else{
						String extra = String.valueOf(dayCalorie-targetCalorie);
						CommonUtils.showCustomToast(appContext,dateText+"\n饮食摄入"+calorie+"千卡"+"\n\n超出目标"+extra+"千卡");
					}
					// The range is one fixed day of 86400000 ms from the column's start.
					dayStart = startTime;
					dayEnd = dayStart + 86400000L;
					reloadDay();
				}
			});
		}



		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Every view reference is looked up once here and stored on the holder.
			View itemView = LayoutInflater.from(appContext).inflate(R.layout.item_calorie,parent,false);
			FoodDayViewHolder holder = new FoodDayViewHolder(itemView);
			holder.progressView = (CommonProgressNewView) itemView.findViewById(R.id.progress);
			holder.dateText = (TextView) itemView.findViewById(R.id.tv_date);
			holder.todayMarker = itemView.findViewById(R.id.line_today);
			holder.container = itemView.findViewById(R.id.container);
			holder.labelText = (TextView) itemView.findViewById(R.id.tv_label);
			return holder;
		}
	}

	/**
	 * Its fields are set by onCreateViewHolder, not by the constructor.
	 */
	class FoodDayViewHolder extends RecyclerView.ViewHolder{

		TextView dateText;
		CommonProgressNewView progressView;
		View todayMarker;
		View container;
		TextView labelText;
		public FoodDayViewHolder(View itemView) {
            super(itemView);
		}
	}
}
