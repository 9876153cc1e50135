/*
 * Shows a full-screen reminder window over other apps for the drug, monitor, after-meal, launch or
 * delayed reminder described by the Intent it is built with. showAlarmDialog inflates and attaches
 * the window first. applyIntent then reads the extras, loads plans and drugs through ReminderDao,
 * and fills the title, time and drug list. onClick can push a drug plan ten minutes later through
 * AlarmScheduler, or wake and unlock the device to open the test or data-entry screen; every click
 * ends by broadcasting the alarm stop action and removing the window. wakeUpAndUnlock and lock
 * share the keyguardLock field, so the keyguard disabled for an action is the one re-enabled
 * afterwards.
 */
package app.reminder3;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.log.LogUtils;
import app.monitor.ReminderDao;
import app.prefs.AppSettings;
import app.util.CommonUtils;
import app.util.DateUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.data.main.DataOperationActivity;
import com.mirelor.data.test.TestActivity;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.reminder.db.bean.ReminderType;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;

public class AlarmPlanDialog implements View.OnClickListener {
    private static final String TAG = "AlarmPlanDialog";
    private Context context;
    private Intent intent;

    private TextView testButton;//检测
    private TextView addButton;//添加数据
    private TextView laterButton;

    private TextView delayButton;//延后用药
    private TextView closeButton;//关闭

    private ListView drugList;//药品列表

    private LinearLayout drugLayout;//用药提醒
    private LinearLayout monitorLayout; //检测提醒
    private TextView titleView;
    private TextView timeView;

    /**
     * 悬浮窗口的根视图
     */
    private View rootView;

    private WindowManager windowManager;

    private String userId;//用户Id
    private String drugId;//药品Id
    /**
     * Reminder type id from the "type" extra, or -1 when the extra is absent; applyIntent compares
     * it with the ReminderType ids to choose what to show.
     */
    private int reminderType;//提醒类型
    /**
     * Time point id from the "timePoint" extra, or -1 if absent; it is turned into a TimePoint to
     * look up the monitor plan.
     */
    private int timePoint;//时间点
    /**
     * Set only by the Drug branch of applyIntent; the delay button in onClick acts only when this
     * is non-null.
     */
    private ModelDrugPlan drugPlan;//用药计划
    /**
     * Plan carried in the "drugPlan" extra for a delayed reminder, or loaded from the did saved by
     * AlarmScheduler.setDelayedAlarm when the extra is missing.
     */
    private ModelDrugPlan delayedPlan;//延时提醒的的用药计划

    private LinearLayout contentLayout;

    private AppContext appContext;

    private ReminderDao reminderDao;


    /**
     * Created on first need and then reused; each applyIntent swaps its list through setList.
     */
    private DrugAdapter drugAdapter;
    /**
     * Broadcast Intent with the reminder alarm stop action, sent after every click.
     */
    private Intent stopIntent;
    /**
     * Lock disabled by wakeUpAndUnlock, kept so that lock() re-enables that same KeyguardLock
     * instead of a new one.
     */
    @SuppressWarnings("deprecation")
    private KeyguardManager.KeyguardLock keyguardLock;


    /**
     * Only stores the context and intent and gets the DAO; no views exist until showAlarmDialog
     * runs initView.
     */
    public AlarmPlanDialog(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        appContext = (AppContext) context.getApplicationContext();
        reminderDao = ReminderDao.getInstance(context.getApplicationContext());
    }

