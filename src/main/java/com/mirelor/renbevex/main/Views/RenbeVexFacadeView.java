/*
 * Builds a second home panel with two RenbeVexView cards: a meal recommendation and a sport
 * recommendation. onResume clears the views, sorts the user into guest, incomplete profile or
 * complete profile, and picks the current meal from the time point CalorieDao reports. It then
 * builds the food card and the sport card. Recommendations come from FoodRecommendDao: meals are
 * re-marked on the first day change seen through the date stored in PreferenceStore, and a sport
 * is marked by age bracket only when none is marked yet.
 */
package com.mirelor.renbevex.main.Views;

import android.content.Context;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import app.prefs.PreferenceStore;
import com.mirelor.common.module.ModFacadeView;
import app.util.DateUtils;
import app.data.query.DataQueryHelper;
import app.database.UserDbManager;
import com.mirelor.renbevex.db.CalorieDao;
import com.mirelor.renbevex.db.FoodRecommendDao;
import com.mirelor.renbevex.db.bean.FoodItem;
import com.mirelor.renbevex.db.bean.RecommendFoodType;
import com.mirelor.renbevex.db.bean.RecommendSport;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.user.db.bean.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 主页Views分为两大部分：饮食和运动，这两部分中又进行细分展示不同的信息给用户
 */
public class RenbeVexFacadeView extends ModFacadeView{
    /**
     * Kept for resources and for the database and helper lookups made while building cards.
     */
    Context context ;
    private AppContext appContext;
    private UserDbManager userDb;
    private PreferenceStore preferences;
    /**
     * Preference key holding the yyyy-MM-dd date on which isToday last stored a new day.
     */
    private final String dateKey = "today_str";
    /**
     * Source of marked meals and the marked sport; the marks are read back through it on later
     * resumes.
     */
    private FoodRecommendDao recommendDb;

    //今天推荐的运动
    private RecommendSport markedSport;
    //标记好的用餐推荐
    private ArrayList<ArrayList<FoodItem>> markedMeals;

    //当前时间在一天中的餐类型，判断是哪一个阶段
    private RecommendFoodType mealType = RecommendFoodType.Food_Breakfast_Recommend;

    // 用户状态
    private int userState = 0;
    /**
     * Filled only in state 2, from the birth value through DateUtils.millis2Age.
     */
    private int userAge = 0;
    //摄入和消耗的目标热量
    private float[] intakeAndConsume;

    /**
     * The title is set once here; everything else is rebuilt in onResume.
     */
    public RenbeVexFacadeView(Context context) {
        super(context);

        setTitle(R.string.today_food_and_sport);

        this.context = context;
        appContext = (AppContext)this.context.getApplicationContext();
        preferences = PreferenceStore.newInstance(this.context);
        recommendDb = FoodRecommendDao.getInstance(this.context);
        userDb = UserDbManager.getInstance(this.context);
    }

    /**
     * State 2 with an intake target above 0 lists every marked food as name plus unit, joined with
     * commas. It also shows a circle of {0, target, eaten today}. With no positive target, the
     * card is inserted with only its icon and title.
     */
    private void buildFoodView(){
        RenbeVexView view = new RenbeVexView(context);
        if (view != null){
            view.setIconTextView(getResources().getString(R.string.icon_string_food));
            view.setTitleView(getMealTitle());
            if (userState == 0) {
                //用户没有登录
                view.setContentView(getResources().getString(R.string.user_not_login_recommend));
                view.setOnClickListener(new NotLoginFoodListener(this));
            } else if (userState == 1) {
                //用户已经登录，但信息不完整
                view.setContentView(getResources().getString(R.string.set_user_info_for_get_recommend_food));
                view.setOnClickListener(new SetInfoFoodListener(this));
            } else {
                //用户已经登录，并且信息完整
                if(intakeAndConsume != null && intakeAndConsume[0] > 0){
                    //计算目标摄入，获取已经标记好的用餐推荐
                    float targetCalorie = intakeAndConsume[0];
                    // The target is truncated to int before marking, so 1850.7 becomes 1850.
                    loadMarkedMeals((int) targetCalorie);

                    StringBuffer buffer = new StringBuffer();
                    for (ArrayList<FoodItem> list:markedMeals){
                        for (FoodItem item:list){
                            buffer.append(item.getName());
                            buffer.append(item.getUnit());
                            buffer.append(",");
                        }
                    }
                    String meals = buffer.toString();
                    // Drops the trailing comma. If no foods are marked, the content text is left
                    // unset.
                    if (meals.length() > 0){
                        view.setContentView(meals.substring(0,meals.length()-1));
                    }
                    view.setOnClickListener(new FoodContentClickListener(this));
                    view.setCircleBottomText(getResources().getString(R.string.calorie_unit_large));
                    DataQueryHelper dataDao = DataQueryHelper.getInstance(context);
                    float alreadyTakeCalorie = dataDao.getFoodCalorie(appContext.getActiveUser().getSn(), DateUtils.getTodayStartTime(), DateUtils.getTodayEndTime(), null);
                    // Eating more than the target switches the top text; a target of 1800 with
                    // 1900 eaten shows the much-more title.
                    if(targetCalorie >= alreadyTakeCalorie){
                        view.setCircleTopText(getResources().getString(R.string.already_intake_calorie));
                    }else{
                        view.setCircleTopText(getResources().getString(R.string.food_much_more_title));
                    }
                    view.setCircleValues(new float[]{0,intakeAndConsume[0],alreadyTakeCalorie});
                    view.setOnCircleClickedListener(new FoodCircleClickListener(this));
                }
            }
            insertView(view, null);
        }
    }

