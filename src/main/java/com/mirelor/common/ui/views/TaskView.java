/*
 * Shows the user's task list as a scrolling view and turns each tap into the action for that
 * task's type: opening a screen, showing a reward box, checking in, or starting the daily-sign
 * share flow. The list passed in is kept by reference in taskList, which the adapter, the click
 * handler and the refresh paths read and edit in place. After a task changes, the usual order is:
 * update the ModelTask, save it through TaskManager, put it back in taskList, call setList to
 * redraw, then send sync event 2005. The daily-sign dialogs call back into this view through
 * DailySignActionListener, and those callbacks rely on dailySignTask, imageUrl and isCardShown
 * having been set when the dialog was opened.
 */
package com.mirelor.common.ui.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;
import app.util.DailySignActionListener;
import app.util.DailySignSwiperDialog;
import app.util.DateUtils;
import app.util.FileUploader;
import app.util.RewardDialog;
import app.util.ToastUtil;

import com.blankj.utilcode.util.PermissionUtils;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.general.RecordFragment;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.task.bean.ModelTask;
import com.mirelor.third.share.MirelorShareEnum;
import com.mirelor.third.share.ShareClient;
import com.mirelor.third.share.ShareHelper;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.main.view.TaskListView;
import com.umeng.analytics.MobclickAgent;

import com.mirelor.R;