    /**
     * 初始化页面数据
     *
     * @param intent 返回的数据
     */
    private void applyIntent(Intent intent) {
        if (context == null) {
            return;
        }

        // All extras are read before branching; a missing string extra comes back null and a
        // missing int comes back -1.
        userId = intent.getStringExtra("uid");
        drugId = intent.getStringExtra("did");
        reminderType = intent.getIntExtra("type", -1);
        timePoint = intent.getIntExtra("timePoint", -1);

        //如果当前是稍后任务
        delayedPlan = intent.getParcelableExtra("drugPlan");

        if (reminderType == ReminderType.Drug.getTypeId()) {//用药任务
            String uid = "";
            // The key for the per-user reminder-type setting is the active user's serial, or an
            // empty string when there is no active user or serial; the plan itself is looked up by
            // the uid extra.
            User user = ((AppContext) context.getApplicationContext()).getActiveUser();
            if (user != null && user.getSn() != null) {
                uid = user.getSn();
            }
            titleView.setText(context.getResources().getString(R.string.reminder_drug));
            // Records the Drug type id minus one for this user; the Monitor branch below reads
            // this setting back.
            AppSettings.getInstance(context).setReminderType(uid, ReminderType.Drug.getTypeId() - 1);
            // A plan for this uid and did must exist, because its time is read a few lines later
            // without a null check.
            drugPlan = reminderDao.queryDrugPlan(userId, drugId);

            if (drugAdapter == null) {
                drugAdapter = new DrugAdapter();
            }
            // queryDrug turns the plan into the drugs to list; setList replaces the data and
            // notifyDataSetChanged makes the ListView redraw it.
            drugAdapter.setList(reminderDao.queryDrug(drugPlan, true));
            drugList.setAdapter(drugAdapter);
            drugAdapter.notifyDataSetChanged();
            timeView.setText(String.format(context.getResources().getString(R.string.schedule_sleep_time_holder), drugPlan.timeStr()));
            drugLayout.setVisibility(View.VISIBLE);
            monitorLayout.setVisibility(View.GONE);
        } else if (reminderType == ReminderType.Monitor.getTypeId()) {//检测任务
            String uid = "";
            User user = ((AppContext) context.getApplicationContext()).getActiveUser();
            if (user != null && user.getSn() != null) {
                uid = user.getSn();
            }
            // This local shadows the reminderType field, which still holds the type from the
            // intent. Only when the stored per-user value equals the Drug type id is the title
            // widened to show both check and drug, after which the stored value is set to the Drug
            // id minus one.
            int reminderType = AppSettings.getInstance(context).getReminderType(uid);
            ModelMonitorPlan monitorPlan = reminderDao.queryMonitorPlan(userId, TimePoint.getTimePointById(timePoint));
            // When no monitor plan matches the user and time point, the title, time and layouts
            // keep their inflated defaults.
            if (monitorPlan != null) {
                titleView.setText(context.getString(monitorPlan.getTimePoint().getResId()) + context.getResources().getString(R.string.reminder_check));

                if (reminderType == ReminderType.Drug.getTypeId()) {
                    titleView.setText(context.getResources().getString(R.string.reminder_check) + "/" + context.getResources().getString(R.string.reminder_drug));
                    AppSettings.getInstance(context).setReminderType(uid, ReminderType.Drug.getTypeId() - 1);
                }
                timeView.setText(String.format(context.getResources().getString(R.string.schedule_sleep_time_holder), monitorPlan.timeStr()));
                monitorLayout.setVisibility(View.VISIBLE);
                drugLayout.setVisibility(View.GONE);
            }
        } else if (reminderType == ReminderType.After_Meal.getTypeId()) {//2小时后检测任务
            titleView.setText(context.getResources().getString(R.string.reminder_after_meal));
            // After-meal reminders have no stored plan, so the time shown is the current clock
            // time.
            timeView.setText(String.format(context.getResources().getString(R.string.schedule_sleep_time_holder), DateUtils.millins2HHMM(System.currentTimeMillis())));
            monitorLayout.setVisibility(View.VISIBLE);
            drugLayout.setVisibility(View.GONE);
        } else if (reminderType == ReminderType.Launch.getTypeId()) {//首次登陆检测血糖提醒
            // 不显示内容
        } else if (reminderType == ReminderType.Delayed.getTypeId()) {//稍后任务（延时）

            if (drugAdapter == null) {
                drugAdapter = new DrugAdapter();
            }

            // A plan passed in the intent wins. Otherwise the did saved by setDelayedAlarm for the
            // active user is used, if there is one.
            if (delayedPlan == null) {
                AppContext appContext = (AppContext) context.getApplicationContext();
                User activeUser = appContext.getActiveUser();
                if (activeUser != null) {
                    String did = AppSettings.getInstance(context).getDelayedDid(activeUser.getSn());
                    delayedPlan = reminderDao.queryDrugPlan(activeUser.getSn(), did);
                }
            }

            // delayedPlan can still be null here if there is no active user; in that case the time
            // label is left unset.
            drugAdapter.setList(reminderDao.queryDrug(delayedPlan, true));
            drugList.setAdapter(drugAdapter);
            drugAdapter.notifyDataSetChanged();

            // drugPlan stays null in this branch, so the delay button in onClick does nothing for
            // a delayed reminder.
            titleView.setText(context.getResources().getString(R.string.reminder_drug));
            if (delayedPlan != null) {
                timeView.setText(String.format(context.getResources().getString(R.string.schedule_sleep_time_holder), delayedPlan.timeStr()));
            }

            drugLayout.setVisibility(View.VISIBLE);
            monitorLayout.setVisibility(View.GONE);
        }

        // Only the Drug and Delayed branches set an adapter on the freshly inflated list, so the
        // other reminder types stop here.
        Adapter adapter = drugList.getAdapter();
        if (adapter == null) {
            return;
        }

        // Adds up each row's natural height by measuring a new row view with unspecified specs,
        // because the list has not been laid out yet.
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, drugList);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        float px2dip = CommonUtils.px2dip(appContext, totalHeight);