    /**
     * Marks a sport only when none is marked, by age: up to 12 gives 5, 13 to 30 gives 4, 31 to 50
     * gives 3, 51 to 60 gives 2, and over 60 gives 1. For example, age 35 marks number 3. The mark
     * is read back from the database afterwards.
     */
    private void markRecommendSport(int age){
        markedSport = recommendDb.getMarkedSport();
        if (markedSport == null){
            if (age <= 12) {
                recommendDb.markRecommendSportByNumber(5);
            } else if (age > 12 && age <= 30) {
                recommendDb.markRecommendSportByNumber(4);
            } else if (age > 30 && age <= 50) {
                recommendDb.markRecommendSportByNumber(3);
            } else if (age > 50 && age <= 60) {
                recommendDb.markRecommendSportByNumber(2);
            } else if (age > 60) {
                recommendDb.markRecommendSportByNumber(1);
            }
            markedSport = recommendDb.getMarkedSport();
        }
    }

    /**
     * In state 2 the card shows the marked sport, the minutes it still needs, and a consume
     * circle. A negative consume target shows the too-much text and a zeroed circle. The card then
     * has no click listeners.
     */
    private void buildSportView(){
        RenbeVexView view = new RenbeVexView(context);
        if (view != null){
            view.setIconTextView(getResources().getString(R.string.icon_string_sport));
            view.setTitleView(getResources().getString(R.string.today_sport_recommend));

            if (userState == 0) {
                //没有登录
                view.setContentView(getResources().getString(R.string.user_not_login_recommend));
                view.setOnClickListener(new NotLoginSportListener(this));
            } else if (userState == 1) {
                //已经登陆，信息不完整
                view.setContentView(getResources().getString(R.string.set_user_info_for_get_recommend_sport));
                view.setOnClickListener(new SetInfoSportListener(this));
            } else {
                //已经登录，信息完整，进行该年龄段运动的推荐
                markRecommendSport(userAge);
                // Content and circle are filled only when a sport with a positive number is marked
                // and the targets exist.
                if (markedSport != null && markedSport.getNumber()>0 && intakeAndConsume != null){
                    //计算目标消耗，并获得已经标记好的运动推荐
                    float targetConsumer = intakeAndConsume[1];

                    view.setCircleBottomText(getResources().getString(R.string.calorie_unit_large));

                    if(targetConsumer < 0){
                        //目标消耗小于0,需要提示用户太多
                        view.setCircleTopText(getResources().getString(R.string.already_consume_calorie));
                        view.setCircleValues(new float[]{0,0,0});
                        view.setContentView(getResources().getString(R.string.sport_much_more_recommend));
                    }else{
                        DataQueryHelper dataDao = DataQueryHelper.getInstance(context);
                        float alreadyConsumeCalorie = dataDao.getSportCalorie(appContext.getActiveUser().getSn(), DateUtils.getTodayStartTime(), DateUtils.getTodayEndTime(), null);

                        // Calories still to burn today; a negative value means today's target is
                        // already exceeded.
                        float surplusCalorie = targetConsumer - alreadyConsumeCalorie;

                        if (surplusCalorie>=0){
                            String sportName = markedSport.getName();
                            // Minutes come from the remaining calories scaled by 30 over the
                            // sport's calorie value. For example, 150 left with a sport value of
                            // 300 gives 15. Locale.US with %.0f rounds, so 14.6 shows as "15".
                            float min = surplusCalorie * 30 / markedSport.getCalorie();
                            String surplusTime = String.format(Locale.US,"%.0f", min);
                            String minutesUnit = getResources().getString(R.string.sport_min);

                            view.setCircleTopText(getResources().getString(R.string.already_consume_calorie));

                            view.setContentView(sportName + surplusTime + minutesUnit);
                            view.setOnClickListener(new SportContentClickListener(this));
                        }else{
                            view.setContentView(getResources().getString(R.string.sport_much_more_recommend));
                            view.setCircleTopText(getResources().getString(R.string.sport_much_more_title));
                        }

                        // Set in both the remaining and exceeded branches, so the circle shows {0,
                        // target, burned} either way.
                        view.setCircleValues(new float[]{0,targetConsumer,alreadyConsumeCalorie});
                        view.setOnCircleClickedListener(new SportCircleClickListener(this));
                    }
                }
            }
            insertView(view, null);
        }
    }

