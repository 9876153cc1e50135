/*
 * Keeps the bind-family task (task type 16) in step with server prize times, per-user settings and
 * the local family list. getTaskState asks the server for a task's prize time and is_bind flag,
 * saves them in AppSettings under the active user's sn, and passes them to a PrizeTimeListener.
 * updateBindFamilyTask turns a prize time and the family list into the task's shown, finished,
 * count and finishState fields, then saves the task. userClickBindFamilyTask decides what a tap on
 * the task does. Prize times are in seconds and are compared with the start of today.
 */
package reward;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.analytics.SyncClient;
import app.data.DataUrls;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.router.ModuleRouter;
import app.task2.TaskManager;
import app.util.DateUtils;
import app.util.RewardDialog;
import app.util.ToastUtil;
import app.api2.ApiUrls;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.task.bean.ModelTask;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import friend.db.FriendDao;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskUtils {
    private static final String TAG = "TaskUtils";


    /**
     * Called after the user opens the reward box and the task has been saved with finishState 1.
     */
    public interface RewardShowListener {
        void onRewardShow();
    }

    /**
     * isBind is -1 whenever is_bind was not read for the requested type.
     */
    public interface PrizeTimeListener {
        void onGetPrizeTime(long prizeTime, int isBind);
    }

    /**
     * type must be a decimal number string, because the success path parses it to choose what to
     * store.
     */
    public static void getTaskState(final Context context, final String type, final PrizeTimeListener listener) {
        if (context == null) {
            return;
        }

        HashMap<String, String> typeMap = new HashMap<>();
        typeMap.put("type", type);
        RequestClientProvider.getClient(context).requestJsonDataNew(DataUrls.GET_TASK_FINISH_SCORE_INFO, typeMap, true, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response == null) {
                    return;
                }
                // Only status -200 counts as success; any other status ends without storing
                // anything or calling the listener.
                int status = response.optInt("s");
                if (status != -200) {
                    return;
                }

                // d carries the payload as JSON text, so it is parsed a second time; text that
                // does not parse ends in the catch with no listener call.
                String data = response.optString("d");
                try {
                    JSONObject dataObj = new JSONObject(data);
                    // optLong yields 0 when prize_time is absent, and updateBindFamilyTask treats
                    // 0 as having no prize time.
                    long prizeTime = dataObj.optLong("prize_time");
                    String sn = ((AppContext)context.getApplicationContext()).getActiveUser().getSn();
                    // Example: type "18" with is_bind 1 saves the WeChat prize time and the flag,
                    // then reports (prizeTime, 1). Types 17 and 1 only read is_bind, type 16 saves
                    // the family prize time, and any other type keeps -1.
                    int isBind = -1;
                    if (Integer.parseInt(type) == 16) {
                        AppSettings.getInstance(context).setBindingFamilyPrizeTime(sn, prizeTime);
                    } else if (Integer.parseInt(type) == 18) {
                        isBind = dataObj.optInt("is_bind");
                        AppSettings.getInstance(context).setBindingWechatPrizeTime(sn, prizeTime);
                        AppSettings.getInstance(context).setIsBindWechat(sn, isBind);
                    } else if(Integer.parseInt(type) == 17){
                        isBind = dataObj.optInt("is_bind");
                    } else if(Integer.parseInt(type) == 1){
                        isBind = dataObj.optInt("is_bind");
                    }
                    if (listener != null) {
                        listener.onGetPrizeTime(prizeTime, isBind);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String errMsg) {
                Log.e(TAG, "errMsg = " + errMsg);
            }
        });
    }

    /**
     * The whole type array is sent under one "type" key.
     */
    public static void getTaskState(final Context context, String[] type, final PrizeTimeListener listener) {
        if (context == null) {
            return;
        }

        HashMap mapParams = new HashMap<>();
        mapParams.put("type", type);
        RequestClientProvider.getClient(context).requestJsonDataNew(DataUrls.GET_TASK_FINISH_SCORE_INFO, mapParams, true, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response == null) {
                    return;
                }
                int status = response.optInt("s");
                if (status != -200) {
                    return;
                }

                String data = response.optString("d");
                try {
                    JSONObject dataObj = new JSONObject(data);
                    long prizeTime = dataObj.optLong("prize_time");
                    String sn = ((AppContext)context.getApplicationContext()).getActiveUser().getSn();
                    // The result is saved as the bind-family prize time and reported with isBind
                    // -1, whichever types were requested.
                    AppSettings.getInstance(context).setBindingFamilyPrizeTime(sn, prizeTime);
                    if (listener != null) {
                        listener.onGetPrizeTime(prizeTime, -1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String errMsg) {
                Log.e(TAG, "errMsg = " + errMsg);
            }
        });
    }

    /**
     * Chooses one of three cases by comparing prizeTime with today's start, which is given in
     * milliseconds and divided by 1000. A prize time from yesterday takes the first block, one
     * from this morning takes the second, and 0 takes the last. Within each case the family list
     * decides between finished and reset states, and sync event 2005 is sent only when finishState
     * changes.
     */
    public static void updateBindFamilyTask(Context context, long prizeTime) {
        User user = ((AppContext)context.getApplicationContext()).getActiveUser();
        // If there is no active user or the user is temporary, the task is left untouched.
        if (null == user || user.isTemp()) return;

        ArrayList<ModelFriend> families = FriendDao.getInstance(context).queryFamilys(user.getSn(), FriendType.FRIEND);
        TaskManager taskUtils = TaskManager.getInstance(context);
        ModelTask bindFamilyTask = taskUtils.queryModelTaskByType(user.getSn(), 16, true);
        if(bindFamilyTask == null){
            return;
        }
        // Reward taken before today: with family, the task is hidden and finishState becomes 1.
        // Without family, a hidden task is shown again and reset to count 0 and finishState 0.
        if (prizeTime > 0 && prizeTime <= DateUtils.getTodayStartTime() / 1000) {//奖励时间早于今天
            if(families != null && !families.isEmpty()){//有家人时隐藏任务
                if(bindFamilyTask.isShow()){
                    bindFamilyTask.setShow(false);
                    bindFamilyTask.setModified(true);
                }
                if (bindFamilyTask.getFinishState() != 1) {
                    bindFamilyTask.setFinishState(1);
                    bindFamilyTask.setShow(false);
                    bindFamilyTask.setModified(true);
                    SyncClient.sendSyncEvent(context, 2005, user.getSn(), true, false);
                }
            }else{
                if(!bindFamilyTask.isShow()){
                    bindFamilyTask.setShow(true);
                    bindFamilyTask.setFinish(false);
                    bindFamilyTask.setCount(0);
                    bindFamilyTask.setFinishState(0);
                    bindFamilyTask.setModified(true);
                }
            }
            // The task is written back on every path that reaches a case, whether or not any field
            // changed.
            taskUtils.updateModelTask(bindFamilyTask);
            return;
        }
        // Reward taken today: with family, the task is shown as finished with count 1, and
        // finishState moves from 0 to 2 while a 1 stays 1. Without family, the task is reset
        // unconditionally. The analytics event is logged in both branches.
        if (prizeTime > 0 && prizeTime > DateUtils.getTodayStartTime() / 1000) {//奖励时间在今天
            if(families != null && !families.isEmpty()){
                if (!bindFamilyTask.isFinish()) {
                    bindFamilyTask.setFinish(true);
                    bindFamilyTask.setCount(1);
                    bindFamilyTask.setModified(true);
                }
                if(!bindFamilyTask.isShow()){
                    bindFamilyTask.setShow(true);
                    bindFamilyTask.setModified(true);
                }
                if (bindFamilyTask.getFinishState() == 0) {
                    bindFamilyTask.setFinishState(2);
                    bindFamilyTask.setModified(true);
                    SyncClient.sendSyncEvent(context, 2005, user.getSn(), true, false);
                }
            }else{
                bindFamilyTask.setShow(true);
                bindFamilyTask.setFinish(false);
                bindFamilyTask.setCount(0);
                bindFamilyTask.setFinishState(0);
                bindFamilyTask.setModified(true);
            }
            MobclickAgent.onEvent(context, "c34104");
            taskUtils.updateModelTask(bindFamilyTask);
            return;
        }
        //无奖励时间，按本地家人列表更新task
        if (!bindFamilyTask.isShow()) {
            bindFamilyTask.setShow(true);
            bindFamilyTask.setModified(true);
        }
        // Both positive prize-time cases have already returned by this point, so the prizeTime <=
        // 0 checks below always hold. Only the current finishState decides whether to change it
        // and sync.
        if(families != null && !families.isEmpty()){
            if (!bindFamilyTask.isFinish()) {
                bindFamilyTask.setFinish(true);
                MobclickAgent.onEvent(context, "c34106");
                bindFamilyTask.setCount(1);
                bindFamilyTask.setModified(true);
            }
            if (prizeTime <= 0 && bindFamilyTask.getFinishState() != 2) {
                bindFamilyTask.setFinishState(2);
                bindFamilyTask.setModified(true);
                SyncClient.sendSyncEvent(context, 2005, user.getSn(), true, false);
            }
        }else{
            // No family: the task is marked unfinished with count 0, and finishState is set to 0.
            if (bindFamilyTask.isFinish()) {
                bindFamilyTask.setFinish(false);
                bindFamilyTask.setCount(0);
                bindFamilyTask.setModified(true);
            }
            if (prizeTime <= 0 && bindFamilyTask.getFinishState() != 0) {
                bindFamilyTask.setFinishState(0);
                bindFamilyTask.setModified(true);
                SyncClient.sendSyncEvent(context, 2005, user.getSn(), true, false);
            }
        }

        taskUtils.updateModelTask(bindFamilyTask);
    }

    /**
     * Handles a tap on the bind-family task using the same three prize-time cases. The bind-family
     * page opens through screen 12004 with ApiUrls.BIND_FAMILY as the url. The reward dialog is
     * shown only when context is an Activity, so a plain context does nothing in those branches.
     */
    public static void userClickBindFamilyTask(final Context context, final long prizeTime, final RewardShowListener listener) {
        User user = ((AppContext) context.getApplicationContext()).getActiveUser();
        if (null == user || user.isTemp()) return;

        final ModelTask modelTask = TaskManager.getInstance(context).queryModelTaskByType(user.getSn(), 16, false);
        if(modelTask == null){
            return;
        }
        ArrayList<ModelFriend> families = FriendDao.getInstance(context).queryFamilys(user.getSn(), FriendType.FRIEND);
        // Reward taken before today: both branches open the bind-family page.
        if (prizeTime > 0 && prizeTime <= DateUtils.getTodayStartTime() / 1000) {//奖励时间早于今天
            if(families != null && !families.isEmpty()){
                Bundle bundle = new Bundle();
                bundle.putString("url", ApiUrls.BIND_FAMILY);
                ModuleRouter.getInstance(context).showActivity(12004, bundle);
            }else{
                Bundle bundle = new Bundle();
                bundle.putString("url", ApiUrls.BIND_FAMILY);
                ModuleRouter.getInstance(context).showActivity(12004, bundle);
            }
            return;
        }
        if (prizeTime > 0 && prizeTime > DateUtils.getTodayStartTime() / 1000) {
            if(families != null && !families.isEmpty()){
                // With family and a reward today: finishState 1 shows the already-got toast and
                // opens the page. A finishState of 0 is raised to 2, saved and announced with
                // broadcast 101. Any other state offers the reward dialog.
                if(modelTask.getFinishState() == 1){
                    ToastUtil.ToastMessage(context, R.string.prize_already_got_title);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", ApiUrls.BIND_FAMILY);
                    ModuleRouter.getInstance(context).showActivity(12004, bundle);
                }else if(modelTask.getFinishState() == 0){
                    modelTask.setFinishState(2);
                    modelTask.setModified(true);
                    TaskManager.getInstance(context).updateModelTask(modelTask);
                    UIBroadcastReceiver.sendBroadcast(context, 101, null);
                }else if(context instanceof Activity){
                    RewardDialog.getInstance().showDialog((Activity) context, "", String.valueOf(16), context.getString(R.string.dialog_prize_content), new RewardDialog.OpenBoxListener() {
                        @Override
                        public void openBoxListener() {
                            // Opening the box sets finishState 1 and saves the current time in
                            // seconds as the family prize time. It then reruns
                            // updateBindFamilyTask with that time, which falls into the today case
                            // and keeps a finishState of 1, before broadcast 101 and the listener
                            // run.
                            if(modelTask != null){
                                modelTask.setFinishState(1);
                                modelTask.setModified(true);
                                TaskManager.getInstance(context).updateModelTask(modelTask);
                                AppSettings.getInstance(context).setBindingFamilyPrizeTime(((AppContext) context.getApplicationContext()).getActiveUser().getSn(), System.currentTimeMillis() / 1000);
                                updateBindFamilyTask(context, System.currentTimeMillis() / 1000);
                                UIBroadcastReceiver.sendBroadcast(context, 101, null);
                                if(listener != null){
                                    listener.onRewardShow();
                                }
                            }
                        }
                    });
                }
            }else{
                Bundle bundle = new Bundle();
                bundle.putString("url", ApiUrls.BIND_FAMILY);
                ModuleRouter.getInstance(context).showActivity(12004, bundle);
            }
            return;
        }
        // No prize time: with family, the reward dialog is offered; otherwise the bind-family page
        // opens.
        if(families != null && !families.isEmpty()){
                if(context instanceof Activity){
                    RewardDialog.getInstance().showDialog((Activity) context, "", String.valueOf(16), context.getString(R.string.dialog_prize_content), new RewardDialog.OpenBoxListener() {
                        @Override
                        public void openBoxListener() {
                            if(modelTask != null){
                                modelTask.setFinishState(1);
                                modelTask.setModified(true);
                                TaskManager.getInstance(context).updateModelTask(modelTask);
                                AppSettings.getInstance(context).setBindingFamilyPrizeTime(((AppContext) context.getApplicationContext()).getActiveUser().getSn(), System.currentTimeMillis() / 1000);
                                updateBindFamilyTask(context, System.currentTimeMillis() / 1000);
                                UIBroadcastReceiver.sendBroadcast(context, 101, null);
                                if(listener != null){
                                    listener.onRewardShow();
                                }
                            }
                        }
                    });
                }
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("url", ApiUrls.BIND_FAMILY);
            ModuleRouter.getInstance(context).showActivity(12004, bundle);
        }
    }
}
