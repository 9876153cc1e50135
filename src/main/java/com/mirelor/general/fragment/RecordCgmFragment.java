/*
 * Displays the active user's latest CGM reading, its trend, its target range, the days since the
 * sensor started, a sensor-initialization countdown and a graph with daily statistics. onCreate
 * caches the context, the user and the settings helper. onCreateView inflates and binds the views
 * only once, then reuses rootView. Each onResume runs initData, which refreshes the latest reading
 * and the countdown. onActionReceive does the same refresh for three action ids. The graph pulls
 * its data through the DataLoader methods, which query CgmDbManager by the cached userSn, and
 * pushes its figures back through StatisticsListener. Clicks go to routed activities after an
 * active-user check, or start the NFC scan.
 */
package com.mirelor.general.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.agreement.ThirdPartyLoginHelper;
import app.cgm.CgmRouter;
import app.cgm.db.CgmDbManager;
import app.data.query.DataQueryHelper;
import app.main.MainTabs;
import app.util.DateUtils;
import app.util.ToastUtil;

import com.blankj.utilcode.util.TimeUtils;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.cgm.db.bean.DNUCGMDataLogModel;
import com.mirelor.cgm.db.bean.DNUCGMDataModel;
import com.mirelor.cgm.main.views.DNUCGMDataGraphView;
import com.mirelor.cgm.main.views.DNUNFCScanPopupWindow;
import com.mirelor.cgm.nfc.LibreNfcUtils;
import com.mirelor.cgm.utils.DialogUtils;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import app.navigation.ActivityNavigator;

import time.RequestClient;

import java.util.ArrayList;
import java.util.HashMap;

public class RecordCgmFragment extends DNUFragmentBase implements View.OnClickListener, DNUCGMDataGraphView.DataLoader {

    /**
     * Null until onCreate runs initUserAndSettings. loadCGMDataWithUserFromToEnd returns an empty
     * list while it is null.
     */
    private Context context;
    private AppContext appContext;

    private User user;
    /**
     * Used by the graph loaders and by the settings query in refreshLatestData. The reading, trend
     * and device-info lookups instead call getActiveUser().getSn() at the moment they run.
     */
    private String userSn;

    private DataQueryHelper settingsManager;

    private ScrollView emptyScrollView, dataScrollView;

    private LinearLayout typeZeroLayout;
    private LinearLayout typeOneLayout;
    private TextView thirdTypeText;
    private IconTextView shortcutIcon1;

    private LinearLayout dataSettingsLayout;
    private TextView targetText;
    private TextView unitText;
    private TextView valueText;
    private IconTextView trendIconText;

    private TextView dateText;
    private TextView pointText;
    private TextView timeText;
    private TextView waitingInitText,initProgressText;
    private LinearLayout scanSensorHintLayout;


    private TextView shortcutText1;
    private TextView shortcutText2;

    private LinearLayout scanSensorLayout;

    private TextView activeDaysText;
    private TextView statMaxValueText;
    private TextView statMinValueText;
    private TextView statMaxTimeText;
    private TextView statAvgValueText;
    private TextView statMinTimeText;
    private DNUCGMDataGraphView graphView;

    private MainTabs tabHost;


    /**
     * Non-null only while a countdown runs. It is reset to null when the countdown finishes and in
     * onDestroy, so that updateCountdown can start a new one.
     */
    private RequestClient initTimer;

    /**
     * Kept across view recreations, so bindViews and bindClickListeners run only for the first
     * inflation.
     */
    private View rootView;


    /**
     * Maps five trend states to icon strings. Any other state hits the empty default and leaves
     * the previous icon text unchanged. state must be non-null, because a switch on a null enum
     * throws NullPointerException.
     */
    private void updateTrendText(DNUCGMDataModel.DNUCGMStateEnum state) {

        switch (state) {
            case DNUCGMStateUptrendFast:
                trendIconText.setText(R.string.default_5s_trend_level_7);
                break;
            case DNUCGMStateUptrend:
                trendIconText.setText(R.string.default_5s_trend_level_6);
                break;
            case DNUCGMStateStable:
                trendIconText.setText(R.string.default_5s_trend_level_2);
                break;
            case DNUCGMStateDownside:
                trendIconText.setText(R.string.default_5s_trend_level_3);
                break;
            case DNUCGMStateDownsideFast:
                trendIconText.setText(R.string.default_5s_trend_level_4);
                break;
            default:

                break;
        }
    }

