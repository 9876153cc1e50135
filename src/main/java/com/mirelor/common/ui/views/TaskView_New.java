/*
 * Shows the user's tasks twice: as a vertical TaskListView fed by TaskListAdapter, and as a
 * horizontal RecyclerView of cards fed by TaskCardAdapter. Both adapters read the shared taskList
 * field, so one setList call refreshes both. A tap in either view reaches onTaskClicked, which
 * switches on the task type to open a screen, show a reward dialog, or update the task and persist
 * it through TaskManager. After a reward is opened, refreshTask writes the new finish state,
 * reloads the list through setList, and sends a sync event and a UI broadcast. Type 19 tasks open
 * a swipeable daily-sign dialog whose current card can be drawn to a bitmap and shared, with the
 * share buttons calling back through the DailySignActionListener methods.
 */
package com.mirelor.common.ui.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.blankj.utilcode.util.ToastUtils;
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

import app.analytics.SyncClient;
import app.activityrouter.ActivityRouter;
import app.api2.ApiUrls;
import app.countdown.CountdownNotificationUtils;
import app.data.query.DataQueryHelper;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.prefs.PreferenceStore;
import app.router.ModuleRouter;
import app.router2.DownloadState;
import app.study.StudyRouter;
import app.task2.TaskManager;
import app.database.UserDbManager;
import friend.db.FriendDao;
import app.agreement.ThirdPartyLoginHelper;
import app.navigation.ActivityNavigator;
import reward.TaskUtils;

import com.mirelor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Needs an Activity rather than a plain Context because the daily-sign dialogs check isFinishing
 * before showing and the routers are handed it for result-based launches.
 */
public class TaskView_New extends RelativeLayout implements DailySignActionListener {
    private static final String TAG = "TaskView";

    /**
     * Shared, mutable list read by both adapters. Every position passed to onTaskClicked,
     * claimPunchReward and startDailySign indexes into it, so an insertion at index 0 by
     * addShareOrderTask shifts every later position by one.
     */
    private List<ModelTask> taskList;
    /**
     * Reloaded from the application in initViews, setList and the TaskListAdapter constructor. Its
     * isTemp() flag switches several click and display paths to a temporary-user branch.
     */
    private User activeUser;
    private Activity context;
    /**
     * May be null. A type-1 click then does nothing, and the subtitle rule for types 7 and 11
     * treats null like no customized scheme.
     */
    private UserInfo userInfo;

    private TaskListView taskListView;
    private TaskListAdapter listAdapter;
    private TaskCardAdapter taskCardAdapter;

    private RecyclerView recyclerView;
    /**
     * Set by setUA. It picks the purine total rather than the sugar total on the type-7 row, and
     * the UA tag and title for type-14 drug entry. It is read at bind and click time, so a change
     * shows only after the next rebind.
     */
    private boolean isUaMode = false;
    /**
     * Put into the web screen's bundle when the type-1000 entry is tapped. setOrderUrl must have
     * been called before that tap, or the bundle carries null.
     */
    private String orderUrl;
    /**
     * Dialog built for finish states 0 and 3. shareDailySign reads its card when useSecondCard is
     * false.
     */
    private DailySignSwiperDialog completedSignDialog;
    /**
     * Dialog built for finish state 1. shareDailySign reads its card when useSecondCard is true.
     */
    private DailySignSwiperDialog unfinishedSignDialog;
    /**
     * Image for the current daily-sign session: the task's own URL, or the stored daily image when
     * that URL is empty. An empty value makes shareDailySign stop with a failure toast.
     */
    private String shareImageUrl;
    /**
     * Set by startDailySign so that shareDailySign knows which of the two dialogs is on screen.
     * Only a share from the first dialog can move the task to state 2.
     */
    private boolean useSecondCard;
    /**
     * Entry that addShareOrderTask inserts at index 0. It stays null until setShareOrderTask is
     * called, so the constructor's call never inserts it.
     */
    private ModelTask shareOrderTask;
    /**
     * Type-19 task of the latest daily-sign session, assigned before startDailySign runs. The
     * share callbacks and refreshTask read it, and the click methods call getTid on it.
     */
    private ModelTask dailySignTask;