        // Content of 155dp or more gets full width (-1) and a fixed 300dp height, so the list
        // scrolls inside the window. For example, five rows of 40dp give 200dp and switch to the
        // 300dp box, while three such rows give 120dp and keep the inflated layout.
        if (px2dip >= 155) {
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();

            layoutParams.width = -1;
            layoutParams.height = (int) CommonUtils.dip2px(appContext, 300);
            contentLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Re-enables the keyguard through the lock saved by wakeUpAndUnlock, or through a new lock
     * when none was saved; onClick calls it right after starting an activity.
     */
    public void lock(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(context.KEYGUARD_SERVICE);
        @SuppressWarnings("deprecation")
		KeyguardManager.KeyguardLock kl = keyguardLock != null ? keyguardLock : km.newKeyguardLock("unLock");
        kl.reenableKeyguard();// 这里是重新显示键盘锁
    }

    /**
     * 处理提醒框中按钮的点击：检测、添加数据或延后用药，
     * 之后停止提醒并关闭窗口
     */
    @Override
    public void onClick(View view) {
        if (stopIntent == null) {
            stopIntent = new Intent("com.mirelor.reminder.alarm.stop");
        }
        // The close button (tv_delay_button2) and stop_drug_prompt have no case and fall to
        // default, so they only run the shared stop-and-dismiss steps after the switch.
        switch (view.getId()) {
            case R.id.tv_delay_button1://延后10分钟
                if (drugPlan != null) {
                    // Moves the in-memory plan ten minutes later; nextDelayTime returns {minute,
                    // hour}, so index 0 goes to the minute. For example, 08:55 becomes 09:05.
                    int[] times = nextDelayTime(drugPlan.getHour(), drugPlan.getMinute());
                    drugPlan.setMinute(times[0]);
                    drugPlan.setHour(times[1]);

                    AlarmScheduler scheduler = new AlarmScheduler(context);
                    Log.e("REMIND_TEMP_TAG", "198");
                    // The alarm fires at DateUtils.getDelayedTime(now) and uses the plan id as its
                    // request code, so each plan has its own delayed alarm; the current title text
                    // travels with it.
                    scheduler.setDelayedAlarm(DateUtils.getDelayedTime(System.currentTimeMillis()), (int) drugPlan.getId(), drugPlan, titleView.getText().toString());
                }
                break;
            case R.id.stop_sugar_prompt://检测
                // The screen is woken and the keyguard dismissed first, so the started activity is
                // visible on a locked device.
                wakeUpAndUnlock(context);
                Intent testIntent = new Intent();
                // NEW_TASK is needed because context need not be an Activity.
                testIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // When the app runs in the background, MainActivity is started with the
                // launch_test extra; otherwise TestActivity is started directly.
                if (AppManager.getAppManager().isRunBackground()) {
                    testIntent.putExtra("launch_test", true);
                    testIntent.setClass(context, MainActivity.class);
                } else {
                    testIntent.setClass(context, TestActivity.class);
                }
                context.startActivity(testIntent);
                lock(context);
                break;
            case R.id.stop_prompt://添加数据
                wakeUpAndUnlock(context);
                Intent addIntent = new Intent();
                addIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (AppManager.getAppManager().isRunBackground()) {
                    addIntent.putExtra("launch_add", true);
                    addIntent.setClass(context, MainActivity.class);
                    context.startActivity(addIntent);
                } else {
                    // Skips starting DataOperationActivity when it is already the current
                    // activity, so no second copy is stacked.
                    if (!(AppManager.getAppManager().currentActivity() instanceof DataOperationActivity)) {
                        addIntent.setClass(context, DataOperationActivity.class);
                        context.startActivity(addIntent);
                    }
                }
                lock(context);
                break;
            default:
                break;
        }

        //发送停止提醒的广播
        stopIntent = new Intent("com.mirelor.reminder.alarm.stop");
        // Every click, handled or not, broadcasts the stop action and then removes the overlay
        // window.
        context.sendBroadcast(stopIntent);

        if (rootView != null) {
            windowManager.removeView(rootView);
        }
    }

    private void initView() {
        // Binds every view field that applyIntent and onClick use, so initView must run before
        // either of them.
        rootView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.dialog_layout, null, true);
        monitorLayout = (LinearLayout) rootView.findViewById(R.id.rl_check_prompt);
        drugLayout = (LinearLayout) rootView.findViewById(R.id.rl_drug_prompt);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.dialog_content);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        timeView = (TextView) rootView.findViewById(R.id.tv_drug_time_title);
        testButton = (TextView) rootView.findViewById(R.id.stop_sugar_prompt);
        // The test, add, later, delay and close buttons all share this object's onClick.
        testButton.setOnClickListener(this);
        addButton = (TextView) rootView.findViewById(R.id.stop_prompt);
        addButton.setOnClickListener(this);
        laterButton = (TextView) rootView.findViewById(R.id.stop_drug_prompt);
        laterButton.setOnClickListener(this);
        drugList = (ListView) rootView.findViewById(R.id.lv_drugs);

