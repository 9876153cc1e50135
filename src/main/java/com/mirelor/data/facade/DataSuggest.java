/*
 * Activity screen that shows a week's glucose evaluation, a score and a list of suggestion items.
 * onCreate reads the requested tab, binds the views and refreshes the food and sport
 * recommendations. It then loads the user's settings, shows a loading dialog and starts
 * LoadSuggestTask, which reads this week's and last week's statistics off the UI thread.
 * LoadSuggestTask stores its results in activity fields that onPostExecute then reads to fill the
 * texts, the target bar and the score, and to select the tab. The suggestion item list is built
 * right away on the UI thread while the task is still running.
 */
package com.mirelor.data.facade;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import app.prefs.AppSettings;
import app.prefs.PreferenceStore;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import app.util.DateUtils;
import app.glucose.SuggestHelper;
import app.data.query.DataQueryHelper;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.GlucoseStatistics;
import com.mirelor.data.db.bean.TitleInfoBean;
import com.mirelor.data.views.SuggestHighView;
import com.mirelor.data.views.SuggestItemView;
import com.mirelor.data.views.SuggestTargetView;
import com.mirelor.renbevex.db.FoodRecommendDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DataSuggest extends BaseActivity {

    /** Application Context */
    Context context;
    /** Global application information */
    AppContext appContext;
    /** Activities data access object. */
    private DataQueryHelper dataDao;
    /** This week Suggest model. */
    GlucoseStatistics thisWeekSuggest;
    /** Last week Suggest model.*/
    private GlucoseStatistics lastWeekSuggest;
    /** Weekly recommended content */
    ArrayList<ArrayList<String>> weekSuggestContent;
    TextView allSuggestContent, testSuggestContent;
    private TextView foodSuggestContent, sportSuggestContent;
    private TextView scoreSuggestContent;

    private LinearLayout suggestItemsLayout;
    SuggestTargetView suggestTargetBar;

    /** User-defined range data settings */
    ModelDataSettings settings;
    /**
     * Written by LoadSuggestTask in the background and read in onPostExecute, so they are valid
     * only after the task completes.
     */
    private int foodCount;
    private int sportCount;
    private int testScore;
    private LoadingDialog loadingDialog;
    String userSn;
    private RadioGroup radioGroup;
    /**
     * Stays 0, the "all" tab, when the intent carries no extras or no tab_index.
     */
    int tabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.evaluate_and_suggest));
        setContentView(R.layout.data_evaluate_and_suggest_layout);
        context = this;
        appContext = (AppContext) context.getApplicationContext();
        dataDao = DataQueryHelper.getInstance(context);
        Intent intent = getIntent();
        if(intent!=null) {
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
                tabIndex = bundle.getInt("tab_index",0);
            }
        }
        bindViews();
        loadingDialog = LoadingDialog.getInstance();
        // Runs before userSn is set because it does not depend on the active user.
        prepareRecommendations();
        // userSn must be assigned before the task starts and before showSuggestItems, since both
        // query by it.
        userSn = appContext.getActiveUser().getSn();
        settings = dataDao.querySettings(userSn);
        loadingDialog.show(context, getString(R.string.loading));
        // Results arrive later in onPostExecute, which dismisses the dialog shown just above.
        new LoadSuggestTask().execute((Void) null);
        ArrayList<TitleInfoBean> list = SuggestHelper.getSuggestList(context);
        showSuggestItems(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns null unless after-meal readings are high, so the caller adds nothing. When they are
     * high, the second flag of lastRenbeVexIsUpStandard chooses an item view over SuggestHighView,
     * and the first flag chooses content3 with info hidden or content2 with info shown.
     */
    private View buildAfterMealView(Context context){
        View view = null;
        if(SuggestHelper.afterMealHigh(context, userSn)){
            boolean[] isUptoStandard = SuggestHelper.lastRenbeVexIsUpStandard(context, userSn);
            if(isUptoStandard[1]) {
                SuggestItemView suggestItemView = new SuggestItemView(context);
                view = suggestItemView;
                if(!isUptoStandard[0]) {
                    suggestItemView.hideInfo(context, true);
                    suggestItemView.setContent(getResources().getString(R.string.data_suggest_after_high_content3));
                }else{
                    suggestItemView.hideInfo(context, false);
                    suggestItemView.setContent(getResources().getString(R.string.data_suggest_after_high_content2));
                }
            }else{
                view = new SuggestHighView(this.context);
            }
        }
        return view;
    }

    /**
     * 绑定组件
     */
    private void bindViews(){
        allSuggestContent = (TextView) findViewById(R.id.data_all_suggest_content);
        testSuggestContent = (TextView) findViewById(R.id.data_test_suggest_content);
        foodSuggestContent = (TextView) findViewById(R.id.data_food_suggest_content);
        sportSuggestContent = (TextView) findViewById(R.id.data_sport_suggest_content);
        scoreSuggestContent = (TextView) findViewById(R.id.data_score_suggest_content);
        suggestItemsLayout = (LinearLayout) findViewById(R.id.data_suggest_items);
        suggestTargetBar = (SuggestTargetView) findViewById(R.id.data_suggest_target_bar);
        radioGroup = (RadioGroup) findViewById(R.id.data_suggest_radio_group);
        radioGroup.setOnCheckedChangeListener(new TabCheckListener(this));
    }

    private void showSuggestItems(ArrayList<TitleInfoBean> dataList) {
        // Clearing first keeps repeated calls from stacking duplicate items.
        suggestItemsLayout.removeAllViews();
        // The after-meal view, when present, is always placed above the list items.
        View afterMealView = buildAfterMealView(context);
        if(afterMealView!=null){
            suggestItemsLayout.addView(afterMealView);
        }
        for(TitleInfoBean data : dataList) {
            SuggestItemView view = new SuggestItemView(context);
            // The tag carries the bean's own tag, so each view can be told apart from the others.
            view.setTag(data.getTag());
            view.setTitle(data.getTitle());
            view.setContent(data.getContent());
            view.setInfo(data.getInfo());
            suggestItemsLayout.addView(view);
            view.setOnClickListener(new SuggestItemClickListener(this));
        }
    }
    /**
     * Maps tabIndex 0 to 3 onto the four radio buttons; any other value leaves the group
     * unchanged. It is called after loading, so the check listener fires only once the data
     * exists.
     */
    private void selectTabRadio(){
        if(tabIndex==0) {
            radioGroup.check(R.id.data_suggest_radio_all);
        }else if(tabIndex == 1) {
            radioGroup.check(R.id.data_suggest_radio_empty);
        }else if(tabIndex == 2) {
            radioGroup.check(R.id.data_suggest_radio_before);
        }else if(tabIndex == 3) {
            radioGroup.check(R.id.data_suggest_radio_after);
        }
    }

    /**
     * 加载本周和上周的数据
     */
    private class LoadSuggestTask extends AsyncTask<Void, Void, Void> {

        /**
         * 执行后台数据加载
         */
        protected Void doInBackground(Void... voids) {
            long today = DateUtils.getThisWeekStartTime();
            long lastWeek = DateUtils.getLastWeekStartTime();
            // 7 days of milliseconds, which is 604,800,000. This fits in an int before widening to
            // long.
            long weekMills = 24 * 3600000 * 7;
            // 本周饮食和锻炼打分
            foodCount = dataDao.getFoodCount(userSn, today, today + weekMills - 1);
            sportCount = dataDao.getSportCount(userSn, today, today + weekMills - 1);

            // Re-queried here for the background queries. The target bounds in onPostExecute still
            // come from the field loaded in onCreate.
            ModelDataSettings settings = dataDao.querySettings(userSn);
            // 获取本周上周的点测量值数据
            thisWeekSuggest = dataDao.queryModelSuggest(userSn, today, today + weekMills - 1, settings);
            lastWeekSuggest = dataDao.queryModelSuggest(userSn, lastWeek, lastWeek + weekMills - 1, settings);

            // 获取本周建议内容
            weekSuggestContent = SuggestHelper.getWeekSuggestContent(context, thisWeekSuggest,  lastWeekSuggest, settings);
            return null;
        }

        /**
         * 刷新界面显示
         *
         * @param aVoid 返回值
         */
        protected void onPostExecute(Void aVoid) {
            // Dismissed before any view is filled.
            loadingDialog.dismiss();
            allSuggestContent.setText(weekSuggestContent.get(0).get(0));
            testSuggestContent.setText(weekSuggestContent.get(1).get(0));
            foodSuggestContent.setText(String.format(Locale.US, getResources().getString(R.string.data_week_food_mark_count),
                    foodCount));
            sportSuggestContent.setText(String.format(Locale.US, getResources().getString(R.string.data_week_sport_mark_count),
                    sportCount));
            float[] targets = SuggestHelper.getSettingBounds(settings);
            // The first two values from getSettingBounds become the bar's target range.
            suggestTargetBar.setTarget(targets[0], targets[1]);
            suggestTargetBar.setAverageValue(thisWeekSuggest.getAllDataAverage());

            // An average of exactly 0 is treated as no data this week, so no score is computed and
            // testScore keeps its previous value.
            if(thisWeekSuggest.getAllDataAverage() == 0){
                scoreSuggestContent.setText(getResources().getString(R.string.data_week_score_no_data));
            }else {
                testScore = SuggestHelper.getTestScroe(thisWeekSuggest, lastWeekSuggest,
                        thisWeekSuggest.getAllDataCount(), sportCount, foodCount, settings);
                float ranking = AppSettings.getInstance(context).getTestPrecentage(userSn);
                String showInfo;
                if (ranking > 0) {
                    // The ranking percentage is truncated for display, so 72.8 shows as 72. The
                    // message without a ranking is used when the percentage is 0 or negative.
                    showInfo = String.format(Locale.US, getResources().getString(R.string.data_week_score_ranking), testScore, (int) ranking);
                } else {
                    showInfo = String.format(Locale.US, getResources().getString(R.string.data_week_score_ranking1), testScore);
                }
                scoreSuggestContent.setText(showInfo);
            }
            selectTabRadio();
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Food recommendations are re-marked only on the first call of each calendar day. Sport
     * recommendations are re-marked on every call.
     */
    private void prepareRecommendations(){
        FoodRecommendDao dao = null;
        if(!checkAndMarkToday()) {
            dao = FoodRecommendDao.getInstance(context);
            dao.RemarkRecommendFood(1500);
        }
        dao = FoodRecommendDao.getInstance(context);
        dao.markRecommendSportByNumber(4);
    }

    private final String todayKey = "today_str";
    /**
     * Returns true if today's date was already stored. Otherwise it stores today and returns
     * false, so only the first call on a given day sees false. A missing stored value never equals
     * the formatted date, so the very first run also returns false.
     */
    private boolean checkAndMarkToday(){
        PreferenceStore store = PreferenceStore.newInstance(this);
        // The date is formatted in the device's default time zone, so the day changes at local
        // midnight.
        SimpleDateFormat formart = new SimpleDateFormat("yyyy-MM-dd");
        String today = formart.format(new Date());
        String tempDay = store.getStringValue(todayKey);
        if(today.equals(tempDay)){
            return true;
        }else{
            store.setValue(todayKey, today);
            return false;
        }
    }

    /**
     * Created with a reference to this activity when the instance is constructed, before onCreate
     * runs.
     */
    private Handler handler = new SuggestHandler(this);
}