    /**
     * NfcAdapter.getDefaultAdapter returns null when the device has no NFC hardware, so null here
     * means no NFC at all.
     */
    private boolean hasNFC(Context context) {
        NfcAdapter NfcAdapter = android.nfc.NfcAdapter.getDefaultAdapter(context);
        return NfcAdapter != null;
    }


    /**
     * Runs on every resume, so a user change made while paused is picked up. refreshLatestData
     * runs first and may show the data view. A temporary user then overrides this with the empty
     * view, even when readings exist.
     */
    private void initData() {
        this.user = appContext.getActiveUser();
        this.userSn = user.getSn();

        refreshLatestData();

        if (user.isTemp()) {
            showDataView(false);
        }
        updateCountdown();
    }

    /**
     * Must run after bindViews, otherwise these fields are still null. Every view routes to
     * onClick, which tells them apart by id.
     */
    private void bindClickListeners() {
        typeOneLayout.setOnClickListener(this);
        typeZeroLayout.setOnClickListener(this);
        thirdTypeText.setOnClickListener(this);
        shortcutIcon1.setOnClickListener(this);
        dataSettingsLayout.setOnClickListener(this);
        shortcutText1.setOnClickListener(this);
        shortcutText2.setOnClickListener(this);
        scanSensorLayout.setOnClickListener(this);
        scanSensorHintLayout.setOnClickListener(this);

    }


    /**
     * Called once in onCreate; initData reads the user and userSn again on every resume. userSn is
     * used by every data loader below, whatever user name they are passed.
     */
    private void initUserAndSettings() {
        this.context = getContext();
        appContext = (AppContext) context.getApplicationContext();
        this.user = appContext.getActiveUser();
        this.userSn = user.getSn();
        settingsManager = DataQueryHelper.getInstance(this.context);
    }

    @SuppressLint("SetTextI18n")
    private void refreshLatestData() {
        // Throws if the active user is null. A null result means no stored reading, which selects
        // the empty view in the else branch.
        DNUCGMDataModel latestData = CgmDbManager.getInstance(this.context).getLatestDataByUidAndTime(appContext.getActiveUser().getSn(), -1L);
        if (latestData != null) {
            showDataView(true);

            // dataTime is stored in seconds, and TimeUtils expects milliseconds. For example, 1000
            // s becomes 1000000 ms.
            long dataTime = latestData.dataTime * 1000L;
            String dateStr = TimeUtils.millis2String(dataTime, "MM月dd日");
            String timeStr = TimeUtils.millis2String(dataTime, "HH:mm");
            // This formatted string, not the raw float, is what updateTargetRange parses later.
            // The range colour therefore compares the value as displayed.
            String latestDataVal = DataCommon.formatDataValueNoHL(this.context, latestData.value);

            valueText.setText("" + latestDataVal);
            updateTrendText(CgmDbManager.getInstance(this.context).getCGMLatestStateByUid(appContext.getActiveUser().getSn()));

            dateText.setText(dateStr);
            pointText.setText(latestData.point.getResId());
            timeText.setText(timeStr);


            // startTime is in epoch seconds, since it is subtracted from currentTimeMillis()/1000.
            // When it is missing it defaults to 0, and activeDaysText keeps its previous text.
            long startTime = CgmDbManager.getInstance(this.context).getDeviceInfoWithUid(appContext.getActiveUser().getSn()).optLong("startTime", 0L);
            if (startTime != 0) {
                // Integer division floors the result. For example, 90000 s elapsed gives
                // 90000/86400 = 1 day.
                long betweenTime = (System.currentTimeMillis() / 1000 - startTime) / (60 * 60 * 24);
                activeDaysText.setText("激活" + betweenTime + "天");
            }

            // Called only when a reading exists, because it needs the reading's time point and
            // value.
            updateTargetRange(latestData.point, latestDataVal);
        } else {
            showDataView(false);
        }

        // This part runs whether or not a reading exists, so the graph gets its range marks even
        // when the view is empty.
        ModelDataSettings settings = settingsManager.querySettings(userSn);
        if (settings != null) {

            // Index 0 is the lower bound and index 1 the upper bound, the same order
            // updateTargetRange uses for minText and maxText.
            float[] values = settings.getSettingRangByTimePoint(TimePoint.Time_Random);
            ArrayList<Float> rangeList = new ArrayList<>();
            rangeList.add(values[0]);
            rangeList.add(values[1]);
            if (graphView != null) {
                graphView.setCustomMarks(rangeList);
            }
        }
    }