        delayButton = (TextView) rootView.findViewById(R.id.tv_delay_button1);
        delayButton.setOnClickListener(this);
        closeButton = (TextView) rootView.findViewById(R.id.tv_delay_button2);
        closeButton.setOnClickListener(this);


        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        // These flags let the window appear over the lock screen, turn the screen on, and keep it
        // on while the window is shown.
        wmParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        // Android O 及以上使用 TYPE_APPLICATION_OVERLAY
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.format = 1;
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        // 判断是否有权限
        if (!CommonUtils.canDrawOverlays(context)) {

            // Without overlay permission the window is not added; the current activity, if there
            // is one, is asked to request the permission, and this reminder is not shown.
            Activity activity = AppManager.getAppManager().currentActivity();
            if (activity != null) {
                CommonUtils.requestAlertWindowPermission(activity);
            }
        } else {
            try {
                // Any exception from addView is caught and logged, and the window stays unshown.
                windowManager.addView(rootView, wmParams);
            } catch (Exception e) {
                LogUtils.e(TAG, "initView: wm.addView failed." + e.getMessage());
            }
        }
    }


    /**
     * Disables the keyguard and saves that lock for lock(); the wake lock is taken with
     * ACQUIRE_CAUSES_WAKEUP to switch the screen on and is released at once.
     */
    public void wakeUpAndUnlock(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(context.KEYGUARD_SERVICE);
        @SuppressWarnings("deprecation")
		KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        kl.disableKeyguard();//解锁
        keyguardLock = kl;
        PowerManager pm = (PowerManager) context.getSystemService(context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
        wl.acquire();
        wl.release();
    }



    /**
     * 显示整个提示框的数据
     */
    public void showAlarmDialog() {
        // initView must create the views before applyIntent fills them, so this order must stay.
        UIBroadcastReceiver.sendBroadcast(appContext, 67, null);
        initView();
        applyIntent(intent);
    }

    /**
     * List adapter over the drugs of the current plan; each row shows the drug's name and unit.
     */
    private class DrugAdapter extends BaseAdapter {
        private ArrayList<ModelDrug> drugs;
        private LayoutInflater inflater;

        public DrugAdapter() {
            drugs = new ArrayList<ModelDrug>();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return drugs.size();
        }

        @Override
        public Object getItem(int position) {
            return drugs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids come from the drug's hashCode, so equal drugs share an id.
            return drugs.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Reuses convertView only when it carries a ViewHolder tag; otherwise a new row is
            // inflated and tagged.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_drug_layout, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_drug_name);
                holder.unitView = (TextView) convertView.findViewById(R.id.tv_drug_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ModelDrug drug = drugs.get(position);

            holder.nameView.setText(drug.getName());
            holder.unitView.setText(drug.getUnit(context));
            return convertView;
        }

        /**
         * Keeps the given list reference; the caller must call notifyDataSetChanged afterwards, as
         * applyIntent does.
         */
        public void setList(ArrayList<ModelDrug> drugs) {
            this.drugs = drugs;
        }

        class ViewHolder {
            private TextView nameView;
            private TextView unitView;
        }
    }


    // 计算延后10分钟的时间，返回 {分钟, 小时}
    private int[] nextDelayTime(int hour, int minute) {
        // Adds ten minutes without tracking the date: minutes 50 to 59 roll into the next hour,
        // and hour 23 rolls to 0. For example, 23:55 gives {5, 0} and 14:20 gives {30, 14}.
        int[] times = new int[2];

        if (minute >= 50) {
            times[0] = minute - 50;
            if (hour >= 23) {
                times[1] = 0;
            } else {
                times[1] = hour + 1;
            }
        } else {
            times[0] = minute + 10;
            times[1] = hour;
        }

        return times;
    }
}