import app.router.ModuleRouter;
import app.api2.ApiUrls;
import app.countdown.CountdownNotificationUtils;
import app.data.query.DataQueryHelper;
import app.database.UserDbManager;
import app.router2.DownloadState;
import friend.db.FriendDao;
import app.agreement.ThirdPartyLoginHelper;
import app.navigation.ActivityNavigator;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.prefs.PreferenceStore;
import reward.TaskUtils;
import app.router.ModuleRouter;
import app.study.StudyRouter;
import app.analytics.SyncClient;
import app.task2.TaskManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TaskView extends RelativeLayout implements DailySignActionListener {

    private static final String TAG = "TaskView";
    /**
     * Context for the database, router, toast and dialog calls; its isFinishing state also decides
     * whether a daily-sign dialog is shown.
     */
    private Activity activity;

    private TaskListView listView;
    private TaskAdapter adapter;
    /**
     * Same object as the list given to the constructor or to the last setList call, so inserts and
     * removals made here also change the caller's list. Adapter positions index straight into it.
     */
    private List<ModelTask> taskList;
    /**
     * The daily-sign task (type 19) opened last. The share callbacks and shareDailySign read it,
     * so it must be set before a sign dialog can call back. refreshTask also uses it to keep that
     * task's finish state instead of forcing state 1.
     */
    private ModelTask dailySignTask;

    /**
     * Chooses between two variants: purine or sugar load on the type 7 row, and the from and title
     * extras for type 14. It is read on each bind and each tap, so setUA takes effect on the next
     * redraw or click.
     */
    private boolean isUa = false;
    /**
     * True when the last dialog opened was the card dialog (finish state 1) and false for the sign
     * dialog. shareDailySign uses it to pick which dialog's image to capture and whether a share
     * may finish the task.
     */
    private boolean isCardShown;
    private User user;// 当前登录用户
    private UserInfo userInfo;
    /**
     * Image for the current daily-sign dialog. It comes from the task, or from the stored daily
     * image when the task has none. An empty value makes shareDailySign stop.
     */
    private String imageUrl;

    /**
     * Each daily-sign open builds a new dialog: signDialog for states 0 and 3, cardDialog for
     * state 1. Neither exists before the first open, so shareDailySign depends on the matching one
     * having been created.
     */
    private DailySignSwiperDialog signDialog;
    private DailySignSwiperDialog cardDialog;

    /**
     * Page opened for the type 1000 task; it holds whatever setOrderUrl last stored.
     */
    private String orderUrl;
    /**
     * Task that addShareOrderTask puts at the top of the list; null means nothing is inserted.
     */
    private ModelTask shareOrderTask;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates this view. The row shake threads post through it so that the animations run on that
     * thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int id = msg.what;
        }
    };

    /**
     * The list is kept by reference and may get an element inserted at index 0. shareOrderTask
     * cannot have been set yet at this point, so the insert only happens in setList calls made
     * after setShareOrderTask. initView reads the user's sn, so an active user must exist in
     * AppContext.
     */
    public TaskView(Activity actyivity, List<ModelTask> list, boolean isUa) {
        super(actyivity);
        this.isUa = isUa;
        activity = actyivity;
        taskList = list;
        addShareOrderTask(list);
        initView(actyivity);
        CountdownNotificationUtils.getInstance(actyivity).refreshTaskCompletion(list);
    }

    /**
     * Only stores the task; it appears at the top of the list on the next setList.
     */
    public void setShareOrderTask(ModelTask shareOrderTask) {
        this.shareOrderTask = shareOrderTask;
    }

    /**
     * Changes only the field. The flag that initView already passed to the list view stays as it
     * was, while rows and taps read the new value on their next bind or click.
     */
    public void setUA(boolean isUa) {
        this.isUa = isUa;
    }

    /**
     * 如果当前列表第一个任务不是订单任务，则需要把订单任务插入到首位 如果订单任务为null，则不处理
     */
    private void addShareOrderTask(List<ModelTask> list) {
        // Keeps at most one type 1000 entry at the head: if one is already first, nothing is
        // added, so repeated setList calls do not stack copies. Example: [1000, 4] stays as it is,
        // while [4, 7] becomes [shareOrderTask, 4, 7] when shareOrderTask is not null.
        if (list.size() > 0 && list.get(0).getType() == 1000) {
            return;
        }

        if (shareOrderTask != null) {
            list.add(0, shareOrderTask);
        }
    }

    /**
     * Checks only the first element, matching addShareOrderTask, which only inserts at index 0. A
     * null or empty list is left alone, and the list view is refreshed only when something was
     * removed.
     */
    public void removeOrderTask() {
        if (taskList == null || taskList.size() == 0) {
            return;
        }
        ModelTask task = taskList.get(0);
        if (task.getType() == 1000) {
            taskList.remove(task);
            listView.notifyChange(false);
        }
    }

    /**
     * Inflates the layout into this view, loads the active user and their UserInfo, and wires the
     * adapter. userInfo may be null; click case 1 and the adapter both check for that.
     */
    private void initView(Context c) {

        LayoutInflater mInflater = LayoutInflater.from(c);
        mInflater.inflate(R.layout.view_task, this, true);
        listView = (TaskListView) findViewById(R.id.task_list_view);
        user = ((AppContext) c.getApplicationContext()).getActiveUser();
        userInfo = UserDbManager.getInstance(c).getUserInfoBySn(user.getSn());
        listView.setIsTask(isUa);

        adapter = new TaskAdapter(c);
        listView.setAdapter(adapter);
        // The position from the list view maps straight to taskList, so the list and what the
        // adapter shows must stay in step. The task object passed in is ignored.
        listView.setOnItemClickListener(new TaskListView.TaskItemClickListener() {

            @Override
            public void onItemClick(int position, Object task) {
                onTaskClick(position, taskList.get(position));
            }
        });
    }

    /**
     * Passes the flag through to the list view unchanged.
     */
    public void setIsShow(boolean show) {
        listView.isShow(show);
    }

    public void setOrderUrl(String url) {
        orderUrl = url;
    }

    /**
     * 任务点击事件
     */
    private void onTaskClick(int position, ModelTask m) {
        // Dispatches on the type of the tapped task. Most branches share one pattern: refuse while
        // a data download is running, need a network for reward actions, open the reward box when
        // the finish state is 2, and otherwise navigate to the screen that completes the task.
        // Reward box callbacks go through refreshTask, which saves the task and redraws the list.
        MobclickAgent.onEvent(activity, "c35010");

        Bundle bundle = new Bundle();
        switch (taskList.get(position).getType()) {
            // When offline or during a data download, a tap only shows a toast. Guest (temp) users
            // get the login prompt. Registered users go through TaskUtils.userClickBindFamilyTask,
            // using the prize time stored in AppSettings when it is non-zero. Otherwise the prize
            // time is first fetched with TaskUtils.getTaskState.
            case 16:
                if (!CommonUtils.isNetworkConnected(activity)) {
                    ToastUtils2.showToast(activity, R.string.connected_net_will_reward, Toast.LENGTH_SHORT);
                    return;
                }
                if (DownloadState.isDataDownLoading()
                        && CommonUtils.isNetworkConnected(activity)) {
                    //正在同步数据，请稍后再试
                    ToastUtil.ToastMessage(activity, R.string.sync_process);
                    return;
                }
                MobclickAgent.onEvent(activity, "c34105");

                if (user.isTemp()) {
                    CommonUtils.showLoginDialog(activity, // 当前登录用户不是注册用户弹出提示
                            getResources().getString(R.string.user_xing_free_context));
                } else {
                    long prizeTime = AppSettings.getInstance(activity).getBindingFamilyPrizeTime(user.getSn());
                    if (prizeTime != 0) {
                        TaskUtils.userClickBindFamilyTask(activity, prizeTime, new TaskUtils.RewardShowListener() {
                            @Override
                            public void onRewardShow() {
                                // After the reward shows, the task is reloaded from TaskManager
                                // and put back at the same position, so the entry holds the stored
                                // state.
                                ModelTask task = TaskManager.getInstance(activity).queryModelTaskByType(user.getSn(), 16, false);
                                taskList.set(position, task);
                                SyncClient.sendSyncEvent(activity, 2005, user.getSn(), true, false);
                            }
                        });
                    } else {
                        // With no stored prize time, the task state is requested first and the
                        // same reward flow then runs with the returned time; pId is not used.
                        TaskUtils.getTaskState(activity, String.valueOf(16), new TaskUtils.PrizeTimeListener() {
                            @Override
                            public void onGetPrizeTime(long prizeTime, int pId) {
                                TaskUtils.userClickBindFamilyTask(activity, prizeTime, new TaskUtils.RewardShowListener() {
                                    @Override
                                    public void onRewardShow() {
                                        ModelTask task = TaskManager.getInstance(activity).queryModelTaskByType
                                                (user.getSn(), 16, false);
                                        taskList.set(position, task);
                                        listView.notifyChange(false);
                                    }
                                });

                            }
                        });
                    }
                }
                break;
            case 1:
                if (!CommonUtils.isNetworkConnected(activity)) {
                    ToastUtils2.showToast(activity, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
                    return;
                }

                // Without a UserInfo row the customized scheme state is unknown, so the tap does
                // nothing.
                if (userInfo == null) {
                    return;
                }

                if (userInfo.getCustomized_scheme() == 0) {
                    // 如果用户还未开通定制
                    Bundle b = new Bundle();
                    b.putBoolean("from_task", true);
                    ModuleRouter.getInstance(activity).showActivity(2252, b);
                } else {
                    ModelTask task = taskList.get(position);
                    if (taskList.get(position).getFinishState() == 2) {
                        // A did made of exactly four comma-separated parts is reduced to its
                        // second part for the reward dialog; any other did is passed whole.
                        // Example: "a,b,c,d" gives "b", while "a,b" or "x" stays unchanged. Cases
                        // 2, 3 and 7 apply the same rule.
                        String did = taskList.get(position).getDid();
                        if (!TextUtils.isEmpty(did)) {
                            String[] dids = did.split(",");
                            if (dids.length == 4) {
                                did = dids[1];
                            }
                        }
                        RewardDialog.getInstance().showDialog(activity, did, String.valueOf(1),
                                "定制控糖方案", new RewardDialog.OpenBoxListener() {
                                    @Override
                                    public void openBoxListener() {
                                        refreshTask(task);
                                    }
                                });
                    } else {
                        // Opening the scheme screen counts as doing the task. A task with a count
                        // of 0 or less is marked once with count 1, finished and state 1, then
                        // saved. The list is redrawn and a sync sent only when the save changed a
                        // row. A task whose count is already positive is left alone.
                        ModuleRouter.getInstance(activity).showActivity(2265);
                        if (task != null && task.getCount() <= 0) {
                            task.setCount(1);
                            task.setFinish(true);
                            task.setFinishCount(task.getFinishCount());
                            task.setFinishState(1);
                            task.markModify();
                            if (TaskManager.getInstance(activity).updateModelTask(task) > 0) {
                                taskList.set(position, task);
                                setList(taskList);
                                SyncClient.sendSyncEvent(activity, 2005, user.getSn(), true, false);
                            }
                        }
                    }
                }
                break;

            case 4:
                if (!CommonUtils.isNetworkConnected(activity)) {
                    ToastUtils2.showToast(activity, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
                    return;
                } else {
                    // A guest who taps check-in is sent to the third-party login flow instead of
                    // checking in.
                    if (user.isTemp()) {
                        ThirdPartyLoginHelper.getInstance().onCreate(activity);
                        return;
                    }

                    handlePunchClick(position);
                }
                break;
            case 2:
            case 3:
                // Behavior and analytics are recorded before the network check, so they are logged
                // even for offline taps.
                UserDbManager.getInstance(activity).insertUserBehaviorNew("c270");
                MobclickAgent.onEvent(activity, "c270");

                if (!CommonUtils.isNetworkConnected(activity)) {
                    ToastUtils2.showToast(activity, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
                    return;
                }

                // Guests only get a toast here, not the login dialog used by type 16.
                if (user.isTemp()) {
                    ToastUtils2.showToast(activity, R.string.user_xing_free_context, Toast.LENGTH_SHORT);
                } else {
                    if (taskList.get(position).getFinishState() == 2) {
                        String did = taskList.get(position).getDid();
                        if (!TextUtils.isEmpty(did)) {
                            String[] dids = did.split(",");
                            if (dids.length == 4) {
                                did = dids[1];
                            }
                        }
                        ModelTask task = taskList.get(position);
                        RewardDialog.getInstance().showDialog(activity, did, String.valueOf(task.getType()),
                                task.getTitle(), new RewardDialog.OpenBoxListener() {
                                    @Override
                                    public void openBoxListener() {
                                        refreshTask(task);
                                    }
                                });
                    } else {
                        // 判断当前周数和日期
                        if (CommonUtils.getCurrentWeekday() == 0
                                && CommonUtils.getCurrentMonthDay() == 1) {
                            // This branch and the two below pick the report suffix. It is 1 only
                            // when the weekday value is 0 and the month day is not 1; every other
                            // day uses 2. Example: weekday 0 on day 1 gives 2, weekday 0 on day 15
                            // gives 1, and weekday 3 on any day gives 2.
                            bundle.putString("url", ApiUrls.REPORT_DETAIL + 2);
                        } else {
                            if (CommonUtils.getCurrentWeekday() == 0) {
                                bundle.putString("url", ApiUrls.REPORT_DETAIL + 1);
                            } else {
                                bundle.putString("url", ApiUrls.REPORT_DETAIL + 2);
                            }
                        }
                        bundle.putBoolean("show_share", true);
                        bundle.putString("share_content",
                                activity.getString(R.string.weekly_monthly_report));
                        bundle.putString("share_title",
                                activity.getString(R.string.weekly_monthly_report_share,
                                        user.getName()));
                        bundle.putString("share_img",
                                "http://image.example/data/task_share.jpg");
                        // The tapped task's tid goes to the report page along with the share
                        // extras.
                        bundle.putString("tid", m.getTid());
                        ModuleRouter.getInstance(activity).showActivity(12004,
                                bundle);
                    }
                }
                break;
            case 14:
                if (!CommonUtils.isNetworkConnected(activity)) {
                    ToastUtils2.showToast(activity, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
                }

                if (DownloadState.isDataDownLoading() && CommonUtils.isNetworkConnected(activity)) {
                    //正在同步数据，请稍后再试
                    ToastUtil.ToastMessage(activity, R.string.sync_process);
                    return;
                }

                UserDbManager.getInstance(activity).insertUserBehaviorNew("c34020");

                MobclickAgent.onEvent(activity, "c34020");

                // Type 14 opens the reward box only when the task is both finished and in state 2.
                // It passes the did whole, without the four-part split that other cases use.
                final ModelTask task_diet = taskList.get(position);
                if (taskList.get(position).isFinish() && taskList.get(position).getFinishState() == 2) {
                    RewardDialog.getInstance().showDialog(activity, taskList.get(position).getDid(),
                            String.valueOf(14), activity.getString(R.string.task_manager_show_dialog_4),
                            new RewardDialog.OpenBoxListener() {
                                @Override
                                public void openBoxListener() {
                                    refreshTask(task_diet);
                                }
                            });
                    return;
                }

                // The drug tip shows at most once per user. It needs the stored flag "1", and
                // setting that flag to "0" stops later taps from showing the tip again.
                if (CommonUtils.isNetworkConnected(activity) && taskList.get(position).isFinish() &&
                        "1".equals(AppSettings.getInstance(activity).getShowDrugTip(user.getSn()))) {

                    String msg = getResources().getString(R.string.task_view_new_toast);
                    ToastUtils2.showToast(activity, msg, Toast.LENGTH_SHORT);
                    AppSettings.getInstance(activity).setShowDrugTip(user.getSn(), "0");
                }

                // 如果用户今天没有添加药，跳转到添加药页面
                List<ModelDataBase> mList = DataQueryHelper.getInstance(activity).getOneDayDrugList(user.getSn(), System.currentTimeMillis());
                // These extras are shared by both targets; from and title depend on isUa.
                bundle.putString("from_task", "TASK");
                if (isUa) {
                    bundle.putString("from", "from_add_ua");
                    bundle.putString("title", activity.getString(R.string.add_drug_ua));
                } else {
                    bundle.putString("from", "from_add_drug");
                    bundle.putString("title", activity.getString(R.string.add_drug_insulin));
                }
                bundle.putString("from_drug_show", "from_drug_show");
                // With no drug recorded for today, the add-drug page opens through StudyRouter
                // with page_from set. Otherwise route 12009 is opened for a result with request
                // code 12009.
                if (mList.size() <= 0) {
                    bundle.putString("page_from", RecordFragment.class.getSimpleName());
                    StudyRouter.getInstance(activity).showActivity(23006, bundle);
                } else {
                    ModuleRouter.getInstance(activity).showActivityForResult("main", activity,
                            12009, 12009, bundle);
                }
                break;
            case 1001:
                ActivityNavigator.getInstance(activity).showActivity(5016);
                break;

            case 1000:
                // The order page opens with orderUrl as last set by setOrderUrl, plus the
                // fromTaskList flag.
                if (!CommonUtils.isNetworkConnected(activity)) {
                    ToastUtil.ToastMessage(activity, activity.getResources().getString(R.string.no_network_toast));
                    return;
                }
                Bundle orderBundle = new Bundle();
                orderBundle.putString("url", orderUrl);
                orderBundle.putBoolean("fromTaskList", true);
                ModuleRouter.getInstance(activity).showActivity(12004, orderBundle);
                break;

            case 10000:
                if (!CommonUtils.isNetworkConnected(activity)) {
                    ToastUtils2.showToast(activity, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
                }
                // Analytics and the third-party login run whatever the network state is.
                MobclickAgent.onEvent(activity, "c34007");
                ThirdPartyLoginHelper.getInstance().onCreate(activity);
                break;

            case 7:
                UserDbManager.getInstance(activity).insertUserBehaviorNew("c37201");
                MobclickAgent.onEvent(activity, "c37201");
                if (!CommonUtils.isNetworkConnected(activity)) {
                    ToastUtils2.showToast(activity, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
                }

                if (DownloadState.isDataDownLoading() && CommonUtils.isNetworkConnected(activity)) {
                    //正在同步数据，请稍后再试
                    ToastUtil.ToastMessage(activity, R.string.sync_process);
                    return;
                }

                // A type 7 task in state 2 opens the reward box and stops; any other state opens
                // route 5014.
                final ModelTask foodTask = taskList.get(position);
                if (taskList.get(position).getFinishState() == 2) {
                    String did = taskList.get(position).getDid();
                    if (!TextUtils.isEmpty(did)) {
                        String[] dids = did.split(",");
                        if (dids.length == 4) {
                            did = dids[1];
                        }
                    }
                    RewardDialog.getInstance().showDialog(activity, did, String.valueOf(7),
                            activity.getString(R.string.task_manager_show_dialog_3), new RewardDialog.OpenBoxListener() {
                                @Override
                                public void openBoxListener() {
                                    refreshTask(foodTask);
                                }
                            });
                    return;
                }
                ModuleRouter.getInstance(activity).showActivity(5014);
                break;

            case 18:
                if (DownloadState.isDataDownLoading() && CommonUtils.isNetworkConnected(activity)) {
                    //正在同步数据，请稍后再试
                    ToastUtil.ToastMessage(activity, R.string.sync_process);
                    return;
                }

                // In type 18 the download check runs before the null and network checks. Only
                // states 0 and 2 act: state 0 opens route 2259, and state 2 opens the reward box
                // with an empty did and logs c34308 after refreshTask has run.
                ModelTask taskItem = taskList.get(position);
                Log.d(TAG, "clickEvent: " + position);
                if (taskItem == null) {
                    return;
                }
                MobclickAgent.onEvent(activity, "c34307");
                if (!CommonUtils.isNetworkConnected(activity)) {
                    ToastUtils2.showToast(activity, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
                    return;
                }

                if (taskItem.getFinishState() == 0) {
                    ModuleRouter.getInstance(activity).showActivity(2259);
                } else if (taskItem.getFinishState() == 2) {
                    RewardDialog.getInstance().showDialog(activity, "",
                        String.valueOf(18), activity.getString(R.string.bind_wechat_public), new RewardDialog.OpenBoxListener() {
                            @Override
                            public void openBoxListener() {
                                refreshTask(taskItem);
                                MobclickAgent.onEvent(activity, "c34308");
                            }
                        });
                }
                break;

            // Behavior and analytics are recorded first. Offline taps then stop with the reward
            // toast, and guests are sent to third-party login.
            case 19:
                UserDbManager.getInstance(activity).insertUserBehaviorNew("c35006");
                MobclickAgent.onEvent(activity, "c35006");
                if (!CommonUtils.isNetworkConnected(activity)) {
                    ToastUtils2.showToast(activity, R.string.connected_net_will_reward, Toast.LENGTH_SHORT);
                    return;
                }
                if (user.isTemp()) {
                    ThirdPartyLoginHelper.getInstance().onCreate(activity);
                    return;
                }
                // Stored in the field before the dialog opens, because the share callbacks read
                // dailySignTask later.
                dailySignTask = taskList.get(position);
                handleDailySignClick(dailySignTask, position);
                break;

            case 11:
                if (!CommonUtils.isNetworkConnected(activity)) {
                    ToastUtils2.showToast(activity, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
                }

                if (DownloadState.isDataDownLoading() && CommonUtils.isNetworkConnected(activity)) {
                    //正在同步数据，请稍后再试
                    ToastUtil.ToastMessage(activity, R.string.sync_process);
                    return;
                }

                UserDbManager.getInstance(activity).insertUserBehaviorNew("c34017");
                MobclickAgent.onEvent(activity, "c34017");

                final ModelTask task1 = taskList.get(position);
                if (taskList.get(position).getFinishState() == 2) {
                    RewardDialog.getInstance().showDialog(activity, taskList.get(position).getDid(),
                            String.valueOf(11),
                            activity.getString(R.string.daily_movement),
                            new RewardDialog.OpenBoxListener() {
                                @Override
                                public void openBoxListener() {
                                    refreshTask(task1);
                                }
                            });
                    return;
                }

                // Same once-only tip as type 14, but keyed on the sport tip setting instead of the
                // drug tip.
                if (CommonUtils.isNetworkConnected(activity) && taskList.get(position).isFinish() &&
                        "1".equals(AppSettings.getInstance(activity).getShowSportTip(user.getSn()))) {
                    String msg = getResources().getString(R.string.sport_tip);
                    ToastUtils2.showToast(activity, msg, Toast.LENGTH_SHORT);
                    AppSettings.getInstance(activity).setShowSportTip(user.getSn(), "0");
                }

                bundle.putString("from_task", "TASK");
                bundle.putString("from", "from_add_sport");
                bundle.putString("title", activity.getString(R.string.task_view_new_put_string));
                // Unlike type 14, no page_from extra is added when today has no sport entries.
                List<ModelDataBase> oneDaySportList = DataQueryHelper.getInstance(activity).getOneDaySportList(user.getSn(), System.currentTimeMillis());
                if (oneDaySportList.size() <= 0) {
                    StudyRouter.getInstance(activity).showActivity(23006, bundle);
                } else {
                    ModuleRouter.getInstance(activity).showActivityForResult("main", activity,
                            12009, 12009, bundle);
                }
                break;

            case 17:
                if (!CommonUtils.isNetworkConnected(activity)) {
                    ToastUtils2.showToast(activity, R.string.connected_net_will_reward, Toast.LENGTH_SHORT);
                }
                if (DownloadState.isDataDownLoading() && CommonUtils.isNetworkConnected(activity)) {
                    //正在同步数据，请稍后再试
                    ToastUtil.ToastMessage(activity, R.string.sync_process);
                    return;
                }
                MobclickAgent.onEvent(activity, "c34102");

                // For phone binding, the branch depends on whether a SafeInfo row with a mobile
                // number exists. Without one, state 1 only shows a toast and other states open
                // route 2210. With one, state 2 opens the reward box, and other states behave as
                // in the no-phone branch.
                final ModelTask taskItem1 = taskList.get(position);
                UserDbManager userDbManager = UserDbManager.getInstance(activity);
                SafeInfo safeInfo1 = userDbManager.getSafeInfoBySn(user.getSn());

                if (safeInfo1 == null || TextUtils.isEmpty(safeInfo1.getMobile_number())) {
                    if (taskList.get(position).getFinishState() == 1) {
                        ToastUtil.ToastMessage(activity, R.string.task_view_new_toast_2);
                    } else {
                        Bundle activityBundle = new Bundle();
                        activityBundle.putBoolean("from_task", true);
                        ModuleRouter.getInstance(activity).showActivity(2210, activityBundle);
                    }
                } else {
                    if (taskList.get(position).getFinishState() == 2) {
                        if (activity instanceof Activity) {
                            RewardDialog.getInstance().showDialog(activity, "",
                                    String.valueOf(17),
                                    activity.getString(R.string.task_manager_show_dialog), new RewardDialog.OpenBoxListener() {
                                        @Override
                                        public void openBoxListener() {
                                            // Opening the box sets state 1 and saves the task. It
                                            // then stores the claim time in SafeInfo in whole
                                            // seconds (milliseconds divided by 1000) before
                                            // refreshTask redraws the list.
                                            taskItem1.setFinishState(1);
                                            taskItem1.setModified(true);
                                            TaskManager.getInstance(activity).updateModelTask(taskItem1);
                                            //在数据库中记录领奖时间
                                            safeInfo1.setPrize_time(System.currentTimeMillis() / 1000L);
                                            userDbManager.updateSafeInfo(safeInfo1);
                                            refreshTask(taskItem1);
                                        }
                                    });
                        }
                    } else {
                        if (taskList.get(position).getFinishState() == 1) {
                            ToastUtil.ToastMessage(activity, R.string.task_view_new_toast_2);
                        } else {
                            bundle.putBoolean("from_task", true);
                            ModuleRouter.getInstance(activity).showActivity(2210, bundle);
                        }
                    }
                }

                break;
            default:
                // Covers every other type, and here the download check comes first.
                if (DownloadState.isDataDownLoading() && CommonUtils.isNetworkConnected(activity)) {
                    //正在同步数据，请稍后再试
                    ToastUtil.ToastMessage(activity, R.string.sync_process);
                    return;
                }

                if (!CommonUtils.isNetworkConnected(activity)) {
                    ToastUtils2.showToast(activity, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
                }

                final ModelTask taskItem2 = taskList.get(position);
                UserDbManager.getInstance(activity).insertUserBehaviorNew("c34023");
                MobclickAgent.onEvent(activity, "c34023");

                if (taskList.get(position).getFinishState() == 2) {
                    RewardDialog.getInstance().showDialog(activity,
                            taskList.get(position).getDid(),
                            String.valueOf(taskList.get(position).getType()),
                            taskItem2.getTitle(), new RewardDialog.OpenBoxListener() {
                                @Override
                                public void openBoxListener() {
                                    refreshTask(taskItem2);
                                }
                            });
                    return;
                }

                // time_point comes from the task type via ModelTask.getCorrespondingTimePoint. For
                // type 20 it is removed again below and add_spug is set instead.
                bundle.putInt("time_point", ModelTask.getCorrespondingTimePoint(taskList.get(position).getType()).getPointId());
                bundle.putInt("task_type", taskList.get(position).getType());

                // A finished task opens with its stored record when its did resolves to one. If
                // the lookup returns null, neither data nor FROM_TASK_FINISH is added, and
                // from_task is not set either.
                if (taskList.get(position).isFinish()) {
                    ModelData dmodel = DataQueryHelper.getInstance(activity).queryData(
                            user.getSn(), taskList.get(position).getDid(), true);
                    if ((dmodel != null)) {
                        bundle.putParcelable("data", dmodel);
                        bundle.putBoolean("FROM_TASK_FINISH", true);
                    }
                } else {
                    bundle.putBoolean("from_task", true);
                }

                if(taskList.get(position).getType()==20){
                    bundle.remove("time_point");
                    bundle.putBoolean("add_spug",true);
                }
                ActivityNavigator.getInstance(activity).showActivity(5001, bundle);
        }
    }

    /**
     * Only a type 4 task at the position goes on. A task already counted (count 1 or more) shows
     * the done toast in state 1, or opens the reward box in state 2. Otherwise the server is asked
     * whether check-in is open before the local time check runs.
     */
    private void handlePunchClick(int position) {
        UserDbManager.getInstance(activity).insertUserBehaviorNew("c34009");
        MobclickAgent.onEvent(activity, "c34009");

        final ModelTask task;
        task = taskList.get(position);

        if (task != null && task.getType() == 4) {
            if (task.getCount() >= 1 && task.getFinishState() == 1) {
                ToastUtils2.showToast(activity, getResources().getString(R.string.task_view_new_toast_3), Toast.LENGTH_SHORT);
                return;
            } else if (task.getCount() >= 1 && task.getFinishState() == 2) {
                //"待取奖，开箱子"
                RewardDialog.getInstance().showDialog(activity, "",
                        String.valueOf(4),
                        activity.getString(R.string.task_view_new_show_dialog), new RewardDialog.OpenBoxListener() {
                            @Override
                            public void openBoxListener() {
                                refreshTask(task);
                            }
                        });
                return;
            }

            // 由服务器校验当前是否为打卡时间
            RequestClientProvider.getClient(activity).requestJsonDataNew(ApiUrls.PUNCH_CHECK_TIME, null, true, new ResultCallback<JSONObject>() {

                @Override
                public void onError(String reason) {
                    ToastUtils2.showToast(activity, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
                }

                @Override
                public void onSuccess(JSONObject response) {
                    // Only s == -200 lets the local time check run. Any other status shows the
                    // server's "m" text. A failed request shows the network toast in onError.
                    if (response.optInt("s") == -200) {
                        handlePunchTimeCheck(task, position);
                    } else {
                        ToastUtil.ToastMessage(activity, response.optString("m"));
                    }
                }
            });
        }
    }

    /**
     * Acts only on a task not yet counted; with a count of 1 or more it does nothing. The window
     * runs from 05:00 through exactly 10:00: hours 5 to 10 pass, except hour 10 with any minute
     * above 0. Example: 04:59 and 10:01 fail, while 05:00 and 10:00 pass.
     */
    private void handlePunchTimeCheck(final ModelTask task, final int position) {
        if (task.getCount() < 1) {
            //当前时间为5：00-10：00可打卡
            if (CommonUtils.getCurrentHour() >= 5
                    && CommonUtils.getCurrentHour() <= 10
                    && !(CommonUtils.getCurrentHour() == 10 && CommonUtils.getCurrentMinite() > 0)) {
                // Inside the window the task moves to state 2 and the reward box opens before
                // anything is saved. A guest stops there with nothing stored. Others get count 1
                // saved, and only when that save changes a row are the analytics event, the redraw
                // and the sync sent.
                task.setFinishState(2);
                RewardDialog.getInstance().showDialog(activity, "",
                        String.valueOf(4),
                        activity.getString(R.string.task_view_new_show_dialog), new RewardDialog.OpenBoxListener() {
                            @Override
                            public void openBoxListener() {
                                refreshTask(task);
                            }
                        });
                if (user.isTemp()) {
                    return;
                }
                // 设置完成次数
                task.setCount(1);
                task.markModify(); // 要同步
                if (TaskManager.getInstance(activity).updateModelTask(
                        task) > 0) {
                    MobclickAgent.onEvent(activity, "c34010");
                    taskList.set(position, task);
                    setList(taskList);
                    SyncClient.sendSyncEvent(activity, 2005, user.getSn(), true, false);
                }
            } else {
                // 非打卡时间
                String msg = getResources().getString(
                        R.string.task_view_new_toast_4);
                ToastUtils2.showToast(activity, msg, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Finds the list entry for a task that has just been rewarded, marks it done, saves it and
     * redraws. The task is matched first with indexOf, which relies on ModelTask equality. Failing
     * that, the first entry of the same type is used: it gets the caller's finish state and is
     * worked on instead. With no match the call does nothing.
     */
    private void refreshTask(ModelTask task) {
        boolean isrefresh = false;
        int index = taskList.indexOf(task);
        if (index >= 0) {
            isrefresh = true;
        } else {
            for (int i = 0; i < taskList.size(); i++) {
                ModelTask m = taskList.get(i);
                if (m.getType() ==  task.getType()) {
                    index = i;
                    isrefresh = true;
                    m.setFinishState(task.getFinishState());
                    task = m;
                    break;
                }
            }
        }

        if (!isrefresh) {
            return;
        }
        // The daily-sign task, matched by object or by type, keeps its current finish state; every
        // other task is forced to state 1. Type 18 is also hidden and gets a finish count of 1.
        task.setModified(true);
        if (dailySignTask != null && (task == dailySignTask || task.getType() == dailySignTask.getType())) {

        } else {
            task.setFinishState(1);
        }

        task.setFinishCount(task.getFinishCount());
        if (task.getType() == 18) {
            task.setShow(false);
            task.setFinishCount(1);
        }
        // After saving, the entry goes back into the list and setList redraws it; sync event 2005
        // and UI broadcast 101 follow.
        TaskManager.getInstance(activity).updateModelTask(task);
        taskList.set(index, task);
        setList(taskList);
        SyncClient.sendSyncEvent(activity, 2005, user.getSn(), true, false);
        UIBroadcastReceiver.sendBroadcast(activity, 101, null);
    }

    /**
     * 通知数据改变
     */
    public void setList(List<ModelTask> list) {
        // Reloads the active user and their UserInfo so that rows and taps use the current user,
        // then takes the new list by reference. Before redrawing, it removes the first finished
        // type 16 task and puts shareOrderTask at the head unless the head is already type 1000.
        // It then refreshes the countdown notification from the list.
        user = ((AppContext) activity.getApplicationContext())
                .getActiveUser();
        userInfo = UserDbManager.getInstance(activity).getUserInfoBySn(user.getSn());

        taskList = list;
        removeFamilyTask(list);
        addShareOrderTask(taskList);

        CountdownNotificationUtils.getInstance(activity).refreshTaskCompletion(list);
        listView.notifyChange(false);
    }

    /**
     * Removes at most one entry: the first type 16 task that is finished and in state 1. The fresh
     * ModelTask marks "not found", and removal happens only when the chosen task has type 16.
     * Example: with two such type 16 tasks, only the first is removed.
     */
    private void removeFamilyTask(List<ModelTask> list) {
        ModelTask task = new ModelTask();
        for (int i = 0; i < list.size(); i++) {
            ModelTask m = list.get(i);
            if (m.getType() == 16 && m.getFinishState() == 1 && m.isFinish()) {
                task = m;
                break;
            }
        }
        if (task.getType() == 16) {
            list.remove(task);
        }
    }

    /**
     * 列表适配器
     */
    class TaskAdapter extends BaseAdapter {

        /**
         * Sets the outer user field, not a field of its own; getView reads that same user.
         */
        public TaskAdapter(Context cxt) {
            user = ((AppContext) cxt.getApplicationContext())
                    .getActiveUser();
        }

        @Override
        public int getCount() {
            // The count and the items come straight from taskList, so any change to it needs a
            // notifyChange on the list view before the rows match again.
            return taskList.size();
        }

        @Override
        public Object getItem(int position) {
            return taskList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = null;

            // A new row is inflated and its views are looked up once, then kept in a ViewHolder on
            // the tag; recycled rows reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(activity).inflate(
                        R.layout.task_view_new_2, null);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.content = (TextView) view.findViewById(android.support.design.R.id.content);
                holder.actionText = (TextView) view.findViewById(R.id.subtitle_view);
                holder.divider = view.findViewById(R.id.division_line);
                holder.iconText = (IconTextView) view.findViewById(R.id.icon_text_view);

                holder.statusIcon = (ImageView) view.findViewById(R.id.status_image);

                // 每隔1.3秒晃动一次状态图标
                final ViewHolder animHolder  = holder;
                // Each attach starts a thread that shakes the status icon every 1300 ms, and each
                // detach interrupts it, so attach and detach stay paired per row.
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    private Thread shakeThread;

                    @Override
                    public void onViewAttachedToWindow(View v) {
                        shakeThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while(true){
                            // This runs on a background thread and posts each shake through the
                            // handler, so the animation starts on the handler's thread. It fires
                            // every 1300 ms while the row is attached to a window.
                            SystemClock.sleep(1300);
                            if (Thread.currentThread().isInterrupted()) {
                                return;
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.task_status_icon_shake);
                                    shakeAnimation.setInterpolator(new CycleInterpolator(1));
                                    animHolder.statusIcon.startAnimation(shakeAnimation);
                                }
                            });
                        }
                    }
                        });
                        shakeThread.start();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // SystemClock.sleep keeps sleeping through an interrupt and sets the flag
                        // again afterwards, so the thread ends after its current sleep rather than
                        // at once.
                        if (shakeThread != null) {
                            shakeThread.interrupt();
                            shakeThread = null;
                        }
                    }
                });

                holder.statusText = (TextView) view.findViewById(R.id.tip_view);
                holder.icon = (ImageView) view.findViewById(R.id.icon_image);

                holder.calorieLayout = (RelativeLayout) view.findViewById(R.id.food_container);
                holder.purineLabel = (TextView) view.findViewById(R.id.purine_label);
                holder.purineText = (TextView) view.findViewById(R.id.purine_value);
                holder.sugarText = (TextView) view.findViewById(R.id.calorie_value);
                holder.valueLayout = (LinearLayout) view.findViewById(R.id.food_detail_layout);
                holder.valueText = (TextView) view.findViewById(R.id.sport_value_2);
                holder.unitText = (TextView) view.findViewById(R.id.sport_unit_2);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            //获得此条目任务的完成状态
            ModelTask task = taskList.get(position);
            final int state = task.getFinishState();
            //获得此条目任务的类型
            final int type = task.getType();
            // 获得相关图标资源
            int icon = task.getIconResourceId();
            //获得此条目任务的名称
            String title = task.getTitle();

            // A recycled row may carry visibility from another task, so these four views are reset
            // before the branches below set them again.
            holder.calorieLayout.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
            holder.valueLayout.setVisibility(View.GONE);

            // Finish state drives the marker. State 2 or 3 shows the status icon, and state 1
            // shows neither marker. Any other state shows the icon text and swaps the row icon for
            // the to-do icon.
            if (state == 2 || state == 3) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.mipmap.task_view_status_icon);
                holder.iconText.setVisibility(View.GONE);
            } else if (state == 1) {
                holder.statusIcon.setVisibility(View.GONE);
                holder.iconText.setVisibility(View.GONE);
            } else {
                holder.iconText.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.GONE);
                icon = task.getNeedDoIconResourceId();
            }

            // Guests see real content only for check-in (type 4) and daily sign (type 19). Every
            // other row shows the fixed title, the fixed content and the more_task image.
            if (user.isTemp()) {
                if (type == 4) {
                    holder.icon.setImageResource(icon);
                    holder.title.setText(title);
                    holder.actionText.setText(getResources().getString(R.string.task_view_new_subtitle_view_4));
                    holder.content.setText(getResources().getString(R.string.continue_day, task.getFinishCount()));

                    // The tip shows when the task is still in state 0 and the time is outside
                    // 05:00 to 10:00, the same window that handlePunchTimeCheck accepts. Example:
                    // 10:01 in state 0 shows it, while 09:30 does not.
                    if (state == 0 && (CommonUtils.getCurrentHour() < 5
                            || CommonUtils.getCurrentHour() > 10 ||
                            (CommonUtils.getCurrentHour() == 10 && CommonUtils.getCurrentMinite() > 0))) {
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.statusText.setText(getResources().getString(R.string.task_view_new_tip_view_2));
                    } else {
                        holder.statusText.setVisibility(View.GONE);
                    }
                } else if (type == 19) {
                    // This analytics event fires on every bind of the row, so it repeats as the
                    // list scrolls or redraws.
                    MobclickAgent.onEvent(activity, "c35005");
                    holder.actionText.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                    holder.icon.setImageResource(icon);
                    holder.title.setText(title);
                } else {
                    holder.actionText.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                    holder.title.setText(getResources().getString(R.string.task_view_new_title_view_2));
                    holder.icon.setImageResource(R.drawable.more_task);
                    holder.content.setText(getResources().getString(R.string.task_view_new_content_view_2));
                }
            } else {
                holder.icon.setImageResource(icon);
                holder.title.setText(title);
                // For a task in state 1, the day count shown is finishCount + 1; other states show
                // finishCount. Example: with finishCount 3, the row shows 3 before the task is
                // done and 4 after.
                holder.content.setText(getResources().getString(R.string.continue_day,
                        state == 1 ? task.getFinishCount() + 1 : task.getFinishCount()));

                // && binds tighter than ||, so type 4 always shows the action text and divider.
                // Types 7 and 11 show them only when a UserInfo exists whose customized scheme is
                // above 0.
                if (userInfo != null && userInfo.getCustomized_scheme() > 0 &&
                        (type == 7 || type == 11) || type == 4) {
                    holder.actionText.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.actionText.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                }

                // INVISIBLE keeps the content line's space for types 2 and 3.
                if (type == 2 || type == 3) {
                    holder.content.setVisibility(View.INVISIBLE);
                } else {
                    holder.content.setVisibility(View.VISIBLE);
                }

                if (type == 18) {
                    holder.content.setText(TaskView.this.getResources().getString(R.string.bind_wechat_content));
                }

                if (type == 4) {
                    holder.actionText.setText(getResources().getString(R.string.task_view_new_subtitle_view_4));
                    if (state == 0 && (CommonUtils.getCurrentHour() < 5
                            || CommonUtils.getCurrentHour() > 10 ||
                            (CommonUtils.getCurrentHour() == 10 && CommonUtils.getCurrentMinite() > 0))) {
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.statusText.setText(getResources().getString(R.string.task_view_new_tip_view_2));
                    } else {
                        holder.statusText.setVisibility(View.GONE);
                    }
                } else if (type == 19) {
                    MobclickAgent.onEvent(activity, "c35005");
                } else if (type == 7) {

                    // The remaining intake is the advised calorie minus today's food calories,
                    // counted from local midnight over 86,400,000 ms. After rounding, 0 picks one
                    // text, a negative value shows the excess and a positive value shows the rest.
                    // Example: advised 1800 and eaten 1923.4 give -123.4, which rounds to -123 and
                    // is shown as 123.
                    float adviseCalorie = CommonUtils.getCaloricIntake(user.getSn(), activity);
                    long startTime = DateUtils.getDateZero(System.currentTimeMillis()).getTime();
                    float calorie = DataQueryHelper.getInstance(activity).getFoodCalorie(user.getSn(), startTime, startTime + 1000 * 60 * 60 * 24, null);
                    float remain = adviseCalorie - calorie;
                    if (Math.round(remain) == 0) {
                        holder.actionText.setText(getResources().getString(R.string.task_view_new_subtitle_view_2));
                    } else if (Math.round(remain) < 0) {
                        //已超标热量
                        holder.actionText.setText(getResources()
                                .getString(R.string.task_view_new_subtitle_view_3, "" + Math.round(Math.abs(remain))));
                    } else {
                        //余热量
                        holder.actionText.setText(getResources().getString(R.string.task_view_new_subtitle_view, "" + Math.round(remain)));
                    }

                    // The type 7 row swaps the continue-day line for the calorie block and shows
                    // the task's count in the status text.
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(getResources().getString(R.string.task_view_new_tip_view, task.getCount()));

                    holder.iconText.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);

                    holder.content.setVisibility(View.GONE);
                    holder.calorieLayout.setVisibility(View.VISIBLE);

                    holder.sugarText.setText(String.valueOf(Math.round(calorie)));
                    // isUa chooses purine or sugar load for the same day window, and the label
                    // text is set here in code.
                    if (isUa) {
                        holder.purineLabel.setText("嘌呤总负载");
                        float puring =
                                DataQueryHelper.getInstance(activity).getFoodPurine(user.getSn(), startTime, startTime + 1000 * 60 * 60 * 24, null);
                        holder.purineText.setText(String.valueOf(Math.round(puring)));
                    } else {
                        holder.purineLabel.setText("升糖总负载");
                        float sugar =
                                DataQueryHelper.getInstance(activity).getFoodSugar(user.getSn(), startTime, startTime + 1000 * 60 * 60 * 24, null);
                        holder.purineText.setText(String.valueOf(Math.round(sugar)));
                    }
                } else if (type == 11) {
                    // getCommandSport yields a string resource id, with 0 meaning none; the call
                    // is made a second time to read the id.
                    if (CommonUtils.getCommandSport(user.getSn(), activity) != 0) {
                        holder.actionText.setText(getResources().getString(CommonUtils.getCommandSport(user.getSn(), activity)));
                    }
                    // 完成的时候获得今日总消耗的热量
                    if (state == 1) {
                        // Today's sport calorie replaces the status icon with a value only when it
                        // is above 0; the value is truncated to an int.
                        long startTime = DateUtils.getTodayStartTime();
                        long endTime = DateUtils.getTodayEndTime();
                        int calorie = (int) DataQueryHelper.getInstance(activity).getSportCalorie(user.getSn(), startTime, endTime, null);
                        if (calorie > 0) {
                            holder.unitText.setText(activity.getString(R.string.calorie_unit_large));
                            holder.valueText.setText(String.valueOf(calorie));
                            holder.statusIcon.setVisibility(View.GONE);
                            holder.valueLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (type == 16) {
                    // The row reflects family binding. With no family it shows the grey icon. With
                    // family it shows the coloured icon, plus the status icon when no prize time
                    // is stored yet.
                    ArrayList<ModelFriend> familyList = FriendDao.getInstance(activity).queryFamilys(user.getSn(), FriendType.FRIEND);
                    if (familyList == null || familyList.isEmpty()) { // 当前未绑定家庭成员
                        holder.content.setText(getResources().getString(R.string.task_view_new_content_view));
                        holder.icon.setImageResource(R.drawable.family_connection_grey);
                    } else {// 已经绑定家庭成员
                        holder.content.setText(getResources().getString(R.string.task_view_new_toast_2));
                        holder.icon.setImageResource(R.drawable.family_connection);
                        if (AppSettings.getInstance(activity).getBindingFamilyPrizeTime(user.getSn()) == 0) {
                            holder.statusIcon.setVisibility(View.VISIBLE);
                            holder.statusIcon.setImageResource(R.mipmap.task_view_status_icon);
                        }
                    }
                } else if (type == 17) {
                    holder.content.setText(getResources().getString(R.string.binding_phone_data_management));
                } else if (type == 1) {
                    holder.content.setText(getResources().getString(R.string.scheme_small_title));
                } else if (type == 1000) {
                    holder.icon.setImageResource(R.drawable.order_share_icon);
                    holder.title.setText(R.string.task_view_new_title_view_3);
                    holder.content.setText(R.string.share_order_to_get_score);
                } else if (type == 1001) {
                    holder.icon.setImageResource(R.drawable.order_share_icon);
                    holder.title.setText(R.string.task_view_new_title_view);
                } else if (type == 5 || type == 6 || type == 8 || type == 9 || type == 10
                        || type == 12 || type == 13 || type == 15 || type == 20) {
                    // For these data types, a finished task shows its recorded value and unit in
                    // place of the status icon, provided the record for its uid and did is found.
                    // Type 20 records with data type 1 use the UA unit and format.
                    if (state == 1) {
                        ModelData m = DataQueryHelper.getInstance(activity)
                                .getUserDataByDid(task.getUid(), task.getDid());
                        if (m != null) {
                            int s = m.getDataType();
                            String unit = DataCommon.getDataUnit(activity).getName();
                            String value = DataCommon.formatDataValueNoHL(activity, m.getValue());
                            if (type == 20 && s == 1) {
                                unit = DataCommon.UA_UNIT(activity);
                                value = DataCommon.formatUaDataValue(getContext(), m.getValue());
                            }
                            holder.unitText.setText(unit);
                            holder.valueText.setText(value);
                            holder.statusIcon.setVisibility(View.GONE);
                            holder.valueLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            return view;
        }

    }

    /**
     * 记录控件元素对象
     */
    static class ViewHolder {
        /**
         * Views looked up once per inflated row, so recycled rows skip findViewById.
         */
        TextView title, content, actionText, statusText, valueText, unitText, purineText, purineLabel, sugarText;
        View divider;
        IconTextView iconText;
        RelativeLayout calorieLayout;
        LinearLayout valueLayout;
        ImageView statusIcon;
        ImageView icon;
    }

    @Override
    public void clickWX() {
        // The three share callbacks pass channel ids 1, 2 and 4 to shareDailySign. In the same
        // order, they store the tid with prefixes 1, 3 and 2. Example: WXZ with tid t9 stores
        // "3-t9". The value is stored even when shareDailySign stops early, and dailySignTask must
        // already be set.
        MobclickAgent.onEvent(activity, "c35007");
        shareDailySign(1);
        PreferenceStore.newInstance(activity).setValue("daily_sign_share_channel", "1-" + dailySignTask.getTid());
    }

    @Override
    public void clickWXZ() {
        MobclickAgent.onEvent(activity, "c35008");
        shareDailySign(2);
        PreferenceStore.newInstance(activity).setValue("daily_sign_share_channel", "3-" + dailySignTask.getTid());
    }

    @Override
    public void clickQQ() {
        // Shares at once when write-storage permission is held. Otherwise it requests the
        // permission, and both the granted and the denied callback go on to share in the same way.
        if(PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            MobclickAgent.onEvent(activity, "c36025");
            shareDailySign(4);
            PreferenceStore.newInstance(activity).setValue("daily_sign_share_channel", "2-" + dailySignTask.getTid());
        }else{
            PermissionUtils utils = PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            utils.callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onDenied() {
                    MobclickAgent.onEvent(activity, "c36025");
                    shareDailySign(4);
                    PreferenceStore.newInstance(activity).setValue("daily_sign_share_channel", "2-" + dailySignTask.getTid());
                }

                @Override
                public void onGranted() {
                    MobclickAgent.onEvent(activity, "c36025");
                    shareDailySign(4);
                    PreferenceStore.newInstance(activity).setValue("daily_sign_share_channel", "2-" + dailySignTask.getTid());
                }
            });
            utils.request();
        }
    }

    //分享
    private void shareDailySign(final int shareChannel) {

        // Captures the image view of the open daily-sign dialog into a bitmap, saves it as a PNG
        // and hands the file to ShareClient for the chosen channel. It stops with a toast when
        // offline, when imageUrl is empty, when the dialog has no image view, or when that view
        // has zero width or height.
        if (!CommonUtils.isNetworkConnected(activity)) {
            ToastUtil.ToastMessage(activity, getResources().getString(R.string.no_network_toast));
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            ToastUtil.ToastMessage(activity, "没有获取到图片，请稍后重试");
            return;
        }

        View v = null;
        boolean isunLock = false;
        // isCardShown picks the dialog. The share counts as unlocking only when that dialog is on
        // its last page, meaning the current position equals the total size minus 1. Example: with
        // 7 pages, position 6 unlocks and position 5 does not.
        if (isCardShown) {
            v = cardDialog.getIvCard();
            if (cardDialog.getCurrentPos() == cardDialog.totalDatsSize() - 1) {
                isunLock = true;
            }
        } else {
            v = signDialog.getIvCard();
            if (signDialog.getCurrentPos() == signDialog.totalDatsSize() - 1) {
                isunLock = true;
            }
        }

        if (v == null) {
            ToastUtil.ToastMessage(activity, "日签分享失败");
            return;
        }

        if (v.getWidth() > 0 && v.getHeight() > 0) {

            // The bitmap is ARGB_8888 at the view's current size, and the view draws itself onto
            // the bitmap's canvas.
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            String filePath = FileUploader.saveBitmapPNG(activity, b);
            MirelorShareEnum shareType = MirelorShareEnum.getShareEnumById(shareChannel);

            final boolean isLast = isunLock;
            ShareClient.getInstance(activity)
                    .share(shareType, filePath, null, null,
                            activity.getString(R.string.task_view_new_share), new ShareHelper.ShareListener() {
                        @Override
                        public void shareSuccess() {
                            MobclickAgent.onEvent(activity, "c35009");
                            // Only a successful share from the sign dialog on its last page
                            // finishes the task. It sets state 2, marks the task for sync, sets it
                            // finished and saves it; refreshTask then keeps state 2 because this
                            // is dailySignTask. Shares from the card dialog finish nothing.
                            if (!isCardShown && isLast) {
                                dailySignTask.setFinishState(2);
                                dailySignTask.markModify(); // 要同步
                                dailySignTask.setFinish(true);
                                if (TaskManager.getInstance(activity).updateModelTask(dailySignTask) > 0) {
                                    refreshTask(dailySignTask);
                                    SyncClient.sendSyncEvent(activity, 2005, user.getSn(), true, false);
                                    UIBroadcastReceiver.sendBroadcast(activity, 107, null);
                                }
                            }
                        }
                    });

        } else {
            ToastUtil.ToastMessage(activity, "日签分享失败");
        }

    }

    @Override
    public void clickSina() {

    }

    @Override
    public void clickQQZ() {

    }

    @Override
    public void clickClose() {

    }

    @Override
    public void onDismiss() {

    }

    /**
     * Closes whichever daily-sign dialog exists and is showing; both are checked in the same call.
     */
    public void dismissDialog() {
        if (signDialog != null && signDialog.isShow()) {
            signDialog.dismissDialog();
        }
        if (cardDialog != null && cardDialog.isShow()) {
            cardDialog.dismissDialog();
        }
    }

    /**
     * Reports whether the user's SafeInfo marks Weixin as bound; returns false when there is no
     * SafeInfo row.
     */
    public boolean getisshowweichat() {
        UserDbManager userDbManager =
                UserDbManager.getInstance(activity);
        SafeInfo safeInfo =
                userDbManager.getSafeInfoBySn(user.getSn());
        if (safeInfo == null) {
            return false;
        } else {
            return safeInfo.isBound_weixin();
        }
    }

    /**
     * Opens the daily-sign flow for the first type 19 task in the list, without the network and
     * guest checks that a tap goes through. Does nothing when there is no such task.
     */
    public void handleDailySginPush() {
        Log.e(TAG, "handleDailySginPush: " + taskList.size());
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).getType() == 19) {
                dailySignTask = taskList.get(i);
                handleDailySignClick(dailySignTask, i);
                break;
            }
        }
    }

    /**
     * Opens the daily-sign dialog that fits the task's finish state. States 0 and 3 set state 3
     * and finished, then save; a successful save also redraws and syncs. Either way the sign
     * dialog is then shown. State 2 only sends UI broadcast 107, and state 1 shows the card
     * dialog. Any other state does nothing.
     */
    private void handleDailySignClick(final ModelTask task, final int position) {
        // Reset first, so a later share uses the sign dialog unless the state 1 branch sets this
        // flag again.
        isCardShown = false;
        //如果没有图片，使用配置文件中的
        imageUrl = TextUtils.isEmpty(task.getImageUrl()) ? AppSettings.getInstance(activity).getDailyImage(user.getSn()) :
                task.getImageUrl();
        Log.i(TAG, "handleDailySginClick: " + task.getImageUrl());
        Log.i(TAG, "handleDailySginClick: " + AppSettings.getInstance(activity).getDailyImage(user.getSn()));
        Log.i(TAG, "handleDailySginClick: " + task.getImageUrl());

        if (task.getFinishState() == 0 || task.getFinishState() == 3) {
            task.setFinishState(3);
            task.markModify();
            task.setFinish(true);
            if (TaskManager.getInstance(activity).updateModelTask(task) > 0) {
                taskList.set(position, task);
                setList(taskList);
                SyncClient.sendSyncEvent(activity, 2005, user.getSn(), true, false);

            }
            // A new dialog is built on each open, replacing the previous reference, with this view
            // as its click listener. It is not shown while the activity is finishing.
            signDialog = new DailySignSwiperDialog(activity, imageUrl, true);
            signDialog.setUserClickListener(this);
            if(!activity.isFinishing()){
                signDialog.showDialog();
            }
        } else if (task.getFinishState() == 2) {
            UIBroadcastReceiver.sendBroadcast(activity, 107, null);
        } else if (task.getFinishState() == 1) {
            isCardShown = true;
            // Same fallback as imageUrl, so the card dialog gets the same image.
            String tempUrl = TextUtils.isEmpty(task.getImageUrl()) ? AppSettings.getInstance(activity).getDailyImage(user.getSn()) :
                    task.getImageUrl();
            cardDialog = new DailySignSwiperDialog(activity, tempUrl, false);
            cardDialog.setUserClickListener(this);
            if(!activity.isFinishing()){
                cardDialog.showDialog();
            }
        }
    }


    /**
     * Acts on the last task in the list, so the list must not be empty. After the download and
     * network checks, state 0 opens route 2259 and other states do nothing.
     */
    public void setbundwechet() {
        if (DownloadState.isDataDownLoading() && CommonUtils.isNetworkConnected(activity)) {
            //正在同步数据，请稍后再试
            ToastUtil.ToastMessage(activity, R.string.sync_process);
            return;
        }
        ModelTask taskItem = taskList.get(taskList.size() - 1);
        if (taskItem == null) {
            return;
        }
        MobclickAgent.onEvent(activity, "c34307");
        if (!CommonUtils.isNetworkConnected(activity)) {
            ToastUtils2.showToast(activity, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
            return;
        }
        if (taskItem.getFinishState() == 0) {
            ModuleRouter.getInstance(activity).showActivity(2259);
        }
    }


    /**
     * Like the no-phone branch of tap type 17, but without finish-state checks. With no mobile
     * number it opens route 2210 with from_task; otherwise it shows a toast.
     */
    public void setbundphone() {
        Bundle bundle = new Bundle();
        if (!CommonUtils.isNetworkConnected(activity)) {
            ToastUtils2.showToast(activity,
                    R.string.connected_net_will_reward, Toast.LENGTH_SHORT);
        }

        if (DownloadState.isDataDownLoading() && CommonUtils.isNetworkConnected(activity)) {
            //正在同步数据，请稍后再试
            ToastUtil.ToastMessage(activity, R.string.sync_process);
            return;
        }

        MobclickAgent.onEvent(activity, "c34102");

        UserDbManager userDbManager =
                UserDbManager.getInstance(activity);
        SafeInfo safeInfo =
                userDbManager.getSafeInfoBySn(user.getSn());

        if (safeInfo == null || TextUtils.isEmpty(safeInfo.getMobile_number())) {
            bundle.putBoolean("from_task", true);
            ModuleRouter.getInstance(activity).showActivity(
                    2210,
                    bundle);
        } else {
            ToastUtil.ToastMessage(activity, R.string.task_view_new_toast_2);
        }
    }
}