    /**
     * getCGMReadyTime is in epoch seconds. The difference from now in seconds is turned into
     * milliseconds: a ready time 3600 s ahead gives 3600000. A zero or negative result means
     * initialization is over, and the scan controls are shown instead of the countdown texts.
     */
    private void updateCountdown() {
        // 距传感器初始化完成的剩余毫秒数
        long remainingMillis = (LibreNfcUtils.getCGMReadyTime(getContext()) - System.currentTimeMillis() / 1000L) * 1000L;
        if (remainingMillis > 0) {
            scanSensorHintLayout.setVisibility(View.GONE);
            scanSensorLayout.setVisibility(View.GONE);
            waitingInitText.setVisibility(View.VISIBLE);
            initProgressText.setVisibility(View.VISIBLE);

            // The timer is created only when none is running. Later resumes while it runs don't restart it, even
            // if the ready time has changed.
            if (initTimer == null) {
                initTimer = new RequestClient(remainingMillis, 1000L);
                initTimer.setOnTimerProgressListener(new RequestClient.TimerProgressListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTimerProgress(long millisUntilFinished) {
                        // Splits the remaining milliseconds into days, hours, minutes and seconds.
                        // For example, 90061000 ms gives day 1 with a remainder of 3661000, so
                        // h=1, m=1 and s=1, shown as "1:1:1". Days are not shown, and the fields
                        // are not zero-padded.
                        long day = millisUntilFinished / (1000 * 60 * 60 * 24);
                        long c = millisUntilFinished - day * (1000 * 60 * 60 * 24);
                        long h = c / (1000 * 60 * 60);
                        long c1 = c - h * (1000 * 60 * 60);
                        long m = c1 / (1000 * 60);
                        long c2 = c1 - m * (1000 * 60);
                        long s = c2 / 1000;
                        waitingInitText.setText("等待初始化中  " + h + ":" + m + ":" + s);
                        initProgressText.setText("初始化中\n" + h + ":" + m + ":" + s);
                    }
                });
                initTimer.setOnTimerFinishListener(new RequestClient.TimerFinishListener() {
                    @Override
                    public void onTimerFinish() {
                        // Cleared first so that a later updateCountdown can create a fresh timer.
                        initTimer = null;
                        scanSensorHintLayout.setVisibility(View.VISIBLE);
                        scanSensorLayout.setVisibility(View.VISIBLE);
                        waitingInitText.setVisibility(View.GONE);
                        initProgressText.setVisibility(View.GONE);
                    }
                });
                initTimer.start();
            }
        } else {
            scanSensorHintLayout.setVisibility(View.VISIBLE);
            scanSensorLayout.setVisibility(View.VISIBLE);
            waitingInitText.setVisibility(View.GONE);
            initProgressText.setVisibility(View.GONE);
        }
    }

    /**
     * Colours valueText by comparing the reading with the range set for its time point. The bounds
     * are formatted the same way as the value and then parsed back, so all three formatted strings
     * must parse as plain floats. Nothing changes when no settings exist.
     */
    @SuppressLint("SetTextI18n")
    private void updateTargetRange(TimePoint point, String dataValue) {
        String sn = appContext.getActiveUser().getSn();
        ModelDataSettings modelDataSettings = settingsManager.querySettings(sn);
        if (modelDataSettings != null) {
            float[] rang = modelDataSettings.getSettingRangByTimePoint(point);
            String minText = DataCommon.formatDataValueNoHL(this.context, rang[0]);
            String maxText = DataCommon.formatDataValueNoHL(this.context, rang[1]);
            String content = getString(point.getResId()) + "目标:" + minText + " ~ " + maxText;
            targetText.setText(content + DataCommon.getDataUnit(this.context).getName());
            unitText.setText(DataCommon.getDataUnit(this.context).getName());
            float minf = Float.parseFloat(minText);
            float maxf = Float.parseFloat(maxText);
            float datECmf = Float.parseFloat(dataValue);
            // Both bounds are inclusive. With bounds 3.9 and 7.8, a value of 7.8 counts as in
            // range and 7.9 counts as above. The three branches cover every value that is not NaN.
            if (maxf >= datECmf && datECmf >= minf) {
                // 范围内
                valueText.setTextColor(Color.parseColor("#00B189"));


            } else if (datECmf < minf) {
                // 低于
                valueText.setTextColor(Color.parseColor("#F6BB42"));


            } else if (datECmf > maxf) {
                // 高于
                valueText.setTextColor(Color.parseColor("#F35163"));

            }

        }
    }


    /**
     * Besides finding the views, this makes the graph call back into this fragment for data and
     * statistics. It therefore runs once per inflation, before any graph load.
     */
    private void bindViews(View view) {
        typeOneLayout = (LinearLayout) view.findViewById(R.id.llDNCGMMainTypeOne);
        typeZeroLayout = (LinearLayout) view.findViewById(R.id.llDNCGMMainTypeZero);
        thirdTypeText = view.findViewById(R.id.layout_cgm_main_third_text);
        shortcutIcon1 = (IconTextView) view.findViewById(R.id.layout_cgm_main_shortcut_icon);
        dataSettingsLayout = (LinearLayout) view.findViewById(R.id.layout_cgm_main_data_settings_layout);
        targetText = (TextView) view.findViewById(R.id.layout_cgm_main_target_text);
        unitText = (TextView) view.findViewById(R.id.layout_cgm_main_unit_text);
        valueText = (TextView) view.findViewById(R.id.layout_cgm_main_value_text);
        trendIconText = (IconTextView) view.findViewById(R.id.layout_cgm_main_trend_icon);
        dateText = (TextView) view.findViewById(R.id.layout_cgm_main_date_text);
        pointText = (TextView) view.findViewById(R.id.layout_cgm_main_point_text);
        timeText = (TextView) view.findViewById(R.id.layout_cgm_main_time_text);
        shortcutText2 = (TextView) view.findViewById(R.id.layout_cgm_main_shortcut_text_2);
        shortcutText1 = (TextView) view.findViewById(R.id.layout_cgm_main_shortcut_text_1);
        scanSensorLayout = (LinearLayout) view.findViewById(R.id.layout_cgm_main_scan_sensor_layout);
        emptyScrollView = (ScrollView) view.findViewById(R.id.layout_cgm_main_data_empty_scrollview);
        dataScrollView = (ScrollView) view.findViewById(R.id.layout_cgm_main_data_scrollview);
        activeDaysText = (TextView) view.findViewById(R.id.layout_cgm_main_active_days_text);
        statMaxValueText = (TextView) view.findViewById(R.id.layout_cgm_main_stat_max_value_text);
        statMinValueText = (TextView) view.findViewById(R.id.layout_cgm_main_stat_min_value_text);
        statMaxTimeText = (TextView) view.findViewById(R.id.layout_cgm_main_stat_max_time_text);
        statAvgValueText = (TextView) view.findViewById(R.id.layout_cgm_main_stat_avg_value_text);
        statMinTimeText = (TextView) view.findViewById(R.id.layout_cgm_main_stat_min_time_text);
        graphView = (DNUCGMDataGraphView) view.findViewById(R.id.layout_cgm_main_graph_view);
        // Makes the graph's data requests go to the loader methods below.
        graphView.dataLoader = this;
        graphView.setStatisticsListener(new StatisticsListener());

        waitingInitText = view.findViewById(R.id.llDNCGMWaitingInit);
        initProgressText = view.findViewById(R.id.llDNCGMWaitingProgressText);
        scanSensorHintLayout = view.findViewById(R.id.layout_cgm_main_scan_sensor_hint_layout);

    }

    /**
     * Valid only after hasNFC has returned true. With no adapter, getDefaultAdapter returns null
     * and isEnabled would throw.
     */
    private static boolean isNfcEnabled(Context context) {
        return android.nfc.NfcAdapter.getDefaultAdapter(context).isEnabled();
    }

    /**
     * Opens the system NFC settings screen. It is passed as the confirm action of the dialog shown
     * when NFC is off.
     */
    private void openNfcSettings() {

        Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
        startActivity(intent);
    }

    /**
     * userName is ignored, and the query uses the cached userSn. An empty list is returned before
     * onCreate has set the context, or while tab 0 is not the current tab. tabHost is set only
     * when the host activity is MainTabs, so this method needs that host.
     */
    @Override
    public ArrayList<DNUCGMDataModel> loadCGMDataWithUserFromToEnd(String userName, long fromTime, long toTime) {
        if (this.context == null) {
            return new ArrayList<DNUCGMDataModel>();
        }

        if (tabHost.getCurrentTab() != 0) {
            return new ArrayList<DNUCGMDataModel>();
        }

        CgmDbManager manager = CgmDbManager.getInstance(this.context);
        if (manager != null) {
            return manager.getCGMDataArrByUidAndTimes(userSn, fromTime, toTime);
        }

        return new ArrayList<>();

    }

    /**
     * userId is ignored, and the cached userSn is used. Unlike the food and point loaders, this
     * one uses a separate drug query rather than the typed log query.
     */
    @Override
    public ArrayList<DNUCGMDataLogModel> loadDrugWithUserFromToEnd(String userId, long startDate, long endDate) {
        return CgmDbManager.getInstance(this.context).getCGMLogDataDrugsByUidStartTimeAndEndTime(userSn, startDate, endDate);
    }

    /**
     * Uses the same typed log query as the point loader, filtered to the Food log type.
     */
    @Override
    public ArrayList<DNUCGMDataLogModel> loadFoodWithUserFromToEnd(String userId, long startDate, long endDate) {
        return CgmDbManager.getInstance(this.context).getCGMLogDataByUidStartTimeEndTimeAndType(userSn, startDate, endDate, DNUCGMDataLogModel.DNUCGMLogDataType.DNUCGMLogDataType_Food);
    }

    /**
     * Uses the same typed log query as the food loader, filtered to the BS log type.
     */
    @Override
    public ArrayList<DNUCGMDataLogModel> loadPointDataWithUserFromToEnd(String userId, long startDate, long endDate) {
        return CgmDbManager.getInstance(this.context).getCGMLogDataByUidStartTimeEndTimeAndType(userSn, startDate, endDate, DNUCGMDataLogModel.DNUCGMLogDataType.DNUCGMLogDataType_BS);
    }


    /**
     * Handles only these three ids. The graph reloads around the current time in epoch seconds,
     * and then the latest reading, trend and range marks are refreshed.
     */
    @Override
    public void onActionReceive(int actionId, Bundle data) {
        if (actionId == 2 || actionId == 15 || actionId == 150) {
            //重新加载曲线数据
            if (graphView != null)
                graphView.reloadData(System.currentTimeMillis() / 1000);
            refreshLatestData();
        }

    }


    /**
     * Returns false when there is no app context, no active user, or a temporary user. In that
     * case it shows a toast and starts the third-party login helper with the host activity, and
     * callers skip their navigation.
     */
    boolean checkActiveUser() {

        if (appContext == null || appContext.getActiveUser() == null || appContext.getActiveUser().isTemp()) {
            ToastUtil.ToastMessage(context, R.string.no_bind_user_remind);
            ThirdPartyLoginHelper.getInstance().onCreate(getActivity());

            return false;
        } else {
            return true;
        }
    }

    /**
     * Keeps the MainTabs host for the tab check in the graph loader and switches it to tab 0 on
     * attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof MainTabs) {
            tabHost = (MainTabs) activity;
            tabHost.setCurrentTab(0);
        }
    }

    /**
     * The two type layouts open route 31002 with "type" set to 0 or 1, without the user check. The
     * shortcut and settings entries open only after checkActiveUser passes.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.llDNCGMMainTypeZero:
                Bundle bun1 = new Bundle();
                bun1.putInt("type", 0);
                CgmRouter.getInstance(getContext()).showActivity(31002, bun1);
                break;

            case R.id.llDNCGMMainTypeOne:
                Bundle bun2 = new Bundle();
                bun2.putInt("type", 1);
                CgmRouter.getInstance(getContext()).showActivity(31002, bun2);
                break;
            case R.id.layout_cgm_main_shortcut_icon:
                if (checkActiveUser()) {
                    CgmRouter.getInstance(getContext()).showActivity(31001);
                }
                break;
            case R.id.layout_cgm_main_data_settings_layout:
                if (checkActiveUser()) {
                    Bundle bundle = new Bundle();
                    // Passes the current settings for the active user, or null if none exist, as a
                    // parcelable extra to the activity started for a result.
                    bundle.putParcelable("data_settings", settingsManager.querySettings(appContext.getActiveUser().getSn()));
                    ActivityNavigator.getInstance(getActivity()).showActivityForResult(getActivity(), 5004, 5004, bundle);
                }
                break;
            case R.id.layout_cgm_main_shortcut_text_1:
                if (checkActiveUser()) {
                    CgmRouter.getInstance(getContext()).showActivity(31003);
                }
                break;
            case R.id.layout_cgm_main_shortcut_text_2:
                if (checkActiveUser())
                    CgmRouter.getInstance(getContext()).showActivity(31004);
                break;
            case R.id.layout_cgm_main_scan_sensor_hint_layout:
            case R.id.layout_cgm_main_scan_sensor_layout:

                // The analytics event is sent before the user check, so it is counted even when
                // the scan does not start.
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("type", "扫描传感器");
                MobclickAgent.onEvent(getContext(), "C60001", hashMap);

                if (checkActiveUser()) {
                    // The checks run in a fixed order. With no NFC hardware, a dialog with no
                    // action is shown. With NFC off, a dialog whose action opens the settings is
                    // shown. Only with NFC on does the scan popup open.
                    if (!hasNFC(getContext())) {
                        DialogUtils.getSingleton().ShowActivityCgmRestart(getContext(), "设备不支持NFC", null);
                    } else {
                        if (isNfcEnabled(getContext())) {
                            DNUNFCScanPopupWindow.getInstance(context).showPopupWindowWithParam(null);

                        } else {
                            DialogUtils.getSingleton().ShowActivityCgmRestart(getContext(), "使用此功能扫描您的传感器\n\n您的智能手机需要开启NFC\n\n您是否想要将其打开？", () -> openNfcSettings());
                        }
                    }
                }


                break;
        }

    }

    /**
     * initUserAndSettings needs a context and a non-null active user at this point, because it
     * reads the user's sn.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setNeedBroadcast(true);
        initUserAndSettings();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and binds the views. Later calls return the same view after
        // detaching it from its old parent, because a view that already has a parent cannot be
        // added to another one.
        if (rootView == null) {
            View view = inflater.inflate(R.layout.layout_cgm_main_record_fragment, null);
            rootView = view;
            bindViews(view);
            bindClickListeners();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }


    /**
     * If a countdown is still running, this calls the timer's onFinish and drops the reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(initTimer != null){
            initTimer.onFinish();
            initTimer = null;
        }
    }

    /**
     * Every return to the screen re-reads the user, the latest reading and the countdown.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Fills the statistic texts from the graph's figures. The times are in epoch seconds and are
     * converted to milliseconds for formatting, and -1 means there is no time. A value that is not
     * positive clears its text.
     */
    public class StatisticsListener implements DNUCGMDataGraphView.StatisticsListener {

        @SuppressLint("SetTextI18n")
        @Override
        public void onStatisticsUpdate(float maxValue, float minValue, long maxTime, float avgValue, long minTime) {
            // The maximum is shown only when both the minimum and the average are positive. For
            // example, with minValue 0 the maximum text is blanked even when maxValue is positive.
            if (minValue > 0f && avgValue > 0f) {//本日若仅有一笔资料，不要显示最高值
                statMaxValueText.setText(DataCommon.formatDataValueNoHL(context, maxValue));
            } else {
                statMaxValueText.setText("");
            }
            if (minValue > 0f) {//有时最小血糖为0
                statMinValueText.setText(DataCommon.formatDataValueNoHL(context, minValue));
            } else {
                statMinValueText.setText("");
            }
            if (maxTime != -1) {
                statMaxTimeText.setText(DateUtils.millins2HHMM(maxTime * 1000));
            } else {
                statMaxTimeText.setText("");
            }
            if (avgValue > 0f) {
                statAvgValueText.setText(DataCommon.formatDataValueNoHL(context, avgValue));
            } else {
                statAvgValueText.setText("");
            }
            if (minTime != -1) {
                statMinTimeText.setText(DateUtils.millins2HHMM(minTime * 1000));
            } else {
                statMinTimeText.setText("");
            }
        }
    }

    /**
     * The hidden scroll view is set INVISIBLE rather than GONE, so it still takes its layout space
     * while the other one shows.
     */
    void showDataView(boolean isShow) {
        if (isShow) {
            dataScrollView.setVisibility(View.VISIBLE);
            emptyScrollView.setVisibility(View.INVISIBLE);
        } else {
            dataScrollView.setVisibility(View.INVISIBLE);
            emptyScrollView.setVisibility(View.VISIBLE);
        }
    }
}
