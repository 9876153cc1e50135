/*
 * Shows a month grid of daily calories, either food eaten or sport and steps burned, as chosen by
 * the "isFoodMonth" intent extra. onCreate sets the title and a month label in the title bar,
 * sizes a three-column grid, then calls requestStepHistory. Offline, it loads the current month
 * straight from CalorieDao. Online, it signs and sends a walking-history request whose callback,
 * like the title and dialog listeners, reaches back through the static call helpers. loadMonthData
 * walks the month one day at a time, keeps only days with a positive total, and shows either the
 * grid or the empty view.
 */
package com.mirelor.renbevex.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import app.util.DateUtils;
import app.util.CommonUtils;
import com.mirelor.renbevex.adapter.CalorieGridAdapter;
import com.mirelor.renbevex.db.CalorieDao;
import com.mirelor.renbevex.main.utilClass.ApiUrls;
import com.mirelor.renbevex.main.utilClass.CalorieCalculator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 饮食运动 月明细列表界面
 */
public class RenbeVexMonth extends BaseActivity{

    Context context;



    private GridView gridView;

    private CalorieGridAdapter calorieAdapter;

    /**
     * Each entry is a single-key map from day of month (starting at 1) to that day's calories,
     * truncated to int; days with no positive total are left out.
     */
    private ArrayList<HashMap<Integer,Integer>> dayCalorieList = new ArrayList<>();

    private TextView emptyView;

    /**
     * When true, the screen shows intake from food records; when false, it shows the sum of sport
     * and step calories.
     */
    private boolean isFoodMonth;

    /**
     * Uses the pattern "yyyy-MM" (set in onCreate); it both writes the title bar label and parses
     * it back in getSelectedDate.
     */
    SimpleDateFormat monthFormat;

    LoadingDialog loadingDialog;

    private boolean loading;

    private final int maxItems = 100;

    private int columnCount = 3;


    /**
     * 获取标题栏右侧显示的月份，解析失败时返回当前时间
     */
    final Date getSelectedDate() {
        String dateString = getRightText();
        Date endDate;
        try {
            endDate = monthFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            endDate = new Date();
        }
        return endDate;
    }

    /**
     * 发送消息处理
     * @param what 消息类型
     */
    private void postMessage(int what) {
        Message m = handler.obtainMessage();
        m.what = what;
        handler.sendMessage(m);
    }

    // 供同包的回调类调用
    static void callPostMessage(RenbeVexMonth month, int what) {
        month.postMessage(what);
    }

    static void callLoadMonthData(RenbeVexMonth month, Calendar calendar) {
        month.loadMonthData(calendar);
    }

    /**
     * 获取月数据
     * @param calendar 日历
     */
    private void loadMonthData(Calendar calendar) {
        loading = true;
        // 清空旧数据
        dayCalorieList.clear();
        // 获取一个月有多少天
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The start is the zero hour of the month, so each day's window begins at midnight.
        long ms = DateUtils.getDateZeroMonth(calendar.getTimeInMillis()).getTime();
        CalorieDao calorieDao = CalorieDao.getInstance(context);
        AppContext appContext = (AppContext)getApplicationContext();
        String sn = appContext.getActiveUser().getSn();

        // Index 0 of the recommended values is used for the food screen and index 1 for the sport
        // screen.
        float[] calorieNeed = calorieDao.getRecommendCalorie(sn);

        if(isFoodMonth){
            calorieAdapter.setViewData(new float[]{0,calorieNeed[0]});
            calorieAdapter.setCircleTopText(getResources().getString(R.string.calorie_already_intake_string));
        }else{
            calorieAdapter.setViewData(new float[]{0,calorieNeed[1]});
            calorieAdapter.setCircleTopText(getResources().getString(R.string.calorie_already_consume_string));
        }

        // 将每天的历史数据加载到日历列表数据

        for (int i = 1; i < maxDays + 1; i++) {
            // One day is 1000*60*60*24 = 86,400,000 ms.
            long me = ms + 1 * 1000 * 60 * 60 * 24;
            float calorie;
            if(isFoodMonth){
                calorie = calorieDao.getFoodCalorie(sn,ms,me);
            }else{
                float SportCal = calorieDao.getSportCalorie(sn, ms, me);
                float StepCal = calorieDao.getStepCalorie(sn, ms, me);

                calorie = SportCal + StepCal;
            }

            // 如果这一天有记录
            if (calorie > 0) {
                // 添加一天的数据到总记录中
                HashMap<Integer, Integer> item = new HashMap<>();
                item.put(i, (int) calorie);
                dayCalorieList.add(item);
            }
            ms = me;
        }

        // 如果最终有月历数据， 则生成月历统计数据
        if (dayCalorieList.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            calorieAdapter.setData(dayCalorieList);
            calorieAdapter.notifyDataSetChanged();
        } else {
            // 数据的空白处理
            gridView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Only the sport screen replaces the empty text; the food screen keeps whatever text
            // the view already has.
            if (!isFoodMonth)
                emptyView.setText(getResources().getString(R.string.month_sport_empty));
        }

    }