    public TaskView_New(Activity context, List<ModelTask> taskList) {
        super(context);
        this.context = context;
        this.taskList = taskList;
        // Filtering runs before initViews, so the adapters created there never bind the finished
        // type-16 task.
        removeFamilyPrizeTask(taskList);
        addShareOrderTask(this.taskList);

        // Loads activeUser and userInfo. Nothing earlier in the constructor may read them.
        initViews(context);

        CountdownNotificationUtils.getInstance(context).refreshTaskCompletion(taskList);
    }
    //处理打卡任务
    private void handlePunchTask(int position) {
        // Records the behaviour event on every call, then acts only on a type-4 task. A task
        // already counted (count >= 1) either shows the already-done toast (state 1) or re-offers
        // its reward dialog (state 2). With a count below 1, the server time check decides what
        // happens next.
        UserDbManager.getInstance(context).insertUserBehaviorNew("c34009");
        MobclickAgent.onEvent(context,"c34009");
        // Reads the task by position rather than using the model passed to onTaskClicked, so
        // position must still match taskList when this runs.
        ModelTask model = taskList.get(position);
        if (model != null && model.getType() == 4) {
            if (model.getCount() >= 1 && model.getFinishState() == 1){
                ToastUtils2.showToast(context, getResources().getString(R.string.task_view_new_toast_3),Toast.LENGTH_SHORT);
                return;
            }
            // State 2 means a reward is waiting. The dialog's open callback completes the task
            // through refreshTask.
            if (model.getCount() >= 1 && model.getFinishState() == 2) {
                RewardDialog.getInstance().showDialog(context, "", String.valueOf(4), context.getString(R.string.task_view_new_show_dialog),new RewardDialog.OpenBoxListener() {
                    @Override
                    public void openBoxListener() {
                        refreshTask(model);
                    }
                });
                return;
            }
            // Only a status of -200 in "s" goes on to claimPunchReward; any other status shows the
            // server's "m" text. A network error shows the network toast.
            RequestClientProvider.getClient(context).requestJsonDataNew(
                    ApiUrls. PUNCH_CHECK_TIME,null,true,
                    new ResultCallback<JSONObject>(

                    ) {
                        @Override
                        public void onError(String error) {
                            ToastUtils2.showToast(context, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            if (jsonObject.optInt("s") == -200){
                                claimPunchReward(model,position);
                            }else {
                                ToastUtil.ToastMessage(context,jsonObject.optString("m"));
                            }
                        }
                    });
        }
    }

    /**
     * Dispatches on the type read from taskList at position; the model argument is used only for
     * the tid in types 2 and 3. Many branches share one shape: an analytics event, a network or
     * data-download gate, then a reward dialog when the finish state is 2, otherwise a screen
     * opened by numeric id with a bundle.
     */
    private void onTaskClicked(final int position, final ModelTask model) {
        MobclickAgent.onEvent(context, "c35010");
        // Shared bundle, filled only by the branches for types 2, 3, 11, 14, 17 and the default
        // branch.
        final Bundle bundle = new Bundle();
        // An empty list ends here with a toast instead of reaching get(position).
        if (taskList.size() == 0) {
            ToastUtils.showShort("已完成");
            return;
        }
        switch (taskList.get(position).getType()) {
            // Needs a connection and a loaded userInfo. With no customized scheme (0), screen 2252
            // opens flagged from_task. Otherwise a waiting reward (state 2) opens the dialog, and
            // any other state opens 2265 and marks the task done locally.
            case 1://开通
                if (!CommonUtils.isNetworkConnected(context)) {
                    ToastUtils2.showToast(context, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
                    return;
                }
                UserInfo userInfo = this.userInfo;
                if (userInfo == null) {
                    return;
                }
                if (userInfo.getCustomized_scheme() == 0) {
                    Bundle b = new Bundle();
                    b.putBoolean("from_task", true);
                    ModuleRouter.getInstance(context).showActivity(2252, b);
                } else {
                    final ModelTask modelTask = taskList.get(position);
                    if (taskList.get(position).getFinishState() == 2) {
                        // A did with exactly four comma-separated parts is reduced to its second
                        // part before going to the dialog. For "a,b,c,d" the dialog gets "b",
                        // while "a,b,c" or a single id passes through unchanged.
                        String did = taskList.get(position).getDid();
                        if (!TextUtils.isEmpty(did)) {
                            String[] a = did.split(",");
                            if (a.length == 4) {
                                did = a[1];
                            }
                        }
                        RewardDialog.getInstance()
                                .showDialog(context, did, String.valueOf(1), "定制控糖方案", new RewardDialog.OpenBoxListener() {
                                    @Override
                                    public void openBoxListener() {
                                        refreshTask(modelTask);
                                    }
                                });
                        return;
                    }
                    ModuleRouter.getInstance(context).showActivity(2265);
                    // The local completion applies only to a task never counted (count <= 0). It
                    // sets count 1, finish and state 1, and the list refresh and sync run only
                    // when the database update reports at least one row.
                    if (modelTask != null && modelTask.getCount() <= 0) {
                        modelTask.setCount(1);
                        modelTask.setFinish(true);
                        modelTask.setFinishCount(modelTask.getFinishCount());
                        modelTask.setFinishState(1);
                        modelTask.markModify();
                        if (TaskManager.getInstance(context).updateModelTask(modelTask) > 0) {
                            taskList.set(position, modelTask);
                            setList(taskList);
                            // Event 2005 with the user's sn requests a sync of the changed task,
                            // as after the other persisted task changes in this class.
                            SyncClient.sendSyncEvent(context, 2005, activeUser.getSn(),
                                    true, false);
                        }
                    }
                }
                break;

            case 4://打卡

				// Requires a connection. A temporary user is sent to the third-party login flow
				// instead of checking in.
				if (!CommonUtils.isNetworkConnected(context)) {
					ToastUtils2.showToast(context, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
					return;
				}

				if (activeUser.isTemp()){
 					ThirdPartyLoginHelper.getInstance().onCreate(context);

				}else {
				    handlePunchTask(position);
				}
				break;


            case 2:
            case 3: // 评估
                // Temporary users only get a toast. Otherwise a waiting reward opens the dialog,
                // titled with the task's own title and type, and any other state opens a report
                // page in screen 12004 with sharing enabled.
                UserDbManager.getInstance(context).insertUserBehaviorNew("c270");
                MobclickAgent.onEvent(context, "c270");
                if (!CommonUtils.isNetworkConnected(context)) {
                    ToastUtils2.showToast(context, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
                    return;
                }

                if (activeUser.isTemp()){
                    ToastUtils2.showToast(context, R.string.user_xing_free_context, Toast.LENGTH_SHORT);
                }else {
                    if (taskList.get(position).getFinishState() == 2) {
                        // Same four-part did reduction as in the type-1 branch.
                        String did = taskList.get(position).getDid();
                        if (!TextUtils.isEmpty(did)) {
                            String[] a = did.split(",");
                            if (a.length == 4) {
                                did = a[1];
                            }
                        }
                        final ModelTask task1 = taskList.get(position);

                        RewardDialog.getInstance().showDialog(context, did, String.valueOf(task1.getType()), task1.getTitle(), new RewardDialog.OpenBoxListener() {
                            @Override
                            public void openBoxListener() {
                                refreshTask(task1);
                            }
                        });
                        return;
                    } else {
                        // 判断今天是否为周日
                        if (CommonUtils.getCurrentWeekday() == 0 && CommonUtils.getCurrentMonthDay() == 1) {
                            // The URL suffix is "1" only on weekday 0 when the month day is not 1.
                            // Weekday 0 on day 1 gives "2", weekday 0 on day 8 gives "1", and any
                            // other weekday gives "2".
                            bundle.putString("url", ApiUrls.REPORT_DETAIL + "2");
                        } else if (CommonUtils.getCurrentWeekday() == 0) {
                            bundle.putString("url", ApiUrls.REPORT_DETAIL + "1");
                        } else {
                            bundle.putString("url", ApiUrls.REPORT_DETAIL + "2");
                        }
                        bundle.putBoolean("show_share", true);
                        bundle.putString("share_content", context.getString(R.string.weekly_monthly_report));
                        bundle.putString("share_title", context.getString(R.string.weekly_monthly_report_share, activeUser.getName()));
                        bundle.putString("share_img", "http://image.example/data/U1465277682.0373_aefad3bb8194e0470561d4ffdc5fd5ac.jpg");
                        // The tid comes from the model argument, not from taskList at position.
                        bundle.putString("tid", model.getTid());
                        ModuleRouter.getInstance(context).showActivity(12004, bundle);
                    }
                }
                break;

            case 19://日签
                // Offline users get the reward-later toast and temporary users the login flow.
                // Otherwise the task is stored in dailySignTask before startDailySign, so the
                // share callbacks and refreshTask can find it.
                UserDbManager.getInstance(context).insertUserBehaviorNew("c35006");
                MobclickAgent.onEvent(context,"c35006");
                if (!CommonUtils.isNetworkConnected(context)) {
                    ToastUtils2.showToast(context, R.string.connected_net_will_reward, Toast.LENGTH_SHORT);
                    return;
                }
                if (activeUser.isTemp()) {
                    ThirdPartyLoginHelper.getInstance().onCreate(context);
                    return;
                }
                dailySignTask = taskList.get(position);
                startDailySign(dailySignTask, position);
                break;

            case 17://绑定手机
                if (!CommonUtils.isNetworkConnected(context)) {
                    ToastUtils2.showToast(context, R.string.connected_net_will_reward, Toast.LENGTH_SHORT);
                }
                if (DownloadState.isDataDownLoading() && CommonUtils.isNetworkConnected(context)) {
                    ToastUtil.ToastMessage(context, R.string.sync_process);
                    return;
                }
                MobclickAgent.onEvent(context, "c34102");
                // The reward dialog appears only when a mobile number is already stored and the
                // task waits in state 2. Its callback sets the task to state 1, persists it,
                // stamps the safe info's prize time and then runs refreshTask.
                final ModelTask task3 = taskList.get(position);
                UserDbManager udb = UserDbManager.getInstance(context);
                final SafeInfo info = udb.getSafeInfoBySn(activeUser.getSn());
                if (info != null && !TextUtils.isEmpty(info.getMobile_number()) && taskList.get(position).getFinishState() == 2) {

                    if (context instanceof Activity){
                        RewardDialog.getInstance().showDialog(context, "", String.valueOf(17), context.getString(R.string.task_manager_show_dialog),new RewardDialog.OpenBoxListener() {
                            @Override
                            public void openBoxListener() {
                                task3.setFinishState(1);
                                task3.setModified(true);
                                TaskManager.getInstance(context).updateModelTask(task3);
                                // The prize time is stored in seconds: a millisecond clock of
                                // 12,345 would store 12.
                                info.setPrize_time(System.currentTimeMillis() / 1000);
                                udb.updateSafeInfo(info);
                                refreshTask(task3);
                            }
                        });
                    }
                } else if (taskList.get(position).getFinishState() == 1) {
                    ToastUtil.ToastMessage(context, R.string.task_view_new_toast_2);
                } else {
                    bundle.putBoolean("from_task", true);
                    ModuleRouter.getInstance(context).showActivity(2210, bundle);
                }
                break;
            case 16://绑定家人
                // Needs a connection, no data download in progress and a non-temporary user before
                // either reward path runs.
                if (!CommonUtils.isNetworkConnected(context)) {
                    ToastUtils2.showToast(context, R.string.connected_net_will_reward, Toast.LENGTH_SHORT);
                    return;
                }
                if (DownloadState.isDataDownLoading() && CommonUtils.isNetworkConnected(context)) {
                    ToastUtil.ToastMessage(context, R.string.sync_process);
                    return;
                }
                MobclickAgent.onEvent(context, "c34105");
                if (activeUser.isTemp()) {
                    CommonUtils.showLoginDialog(context, getResources().getString(R.string.user_xing_free_context));
                    return;
                }
                // When the stored prize time is 0, the time is first fetched through
                // TaskUtils.getTaskState for type 16 and then passed on. Otherwise the stored
                // value is passed straight to userClickBindFamilyTask.
                long bindingFamilyPrizeTime = AppSettings.getInstance(context).getBindingFamilyPrizeTime(activeUser.getSn());
                if (bindingFamilyPrizeTime == 0) {
                    TaskUtils.getTaskState(context, String.valueOf(16), new TaskUtils.PrizeTimeListener() {
                        @Override
                        public void onGetPrizeTime(long time, int type) {
                            TaskUtils.userClickBindFamilyTask(context, time, new TaskUtils.RewardShowListener() {
                                @Override
                                public void onRewardShow() {
                                    // After the reward shows, the type-16 task is read back from
                                    // TaskManager and replaces the entry at position. Only
                                    // taskListView is notified here, not the card adapter.
                                    ModelTask queryFamilyTask = TaskManager.getInstance(context).queryModelTaskByType(activeUser.getSn(), 16, false);
                                    taskList.set(position, queryFamilyTask);
                                    taskListView.notifyChange(false);
                                }
                            });
                        }
                    });
                } else {
                    TaskUtils.userClickBindFamilyTask(context, bindingFamilyPrizeTime, new TaskUtils.RewardShowListener() {
                        @Override
                        public void onRewardShow() {
                            ModelTask queryFamilyTask = TaskManager.getInstance(context).queryModelTaskByType(activeUser.getSn(), 16, false);
                            taskList.set(position, queryFamilyTask);
                            SyncClient.sendSyncEvent(context, 2005, activeUser.getSn(),
                                    true, false);
                            taskListView.notifyChange(false);
                        }
                    });
                }
                break;
            case 11://运动
                if (!CommonUtils.isNetworkConnected(context)) {
                    ToastUtils2.showToast(context, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
                }
                if (DownloadState.isDataDownLoading() && CommonUtils.isNetworkConnected(context)) {
                    ToastUtil.ToastMessage(context, R.string.sync_process);
                    return;
                }
                UserDbManager.getInstance(context).insertUserBehaviorNew("c34017");
                MobclickAgent.onEvent(context, "c34017");
                final ModelTask task4 = taskList.get(position);
                // A waiting reward opens the dialog with the raw did, without the four-part
                // reduction used by types 1, 2, 3 and 7.
                if (taskList.get(position).getFinishState() == 2) {
                    RewardDialog.getInstance().showDialog(context, taskList.get(position).getDid(), String.valueOf(11), context.getString(R.string.daily_movement), new RewardDialog.OpenBoxListener() {
                        @Override
                        public void openBoxListener() {
                            refreshTask(task4);
                        }
                    });
                } else {
                    // The sport tip shows at most once per user. It needs a connection, a finished
                    // task and the stored flag "1", and the flag is then set to "0".
                    if (CommonUtils.isNetworkConnected(context) && taskList.get(position).isFinish()
                            && "1".equals(AppSettings.getInstance(context).getShowSportTip(activeUser.getSn()))) {
                        ToastUtils2.showToast(context, getResources().getString(R.string.sport_tip), Toast.LENGTH_SHORT);
                        AppSettings.getInstance(context).setShowSportTip(activeUser.getSn(), "0");
                    }
                    bundle.putString("from_task", "TASK");
                    bundle.putString("from", "from_add_sport");
                    bundle.putString("title", context.getString(R.string.task_view_new_put_string));

                    // With no sport entries for today, the add screen 23006 opens. Otherwise
                    // screen 12009 opens for a result with request code 12009.
                    if (DataQueryHelper.getInstance(context).getOneDaySportList(activeUser.getSn(), System.currentTimeMillis()).size() <= 0) {
                        StudyRouter.getInstance(context).showActivity(23006, bundle);
                    } else {
                        ModuleRouter.getInstance(context).showActivityForResult("main", context,
                                12009, 12009, bundle);
                    }
                }
                break;

            case 14://填写单次用药
                if (!CommonUtils.isNetworkConnected(context)) {
                    ToastUtils2.showToast(context, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
                }
                if (DownloadState.isDataDownLoading() && CommonUtils.isNetworkConnected(context)) {
                    ToastUtil.ToastMessage(context, R.string.sync_process);
                    return;
                }
                UserDbManager.getInstance(context).insertUserBehaviorNew("c34020");
                MobclickAgent.onEvent(context, "c34020");
                // Unlike the other branches, the reward dialog here needs both isFinish() and
                // state 2.
                final ModelTask task5 = taskList.get(position);
                if (taskList.get(position).isFinish() && taskList.get(position).getFinishState() == 2) {
                    RewardDialog.getInstance().showDialog(context, taskList.get(position).getDid(), String.valueOf(14), context.getString(R.string.task_manager_show_dialog_4), new RewardDialog.OpenBoxListener() {
                        @Override
                        public void openBoxListener() {
                            refreshTask(task5);
                        }
                    });
                } else {
                    // Same one-time tip scheme as the sport tip, using its own drug flag.
                    if (CommonUtils.isNetworkConnected(context) && taskList.get(position).isFinish() &&
                            "1".equals(AppSettings.getInstance(context).getShowDrugTip(activeUser.getSn()))) {
                        ToastUtils2.showToast(context, getResources().getString(R.string.task_view_new_toast), Toast.LENGTH_SHORT);
                        AppSettings.getInstance(context).setShowDrugTip(activeUser.getSn(), "0");
                    }
                    List<ModelDataBase> oneDayDrugList = DataQueryHelper.getInstance(context).getOneDayDrugList(activeUser.getSn(), System.currentTimeMillis());
                    bundle.putString("from_task", "TASK");
                    // UA mode picks both the from tag and the title: from_add_ua with add_drug_ua,
                    // or from_add_drug with add_drug_insulin.
                    if (isUaMode) {
                        bundle.putString("from", "from_add_ua");
                        bundle.putString("title", context.getString(R.string.add_drug_ua));
                    } else {
                        bundle.putString("from", "from_add_drug");
                        bundle.putString("title", context.getString(R.string.add_drug_insulin));
                    }
                    bundle.putString("from_drug_show", "from_drug_show");
                    if (oneDayDrugList.size() <= 0) {//当天无用药
                        // page_from is set only on this no-entry path, alongside the add screen
                        // 23006.
                        bundle.putString("page_from", RecordFragment.class.getSimpleName());
                        StudyRouter.getInstance(context).showActivity(23006, bundle);
                    } else {
                        ModuleRouter.getInstance(context).showActivityForResult("main", context,
                                12009, 12009, bundle);
                    }
                }
                break;
            case 7:
                // Records the behaviour event before any check. State 2 opens the reward dialog
                // with the reduced did; any other state opens screen 5014.
                UserDbManager.getInstance(context).insertUserBehaviorNew("c37201");
                MobclickAgent.onEvent(context, "c37201");
                if (!CommonUtils.isNetworkConnected(context)) {
                    ToastUtils2.showToast(context, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
                }
                if (DownloadState.isDataDownLoading() && CommonUtils.isNetworkConnected(context)) {
                    ToastUtil.ToastMessage(context, R.string.sync_process);
                    return;
                }
                final ModelTask selectedTask = taskList.get(position);
                if (taskList.get(position).getFinishState() == 2) {
                    String did = taskList.get(position).getDid();
                    if (!TextUtils.isEmpty(did)) {
                        String[] a = did.split(",");
                        if (a.length == 4) {
                            did = a[1];
                        }
                    }
                    RewardDialog.getInstance().showDialog(context, did, String.valueOf(7), context.getString(R.string.task_manager_show_dialog_3), new RewardDialog.OpenBoxListener() {
                        @Override
                        public void openBoxListener() {
                            refreshTask(selectedTask);
                        }
                    });
                } else {
                    ModuleRouter.getInstance(context).showActivity(5014);
                }
                break;
            case 18:
                if (DownloadState.isDataDownLoading() && CommonUtils.isNetworkConnected(context)) {
                    ToastUtil.ToastMessage(context, R.string.sync_process);
                    return;
                }
                final ModelTask task7 = taskList.get(position);
                Log.d(TAG, "clickEvent: " + position);
                if (task7 == null) {
                    return;
                }
                MobclickAgent.onEvent(context, "c34307");
                // Offline uses break rather than return, with the same effect since nothing
                // follows the switch.
                if (!CommonUtils.isNetworkConnected(context)) {
                    ToastUtils2.showToast(context, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
                    break;
                }
                // State 0 opens screen 2259, and state 2 opens the reward dialog, whose callback
                // also logs c34308. State 1 falls through with nothing shown.
                if (task7.getFinishState() == 0) {
                    ActivityRouter.getInstance(context).showActivity(2259);
                } else if (task7.getFinishState() == 2) {
                    RewardDialog.getInstance().showDialog(context, "", String.valueOf(18), context.getString(R.string.bind_wechat_public), new RewardDialog.OpenBoxListener() {
                        @Override
                        public void openBoxListener() {
                            refreshTask(task7);
                            MobclickAgent.onEvent(context, "c34308");
                        }
                    });
                }
                break;

            case 10000:
                // Always ends in the third-party login flow; the offline toast does not stop it.
                if (!CommonUtils.isNetworkConnected(context)) {
                    ToastUtils2.showToast(context, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
                }
                MobclickAgent.onEvent(context, "c34007");
                ThirdPartyLoginHelper.getInstance().onCreate(context);
                break;

            case 1000://分享订单
                // Needs a connection, then opens orderUrl in screen 12004 with fromTaskList set.
                if (!CommonUtils.isNetworkConnected(context)) {
                    ToastUtil.ToastMessage(context, context.getResources().getString(R.string.no_network_toast));
                    return;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", orderUrl);
                bundle1.putBoolean("fromTaskList", true);
                ModuleRouter.getInstance(context).showActivity(12004,bundle1);
                break;

            case 1001:
                // Opens screen 5016 with no network or sync checks.
                ActivityNavigator.getInstance(context).showActivity(5016);
                break;
            default:
                // Here the data-download check runs before the network check. A waiting reward
                // opens the dialog with the raw did and the task's type and title; otherwise
                // screen 5001 opens.
                if (DownloadState.isDataDownLoading() && CommonUtils.isNetworkConnected(context)) {
                    ToastUtil.ToastMessage(context, R.string.sync_process);
                    return;
                }
                if (!CommonUtils.isNetworkConnected(context)) {
                    ToastUtils2.showToast(context, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
                }
                final ModelTask model1 = taskList.get(position);
                UserDbManager.getInstance(context).insertUserBehaviorNew("c34023");
                MobclickAgent.onEvent(context, "c34023");
                if (taskList.get(position).getFinishState() == 2) {
                    RewardDialog.getInstance().showDialog(context, taskList.get(position).getDid(), String.valueOf(taskList.get(position).getType()), model1.getTitle(), new RewardDialog.OpenBoxListener() {
                        @Override
                        public void openBoxListener() {
                            refreshTask(model1);
                        }
                    });
                } else {
                    // time_point is the point id that ModelTask maps from this task's type. Type
                    // 20 later drops it and sets add_spug instead.
                    bundle.putInt("time_point",ModelTask.getCorrespondingTimePoint( taskList.get(position).getType()).getPointId());
                    bundle.putInt("task_type", taskList.get(position).getType());

                    // A finished task passes its recorded data, looked up by sn and did, together
                    // with FROM_TASK_FINISH. If that lookup returns null, the bundle carries only
                    // time_point and task_type.
                    if (taskList.get(position).isFinish()){
                        ModelData d = DataQueryHelper.getInstance(context).queryData(
                                activeUser.getSn(), taskList.get(position).getDid(), true);
                        if (d != null){
                            bundle.putParcelable("data", d);
                            bundle.putBoolean("FROM_TASK_FINISH", true);
                        }
                    }else {
                        bundle.putBoolean("from_task", true);
                    }

                    if(taskList.get(position).getType() == 20){
                        bundle.remove("time_point");
                        bundle.putBoolean("add_spug", true);//随访
                    }
                    ActivityNavigator.getInstance(context).showActivity(5001, bundle);
                }
                break;
        }

    }


    /**
     * Binds each taskList entry to a card. The count and items come straight from the shared list,
     * so callers must notify this adapter after changing taskList, as setList and removeOrderTask
     * do.
     */
    class TaskCardAdapter extends RecyclerView.Adapter<TaskCardViewHolder> {

        @Override
        public int getItemCount() {
            return taskList.size();
        }
        /**
         * Set once in initViews. The card's click handler calls it without a null check.
         */
        private OnTaskItemClickListener itemClickListener;

        public void setOnItemClickListener(OnTaskItemClickListener listener) {
            this.itemClickListener = listener;
        }
        @Override
        @SuppressLint("RecyclerView")
        public void onBindViewHolder(@NonNull TaskCardViewHolder holder, int position) {
            // The bind first resets the food, content, tip and detail visibilities, since a
            // recycled holder keeps whatever its previous task set.
            ModelTask taskModel = taskList.get(position);
            int finishState = taskModel.getFinishState();
            int type = taskModel.getType();
            int resourceId = taskModel.getIconResourceId();
            String title = taskModel.getTitle();

            //食物详情默认不显示
            holder.foodContainer.setVisibility(GONE);
            holder.contentView.setVisibility(VISIBLE);
            holder.tipView.setVisibility(GONE);
            holder.foodDetailLayout.setVisibility(GONE);
            // States 2 and 3 show the hint and blank areas, state 1 hides them, and any other
            // state shows iconTextView and swaps in the need-do icon.
            if (finishState == 2||finishState == 3) {
                holder.statusImage.setVisibility(GONE);
                holder.statusImage.setImageResource(R.drawable.to_pick_up);
                holder.hintView.setVisibility(VISIBLE);
                holder.blankLayout.setVisibility(VISIBLE);
                holder.iconTextView.setVisibility(GONE);
            }else if (finishState == 1){
                holder.statusImage.setVisibility(GONE);
                holder.hintView.setVisibility(GONE);
                holder.blankLayout.setVisibility(GONE);
                holder.iconTextView.setVisibility(GONE);
            }else {
                holder.iconTextView.setVisibility(VISIBLE);
                holder.statusImage.setVisibility(GONE);
                holder.hintView.setVisibility(GONE);
                holder.blankLayout.setVisibility(GONE);
                resourceId = taskModel.getNeedDoIconResourceId();
            }
            //临时用户的任务展示
            if (activeUser.isTemp()) {
                if (type == 4) {
                    //判断临时用户type为打卡任务
                    holder.iconImage.setImageResource(resourceId);
                    holder.titleView.setText(title);
                    holder.subtitleView.setText(
                            getResources().getString(R.string.task_view_new_subtitle_view_4));
                    holder.contentView.setText(getResources().getString(
                            R.string.continue_day, taskModel.getFinishCount()));
                    // The tip shows for a state-0 task outside 5:00 to 10:00. For example, 10:00
                    // hides it, while 10:01 and 4:59 show it; this is the complement of the window
                    // claimPunchReward accepts.
                    if(finishState == 0 && (CommonUtils.getCurrentHour() < 5 || CommonUtils.getCurrentHour() > 10 || (CommonUtils.getCurrentHour()==10&&CommonUtils.getCurrentMinite()>0)))
                    {
                        holder.tipView.setVisibility(VISIBLE);
                        holder.tipView.setText(getResources().getString(R.string.task_view_new_tip_view_2));
                    }else {
                        holder.tipView.setVisibility(GONE);
                    }
                } else if (type == 19) {
                    MobclickAgent.onEvent(context, "c35005");
                    holder.subtitleView.setVisibility(GONE);
                    holder.dividerView.setVisibility(GONE);
                    holder.iconImage.setImageResource(resourceId);
                    holder.titleView.setText(title);
                } else {
                    //临时其他任务看不到
                    holder.subtitleView.setVisibility(GONE);
                    holder.dividerView.setVisibility(GONE);
                    holder.titleView.setText(getResources().getString(R.string.task_view_new_title_view_2));
                    holder.iconImage.setImageResource(R.drawable.more_task);
                    holder.contentView.setText(getResources().getString(R.string.task_view_new_content_view_2));
                }
            } else {
                holder.iconImage.setImageResource(resourceId);

                holder.titleView.setText(title);


                // A task in state 1 already counts for today, so the streak shown is finishCount +
                // 1. A finishCount of 3 shows 4 in state 1 and 3 in any other state.
                holder.contentView.setText(getResources().getString(R.string.continue_day,
                        finishState == 1 ? taskModel.getFinishCount() + 1: taskModel.getFinishCount()));

                // && binds tighter than ||, so type 4 always shows the subtitle. Types 7 and 11
                // show it only with a loaded userInfo whose customized scheme is above 0.
                if (userInfo != null && (userInfo.getCustomized_scheme() > 0 && (type
                        == 7
                        || type == 11)) || type == 4) {
                    holder.subtitleView.setVisibility(VISIBLE);
                    holder.dividerView.setVisibility(VISIBLE);
                } else {
                    holder.subtitleView.setVisibility(GONE);
                    holder.dividerView.setVisibility(GONE);
                }

                // Types 2 and 3 keep the content row's space but hide its text.
                if (type == 2 || type == 3) {
                    holder.contentView.setVisibility(View.INVISIBLE);
                } else {
                    holder.contentView.setVisibility(VISIBLE);
                }

                if (type == 18) {
                    holder.contentView.setText(getResources().getString(R.string.bind_wechat_content));
                }
                if (type == 4) {
                    holder.subtitleView.setText(getResources().getString(R.string.task_view_new_subtitle_view_4));
                    if(finishState == 0 && (CommonUtils.getCurrentHour() < 5 || CommonUtils.getCurrentHour() > 10 || (CommonUtils.getCurrentHour()==10&&CommonUtils.getCurrentMinite()>0))) {
                        holder.tipView.setVisibility(VISIBLE);
                        holder.tipView.setText(getResources().getString(R.string.task_view_new_tip_view_2));
                    }else {
                        holder.tipView.setVisibility(GONE);
                    }
                } else if (type == 19) {
                    MobclickAgent.onEvent(context, "c35005");
                } else if (type == 7) {
                    // Remaining calories are the target minus the food logged in the 24 hours from
                    // today's start, then rounded. A target of 1800 with 1950.4 logged gives -150
                    // and the over text with 150; with 1799.6 logged, 0.4 rounds to 0 and the _2
                    // text shows.
                    float caloricIntake = CommonUtils.getCaloricIntake(activeUser.getSn(), context);
                    long todayStart = DateUtils.getDateZero(System.currentTimeMillis()).getTime();
                    float calorie = DataQueryHelper.getInstance(context).getFoodCalorie(activeUser.getSn(), todayStart, todayStart + 86400000l, null);
                    float leftCalorie = caloricIntake - calorie;
                    if (Math.round(leftCalorie) == 0) {
                        holder.subtitleView.setText(getResources().getString(
                                R.string.task_view_new_subtitle_view_2));
                    } else if (Math.round(leftCalorie) < 0) {
                        holder.subtitleView.setText(getResources().getString(
                                R.string.task_view_new_subtitle_view_3, ""
                                        + Math.round(Math.abs(leftCalorie))));
                    } else {
                        holder.subtitleView.setText(getResources().getString(
                                R.string.task_view_new_subtitle_view,
                                "" + Math.round(leftCalorie)));
                    }
                    // The tip carries the task's count. On this card the food container replaces
                    // the content, icon text and divider.
                    holder.tipView.setVisibility(VISIBLE);
                    holder.tipView.setText(getResources().getString(
                            R.string.task_view_new_tip_view,
                            taskModel.getCount()));

                    holder.iconTextView.setVisibility(GONE);
                    holder.dividerView.setVisibility(GONE);
                    holder.contentView.setVisibility(GONE);
                    holder.foodContainer.setVisibility(VISIBLE);

                    holder.calorieValue.setText(String.valueOf(Math.round(calorie)));
                    // The second total shows the purine load in UA mode and the sugar load
                    // otherwise, both over the same day range.
                    if (isUaMode) {
                        holder.purineLabel.setText("嘌呤总负载");
                        float PurineTDL = DataQueryHelper.getInstance(context).getFoodPurine(activeUser.getSn(), todayStart, todayStart + 86400000l, null);
                        holder.purineValue.setText(String.valueOf(Math.round(PurineTDL)));
                    }else {
                        holder.purineLabel.setText("升糖总负载");
                        float sugarTDL = DataQueryHelper.getInstance(context).getFoodSugar(activeUser.getSn(), todayStart, todayStart + 86400000l, null);
                        holder.purineValue.setText(String.valueOf(Math.round(sugarTDL)));
                    }
                } else if (type == 11) {
                    //如果设置了指令运动
                    if (CommonUtils.getCommandSport(activeUser.getSn(), context) != 0) {
                        // A non-zero result from getCommandSport is used as a string resource id
                        // for the subtitle.
                        holder.subtitleView.setText(getResources().getString(
                                CommonUtils.getCommandSport(activeUser.getSn(), context)));
                    }
                    // Once the task is finished, today's sport calories replace the status area,
                    // but only when above 0. The int cast truncates, so 245.9 shows as 245.
                    if (finishState == 1) {
                        long todayStartTime = DateUtils.getTodayStartTime();
                        long todayEndTime = DateUtils.getTodayEndTime();
                        int sportCalorie = (int) DataQueryHelper.getInstance(context).getSportCalorie(activeUser.getSn(), todayStartTime, todayEndTime, null);
                        if (sportCalorie > 0) {
                            holder.sportUnit.setText(context.getString(R.string.calorie_unit_large));
                            holder.sportValue.setText(String.valueOf(sportCalorie));
                            holder.statusImage.setVisibility(GONE);
                            holder.foodDetailLayout.setVisibility(VISIBLE);
                        }
                    }
                } else if (type == 16 && finishState != 1) {
                    // Applies only to an unfinished family task. Any FRIEND-type family entry
                    // switches the card to the bound text and icon and hides the status, hint and
                    // blank areas; otherwise the grey icon and the default text show.
                    ArrayList<ModelFriend> familiList = FriendDao.getInstance(context).queryFamilys(activeUser.getSn(), FriendType.FRIEND);
                    if (familiList != null && !familiList.isEmpty()) {
                        holder.contentView.setText(getResources().getString(R.string.task_view_new_toast_2));
                        holder.iconImage.setImageResource(R.drawable.family_connection);
                        AppSettings.getInstance(context).getBindingFamilyPrizeTime(activeUser.getSn());
                        holder.statusImage.setVisibility(GONE);
                        holder.statusImage.setImageResource(R.drawable.to_pick_up);
                        holder.hintView.setVisibility(GONE);
                        holder.blankLayout.setVisibility(GONE);
                    } else {
                        holder.contentView.setText(getResources().getString(R.string.task_view_new_content_view));
                        holder.iconImage.setImageResource(R.drawable.family_connection_grey);
                    }
                } else if (type == 17) {
                    holder.contentView.setText(getResources().getString(
                            R.string.binding_phone_data_management));
                    // Types 17 and 1 also swap the click area's background for the yellow
                    // drawable.
                    holder.clickArea.setBackgroundResource(R.drawable.first_background_yellow2);

                } else if (type == 1) {
                    holder.contentView.setText(getResources().getString(
                            R.string.scheme_small_title));
                    holder.clickArea.setBackgroundResource(R.drawable.first_background_yellow2);
                } else if (type == 1000) {
                    //分享累计订单
                    holder.iconImage.setImageResource(R.drawable.order_share_icon);
                    holder.titleView.setText(R.string.task_view_new_title_view_3);
                    holder.contentView.setText(R.string.share_order_to_get_score);
                } else if (type == 1001) {
                    holder.iconImage.setImageResource(R.drawable.order_share_icon);
                    holder.titleView.setText(R.string.task_view_new_title_view);
                } else if ((type == 5 ||
                        type == 6 ||
                        type == 8 ||
                        type == 9 ||
                        type == 10 ||
                        type == 12 ||
                        type == 13 ||
                        type == 15 ||
                        type == 20) && finishState == 1) {
                    // For these types, once finished, the record is loaded by the task's uid and
                    // did, and its value is shown with the app's data unit. Type 20 with a record
                    // of data type 1 uses the UA unit and formatter instead. With no record, the
                    // status area stays as set above.
                    String sign, userValue;
                    DataQueryHelper dbManager = DataQueryHelper.getInstance(context);
                    ModelData modelData = dbManager.getUserDataByDid(taskModel.getUid(), taskModel.getDid());
                    if (modelData != null) {
                        boolean showBloodSugerRevise = type == 20;
                        int dataType = modelData.getDataType();
                        sign = DataCommon.getDataUnit(context).getName();
                        userValue =
                                DataCommon.formatDataValueNoHL(context, modelData.getValue());
                        if (showBloodSugerRevise && dataType == 1) {
                            //显示尿酸而非血糖单位
                            sign = DataCommon.UA_UNIT(context);
                            userValue =
                                    DataCommon.formatUaDataValue(getContext(), modelData.getValue());
                        }
                        holder.sportUnit.setText(sign);
                        holder.sportValue.setText(userValue);
                        holder.statusImage.setVisibility(GONE);
                        holder.hintView.setVisibility(GONE);
                        holder.blankLayout.setVisibility(GONE);
                        holder.foodDetailLayout.setVisibility(VISIBLE);
                    }

                }
            }

            // The listener is rebuilt on each bind with this bind's position and task. The lint
            // suppression on the method covers this use of position.
            holder.clickArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position,taskModel);
                }
            });

        }

        @NonNull
        @Override
        public TaskCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, because RecyclerView attaches the
            // item view itself.
            View inflate = LayoutInflater.from(context).inflate(R.layout.task_view_new_inflate, parent, false);
            return new TaskCardViewHolder(inflate);
        }
    }


    /**
     * Caches the card layout's views once per holder, so binding does no view lookups.
     */
    static class TaskCardViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView subtitleView;
        View dividerView;
        IconTextView iconTextView;
        ImageView statusImage;
        TextView hintView;
        private final LinearLayout blankLayout;
        TextView tipView;
        ImageView iconImage;
        RelativeLayout foodContainer;
        TextView purineLabel;
        TextView purineValue;
        TextView calorieValue;
        LinearLayout foodDetailLayout;
        TextView sportValue;
        TextView sportUnit;
        private final LinearLayout clickArea;

        public TaskCardViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            contentView = (TextView) itemView.findViewById(android.support.design.R.id.content);
            subtitleView = (TextView) itemView.findViewById(R.id.subtitle_view);
            dividerView = itemView.findViewById(R.id.division_line);
            iconTextView = (IconTextView) itemView.findViewById(R.id.icon_text_view);
            statusImage = (ImageView) itemView.findViewById(R.id.status_image);
            hintView = (TextView) itemView.findViewById(R.id.hint_view);
            blankLayout = (LinearLayout) itemView.findViewById(R.id.blank_layout);
            tipView = (TextView) itemView.findViewById(R.id.tip_view);
            iconImage = (ImageView) itemView.findViewById(R.id.icon_image);
            foodContainer = (RelativeLayout) itemView.findViewById(R.id.food_container);
            purineLabel = (TextView) itemView.findViewById(R.id.purine_label);
            purineValue = (TextView) itemView.findViewById(R.id.purine_value);
            calorieValue = (TextView) itemView.findViewById(R.id.calorie_value);
            foodDetailLayout = (LinearLayout) itemView.findViewById(R.id.food_detail_layout);
            sportValue = (TextView) itemView.findViewById(R.id.sport_value_2);
            sportUnit = (TextView) itemView.findViewById(R.id.sport_unit_2);
            clickArea = (LinearLayout) itemView.findViewById(R.id.click_area);
        }
    }


    /**
     * Feeds the vertical TaskListView from the same taskList as the cards, reusing row views
     * through a tag holder.
     */
    class TaskListAdapter extends BaseAdapter {

        public TaskListAdapter(Context context) {
            // Building the adapter also reloads the outer activeUser, which getView reads for the
            // temporary-user branch.
            activeUser = ((AppContext) context.getApplicationContext()).getActiveUser();
        }

        @Override
        public int getCount() {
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            TaskListItemHolder holder;
            // A new row is inflated and its views are cached in a holder stored as the view's tag.
            // A recycled row takes its holder back from that tag.
            if (convertView == null) {
                holder = new TaskListItemHolder();
                // Inflated with a null root, so this call does not apply the XML root's layout
                // params.
                convertView = LayoutInflater.from(context).inflate(R.layout.task_view_new_2, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.contentView = (TextView) convertView.findViewById(android.support.design.R.id.content);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle_view);
                holder.dividerView = convertView.findViewById(R.id.division_line);
                holder.iconTextView = (IconTextView) convertView.findViewById(R.id.icon_text_view);
                holder.statusImage = (ImageView) convertView.findViewById(R.id.status_image);
                holder.tipView = (TextView) convertView.findViewById(R.id.tip_view);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.icon_image);
                holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.food_container);
                holder.purineLabelView = (TextView) convertView.findViewById(R.id.purine_label);
                holder.purineValueView = (TextView) convertView.findViewById(R.id.purine_value);
                holder.calorieValueView = (TextView) convertView.findViewById(R.id.calorie_value);
                holder.foodContainer = (LinearLayout) convertView.findViewById(R.id.food_detail_layout);
                holder.valueView = (TextView) convertView.findViewById(R.id.sport_value_2);
                holder.unitView = (TextView) convertView.findViewById(R.id.sport_unit_2);
                convertView.setTag(holder);
            } else {
                holder = (TaskListItemHolder) convertView.getTag();
            }
            ModelTask taskModel = taskList.get(position);
            int finishState = taskModel.getFinishState();
            int type = taskModel.getType();
            int resourceId = taskModel.getIconResourceId();
            String title = taskModel.getTitle();

            // Same reset as the card bind, so a reused row starts clean. Unlike the card, states 2
            // and 3 here show statusImage with the to_pick_up image.
            holder.detailLayout.setVisibility(GONE);
            holder.contentView.setVisibility(VISIBLE);
            holder.tipView.setVisibility(GONE);
            holder.foodContainer.setVisibility(GONE);
            if (finishState == 2|| finishState == 3) {
                holder.statusImage.setVisibility(VISIBLE);
                holder.statusImage.setImageResource(R.drawable.to_pick_up);
                holder.iconTextView.setVisibility(GONE);
            } else if (finishState==1){
                holder.statusImage.setVisibility(GONE);
                holder.iconTextView.setVisibility(GONE);
            }else {
                holder.iconTextView.setVisibility(VISIBLE);
                holder.statusImage.setVisibility(GONE);
                resourceId = taskModel.getNeedDoIconResourceId();
            }
            //临时用户的任务展示
            if (activeUser.isTemp()) {
                if (type == 4) {
                    //判断临时用户type为打卡任务
                    holder.iconImage.setImageResource(resourceId);
                    holder.titleView.setText(title);
                    holder.subtitleView.setText(
                            getResources().getString(R.string.task_view_new_subtitle_view_4));
                    holder.contentView.setText(getResources().getString(
                            R.string.continue_day, taskModel.getFinishCount()));
                    // Same 5:00 to 10:00 tip rule as the card.
                    if(finishState == 0 && (CommonUtils.getCurrentHour() < 5 || CommonUtils.getCurrentHour() > 10 || (CommonUtils.getCurrentHour()==10&&CommonUtils.getCurrentMinite()>0)))
                    {
                        holder.tipView.setVisibility(VISIBLE);
                        holder.tipView.setText(getResources().getString(R.string.task_view_new_tip_view_2));
                    }else {
                        holder.tipView.setVisibility(GONE);
                    }
                } else if (type == 19) {
                    MobclickAgent.onEvent(context, "c35005");
                    holder.subtitleView.setVisibility(GONE);
                    holder.dividerView.setVisibility(GONE);
                    holder.iconImage.setImageResource(resourceId);
                    holder.titleView.setText(title);
                } else {
                    //临时其他任务看不到
                    holder.subtitleView.setVisibility(GONE);
                    holder.dividerView.setVisibility(GONE);
                    holder.titleView.setText(getResources().getString(R.string.task_view_new_title_view_2));
                    holder.iconImage.setImageResource(R.drawable.more_task);
                    holder.contentView.setText(getResources().getString(R.string.task_view_new_content_view_2));
                }
            } else {
                holder.iconImage.setImageResource(resourceId);

                holder.titleView.setText(title);


                holder.contentView.setText(getResources().getString(R.string.continue_day,
                        finishState == 1 ? taskModel
                                .getFinishCount() + 1 : taskModel.getFinishCount()));

                // Same subtitle rule as the card: type 4 always, and types 7 and 11 only with a
                // customized scheme above 0.
                if (userInfo != null
                        && (userInfo.getCustomized_scheme() > 0 && (type
                        == 7
                        || type == 11)) || type == 4) {
                    holder.subtitleView.setVisibility(VISIBLE);
                    holder.dividerView.setVisibility(VISIBLE);
                } else {
                    holder.subtitleView.setVisibility(GONE);
                    holder.dividerView.setVisibility(GONE);
                }

                if (type == 2 || type == 3) {
                    holder.contentView.setVisibility(View.INVISIBLE);
                } else {
                    holder.contentView.setVisibility(VISIBLE);
                }

                if (type == 18) {
                    holder.contentView.setText(getResources().getString(R.string.bind_wechat_content));
                }
                if (type == 4) {
                    holder.subtitleView.setText(getResources().getString(R.string.task_view_new_subtitle_view_4));
                    //判断时间段显示文本
                    if(finishState == 0 && (CommonUtils.getCurrentHour() < 5 || CommonUtils.getCurrentHour() > 10 || (CommonUtils.getCurrentHour()==10&&CommonUtils.getCurrentMinite()>0))) {
                        holder.tipView.setVisibility(VISIBLE);
                        holder.tipView.setText(getResources().getString(R.string.task_view_new_tip_view_2));
                    }else {
                        holder.tipView.setVisibility(GONE);
                    }
                } else if (type == 19) {
                    MobclickAgent.onEvent(context, "c35005");
                } else if (type == 7) {
                    float caloricIntake = CommonUtils.getCaloricIntake(activeUser.getSn(), context);
                    long todayStart = DateUtils.getDateZero(System.currentTimeMillis()).getTime();
                    float calorie = DataQueryHelper.getInstance(context).getFoodCalorie(activeUser.getSn(), todayStart, todayStart + 86400000l, null);
                    float leftCalorie = caloricIntake - calorie;
                    if (Math.round(leftCalorie) == 0) {
                        holder.subtitleView.setText(getResources().getString(
                                R.string.task_view_new_subtitle_view_2));
                    } else if (Math.round(leftCalorie) < 0) {
                        holder.subtitleView.setText(getResources().getString(
                                R.string.task_view_new_subtitle_view_3, ""
                                        + Math.round(Math.abs(leftCalorie))));
                    } else {
                        holder.subtitleView.setText(getResources().getString(
                                R.string.task_view_new_subtitle_view,
                                "" + Math.round(leftCalorie)));
                    }
                    holder.tipView.setVisibility(VISIBLE);
                    holder.tipView.setText(getResources().getString(
                            R.string.task_view_new_tip_view,
                            taskModel.getCount()));

                    holder.iconTextView.setVisibility(GONE);
                    holder.dividerView.setVisibility(GONE);
                    holder.contentView.setVisibility(GONE);
                    holder.detailLayout.setVisibility(VISIBLE);

                    holder.calorieValueView.setText(String.valueOf(Math.round(calorie)));
                    if (isUaMode){
                        holder.purineLabelView.setText("嘌呤总负载");
                        float PurineTDL = DataQueryHelper.getInstance(context).getFoodPurine(activeUser.getSn(), todayStart, todayStart + 86400000l, null);
                        holder.purineValueView.setText(String.valueOf(Math.round(PurineTDL)));
                    }else {
                        holder.purineLabelView.setText("升糖总负载");
                        float sugarTDL = DataQueryHelper.getInstance(context).getFoodSugar(activeUser.getSn(), todayStart, todayStart + 86400000l, null);
                        holder.purineValueView.setText(String.valueOf(Math.round(sugarTDL)));
                    }
                } else if (type == 11) {
                    //如果设置了指令运动
                    if (CommonUtils.getCommandSport(activeUser.getSn(),context)!=0){
                        holder.subtitleView.setText(getResources().getString(
                                CommonUtils.getCommandSport(activeUser.getSn(),context)));
                    }
                    if (finishState == 1) {
                        long todayStartTime = DateUtils.getTodayStartTime();
                        long todayEndTime = DateUtils.getTodayEndTime();
                        int sportCalorie = (int) DataQueryHelper.getInstance(context).getSportCalorie(activeUser.getSn(), todayStartTime, todayEndTime, null);
                        if (sportCalorie > 0){
                            holder.unitView.setText(context.getString(R.string.calorie_unit_large));
                            holder.valueView.setText(String.valueOf(sportCalorie));
                            holder.statusImage.setVisibility(GONE);
                            holder.foodContainer.setVisibility(VISIBLE);
                        }
                    }
                } else if (type == 16) {
                    // Unlike the card, this row handles type 16 in every state. When a family
                    // entry exists and the stored prize time is 0, it also shows the to_pick_up
                    // image.
                    ArrayList<ModelFriend> familiList = FriendDao.getInstance(context).queryFamilys(activeUser.getSn(), FriendType.FRIEND);
                    if (familiList != null && !familiList.isEmpty()) {
                        holder.contentView.setText(getResources().getString(R.string.task_view_new_toast_2));
                        holder.iconImage.setImageResource(R.drawable.family_connection);
                        long bindingFamilyPrizeTime = AppSettings.getInstance(context).getBindingFamilyPrizeTime(activeUser.getSn());
                        if (bindingFamilyPrizeTime == 0) {
                            //绑定家人成功，但还未领取奖励状态
                            holder.statusImage.setVisibility(VISIBLE);
                            holder.statusImage.setImageResource(R.drawable.to_pick_up);
                        }

                    } else {
                        holder.contentView.setText(getResources().getString(R.string.task_view_new_content_view));
                        holder.iconImage.setImageResource(R.drawable.family_connection_grey);
                    }
                } else if (type == 17) {
                    // Types 17 and 1 set only the content text here; this row has no click area to
                    // restyle.
                    holder.contentView.setText(getResources().getString(
                            R.string.binding_phone_data_management));
                } else if (type == 1) {
                    holder.contentView.setText(getResources().getString(
                            R.string.scheme_small_title));
                } else if (type == 1000) {
                    //分享累计订单
                    holder.iconImage.setImageResource(R.drawable.order_share_icon);
                    holder.titleView.setText(R.string.task_view_new_title_view_3);
                    holder.contentView.setText(R.string.share_order_to_get_score);
                } else if (type == 1001) {
                    holder.iconImage.setImageResource(R.drawable.order_share_icon);
                    holder.titleView.setText(R.string.task_view_new_title_view);
                } else if ((type == 5 ||
                        type == 6 ||
                        type == 8 ||
                        type == 9 ||
                        type == 10 ||
                        type == 12 ||
                        type == 13 ||
                        type == 15 ||
                        type == 20) && finishState == 1) {
                    // Same record lookup and type-20 UA unit switch as in the card bind.
                    String sign, userValue;
                    DataQueryHelper dbManager = DataQueryHelper.getInstance(context);
                    ModelData modelData = dbManager.getUserDataByDid(taskModel.getUid(), taskModel.getDid());
                    if (modelData != null){
                        boolean showBloodSugerRevise = type == 20;
                        int dataType = modelData.getDataType();
                        sign = DataCommon.getDataUnit(context).getName();
                        userValue =
                                DataCommon.formatDataValueNoHL(context, modelData.getValue());
                        if (showBloodSugerRevise && dataType == 1)
                        {
                            //显示尿酸而非血糖单位
                            sign = DataCommon.UA_UNIT(context);
                            userValue =
                                    DataCommon.formatUaDataValue(getContext(), modelData.getValue());
                        }
                        holder.unitView.setText(sign);
                        holder.valueView.setText(userValue);
                        holder.statusImage.setVisibility(GONE);
                        holder.foodContainer.setVisibility(VISIBLE);
                    }

                }
            }

            return convertView;
        }

    }


    /**
     * Row holder for TaskListAdapter. detailLayout holds the food_container view and foodContainer
     * the food_detail_layout view, the reverse of the card holder's field names.
     */
    static class TaskListItemHolder {
        TextView titleView;
        TextView contentView;
        TextView subtitleView;
        TextView tipView;
        TextView valueView;
        TextView unitView;

        TextView purineValueView;
        TextView purineLabelView;
        TextView calorieValueView;
        View dividerView;
        IconTextView iconTextView;
        ImageView statusImage;
        ImageView iconImage;
        RelativeLayout detailLayout;
        LinearLayout foodContainer;
    }

    /*************************
     * 数据加载相关
     ***********************************/
    public void setList(List<ModelTask> list) {
        // activeUser and userInfo are read again on each call, so a user switch is picked up. The
        // list is adopted by reference, filtered and given the share-order task in place. Both
        // taskListView and the card adapter are notified.
        activeUser = ((AppContext) context.getApplicationContext()).getActiveUser();
        userInfo = UserDbManager.getInstance(context).getUserInfoBySn(activeUser.getSn());

        // Callers often pass taskList itself. The type-1000 check in addShareOrderTask stops
        // repeated calls from inserting the share-order entry twice.
        taskList = list;
        removeFamilyPrizeTask(taskList);
        addShareOrderTask(taskList);
        CountdownNotificationUtils.getInstance(context).refreshTaskCompletion(list);
        taskListView.notifyChange(false);
        taskCardAdapter.notifyDataSetChanged();
    }

    /**
     * Inserts shareOrderTask at index 0 unless index 0 already holds a type-1000 task. An empty
     * list gets it as its only entry, and a null shareOrderTask leaves the list unchanged.
     */
    private void addShareOrderTask(List<ModelTask> taskList) {
        if (taskList.size() > 0 && taskList.get(0).getType() == 1000) {
            return;
        }
        if (shareOrderTask != null){
            taskList.add(0, shareOrderTask);
        }
    }

    /**
     * 移除家人已绑定任务
     */
    private void removeFamilyPrizeTask(List<ModelTask> taskList) {
        // Removes at most one task: the first of type 16 with state 1 and isFinish() true. The
        // type check after the loop decides whether remove runs.
        ModelTask needRemove = new ModelTask();
        for (int i = 0; i < taskList.size(); i++) {
            ModelTask task = taskList.get(i);
            if (task.getType() == 16 && task.getFinishState() == 1 && task.isFinish()) {
                needRemove = task;
                break;
            }
        }
        if (needRemove.getType() == 16) {
            taskList.remove(needRemove);
        }
    }

    /**
     * Takes effect at the next bind or type-14 click; nothing is re-notified here.
     */
    public void setUA(boolean isUaMode) {
        this.isUaMode = isUaMode;
    }

    /**
     * Forwards visibility to taskListView only; the card RecyclerView is not touched.
     */
    public void setIsShow(boolean isShow) {
        taskListView.isShow(isShow);
    }

    /**
     * Acts on the last entry of taskList. With a data download running and a connection, it stops
     * with a toast; offline, it shows a toast; otherwise it opens screen 2259 only for state 0.
     */
    public void setbundwechet() {

        if (DownloadState.isDataDownLoading() && CommonUtils.isNetworkConnected(context)) {
            ToastUtil.ToastMessage(context, R.string.sync_process);
            return;
        }
        ModelTask modelTask = taskList.get(taskList.size() - 1);
        if (modelTask == null) return;
        MobclickAgent.onEvent(context, "c34307");
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils2.showToast(context, R.string.no_network_toast_retry, Toast.LENGTH_SHORT);
        } else if (modelTask.getFinishState() ==  0) {
            ActivityRouter.getInstance(context).showActivity(2259);
        }

    }

    /**
     * 处理日签推送跳转至日签卡片
     */
    public void handleDailySginPush() {
        // Starts the daily sign for the first type-19 task and records it in dailySignTask.
        // Without such a task nothing happens.
        Log.e(TAG, "handleDailySginPush: "+taskList.size());
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).getType() == 19) {
                ModelTask model = taskList.get(i);
                dailySignTask = model;
                startDailySign(model,i);
                break;
            }
        }
    }

    /**
     * Opens bind screen 2210 unless a mobile number is already stored, in which case it shows the
     * toast. The offline toast alone does not stop the flow.
     */
    public void setbundphone() {
        final Bundle b = new Bundle();
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils2.showToast(context, R.string.connected_net_will_reward, Toast.LENGTH_SHORT);
        }
        if (DownloadState.isDataDownLoading() && CommonUtils.isNetworkConnected(context)) {
            ToastUtil.ToastMessage(context, R.string.sync_process);
            return;
        }
        MobclickAgent.onEvent(context, "c34102");

        UserDbManager udb = UserDbManager.getInstance(context);
        SafeInfo info = udb.getSafeInfoBySn(activeUser.getSn());
        if (info != null && !TextUtils.isEmpty(info.getMobile_number())) {
            ToastUtil.ToastMessage(context, R.string.task_view_new_toast_2);
        } else {
            b.putBoolean("from_task", true);
            ModuleRouter.getInstance(context).showActivity(2210, b);
        }
    }

    /**
     * Runs only after the server time check in handlePunchTask, and acts only on a task whose
     * count is below 1.
     */
    private void claimPunchReward(ModelTask model,int position) {
        if (model.getCount() < 1) {
            // 只有 5:00 到 10:00 之间可以打卡
            if (CommonUtils.getCurrentHour() >= 5 && CommonUtils.getCurrentHour() <= 10
                    && (CommonUtils.getCurrentHour() != 10 || CommonUtils.getCurrentMinite() <= 0)) {
                // The window is hour 5 to 10, and at hour 10 only minute 0, so 10:00 passes and
                // 10:01 fails. Inside the window the state becomes 2 and the reward dialog opens
                // at once. A temporary user stops here, before the count change and persistence.
                model.setFinishState(2);
                RewardDialog.getInstance().showDialog(context, "", String.valueOf(4), context.getString(R.string.task_view_new_show_dialog), new RewardDialog.OpenBoxListener() {
                    @Override
                    public void openBoxListener() {
                        refreshTask(model);
                    }
                });
                if (activeUser.isTemp()) {
                    return;
                }
                // Count 1 with markModify sends the next tap in handlePunchTask down its count >=
                // 1 paths. The list refresh and sync follow only a database write that reports a
                // row.
                model.setCount(1);
                model.markModify();
                if (TaskManager.getInstance(context).updateModelTask(model) > 0) {
                    MobclickAgent.onEvent(context, "c34010");
                    taskList.set(position, model);
                    setList(taskList);

                    SyncClient.sendSyncEvent(context, 2005, activeUser.getSn(),
                            true, false);
                }
            } else {
                ToastUtils2.showToast(context, getResources().getString(R.string.task_view_new_toast_4),Toast.LENGTH_SHORT);
            }
        }
    }

    /** 任务奖励领取后刷新任务状态并同步 */
    private void refreshTask(ModelTask task) {
        // indexOf finds the entry by equals. When the passed task is not in the list, the first
        // entry of the same type takes its finish state and is used instead; with no such entry,
        // nothing changes.
        int index = taskList.indexOf(task);
        if (index < 0) {
            // 列表中没有同一对象时按类型查找
            boolean found = false;
            for (index = 0; index < taskList.size(); index++) {
                ModelTask item = taskList.get(index);
                if (item.getType() == task.getType()) {
                    item.setFinishState(task.getFinishState());
                    task = item;
                    found = true;
                    break;
                }
            }
            if (!found) {
                return;
            }
        }
        task.setModified(true);
        // && binds tighter than ||. The state becomes 1 when no daily-sign task is recorded, or
        // when the task is neither that object nor of its type; so the daily-sign task keeps the
        // state it already has, such as 2 after a share.
        if (dailySignTask == null || task != dailySignTask && task.getType() != dailySignTask.getType()) {
            task.setFinishState(1);
        }
        task.setFinishCount(task.getFinishCount());
        // Type 18 is hidden through setShow(false) and its finish count is fixed at 1.
        if (task.getType() == 18) {
            task.setShow(false);
            task.setFinishCount(1);
        }
        // For a found task, the write, the reload through setList, the sync event and broadcast
        // 101 all run, whatever updateModelTask returns.
        TaskManager.getInstance(context).updateModelTask(task);
        taskList.set(index, task);
        setList(taskList);
        SyncClient.sendSyncEvent(context, 2005, activeUser.getSn(), true, false);
        UIBroadcastReceiver.sendBroadcast(context, 101, null);
    }

    /**
     * 设置订单链接
     */
    public void setOrderUrl(String url) {
        this.orderUrl = url;
    }

    /**
     * Only stored here. It enters the list at the next setList.
     */
    public void setShareOrderTask(ModelTask shareOrderTask) {
        this.shareOrderTask = shareOrderTask;
    }

    /**
     * 移除订单分享卡片
     */
    public void removeOrderTask() {
        // Checks index 0 only, where addShareOrderTask puts the entry, and notifies both views
        // after removing it.
        if (taskList==null||taskList.size()==0)return;
        ModelTask taskModel = taskList.get(0);
        if (taskModel.getType() == 1000) {
            taskList.remove(taskModel);
            taskListView.notifyChange(false);
            taskCardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates the layout into this view and gives the cards a horizontal LinearLayoutManager.
     * activeUser and userInfo are loaded before the list adapter is created and attached, because
     * binding reads them.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.task_view_new, this, true);
        taskListView = (TaskListView) findViewById(R.id.task_list_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_3);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        taskCardAdapter = new TaskCardAdapter();
        recyclerView.setAdapter(taskCardAdapter);
        activeUser = ((AppContext) context.getApplicationContext()).getActiveUser();
        userInfo = UserDbManager.getInstance(context)
                .getUserInfoBySn(activeUser.getSn());
        taskListView.setIsTask(true);
        listAdapter = new TaskListAdapter(context);
        taskListView.setAdapter(listAdapter);
        // Both click sources lead to onTaskClicked. The list view passes taskList's entry at
        // position, and the cards pass the task they bound.
        taskListView.setOnItemClickListener(new TaskListView.TaskItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                onTaskClicked(position,taskList.get(position));
            }
        });

        taskCardAdapter.setOnItemClickListener(new OnTaskItemClickListener() {
            @Override
            public void onItemClick(int position, ModelTask model) {
                onTaskClicked(position, model);
            }
        });
    }

    /** 打开日签弹窗 */
    private void startDailySign(final ModelTask model, final int position) {
        // useSecondCard resets to false on each call and is set to true only for state 1, so
        // shareDailySign reads the dialog that was actually opened.
        useSecondCard = false;
        shareImageUrl = TextUtils.isEmpty(model.getImageUrl()) ?
                AppSettings.getInstance(context).getDailyImage(activeUser.getSn()) :
                model.getImageUrl();
        //0-未完成，2-完成未领取，1-领取，3曾今展示过
        if (model.getFinishState() == 0
                || model.getFinishState() ==
                3) {
            model.setFinishState(3);//标记曾今被展示过
            model.markModify();
            model.setFinish(true);
            // The list refresh and sync run only when the write reports a row. The dialog opens
            // either way, unless the activity is finishing.
            if (TaskManager.getInstance(context).updateModelTask(model) > 0) {
                taskList.set(position, model);
                setList(taskList);
                SyncClient.sendSyncEvent(context,2005,
                        activeUser.getSn(), true, false);
            }
            completedSignDialog = new DailySignSwiperDialog(context, shareImageUrl, true);
            completedSignDialog.setUserClickListener(this);
            if (!context.isFinishing()) completedSignDialog.showDialog();
            return;
        }
        // State 2 only sends broadcast 107 and opens no dialog here.
        if (model.getFinishState() == 2) {
            UIBroadcastReceiver.sendBroadcast(context, 107, null);
        } else if (model.getFinishState() == 1) {
            useSecondCard = true;
            // The image is chosen by the same rule as shareImageUrl above.
            String imageUrl =
                    TextUtils.isEmpty(model.getImageUrl()) ?
                            AppSettings.getInstance(context).getDailyImage(activeUser.getSn())
                            : model.getImageUrl();

            unfinishedSignDialog = new DailySignSwiperDialog(context, imageUrl, false);
            unfinishedSignDialog.setUserClickListener(this);
            if (!context.isFinishing()) unfinishedSignDialog.showDialog();
        }
    }
    /** SNS分享 */
    private void shareDailySign(final int id) {
        // Stops with a toast when offline, when shareImageUrl is empty, or when the card view is
        // missing or not yet laid out. Bitmap.createBitmap rejects a width or height of 0.
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtil.ToastMessage(context, getResources().getString(R.string.no_network_toast));
            return;
        }
        if (TextUtils.isEmpty(shareImageUrl)) {
            ToastUtil.ToastMessage(context, "日签分享失败");
            return;
        }
        View cardView;
        boolean isLastCard;
        if (useSecondCard) {
            cardView = unfinishedSignDialog.getIvCard();
            // Compares the dialog's current position with its size minus one: with 5 cards,
            // position 4 is the last.
            isLastCard = unfinishedSignDialog.getCurrentPos() == unfinishedSignDialog.totalDatsSize() - 1;
        } else {
            cardView = completedSignDialog.getIvCard();
            isLastCard = completedSignDialog.getCurrentPos() == completedSignDialog.totalDatsSize() - 1;
        }
        if (cardView == null) {
            ToastUtil.ToastMessage(context, "日签分享失败");
            return;
        }
        if (cardView.getWidth() <= 0 || cardView.getHeight() <= 0) {
            ToastUtil.ToastMessage(context, "日签分享失败");
            return;
        }
        // The card is drawn onto an ARGB_8888 bitmap of its own size and saved as a PNG. The saved
        // path goes to the share client for the channel chosen by id.
        Bitmap viewBitmap =
                Bitmap.createBitmap(cardView.getWidth(), cardView.getHeight(),
                        Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(viewBitmap);
        //把一个View绘制到一个bitmap上
        cardView.draw(c);
        final boolean isLast = isLastCard;
        String imgPath = FileUploader.saveBitmapPNG(context, viewBitmap);
        ShareClient shareClient = ShareClient.getInstance(context);
        MirelorShareEnum mirelorShareEnum = MirelorShareEnum.getShareEnumById(id);
        shareClient.share(mirelorShareEnum, imgPath, null, null, context.getString(
                R.string.task_view_new_share), new ShareHelper.ShareListener() {
            @Override
            public void shareSuccess() {
                MobclickAgent.onEvent(context, "c35009");
                // Only sharing the last card of the first dialog changes the task. It moves to
                // state 2 and is persisted, and refreshTask keeps that state because the task is
                // dailySignTask itself; sync and broadcast 107 follow.
                if (!useSecondCard && isLast) {
                    dailySignTask.setFinishState(2);
                    dailySignTask.markModify();
                    dailySignTask.setFinish(true);
                    if (TaskManager.getInstance(context).updateModelTask(dailySignTask) > 0) {
                        refreshTask(dailySignTask);
                        SyncClient.sendSyncEvent(context,2005,
                                activeUser.getSn(), true, false);
                        UIBroadcastReceiver.sendBroadcast(context,
                                107, null);
                    }
                }
            }
        });
    }

    /**
     * Left empty, as are clickQQZ, clickSina and onDismiss; those dialog actions do nothing in
     * this view.
     */
    @Override
    public void clickClose() {
    }

    @Override
    public void clickQQ() {
        // Each share button logs its event, starts the share with its channel id, and stores the
        // channel together with the task's tid. QQ uses id 4 and stores "2-" followed by the tid.
        MobclickAgent.onEvent(context, "c36025");
        shareDailySign(4);
        PreferenceStore.newInstance(context)
                .setValue("daily_sign_share_channel", "2-" + dailySignTask.getTid());
    }

    @Override
    public void clickQQZ() {
    }

    @Override
    public void clickSina() {
    }

    @Override
    public void clickWX() {
        MobclickAgent.onEvent(context, "c35007");
        // Channel id 1, stored with prefix "1-".
        shareDailySign(1);
        PreferenceStore.newInstance(context)
                .setValue("daily_sign_share_channel", "1-" + dailySignTask.getTid());
    }

    @Override
    public void clickWXZ() {
        MobclickAgent.onEvent(context, "c35008");
        // Channel id 2, stored with prefix "3-".
        shareDailySign(2);
        PreferenceStore.newInstance(context)
                .setValue("daily_sign_share_channel", "3-" + dailySignTask.getTid());
    }

    @Override
    public void onDismiss() {
    }
    /**
     * Closes whichever daily-sign dialog is still showing. Either field may be null if that dialog
     * was never opened.
     */
    public void dismissDialog(){
        if (completedSignDialog != null && completedSignDialog.isShow()){
            completedSignDialog.dismissDialog();
        }
        if (unfinishedSignDialog != null && unfinishedSignDialog.isShow()){
            unfinishedSignDialog.dismissDialog();
        }
    }

    /**
     * Click callback from the card adapter; position indexes taskList.
     */
    public interface OnTaskItemClickListener {
        void onItemClick(int position, ModelTask model);
    }

    /**
     * 获取用户微信绑定状态
     */
    public boolean getisshowweichat() {
        // Reads the stored safe info for the active user. A missing record counts as not bound.
        SafeInfo infos = UserDbManager.getInstance(context).getSafeInfoBySn(activeUser.getSn());
        if (infos == null) {
            return false;
        }
        return infos.isBound_weixin();
    }

}
