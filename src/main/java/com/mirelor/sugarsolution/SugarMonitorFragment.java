/*
 * Shows the active user's stored monitoring plan as a read-only list and lets the user adopt the
 * server's default plan. onCreateView wires up the DAO and settings, builds the views, disables
 * the save button and then requests the default plan. The response is written onto editedPlans,
 * which comes from a separate query than plans, and the save button is enabled only when
 * editedPlans differs from plans. Saving writes editedPlans through ReminderDao, reloads plans
 * into a new adapter and broadcasts action 80. Action 129 reloads plans and reruns the comparison,
 * and the reminder row opens the reminder module.
 */
package com.mirelor.sugarsolution;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ToastUtil;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.reminder.db.bean.IconAction;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.reminder.db.bean.ModelReminder;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppSettings;

import app.log.LogUtils;

import app.reminder2.MonitorPlanAdapter;

import app.monitor.ReminderDao;

import app.reminder4.ReminderUrls;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

import com.mirelor.R;

public class SugarMonitorFragment extends DNUFragmentBase implements View.OnClickListener {
    /**
     * 标签Tag
     */
    private static final String TAG = "SugarMonitorFragment";
    /**
     * index
     */
    public static int INDEX = 3;

    /**
     * 应用上下文
     */
    private AppContext appContext;
    /**
     * 监测方案、方式界面
     */
    private ListView listView;
    /**
     * 监测时间界面数组
     */
    private TextView[] timeViews;
    /**
     * 当前监测方式界面
     */
    private TextView[] statusViews;
    /**
     * 监测方案、方式界面保存按钮
     */
    private TextView saveButton;
    /**
     * 监测方案适配器
     */
    private MonitorPlanAdapter planAdapter;

    /**
     * 监测方式的管理器
     */
    private AppSettings monitorMethodManager;
    /**
     * 监测方案的管理器，数据库
     */
    private ReminderDao monitorPlanManager;

    /**
     * 保存按钮的icon
     */
    private IconTextView saveIcon;
    /**
     * 查看提醒的布局
     */
    private RelativeLayout reminderLayout;
    /**
     * 提示布局
     */
    private RelativeLayout tipLayout;
    /**
     * plans is what the list shows and is reloaded from the DAO. editedPlans is filled by a
     * separate query and receives the server's default values, and only editedPlans is written on
     * save.
     */
    private ArrayList<ModelMonitorPlan> plans;
    private ArrayList<ModelMonitorPlan> editedPlans;

    /**
     * id数组
     */
    private int[] timeViewIds = {R.id.time_view_ids_2, R.id.time_view_ids, R.id.time_view_ids_5,
            R.id.time_view_ids_4, R.id.time_view_ids_8, R.id.time_view_ids_7, R.id.time_view_ids_6, R.id.time_view_ids_3};

    /**
     * Holds nine status views. initViews tags each one with its own id as the key, which meets
     * View.setTag(int, Object)'s need for a resource-id key.
     */
    private int[] statusViewIds = {R.id.status_view_ids, R.id.status_view_ids_4,
            R.id.status_view_ids_3, R.id.status_view_ids_2,
            R.id.status_view_ids_6, R.id.status_view_ids_5,
            R.id.status_view_ids_9, R.id.status_view_ids_8, R.id.status_view_ids_7};