    private Handler handler = new MonthHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            // Defaults to false, so a missing extra opens the consumption view.
            isFoodMonth = bundle.getBoolean("isFoodMonth", false);
        }
        if(isFoodMonth){
            setTitle(getResources().getString(R.string.calorie_intake));
        }else{
            setTitle(getResources().getString(R.string.calorie_consume));
        }

        String nowDate = "";
        monthFormat = new SimpleDateFormat("yyyy-MM");
        Date curDate = new Date();// 获取当前时间
        nowDate = monthFormat.format(curDate);
        // The right text starts as the current month, for example "2024-05" style, and is what
        // getSelectedDate parses back later.
        setRightText(nowDate,true,new MonthRightClickListener(this));

        setContentView(R.layout.food_month_activity_layout);
        context = this;
        // 动态计算宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The cell height is a third of the screen width so the cells of the three columns come
        // out square; a width of 1080 px gives 360 px rows.
        int itemHeight = dm.widthPixels / 3;

        gridView = (GridView)findViewById(R.id.food_month_gridview_id);
        //设置为3列
        gridView.setNumColumns(3);
        calorieAdapter = new CalorieGridAdapter(context);
        calorieAdapter.setViewHeight(itemHeight);
        gridView.setAdapter(calorieAdapter);



        //没有数据时 显示空白布局
        emptyView = (TextView)findViewById(R.id.food_month_empty_id);


        loadingDialog = LoadingDialog.getInstance();

        loadingDialog.setOnCancelListener(new LoadingCancelListener(this));


        // This is the last step because its offline branch calls loadMonthData right away, which
        // needs gridView, emptyView and calorieAdapter to exist.
        requestStepHistory();

    }

    /**
     * 获取月历步数的历史数据
     */
    public void requestStepHistory() {
        if (!CommonUtils.isNetworkConnected(this)) {
            ToastUtils.showToast(this, R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
            loadMonthData(Calendar.getInstance());
        } else {
            loadingDialog.show(this, "");
            // The operation time is sent in whole seconds, so 12,345 ms becomes "12".
            String opTime = String.valueOf(new Date().getTime() / 1000);
            String token = ((AppContext) getApplication()).getActiveUser().getAccessToken();

            JSONObject obj = new JSONObject();
            try {
                obj.put("token", token);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("opTime", opTime);
            params.put("data", obj.toString());
            // The signature is computed over the same opTime and JSON text sent in the other two
            // parameters, so all three must stay consistent.
            params.put("sign", CalorieCalculator.getSign(opTime, obj.toString()));

            RequestClient.getClient(context).requestJsonData(ApiUrls.GET_WALKING_HISTORY_URL, params, new StepHistoryCallback(this));
        }
    }

}
