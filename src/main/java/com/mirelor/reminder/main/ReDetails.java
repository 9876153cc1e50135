/*
 * Activity where the active user edits a glucose-test reminder plan: one ModelMonitorPlan per time
 * point of the day, each holding weekday bitmasks in repeated and enable. initViews loads the
 * plans from ReminderDao into a MonitorPlanAdapter, copies them into lastPlans, and works out
 * which template method they match. Time-picker, weekday and template clicks then change the
 * adapter's plan objects in memory and keep selectedMethodId, pendingMethodId and the highlighted
 * template view in step through applyMethod. Nothing is written until savePlans, which stores the
 * plans, the method choice and, for the custom method, a "repeated,enable" string. Back and the
 * left icon compare against lastPlans before offering to save.
 */
package com.mirelor.reminder.main;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.common.ui.views.TextViewWithLine;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelPickerDialog;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.reminder.db.bean.IconAction;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.reminder.db.bean.ModelReminder;
import com.mirelor.reminder.db.bean.MonitorMethodNew;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import app.analytics.SyncClient;
import app.monitor.ReminderDao;
import app.prefs.AppSettings;
import app.reminder2.MonitorPlanAdapter;
import app.router.ModuleRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒具体动作页面
 *
 */
public class ReDetails extends BaseActivity implements View.OnClickListener, SlideSwitch.OnChangedListener, MonitorPlanAdapter.MonitorStateListener {
    private final static String TAG = "ReDetails";

    private AppContext appContext;
    private AppSettings appSettings;
    private ModuleRouter cacheManager;
    private IconTextView iconView;
    private SlideSwitch monitorSwitch;
    private WheelPickerDialog timeDialog;
    /**
     * Plan whose time is being picked; onClick sets it when the picker opens, and onTimeSet clears
     * it only after a time is accepted.
     */
    private ModelMonitorPlan editingPlan;
    private ReminderDao planDao;
    private TextView descriptionView;
    /**
     * 时间布局组
     */
    private ListView listView;
    private MonitorPlanAdapter planAdapter;

    private String[] titles;
    /**
     * Hour and minute columns handed to the WheelPickerDialog; rebuilt each time the picker opens.
     */
    private List<WheelColumn> pickerItems;
    /**
     * Currently highlighted template method. Zero selects the custom method, which is shown on the
     * last method view; any other value k highlights methodViews[k - 1].
     */
    private int selectedMethodId;
    /**
     * 模板名称布局组
     */
    private String[] labels;


    /**
     * 模板说明布局组
     */
    private String[] descriptions;

    /**
     * 响应page
     */
    private int pendingMethodId;

    /**
     * 记录保存前数据
     */
    private ArrayList<ModelMonitorPlan> lastPlans = new ArrayList<>();