    /**
     * Because isToday stores the date, only the first call on a new day re-marks the food for this
     * target; later calls that day reuse the marks. The list is then chosen from mealType, with
     * dinner as the fallback.
     */
    private void loadMarkedMeals(int targetCalorie){
        if(!isToday()){
            recommendDb.RemarkRecommendFood(targetCalorie);
        }

        if (mealType == RecommendFoodType.Food_Breakfast_Recommend){
            markedMeals = recommendDb.getMarkMealList(RecommendFoodType.Food_Breakfast_Recommend);
        } else if(mealType == RecommendFoodType.Food_Lunch_Recommned){
            markedMeals = recommendDb.getMarkMealList(RecommendFoodType.Food_Lunch_Recommned);
        }else{
            markedMeals = recommendDb.getMarkMealList(RecommendFoodType.Food_Dinner_Recommend);
        }
    }

    /**
     * Uses the same guest / incomplete / complete split as the other facade, but it also stores
     * the age that buildSportView needs.
     */
    private void loadUserInfo() {
        boolean isTemp = appContext.getActiveUser().isTemp();
        if (isTemp) {
            userState = 0;
        } else {
            UserInfo userInfo = userDb.getUserInfoBySn(appContext.getActiveUser().getSn());
            if (!userDb.isEnoughUserInfo(userInfo)) {
                userState = 1;
            } else {
                userState = 2;
                userAge = DateUtils.millis2Age(userInfo.getBirth());
                intakeAndConsume = userDb.getIntakeAndConsume(userInfo);
            }
        }
    }

    /**
     * Dawn and both breakfast points map to breakfast, and both lunch points map to lunch. Any
     * other time point, including null, maps to dinner.
     */
    private void determineMealType(){
        Calendar calendar = Calendar.getInstance();
        CalorieDao calorieDb = CalorieDao.getInstance(context);
        TimePoint point = calorieDb.getTimePoint(appContext.getActiveUser().getSn(),calendar.getTimeInMillis());
        if (point == TimePoint.Time_Breakfast_Before||
                point == TimePoint.Time_Breakfast_After||
                point == TimePoint.Time_Dawn){
            mealType = RecommendFoodType.Food_Breakfast_Recommend;
        }else if (point == TimePoint.Time_Lunch_Before||point == TimePoint.Time_Lunch_After){
            mealType = RecommendFoodType.Food_Lunch_Recommned;
        }else{
            mealType = RecommendFoodType.Food_Dinner_Recommend;
        }
    }

    //根据餐的类型返回标题
    private String getMealTitle(){
        // Must run after determineMealType; otherwise the field's breakfast default decides the
        // title.
        return mealType == RecommendFoodType.Food_Breakfast_Recommend?
                getResources().getString(R.string.today_breakfast_food_recommend):
                (mealType == RecommendFoodType.Food_Lunch_Recommned?
                getResources().getString(R.string.today_lunch_food_recommend):
                getResources().getString(R.string.today_dinner_food_recommend));
    }

    /**
     * 判断今天是否已经执行过一次
     */
    private boolean isToday(){
        // Has a side effect: when the stored date differs, it writes today's date and returns
        // false. A second call the same day therefore returns true.
        boolean isToday;
        // 判断当天是否已经执行过一次
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dateFormat.format(new Date());
        if(today.equals(preferences.getStringValue(dateKey))){
            isToday = true;
        }else{
            //存入标识，表示已经执行过一回
            preferences.setValue(dateKey, today);
            isToday = false;
        }
        return isToday;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing first keeps repeated resumes from stacking extra cards.
        clearViews();

        loadUserInfo();

        // Must come before buildFoodView, because the meal title and the chosen meal list both
        // read mealType.
        determineMealType();

        buildFoodView();

        buildSportView();
    }
}