    /**
     * Fragment的创建方法
     *
     * @param savedInstanceState 保存的状态
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedBroadcast(true);
    }

    /**
     * @param inflater           inflater实例，根据layout文件生成对象呢
     * @param container          容器
     * @param savedInstanceState 保存下来的状态
     * @return 返回一个view
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sugar_monitor, null);
        // appContext and both managers must be set before initViews, which queries the DAO with
        // the active user's serial number.
        appContext = (AppContext) getActivity().getApplicationContext();
        monitorMethodManager = AppSettings.getInstance(appContext);
        // 监测方案数据库
        monitorPlanManager = ReminderDao.getInstance(appContext);
        initViews(view);
        // The button starts disabled and must follow initViews, which finds saveButton and
        // saveIcon. Only loadDefaultPlan's response or action 129 can enable it.
        updateSaveButton(false);
        loadDefaultPlan();
        return view;
    }

    /**
     * 比较信息是否改变
     *
     * @return 未改变时为true
     */
    private boolean isPlanUnchanged() {
        // Walks plans.size() entries and reads editedPlans at the same index, so it relies on both
        // queries returning plans in the same order. It checks only enable, repeated, hour and
        // minute. For example, a plan at 7:00 in plans and 7:30 in editedPlans differs in minute,
        // so the method returns false and save is enabled.
        for (int i = 0; i < plans.size(); i++) {
            ModelMonitorPlan originPlan = plans.get(i);
            ModelMonitorPlan editendPlan = editedPlans.get(i);
            if (originPlan.getEnable() != editendPlan.getEnable() || originPlan.getRepeated() != editendPlan.getRepeated()
                    || originPlan.getHour() != editendPlan.getHour() || originPlan.getMinute() != editendPlan.getMinute()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 初始化views
     */
    private void initViews(View view) {
        saveButton = (TextView) view.findViewById(R.id.save_button);
        tipLayout = (RelativeLayout) view.findViewById(R.id.tip_layout_2);
        //保存btn设置监听
        saveButton.setOnClickListener(this);
        reminderLayout = (RelativeLayout) view.findViewById(R.id.reminder_layout);
        reminderLayout.setOnClickListener(this);
        saveIcon = (IconTextView) view.findViewById(R.id.save_icon);
        // A temporary user gets no save button and no tip, so the default plan still loads but
        // cannot be saved from here.
        if (appContext.getActiveUser().isTemp()) {
            saveButton.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
        }
        // 查询监测方案
        plans = monitorPlanManager.queryMonitorPlan(appContext.getActiveUser().getSn());
        editedPlans = monitorPlanManager.queryMonitorPlan(appContext.getActiveUser().getSn());
        // The adapter is created with clicking turned off, as it is each time it is rebuilt below.
        planAdapter = new MonitorPlanAdapter(getActivity(), plans);
        planAdapter.setClickAble(false);
        listView = (ListView) view.findViewById(R.id.list_view_3);
        listView.setAdapter(planAdapter);
        timeViews = new TextView[timeViewIds.length];
        // Fills time labels for at most eight plans: the i-th id gets the i-th plan's timeStr.
        // When there are fewer plans, the remaining labels keep their layout text and their
        // timeViews entries stay null.
        for (int i = 0; i < timeViewIds.length; i++) {
            if (i < planAdapter.getList().size()) {
                ModelReminder reminder = (ModelMonitorPlan) planAdapter.getList().get(i);
                timeViews[i] = (TextView) view.findViewById(timeViewIds[i]);
                timeViews[i].setTextColor(getResources().getColor(R.color.plan_drug_adapter_name_view));
                timeViews[i].setText(reminder.timeStr());
            }
        }
        statusViews = new TextView[statusViewIds.length];
        for (int i = 0; i < statusViews.length; i++) {
            statusViews[i] = (TextView) view.findViewById(statusViewIds[i]);
            // Each status view is tagged with its own id as the key and IconAction.Icon_Normal as
            // the value. setTag(int, Object) requires a resource-id key, and statusViewIds
            // supplies one.
            statusViews[i].setTag(statusViewIds[i], IconAction.Icon_Normal);
        }
    }

    /**
     * 加载默认方案
     */
    private void loadDefaultPlan() {
        // The callback runs after onCreateView returns, so editedPlans and the save button already
        // exist when the response arrives.
        RequestClientProvider.getClient(appContext).requestJsonDataNew(ReminderUrls.GET_DEFAULT_PLAN, null, true, new ResultCallback<JSONObject>() {

            @Override
            public void onError(String errorString) {
                ToastUtil.ToastMessage(getActivity(), errorString);
            }

            @Override
            public void onSuccess(JSONObject response) {
                int status = response.optInt("s");
                // Only status -200 takes the data path. Any other status shows the response's m
                // text as a toast.
                if (status == -200) {
                    JSONObject data = response.optJSONObject("d");
                    if (data != null) {
                        String setupInfo = data.optString("setup_info");
                        int planType = data.optInt("plan_type");
                        // plan_type is stored under "mpc" for the active user before setup_info is
                        // checked, so it is saved even when setup_info is empty or fails to parse.
                        // optInt gives 0 if plan_type is missing.
                        AppSettings.getInstance(appContext).setMonitorMethod(appContext.getActiveUser().getSn(), "mpc", planType);
                        if (!TextUtils.isEmpty(setupInfo)) {
                            JSONObject setupObj = null;
                            try {
                                // Every backslash is removed before parsing. A parse failure is
                                // logged and stops the update, leaving editedPlans and the save
                                // button as they were.
                                setupInfo = setupInfo.replaceAll("\\\\", "");
                                setupObj = new JSONObject(setupInfo);
                            } catch (JSONException e) {
                                LogUtils.printThrowable(e);
                                return;
                            }
                            for (ModelMonitorPlan plan : editedPlans) {
                                // Each plan looks up the key "time" plus its time point id, so id
                                // 3 reads time3. optString gives an empty string for a missing
                                // key, the JSONObject constructor then throws, and that plan keeps
                                // its current values.
                                String timeStr = setupObj.optString("time" + plan.getTimePoint().getPointId());
                                JSONObject jsonObject = null;
                                if (timeStr != null) {
                                    try {
                                        jsonObject = new JSONObject(timeStr);
                                    } catch (JSONException e) {
                                        LogUtils.printThrowable(e);
                                    }
                                }
                                if (jsonObject != null) {
                                    // optInt yields 0 for any missing field, so a partial entry
                                    // sets its absent values to 0.
                                    plan.setRepeated(jsonObject.optInt("repeated"));
                                    plan.setEnable(jsonObject.optInt("enable"));
                                    plan.setHour(jsonObject.optInt("hour"));
                                    plan.setMinute(jsonObject.optInt("minute"));
                                }
                            }
                            // The response can arrive after the fragment is detached, and
                            // updateSaveButton calls getResources, which needs an attached
                            // fragment.
                            if (getActivity() != null) {
                                updateSaveButton(!isPlanUnchanged());
                            }
                        }
                    }
                } else {
                    String msg = response.optString("m");
                    ToastUtil.ToastMessage(getActivity(), msg);
                }
            }
        });
    }

    /**
     * 更新按钮
     *
     * @param isActive 是否是有效的
     */
    private void updateSaveButton(boolean isActive) {
        // The two states differ in background drawable, text color, enabled flag and icon color.
        // The icon always takes the same color as the button text.
        if (isActive) {
            saveButton.setBackgroundResource(R.drawable.round_line_4a89dc_2px);
            saveButton.setTextColor(getResources().getColor(R.color.set_user_control_state_activity_none_button));
            saveButton.setEnabled(true);
            saveIcon.setTextColor(getResources().getColor(R.color.set_user_control_state_activity_none_button));
        } else {
            saveButton.setBackgroundResource(R.drawable.round_line_aab2bd_2px);
            saveButton.setTextColor(getResources().getColor(R.color.user_third_bound_phone_activity_get_code_button));
            saveButton.setEnabled(false);
            saveIcon.setTextColor(getResources().getColor(R.color.user_third_bound_phone_activity_get_code_button));
        }
    }

    /**
     * 处理广播回调消息
     *
     * @param what   消息的编号ID
     * @param bundle 传递的数据Bundle
     */
    @Override
    public void onActionReceive(int what, Bundle bundle) {
        super.onActionReceive(what, bundle);
        // 重新加载监测方案列表
        if (what == 129) {
            // Only plans is queried again. editedPlans keeps the server values, so the button
            // turns on when the stored plan no longer matches them.
            plans = monitorPlanManager.queryMonitorPlan(appContext.getActiveUser().getSn());
            planAdapter = new MonitorPlanAdapter(getActivity(), plans);
            planAdapter.setClickAble(false);
            listView.setAdapter(planAdapter);
            updateSaveButton(!isPlanUnchanged());
        }
    }

    /**
     * 设置的监听，点击保存按钮和查看提醒按钮的监听
     *
     * @param view 被点击的view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_button:
                // The button is disabled before writing. After the reload, plans holds the values
                // just saved, so the button stays off until a later comparison finds a difference.
                updateSaveButton(false);
                // Each edited plan is written through ReminderDao one at a time, before the list
                // is reloaded from the DAO.
                for (ModelMonitorPlan plan : editedPlans) {
                    ReminderDao.getInstance(appContext).updateMonitorPlan(plan);
                }
                plans = monitorPlanManager.queryMonitorPlan(appContext.getActiveUser().getSn());
                planAdapter = new MonitorPlanAdapter(getActivity(), plans);
                planAdapter.setClickAble(false);
                listView.setAdapter(planAdapter);
                // Action 80 is broadcast with no extras, after the DAO has been updated.
                UIBroadcastReceiver.sendBroadcast(appContext, 80, null);
                ToastUtil.ToastMessage(appContext, "使用成功");
                break;
            case R.id.reminder_layout:
                // Records an analytics event, then opens the reminder module through ModuleRouter
                // with code 9000.
                MobclickAgent.onEvent(appContext, "c385004");
                ModuleRouter.getInstance(appContext).showActivity("reminder", 9000);
                break;
        }
    }
}