    /**
     * Index i in this array is the plan at adapter position i; onTimeSet writes a plan's time into
     * timeViews[pointId - 1].
     */
    private int[] timeViewIds = {R.id.layoutEarlyMorning, R.id.layoutMorningBefore, R.id.layoutBreakfastAfter,
            R.id.layoutBreakfastBefore, R.id.layoutLunchAfter, R.id.layoutLunchBefore, R.id.layoutSupperAfter,
            R.id.layoutSupperBefore};
    private int[] weekdayViewIds = {R.id.layoutMon, R.id.layoutTue, R.id.layoutWed, R.id.layoutThu, R.id.layoutFri,
            R.id.layoutSat, R.id.layoutSun, R.id.layoutAverage, R.id.layoutCustom};
    /**
     * Index i here matches labels[i], descriptions[i] and the index stored with setmIndex, so a
     * click on view i maps to method id i + 1, except the last view, which maps to the custom id
     * 0.
     */
    private int[] methodViewIds = {R.id.layoutAfter, R.id.layoutBefore, R.id.layoutFasting, R.id.layoutBeforeSleep,
            R.id.layoutVariable, R.id.layoutSuper, R.id.layoutBlank, R.id.layoutNone};
    private TextView[] timeViews = new TextView[timeViewIds.length];
    private TextView[] weekdayViews = new TextView[weekdayViewIds.length];
    private TextViewWithLine[] methodViews = new TextViewWithLine[methodViewIds.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Broadcast delivery is switched on so onActionReceive can reload the plans.
        hiddenBack(true);
        setNeedBroadcast(true);

        setTitleColor(Color.WHITE);
        setTitle(getString(R.string.DetectionPlan));

        View view = LayoutInflater.from(ReDetails.this).inflate(R.layout.re_details, null);
        setContentView(view);

        CommonUtils.setViewMargin(this,view);


        // 初始化
        this.appContext = (AppContext) this.getApplicationContext();
        this.appSettings = AppSettings.getInstance(this);
        this.planDao = ReminderDao.getInstance(this);
        this.cacheManager = ModuleRouter.getInstance(this);
        this.titles = getResources().getStringArray(R.array.monitor_plan_titles);
        this.labels = getResources().getStringArray(R.array.monitor_plan_labels);
        this.descriptions = getResources().getStringArray(R.array.monitor_plan_descriptions);

        iconView = (IconTextView) findViewById(R.id.monitor_detail_text);
        monitorSwitch = (SlideSwitch) findViewById(R.id.setNewPlanOnOffActionBt);
        monitorSwitch.setOnChangedListener(this);

        // 初始化视图
        initViews();
        // Sync event 9013 for the active user is sent once the views hold the stored plan.
        SyncClient.sendSyncEvent(this, 9013, appContext.getActiveUser().getSn(), true, false);

        // The right icon saves only when something changed; with no changes a tap does nothing and
        // the page stays open.
        setRightIcon(R.string.re_details_right_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasUnsavedChanges()) {
                    savePlans();
                }
            }
        }, true);

        // The left icon behaves like the back key: it asks before leaving when edits exist; the
        // left dialog button discards them and the right one saves (savePlans then closes the
        // page).
        setLeftIcon(R.string.re_details_set_left_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasUnsavedChanges()) {
                    CommonUtils.showTwoButtonDialog(ReDetails.this, "修改了测血糖提醒，\n是否保存？", new CommonUtils.LeftButtonListener() {
                        @Override
                        public void onLeftButtonClick(View v) {
                            finish();
                        }
                    }, new CommonUtils.RightButtonListener() {
                        @Override
                        public void onRightButtonClick(View v) {
                            savePlans();
                        }
                    });
                } else {
                    finish();
                }
            }
        }, true);
    }

    @Override
    public void onActionReceive(int action, Bundle values) {
        super.onActionReceive(action, values);

        // Action 88 rebuilds the adapter and the lastPlans snapshot from the database, so any
        // unsaved edits on screen are replaced.
        if (action == 88) {
            initViews();

            Log.e("onActionReceive", "onActionReceive:BROADCAST_ACTION_DOWNLOAD_REMINDER_SCUUESS ");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setMonitorLayoutVisiable(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the page closes only through finish() or
        // savePlans.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedChanges()) {
                CommonUtils.showTwoButtonDialog(ReDetails.this, "修改了测血糖提醒，\n是否保存？", new CommonUtils.LeftButtonListener() {
                    @Override
                    public void onLeftButtonClick(View v) {
                        finish();
                    }
                }, new CommonUtils.RightButtonListener() {
                    @Override
                    public void onRightButtonClick(View v) {
                        savePlans();
                    }
                });
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        if (appContext != null && appContext.getActiveUser() != null) {
            // The stored method id under key "mpc" is read first; matchMethodToPlans below may
            // replace it.
            selectedMethodId = appSettings.getMonitorMethod(appContext.getActiveUser().getSn(), "mpc");
        }
        if (appContext != null) {
            // The on/off state of the switch is stored per user under key "mps".
            boolean enable = appSettings.getMonitorEnable(appContext.getActiveUser().getSn(), "mps");
            monitorSwitch.setStatus(enable);
            if (appContext.getActiveUser() != null) {
                ArrayList<ModelMonitorPlan> plans = planDao.queryMonitorPlan(appContext.getActiveUser().getSn());
                planAdapter = new MonitorPlanAdapter(this, plans);

                // A stored template id is checked against the actual plans; if no template matches
                // them exactly, the id becomes 0 (custom) and the current plans are saved as the
                // custom pattern.
                if (selectedMethodId != 0) matchMethodToPlans(plans);
                // pendingMethodId starts equal to the loaded method so saving without touching the
                // templates keeps the same choice.
                pendingMethodId = selectedMethodId;
                lastPlans.clear();
                // The snapshot holds new objects, not the adapter's plans, so later edits to those
                // plans do not change lastPlans and hasUnsavedChanges can see them.
                for (int i = 0; i < plans.size(); i++) {
                    ModelMonitorPlan snapshot = new ModelMonitorPlan();
                    snapshot.setEnable(plans.get(i).getEnable());
                    snapshot.setRepeated(plans.get(i).getRepeated());
                    snapshot.setHour(plans.get(i).getHour());
                    snapshot.setMinute(plans.get(i).getMinute());
                    lastPlans.add(snapshot);
                }
            }
        }
        planAdapter.setOnMonitorStateChangedListener(this);
        // 初始化时间布局ListView
        listView = (ListView) findViewById(R.id.timesListView);
        listView.setAdapter(planAdapter);
        // 初始化时间设置布局组
        for (int i = 0; i < timeViewIds.length; i++) {
            // Only as many time rows are bound as there are plans; with fewer than eight plans the
            // remaining entries of timeViews stay null.
            if (i < planAdapter.getList().size()) {
                ModelReminder model = planAdapter.getList().get(i);
                timeViews[i] = (TextView) findViewById(timeViewIds[i]);
                timeViews[i].setOnClickListener(this);
                timeViews[i].setText(model.timeStr());
            }

        }

        // 初始化星期布局组
        for (int i = 0; i < weekdayViews.length; i++) {
            weekdayViews[i] = (TextView) findViewById(weekdayViewIds[i]);
            weekdayViews[i].setOnClickListener(this);
            // The Normal state is stored under the view's own id as key, which is how onClick
            // reads it back with getTag(v.getId()).
            weekdayViews[i].setTag(weekdayViewIds[i], IconAction.Icon_Normal);
        }

        // 初始化模板布局组
        for (int i = 0; i < methodViewIds.length; i++) {
            methodViews[i] = (TextViewWithLine) findViewById(methodViewIds[i]);
            methodViews[i].setOnClickListener(this);
            methodViews[i].setmText(labels[i]);
            methodViews[i].setmIndex(i);
        }

        // Id 0 (custom) highlights the last method view; any other id k highlights view k - 1.
        if (selectedMethodId == 0) {
            methodViews[methodViewIds.length - 1].setmTextColor("#4a89dc");
            methodViews[methodViewIds.length - 1].setmLineVisiable(true);
        } else {
            methodViews[selectedMethodId - 1].setmTextColor("#4a89dc");
            methodViews[selectedMethodId - 1].setmLineVisiable(true);
        }
        descriptionView = (TextView) findViewById(R.id.desc);
        if (selectedMethodId == 0) {
            descriptionView.setText(descriptions[labels.length - 1]);
        } else {
            descriptionView.setText(descriptions[selectedMethodId - 1]);
        }

    }

    /**
     * 时间设置监听事件
     *
     * @param hourOfDay
     * @param minute
     */
    public void onTimeSet(int hourOfDay, int minute) {

        // Nothing happens when no plan is being edited or the picked time equals the current one.
        if (editingPlan != null && (editingPlan.getHour() != hourOfDay || editingPlan.getMinute() != minute)) {
            ModelMonitorPlan firstTimePlan;
            ModelMonitorPlan secondTimePlan;
            // The two neighbours of the edited plan are found by position. For most points the
            // plan sits at pointId - 1, so the previous plan is at pointId - 2 and the next at
            // pointId; Breakfast_Before and Dawn take fixed positions instead.
            if (editingPlan.getTimePoint() == TimePoint.Time_Breakfast_Before) {
                firstTimePlan = planAdapter.getList().get(7);
                secondTimePlan = planAdapter.getList().get(1);
            } else if (editingPlan.getTimePoint() == TimePoint.Time_Dawn) {
                firstTimePlan = planAdapter.getList().get(6);
                secondTimePlan = planAdapter.getList().get(0);
            } else {
                firstTimePlan = planAdapter.getList().get(editingPlan.getTimePoint().getPointId() - 2);
                secondTimePlan = planAdapter.getList().get(editingPlan.getTimePoint().getPointId());
            }
            String msgString1 = getResources().getString(R.string.reminder_monitor_time_error, firstTimePlan.getTimePoint().getResString(this), secondTimePlan.getTimePoint().getResString(this));
            String msgString2 = getResources().getString(R.string.reminder_monitor_time_adjust);
            // Times are compared in minutes since midnight, each picked time needing 30 minutes
            // clear of both neighbours. If the window does not wrap, the time must lie in
            // [previous + 30, next - 30]: previous 07:00 (420) and next 11:00 (660) allow 450 to
            // 630, so 07:10 (430) is refused.
            if ((secondTimePlan.getHour() * 60 + secondTimePlan.getMinute() - 30) > (firstTimePlan.getHour() * 60 + firstTimePlan.getMinute() + 30)) {
                if (hourOfDay * 60 + minute < (firstTimePlan.getHour() * 60 + firstTimePlan.getMinute() + 30) || hourOfDay * 60 + minute > (secondTimePlan.getHour() * 60 + secondTimePlan.getMinute() - 30)) {
                    ToastUtil.ToastMessage(this, msgString2);
                    return;
                }
            } else {
                // Otherwise the window wraps past midnight, and a time strictly between next - 30
                // and previous + 30 is refused: previous 22:00 (1320) and next 06:00 (360) refuse
                // 331 to 1349, while 23:00 (1380) is accepted.
                if (hourOfDay * 60 + minute > (secondTimePlan.getHour() * 60 + secondTimePlan.getMinute() - 30) && hourOfDay * 60 + minute < (firstTimePlan.getHour() * 60 + firstTimePlan.getMinute() + 30)) {

                    ToastUtil.ToastMessage(this, msgString1);
                    return;
                }
            }

            // On a refused time editingPlan stays set; on success the plan object held by the
            // adapter is changed directly and its row label refreshed.
            if (editingPlan.getHour() != hourOfDay) {
                editingPlan.setHour(hourOfDay);
            }
            if (editingPlan.getMinute() != minute) {
                editingPlan.setMinute(minute);
            }
            this.timeViews[editingPlan.getTimePoint().getPointId() - 1].setText(editingPlan.timeStr());
            editingPlan = null;

        }
    }

    @Override
    public void onChanged(SlideSwitch obj, boolean checkState, boolean sendSync) {

        // Turning the switch on needs the permission. If a request was raised, the switch goes
        // back to off, which stores off again without a sync.
        if (checkState && sendSync && CommonUtils.checkAndRequestPermission(this, 1, "c376004", "c376003")) {
            monitorSwitch.setStatus(false);
            return;
        }

        User activeUser = appContext.getActiveUser();
        if (activeUser != null) {
            // The switch state is stored even when sendSync is false; only switch changes flagged
            // with sendSync trigger the sync and work events.
            appSettings.setMonitorEnable(activeUser.getSn(), "mps", checkState);
            MobclickAgent.onEvent(this, "c3141");


            if (sendSync) {
                SyncClient.sendSyncEvent(this, 9012, activeUser.getSn(), true, true);
                SyncClient.sendWorkEvent(this, 9031, activeUser.getSn(), null);
            }
        }

    }

    // 保存计划
    private void savePlans() {


        // 需要请求权限时直接返回
        if (CommonUtils.checkAndRequestPermission(ReDetails.this, 1, "c376004", "c376003"))
            return;

        // Each adapter plan is marked modified and written back; these are the same objects that
        // were edited on screen.
        List<ModelMonitorPlan> plans = planAdapter.getList();

        for (ModelMonitorPlan plan : plans) {
            plan.markModify();
            planDao.updateMonitorPlan(plan);
        }
        User user = appContext.getActiveUser();
        if (user != null) {
            SyncClient.sendSyncEvent(this, 9012, user.getSn(), true, false);
            SyncClient.sendWorkEvent(this, 9031, user.getSn(), null);
            UIBroadcastReceiver.sendBroadcast(this, 80, null);
            UIBroadcastReceiver.sendBroadcast(this, 129, null);
            ToastUtil.ToastMessage(appContext, getResources().getString(R.string.re_details_toast));
        }

        // The highlighted method id is stored, while the custom pattern is saved only when the
        // last method applied (pendingMethodId) is 0.
        appSettings.setMonitorMethod(user.getSn(), "mpc", selectedMethodId);
        saveCustomReminder(pendingMethodId, user);

        finish();
    }

    private void saveCustomReminder(int methodId,User user){
        // For the custom method, plans are read back from the database, which savePlans has just
        // updated, and joined as "repeated,enable" pairs in plan order: two plans (2,2) and (0,0)
        // give "2,2,0,0". selectMonitorUpdate reads this string back by position.
        if (methodId == 0){

            ArrayList<ModelMonitorPlan> plans = planDao.queryMonitorPlan(user.getSn());
            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < plans.size(); i++) {
                ModelMonitorPlan plan = plans.get(i);

                if (i != 0){
                    stringBuilder.append(",");
                }
                stringBuilder.append(plan.getRepeated());
                stringBuilder.append(",");
                stringBuilder.append(plan.getEnable());

            }

            AppSettings.getInstance(appContext).setCurrentCustomeReminder(user.getSn(),stringBuilder.toString());
        }
    }



    /**
     * 时间设置点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int pickerTag;
        switch (v.getId()) {
            // 测血糖提醒点击事件
            case R.id.layoutEarlyMorning:
            case R.id.layoutMorningBefore:
            case R.id.layoutBreakfastAfter:
            case R.id.layoutBreakfastBefore:
            case R.id.layoutLunchAfter:
            case R.id.layoutLunchBefore:
            case R.id.layoutSupperAfter:
            case R.id.layoutSupperBefore:

                MobclickAgent.onEvent(this, "c159");

                // A tap while the picker is showing only closes it; the next tap opens it again.
                if (timeDialog != null && timeDialog.isShowing()) {
                    timeDialog.dismiss();
                } else {
                    // The view's plain tag is parsed as a 1-based plan position.
                    pickerTag = Integer.parseInt(v.getTag().toString()) - 1;
                    editingPlan = planAdapter.getList().get(pickerTag);
                    pickerItems = new ArrayList<>();

                    WheelColumn hourColumn = new WheelColumn(
                            CommonUtils.getHourNum(),
                            editingPlan.getHour(),
                            1,
                            getString(R.string.drug_time_dialog_wheel_column));
                    pickerItems.add(hourColumn);

                    WheelColumn minColumn = new WheelColumn(
                            CommonUtils.getMinuteNum(1),
                            editingPlan.getMinute(),
                            1,
                            getString(R.string.drug_time_dialog_wheel_column_2));
                    pickerItems.add(minColumn);

                    timeDialog = new WheelPickerDialog(this,
                            pickerItems,
                            new WheelPickerDialog.ResultListener() {

                                @Override
                                public void getResult(List<String> result) {
                                    // The picked hour and minute strings are turned into ints and
                                    // checked by onTimeSet before the plan changes.
                                    onTimeSet(
                                            CommonUtils
                                                    .parseStringtoInt(result.get(0)),
                                            CommonUtils
                                                    .parseStringtoInt(result.get(1))
                                            );
                                }

                            });
                    timeDialog.show();

                }

                break;
            // 星期点击事件（与weekdayViews匹配）
            case R.id.layoutMon:
            case R.id.layoutTue:
            case R.id.layoutWed:
            case R.id.layoutThu:
            case R.id.layoutFri:
            case R.id.layoutSat:
            case R.id.layoutSun:
            case R.id.layoutAverage:
            case R.id.layoutCustom:
                // Each weekday view toggles between Clock and Normal using the tag stored under
                // its own id in initViews.
                IconAction tag = (IconAction) v.getTag(v.getId());
                IconAction nextTag = tag == IconAction.Icon_Clock ? IconAction.Icon_Normal
                        : IconAction.Icon_Clock;
                v.setTag(v.getId(), nextTag);

                // The Monday view sets or clears every plan at once: 127 sets all seven low bits
                // (days 0 to 6), 0 clears them.
                if (v.getId() == R.id.layoutMon) { // 对全部时间点生效
                    for (ModelMonitorPlan plan : planAdapter.getList()) {
                        switch (nextTag) {
                            case Icon_Clock:
                                plan.setRepeated(127);
                                plan.setEnable(127);
                                break;
                            case Icon_Normal:
                            default:
                                plan.setRepeated(0);
                                plan.setEnable(0);
                                break;
                        }
                    }
                } else {
                    // Other weekday views use their plain tag, parsed as a 1-based position, to
                    // pick a single plan.
                    pickerTag = Integer.parseInt(v.getTag().toString()) - 1;
                    ModelMonitorPlan plan = planAdapter.getList().get(pickerTag);
                    switch (nextTag) {
                        case Icon_Clock:
                            plan.setRepeated(127);
                            plan.setEnable(127);
                            break;
                        case Icon_Normal:
                        default:
                            plan.setRepeated(0);
                            plan.setEnable(0);
                            break;
                    }
                }
                // Any weekday change switches the page to the custom method.
                applyMethod(0);
                planAdapter.notifyDataSetChanged();


                break;

            case R.id.layoutAfter:
            case R.id.layoutBefore:
            case R.id.layoutFasting:
            case R.id.layoutBeforeSleep:
            case R.id.layoutVariable:
            case R.id.layoutSuper:
            case R.id.layoutBlank:
            case R.id.layoutNone:
                // The position comes from the index stored with setmIndex; it stays 0 if the
                // clicked view is not a TextViewWithLine.
                int position = 0;
                if (v instanceof TextViewWithLine) {
                    position = ((TextViewWithLine) v).getmIndex();
                }
                for (int j = 0; j < methodViewIds.length; j++) {
                    if (j == position) {
                        methodViews[j].setmTextColor("#4a89dc");
                        methodViews[j].setmLineVisiable(true);
                    } else {
                        methodViews[j].setmTextColor("#656d78");
                        methodViews[j].setmLineVisiable(false);
                    }
                }

                // selectedMethodId briefly holds the view index, which always differs from the id
                // selectMonitorUpdate passes to applyMethod (p becomes p + 1, and 7 becomes 0), so
                // applyMethod always redraws the highlight and stores the real method id.
                selectedMethodId = position;
                descriptionView.setText(descriptions[position]);
                selectMonitorUpdate(position);
                break;
        }
    }

    public void selectMonitorUpdate(int selectId){
        // Converts a view index to a method id: the last view maps to 0, view p to p + 1.
        int painIndex = selectId == (methodViewIds.length -1)? 0 : selectId + 1;
        MonitorMethodNew newMethod = MonitorMethodNew.getMethodById(painIndex);
        // For the custom method the plans are rebuilt from the saved pattern; any other method
        // writes its own template into every plan.
        if (newMethod.getName().equals(MonitorMethodNew.Monitor_Method_DIY.getName())){
            User user= appContext.getActiveUser();
            if (user != null){
                String customeReminders = AppSettings.getInstance(appContext).getCurrentCustomeReminder(user.getSn());
                // With no saved pattern, the first plan gets bit 1 (value 2) and the sixth plan
                // bit 3 (value 8), and every other plan is cleared.
                if (StringUtils.isEmpty(customeReminders)){
                    for (int i = 0;i < planAdapter.getList().size();i++){
                        ModelMonitorPlan plan = planAdapter.getList().get(i);
                        if (i == 0){
                            plan.setRepeated(2);
                            plan.setEnable(2);
                        }else if(i == 5){
                            plan.setRepeated(8);
                            plan.setEnable(8);
                        }else {
                            plan.setRepeated(0);
                            plan.setEnable(0);
                        }
                    }
                }else {
                    // The saved string must hold two numbers per plan, repeated then enable, in
                    // the order saveCustomReminder wrote them.
                    String[] customeWeels = customeReminders.split(",");

                    for (int i = 0;i < planAdapter.getList().size();i++){

                        ModelMonitorPlan plan = planAdapter.getList().get(i);
                        plan.setRepeated(Integer.parseInt(customeWeels[i*2]));
                        plan.setEnable(Integer.parseInt(customeWeels[(i*2)+1]));
                    }
                }
            }
        }else {

            for (int i = 0;i < planAdapter.getList().size();i++){
                ModelMonitorPlan plan = planAdapter.getList().get(i);
                newMethod.setMethod(plan);
            }
        }
        applyMethod(painIndex);
        planAdapter.notifyDataSetChanged();
    }

    /**
     * Templates are tried in id order from After to Mixed; each is applied to a fresh plan for
     * every time point and compared on repeated and enable. The first template matching all plans
     * wins. With an empty plan list the first template matches at once.
     */
    private void matchMethodToPlans(ArrayList<ModelMonitorPlan> plans) {
        MonitorMethodNew newMethod = MonitorMethodNew.Monitor_Method_DIY;
        boolean isDIY = true;
        for (int i = MonitorMethodNew.Monitor_Method_After.getId(); i <= MonitorMethodNew.Monitor_Method_Mixed.getId(); i++) {
            newMethod = MonitorMethodNew.getMethodById(i);
            isDIY = false;
            for (ModelMonitorPlan oldPlan : plans) {
                ModelMonitorPlan newPlan = new ModelMonitorPlan(oldPlan.getTimePoint());
                newMethod.setMethod(newPlan);
                if (!(oldPlan.getRepeated() == newPlan.getRepeated() && oldPlan.getEnable() == newPlan.getEnable())) {
                    isDIY = true;
                    break;
                }
            }
            if (!isDIY) {
                break;
            }
        }
        // When nothing matches, the current plans are stored as the custom pattern before the id
        // is set to 0.
        if (isDIY) {
            saveCustomReminder(0,appContext.getActiveUser());
            selectedMethodId = 0;
        } else {
            selectedMethodId = newMethod.getId();
        }
    }

    /**
     * Returns true at the first plan whose enable, repeated, hour or minute differs from the
     * snapshot at the same position, and false for an empty list. The snapshot and the adapter
     * list come from the same query, so their positions line up.
     */
    private boolean hasUnsavedChanges() {
        ArrayList<ModelMonitorPlan> Changesplans = planAdapter.getList();
        boolean Isnochanged = false;
        for (int i = 0; i < Changesplans.size(); i++) {
            if (lastPlans.get(i).getEnable() != Changesplans.get(i).getEnable() || lastPlans.get(i).getRepeated() != Changesplans.get(i).getRepeated() ||
                    lastPlans.get(i).getHour() != Changesplans.get(i).getHour() || lastPlans.get(i).getMinute() != Changesplans.get(i).getMinute()) {
                Isnochanged = true;
                break;
            }
        }
        return Isnochanged;
    }

    /**
     * 单个时间点的星期状态变化
     *
     * @param plan
     * @param weekday
     * @param action
     */
    @Override
    public void onMonitorStateChanged(ModelMonitorPlan plan, int weekday, IconAction action) {
        switch (action) {
            case Icon_Clock:
                // The weekday picks one bit in both masks: weekday 2 gives mask 4, so repeated 0
                // becomes 4 when set, and 6 becomes 2 when cleared.
                plan.setRepeated(plan.getRepeated() | (1 << weekday));
                plan.setEnable(plan.getEnable() | (1 << weekday));
                break;
            default:
                plan.setRepeated(plan.getRepeated() & ~(1 << weekday));
                plan.setEnable(plan.getEnable() & ~(1 << weekday));
                break;
        }
        // 自定义模式下，查找与当前计划一致的预设方案
        MonitorMethodNew newMethod = MonitorMethodNew.Monitor_Method_DIY;
        // Only while the custom method is selected is a matching template looked for; if one
        // matches every plan it becomes the selection. In every other case applyMethod receives
        // the custom method's id.
        if (selectedMethodId == newMethod.getId()) {
            for (int i = MonitorMethodNew.Monitor_Method_After.getId(); i <= MonitorMethodNew.Monitor_Method_Mixed.getId(); i++) {
                MonitorMethodNew method = MonitorMethodNew.getMethodById(i);
                boolean isMatched = true;
                for (ModelMonitorPlan oldPlan : planAdapter.getList()) {
                    ModelMonitorPlan newPlan = new ModelMonitorPlan(oldPlan.getTimePoint());
                    method.setMethod(newPlan);
                    if (oldPlan.getRepeated() != newPlan.getRepeated() || oldPlan.getEnable() != newPlan.getEnable()) {
                        isMatched = false;
                        break;
                    }
                }
                if (isMatched) {
                    newMethod = method;
                    break;
                }
            }
        }
        applyMethod(newMethod.getId());
        planAdapter.notifyDataSetChanged();
    }

    /**
     * 星期点击后更新所有时间点
     *
     * @param weekday
     * @param action
     */
    @Override
    public void onMonitorWeekdayClick(int weekday, IconAction action) {
        // The weekday bit is set or cleared in every plan, and the page then switches to the
        // custom method (id 0).
        for (ModelMonitorPlan plan : planAdapter.getList()) {
            switch (action) {
                case Icon_Clock:
                    plan.setRepeated(plan.getRepeated() | (1 << weekday));
                    plan.setEnable(plan.getEnable() | (1 << weekday));
                    break;
                default:
                    plan.setRepeated(plan.getRepeated() & ~(1 << weekday));
                    plan.setEnable(plan.getEnable() & ~(1 << weekday));
                    break;
            }
        }
        applyMethod(0);
        planAdapter.notifyDataSetChanged();
    }

    /**
     * 点击项目更新状态
     *
     * @param position
     */
    private void applyMethod(int position) {
        // Without an active user nothing changes, including pendingMethodId.
        if (appContext.getActiveUser() == null) return;
        // The highlight is redrawn only when the id changes; id 0 marks the last view, id k marks
        // view k - 1.
        if (selectedMethodId != position) {
            selectedMethodId = position;
            for (int j = 0; j < methodViewIds.length; j++) {
                methodViews[j].setmTextColor("#656d78");
                methodViews[j].setmLineVisiable(false);
            }

            if (selectedMethodId == 0) {
                methodViews[methodViewIds.length - 1].setmTextColor("#4a89dc");
                methodViews[methodViewIds.length - 1].setmLineVisiable(true);
            } else {
                methodViews[selectedMethodId - 1].setmTextColor("#4a89dc");
                methodViews[selectedMethodId - 1].setmLineVisiable(true);
            }
        }
        // After the block above selectedMethodId equals position, so the description follows the
        // same mapping as the highlight.
        if (selectedMethodId == 0) {
            descriptionView.setText(descriptions[labels.length - 1]);
        } else {
            descriptionView.setText(descriptions[position - 1]);
        }
        // Records the method that savePlans uses to decide whether to store the custom pattern.
        pendingMethodId = position;
    }

}
