/*
 * Keeps a user's per-day task rows in the content provider at TaskContract.AUTHORITY_URI and
 * decides their visibility, order and finish state. Rows carry uid, tid, type, show, finish_state,
 * count, did and modified flags plus a time in seconds; most reads are limited to a one-day
 * window, while lookups by tid are not. Inserts go through insertModelTask, which updates a row
 * with the same uid and tid instead of adding one, and each task-row update goes through
 * updateModelTask, which also refreshes the countdown notification. The update and refreshBind
 * methods read user info, safe info, reminder plans and measured data and move tasks between
 * finish states 0, 2 and 1; an optional RewardDialog's open-box callback stores state 1 and sends
 * UI broadcast 101, and many paths send sync event 2005. List builders query each finish state
 * separately, join the groups in a fixed order and then move binding, sign-in and family tasks.
 */
package app.task2;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.IdGenerator;
import app.util.RewardDialog;
import app.util.StringUtils;

import app.analytics.SyncClient;
import app.countdown.CountdownNotificationUtils;
import app.data.query.DataQueryHelper;
import app.database.UserDbManager;
import app.log.LogUtils;
import app.monitor.ReminderDao;
import app.prefs.AppSettings;
import app.task.TaskContract;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.game.bean.GameStateBean;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.message.db.bean.TreatMethod;
import com.mirelor.message.db.bean.UaTreatMethod;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.reminder.db.bean.ModelReminder;
import com.mirelor.task.bean.ModelTask;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import friend.db.FriendDao;

import com.mirelor.game.helper.GameCardHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.mirelor.R;

/**
 * 新版任务的管理类
 * <p>
 * 主要功能：
 * <p>
 * 1、获取任务列表
 * <p>
 * 2、添加新任务，更新任务
 * <p>
 * 3、更新各种任务状态（绑定各种任务，测血糖）
 * 4、插入任务之前先查询是否存在此项任务
 */
public class TaskManager {

    //单例实例
    private static TaskManager sSingleton;
    //上下文
    private Context context;

    /**
     * 私有化构造函数
     */
    private TaskManager(Context context) {
        // The context from the first successful getInstance call is kept here and used for every
        // content resolver, preference, DAO and string lookup afterwards.
        this.context = context;
    }

    /**
     * 方法描述：传入Context 返回单例的管理实体类
     *
     * @param context 上下文环境
     * @return 方法返回类型TaskManager实例
     * @see TaskManager
     */
    public static TaskManager getInstance(Context context) {
        // Creation is guarded by the class lock so concurrent first calls build one instance. A
        // null context never creates it, so the method returns null until some call passes a
        // non-null context; once created, later context arguments are ignored.
        synchronized (TaskManager.class) {
            if (sSingleton == null && context != null) {
                sSingleton = new TaskManager(context);
            }
        }
        return sSingleton;
    }


    /**
     * 方法描述：获取当前用户当天的所有任务列表
     *
     * @param uid 当前用户ID
     * @return 方法返回类型List<ModelTask>
     * @see ModelTask
     */
    public List<ModelTask> getAllTaskList(String uid) {
        List<ModelTask> list = new ArrayList<ModelTask>();
        String selection = "uid" + "= ? and "
                + "time" + " >= ? and "
                + "time" + " <= ? ";
        long time = System.currentTimeMillis();
        // DateUtils bounds are in milliseconds and are divided by 1000 because task rows store
        // time in seconds; both ends are inclusive. Here the upper bound is the end-of-day value,
        // not day start plus 86400000 ms as in the state queries.
        long beginTime = DateUtils.getSomeDayStartTime(time) / 1000;
        long endTime = DateUtils.getSomeDayEndTime(time) / 1000;
        String selectionArgs[] = new String[]{uid, String.valueOf(beginTime), String.valueOf(endTime)};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(TaskContract.AUTHORITY_URI,
                    null, selection, selectionArgs, null);
            while (cursor != null && cursor.moveToNext()) {
                ModelTask task = ModelTask.getFromCusor(cursor);
                Log.i("TAG", "queryModifyTask: --------" + task);
                list.add(task);
            }

        } catch (Exception e) {
            // Errors are only logged; the method still returns the rows added before the failure
            // and never returns null.
            LogUtils.printThrowable(e);
        } finally {
            // The cursor is closed on every path, including after a failed read or a parse error.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 方法描述：获取当前用户的任务列表
     *
     * @param uid             用户ID
     * @param time            查询的日期
     * @param ignoreShow      是否包含不显示的任务
     * @param isTemp          是否只取临时任务
     * @param onlyRecordTasks true时只保留饮食、运动、吃药和特殊任务，false时移除特殊任务
     * @return 方法返回类型List<ModelTask>
     */
    public List<ModelTask> getAllModelTask(String uid, long time, boolean ignoreShow, boolean isTemp,
                                           boolean onlyRecordTasks) {
        // collectTasks already applies the morning lock and the positionAdjustment ordering; this
        // method only filters its result.
        List<ModelTask> list = collectTasks(uid, time, ignoreShow, isTemp);
        // Without onlyRecordTasks only the first type-20 task is removed. Returning right after
        // list.remove means the iterator is never advanced after the list changed, which on an
        // ArrayList would throw ConcurrentModificationException.
        if (!onlyRecordTasks) {
            Iterator<ModelTask> iter = list.iterator();
            while (iter.hasNext()) {
                ModelTask task = iter.next();
                if (task.getType() == 20) {
                    list.remove(task);
                    return list;
                }
            }
            return list;
        }
        // With onlyRecordTasks, tasks of every type other than 7, 11, 14 and 20 are gathered first
        // and removed afterwards, so the list is not changed while the for-each loop runs.
        // Example: types [5, 7, 19, 20] leave [7, 20].
        List<ModelTask> otherTasks = new ArrayList<>();
        for (ModelTask task : list) {
            if (task.getType() != 7 && task.getType() != 11 && task.getType() != 14 && task.getType() != 20) {
                otherTasks.add(task);
            }
        }
        list.removeAll(otherTasks);
        return list;
    }

    /**
     * 方法描述：获取当前用户的任务列表，并按绑定手机号与微信任务调整顺序
     *
     * @param uid        用户ID
     * @param time       查询的日期
     * @param ignoreShow 是否包含不显示的任务
     * @param isTemp     为true时直接返回空列表
     * @return 方法返回类型List<ModelTask>
     */
    public List<ModelTask> GetWechatPhoneallModelTask(String uid, long time, boolean ignoreShow, boolean isTemp) {
        // Today's morning (type 4) and sign-in (type 19) rows act as a gate: if either is missing
        // an empty list comes back, as it also does whenever isTemp is true.
        List<ModelTask> tempList = new ArrayList<ModelTask>();
        ModelTask morningTask = queryModelTaskByType(uid, 4, true);
        if (morningTask == null) {
            return tempList;
        }
        if (queryModelTaskByType(uid, 19, true) == null) {
            return tempList;
        }
        if (isTemp) {
            return tempList;
        }
        // The flag is false only while the morning task is in state 0 and the clock is outside
        // 05:00 to 10:00. Example: 04:59 gives hour 4 < 5, so false; 10:00 gives hour 10 with
        // minute 0, so true; 10:01 gives minute 1 > 0, so false. When false, type-4 rows are left
        // out of the state queries and the morning task is appended at the end instead.
        boolean isADfter5clock;//清晨任务锁
        // 清晨任务未完成且当前不在5:00-10:00之间时不取出该任务
        if (morningTask.getFinishState() == 0 && morningTask.getType() == 4
                && (CommonUtils.getCurrentHour() < 5 || CommonUtils.getCurrentHour() > 10
                || CommonUtils.getCurrentHour() == 10 && CommonUtils.getCurrentMinite() > 0)) {
            isADfter5clock = false;
        } else {
            isADfter5clock = true;
        }
        // Four queries fetch finish states 0, 2, 1 and 3; a null group from a failed query is
        // skipped. They are joined as 2, 3, 0 (with the wechat and phone tasks moved to its
        // front), then 1.
        List<ModelTask> unFinishtaskTemList = queryNotFinishTask(uid, time, ignoreShow, isADfter5clock, 0);
        List<ModelTask> readyFinishtaskTemList = queryNotFinishTask(uid, time, ignoreShow, isADfter5clock, 2);
        List<ModelTask> finishtaskTemList = queryFinishTask(uid, time, ignoreShow);
        List<ModelTask> unstartFinishtaskTemList = queryNotFinishTask(uid, time, ignoreShow, isADfter5clock, 3);
        if (readyFinishtaskTemList != null && readyFinishtaskTemList.size() > 0) {
            tempList.addAll(readyFinishtaskTemList);
        }
        if (unstartFinishtaskTemList != null && unstartFinishtaskTemList.size() > 0) {
            tempList.addAll(unstartFinishtaskTemList);
        }
        if (unFinishtaskTemList != null && unFinishtaskTemList.size() > 0) {
            tempList.addAll(moveBindTasksToFront(unFinishtaskTemList));
        }
        if (finishtaskTemList != null && finishtaskTemList.size() > 0) {
            tempList.addAll(finishtaskTemList);
        }
        if (!isADfter5clock) {
            tempList.add(morningTask);
        }
        // positionAdjustmentWechat_Phone keeps only the type-17 and type-18 tasks, so the morning
        // task and every other type are dropped from what is returned.
        return positionAdjustmentWechat_Phone(tempList);
    }

    /**
     * 方法描述：为当天插入所有类型的任务
     *
     * @param uid 用户ID
     */
    public void insertAllModelTask(String uid) {
        long time = System.currentTimeMillis();

        // collectTasks returns an empty list when the morning or sign-in task is missing; 19 or
        // more entries counts as already seeded. The count is taken after positionAdjustment,
        // which removes the phone and wechat tasks it finds and can remove the family task, so it
        // can be lower than the number of stored rows.
        List<ModelTask> tempTaskList = collectTasks(uid, time, true, false);
        if (tempTaskList != null && tempTaskList.size() >= 19) {
            return;
        }
        //将提示数字的偏好设置删除掉
        AppSettings.getInstance(context).setShowFoodTip(uid, "");
        AppSettings.getInstance(context).setShowDrugTip(uid, "");
        AppSettings.getInstance(context).setShowSportTip(uid, "");
        // Types 1 to 20 are each written once. Only types 4, 7, 11, 16, 19 and 20 start visible;
        // the rest stay hidden until the refresh methods show them. Every row starts with count 0,
        // state 0, modified set and the current time in seconds.
        for (int i = 1; i <= 20; i++) {
            ModelTask mInsertMT = new ModelTask();
            mInsertMT.setUid(uid);
            mInsertMT.setCount(0);
            mInsertMT.setType(i);
            if (i == 4
                    || i == 7
                    || i == 16
                    || i == 11
                    || i == 19
                    || i == 20) {
                mInsertMT.setShow(true);
            } else {
                mInsertMT.setShow(false);
            }
            mInsertMT.setFinish(false);
            mInsertMT.setFinishState(0);
            mInsertMT.setTime(time / 1000);
            mInsertMT.markModify();
            // The tid comes from IdGenerator.taskTag(type), and insertModelTask matches on uid and
            // tid, so a row already stored under the same tid is updated rather than duplicated.
            mInsertMT.setTid(IdGenerator.taskTag(i));
            insertModelTask(mInsertMT);
        }
    }


    /**
     * 方法描述：插入某个指定的任务。
     * <p>
     * 若数据库中已存在同一用户、同一tid的任务，则用传入任务的数据更新该任务。
     *
     * @param mTask 要插入的模型
     * @return 方法返回类型long
     */
    public long insertModelTask(ModelTask mTask) {
        // A null task yields -1, apart from the row id or update count returned otherwise.
        if (mTask == null) {
            return -1;
        }
        //在进行插入新的数据的时候，先查询是否已经插入了该任务。
        ModelTask query = queryModelTaskByTid(mTask.getUid(), mTask.getTid(), true);

        if (query == null) {//数据库不存在此项记录
            // The new row id is parsed from the returned content URI; the countdown notification
            // is refreshed before returning.
            Uri uri = context.getContentResolver().insert(TaskContract.AUTHORITY_URI, mTask.getValues());
            CountdownNotificationUtils.getInstance(context).refreshTaskCompletion();
            return ContentUris.parseId(uri);
        } else {

            // For an existing row only finish, time, finishCount, show, modified, count,
            // modifyTime and finish state are copied; type and did keep their stored values. The
            // result on this path is the number of rows updated, not a row id.
            query.setFinish(mTask.isFinish());
            query.setTime(mTask.getTime());
            query.setFinishCount(mTask.getFinishCount());
            query.setShow(mTask.isShow());
            query.setTime(mTask.getTime());
            query.setModified(mTask.isModified());
            query.setCount(mTask.getCount());
            query.setModifyTime(mTask.getModifyTime());
            query.setFinishState(mTask.getFinishState());

            return updateModelTask(query);
        }
    }

    /**
     * 方法描述：插入类型为4、19、10000的临时任务，已存在时不再插入。
     *
     * @param uid
     */

    public void insertTempTask(String uid) {
        long time = System.currentTimeMillis();
        // With isTemp, collectTasks returns the morning task, the sign-in task and the type-10000
        // task when present, or nothing if either of the first two is missing. More than one entry
        // therefore means both gate rows exist and nothing is inserted.
        List<ModelTask> tempTaskList = collectTasks(uid, time, true, true);
        if (tempTaskList != null && tempTaskList.size() > 1) {
            return;
        }

        // Each of the three rows goes through insertModelTask, so one already stored under the
        // same tid is overwritten with these starting values instead of being added again.
        ModelTask mInsertMT = new ModelTask();
        mInsertMT.setUid(uid);
        mInsertMT.setShow(true);
        mInsertMT.setCount(0);
        mInsertMT.setType(4);
        mInsertMT.setFinish(false);
        mInsertMT.setTime(time / 1000);
        mInsertMT.markModify();
        mInsertMT.setTid(IdGenerator.taskTag(4));
        mInsertMT.setFinishCount(0);
        insertModelTask(mInsertMT);
        ModelTask signInTask = new ModelTask();
        signInTask.setUid(uid);
        signInTask.setShow(true);
        signInTask.setCount(0);
        signInTask.setType(19);
        signInTask.setFinish(false);
        signInTask.setTime(time / 1000);
        signInTask.markModify();
        signInTask.setTid(IdGenerator.taskTag(19));
        signInTask.setFinishCount(0);
        insertModelTask(signInTask);

        ModelTask experienceGold = new ModelTask();
        experienceGold.setUid(uid);
        experienceGold.setShow(true);
        experienceGold.setCount(0);
        experienceGold.setType(10000);
        experienceGold.setFinish(false);
        experienceGold.setTime(time / 1000);
        experienceGold.markModify();
        experienceGold.setTid(IdGenerator.taskTag(10000));
        experienceGold.setFinishCount(0);
        insertModelTask(experienceGold);

    }

    /**
     * 方法描述：调整任务列表的顺序
     * 自定义方案、每日签到未领奖时提前；家人连接、绑定手机号已完成未领奖时提前；
     * 家人连接任务单独放到列表最后。
     *
     * @param unFinishtaskTemList 需要调整顺序的任务列表
     * @return
     */
    public List<ModelTask> positionAdjustment(List<ModelTask> unFinishtaskTemList) {

        // Null or empty input is returned as is. The input list itself is changed by the removals
        // below, up to the point where the local variable is reassigned.
        if (unFinishtaskTemList == null || unFinishtaskTemList.isEmpty()) {
            return unFinishtaskTemList;
        }
        ModelTask familyWechatTask = null;//家人连接的任务
        ModelTask mPhoneModelTask = null;//绑定手机号的任务
        ModelTask mcontinueModelTask = null;//每日签到
        ModelTask myCustomizedScheme = null;//自定义方案任务
        ModelTask tempWecatTask = null;//微信任务

        // The scan stops early only once all five kinds have been seen; until then a later task of
        // the same type replaces an earlier one.
        Iterator<ModelTask> iter = unFinishtaskTemList.iterator();
        while (iter.hasNext()) {
            ModelTask tempTask = iter.next();
            if (familyWechatTask != null && mPhoneModelTask != null && mcontinueModelTask != null && myCustomizedScheme != null && tempWecatTask != null) {
                break;
            }
            if (tempTask.getType() == 16) {
                familyWechatTask = tempTask;
            } else if (tempTask.getType() == 17) {
                mPhoneModelTask = tempTask;
            } else if (tempTask.getType() == 19) {
                mcontinueModelTask = tempTask;
            } else if (tempTask.getType() == 18) {
                tempWecatTask = tempTask;
            } else if (tempTask.getType() == 1) {//自定义方案

                myCustomizedScheme = tempTask;
            }

        }
        List<ModelTask> newTaskList = new ArrayList<>();
        // The active user must be set: its sn keys the family prize time, the safe info and the
        // family query below.
        AppContext app = (AppContext) context.getApplicationContext();
        User mCurentUser = app.getActiveUser();

        // Tasks are moved forward in this order: customized scheme (type 1) and daily sign-in
        // (type 19) when their state is not 1, then the family task (type 16) when finished with a
        // stored prize time below 0, then the phone task (type 17) when finished, a mobile number
        // is stored and prize_time is 0 or less.
        if (myCustomizedScheme != null)
        {
            if (myCustomizedScheme.getFinishState() != 1) {
                newTaskList.add(myCustomizedScheme);//提前显示这个任务
                unFinishtaskTemList.remove(myCustomizedScheme);
            }
        }
        if (mcontinueModelTask != null)
        {
            if (mcontinueModelTask.getFinishState() != 1) {
                newTaskList.add(mcontinueModelTask);//提前显示这个任务
                unFinishtaskTemList.remove(mcontinueModelTask);
            }
        }

        //家人连接已完成但还没领奖
        if (familyWechatTask != null && familyWechatTask.isFinish()) {
            long dateTime = AppSettings.getInstance(context).getBindingFamilyPrizeTime(mCurentUser.getSn());
            if (dateTime < 0) {
                newTaskList.add(familyWechatTask);//提前显示这个任务
                unFinishtaskTemList.remove(familyWechatTask);
            }
        }

        //绑定手机号
        if (mPhoneModelTask != null && mPhoneModelTask.isFinish()) {
            SafeInfo tempSafeInfo = UserDbManager.getInstance(context).getSafeInfoBySn(mCurentUser.getSn());
            if (tempSafeInfo != null) {
                String phoneNumber = tempSafeInfo.getMobile_number(); //手机号
                long lastBindingPhoneTime = tempSafeInfo.getPrize_time();//上次奖品时间
                if (!TextUtils.isEmpty(phoneNumber) && lastBindingPhoneTime <= 0) { //如果没有领奖品
                    newTaskList.add(mPhoneModelTask);//提前显示这个任务
                    unFinishtaskTemList.remove(mPhoneModelTask);
                }
            }
        }

        // The remaining tasks follow in their original order, and the local variable now points at
        // the new list, so later removals no longer touch the caller's list.
        newTaskList.addAll(unFinishtaskTemList);
        unFinishtaskTemList = newTaskList;

        // Example: [T5, T19 in state 0, T16 finished, T17] with no family prize time and no family
        // members gives [T19, T16, T5, T17]; T17 is then removed and T16 moves to the tail, so the
        // result is [T19, T5, T16] with T16 flagged as first single task.
        List<ModelTask> singleTaskList = new ArrayList<>();//单独放到最后的任务
        if (familyWechatTask != null) {
            singleTaskList.add(familyWechatTask);
        }
        // The phone and wechat tasks found above are removed whatever their state, so those rows
        // are left out of this method's result; GetWechatPhoneallModelTask is the path that
        // returns them.
        if (mPhoneModelTask != null) {
            unFinishtaskTemList.remove(mPhoneModelTask);
        }
        if (tempWecatTask != null) {
            unFinishtaskTemList.remove(tempWecatTask);
        }
        List<ModelFriend> mFamilyList = FriendDao.getInstance(context).queryFamilys(mCurentUser.getSn(), FriendType.FRIEND);
        //已有家人且家人连接任务已领奖时不再显示
        if (!mFamilyList.isEmpty() && familyWechatTask != null && familyWechatTask.getFinishState() == 1) {
            if (mFamilyList.size() > 0) {
                if (unFinishtaskTemList.contains(familyWechatTask)) {
                    unFinishtaskTemList.remove(familyWechatTask);
                }
                if (singleTaskList.contains(familyWechatTask)) {
                    singleTaskList.remove(familyWechatTask);
                }
            }
        }
        // The first trailing task is flagged with setSingleTaskFirst, and removeAll keeps it from
        // also appearing in the main part of the list.
        if (singleTaskList.size() > 0) {
            singleTaskList.get(0).setSingleTaskFirst(true);
            unFinishtaskTemList.removeAll(singleTaskList);
        }

        List<ModelTask> finalList = new ArrayList<>();//最终的列表
        finalList.addAll(unFinishtaskTemList);
        finalList.addAll(singleTaskList);
        return finalList;
    }


    /**
     * Returns only the last type-17 and type-18 tasks found in the input, phone first, with the
     * first of them flagged by setSingleTaskFirst. Types 16 and 19 are skipped during the scan.
     * The input list is changed by the removals before the reassignment. Null or empty input comes
     * back unchanged, and input holding neither type yields an empty list.
     */
    public List<ModelTask> positionAdjustmentWechat_Phone(List<ModelTask> unFinishtaskTemList) {

        if (unFinishtaskTemList == null || unFinishtaskTemList.isEmpty()) {
            return unFinishtaskTemList;
        }
        ModelTask tempWecatTask = null;//微信任务
        ModelTask mPhoneModelTask = null;//绑定手机号的任务
        ModelTask myCustomizedScheme = null;//自定义方案任务

        Iterator<ModelTask> iter = unFinishtaskTemList.iterator();
        while (iter.hasNext()) {
            ModelTask tempTask = iter.next();

            if (tempTask.getType() == 16) {
                continue;
            } else if (tempTask.getType() == 17) {
                mPhoneModelTask = tempTask;
            } else if (tempTask.getType() == 19) {
                continue;
            } else if (tempTask.getType() == 18) {
                tempWecatTask = tempTask;
            } else if (tempTask.getType() == 1) {//自定义方案
                myCustomizedScheme = tempTask;
            }

        }
        List<ModelTask> newTaskList = new ArrayList<>();
        AppContext app = (AppContext) context.getApplicationContext();
        User mCurentUser = app.getActiveUser();

        if (myCustomizedScheme != null)
        {
            if (myCustomizedScheme.getFinishState() != 1) {
                newTaskList.add(myCustomizedScheme);//提前显示这个任务
                unFinishtaskTemList.remove(myCustomizedScheme);
            }
        }


        //绑定手机号
        if (mPhoneModelTask != null && mPhoneModelTask.isFinish()) {
            // Same check as in positionAdjustment: a finished phone task moves forward only while
            // a mobile number is stored and prize_time is 0 or less.
            SafeInfo tempSafeInfo = UserDbManager.getInstance(context).getSafeInfoBySn(mCurentUser.getSn());
            if (tempSafeInfo != null) {
                String phoneNumber = tempSafeInfo.getMobile_number(); //手机号
                long lastBindingPhoneTime = tempSafeInfo.getPrize_time();//上次奖品时间
                if (!TextUtils.isEmpty(phoneNumber) && lastBindingPhoneTime <= 0) { //如果没有领奖品
                    newTaskList.add(mPhoneModelTask);//提前显示这个任务
                    unFinishtaskTemList.remove(mPhoneModelTask);
                }
            }
        }

        newTaskList.addAll(unFinishtaskTemList);
        unFinishtaskTemList = newTaskList;

        //只返回绑定手机号与微信任务
        List<ModelTask> finalList = new ArrayList<>();//最终的列表
        if (mPhoneModelTask != null) {
            finalList.add(mPhoneModelTask);
        }

        if (tempWecatTask != null) {
            finalList.add(tempWecatTask);
        }
        List<ModelFriend> mFamilyList = FriendDao.getInstance(context).queryFamilys(mCurentUser.getSn(), FriendType.FRIEND);
        if (!mFamilyList.isEmpty()) {
            mFamilyList.size();
        }
        // The flag goes to the phone task when present, otherwise to the wechat task.
        if (finalList.size() > 0) {
            finalList.get(0).setSingleTaskFirst(true);
            unFinishtaskTemList.removeAll(finalList);
        }

        return finalList;
    }

    /**
     * 方法描述：查询当天已经完成并领奖的任务，按修改时间升序
     *
     * @param userSn
     * @param time
     * @param show   为false时只返回显示的任务
     * @return 方法返回类型List<ModelTask>，出错时返回null
     * @see ModelTask
     */
    public List<ModelTask> queryFinishTask(String userSn, long time, boolean show) {
        // Returns null, not an empty list, for an empty userSn or when the query throws;
        // collectTasks and GetWechatPhoneallModelTask check for null before using the group.
        List<ModelTask> tempList = new ArrayList<ModelTask>();
        if (StringUtils.isEmpty(userSn)) {
            return null;
        }
        StringBuffer select = new StringBuffer();
        select.append("uid").append("= ? ");

        // The show parameter widens rather than narrows: true includes hidden rows, false adds
        // show = 1.
        if (!show) {//是否只返回显示的任务。
            select.append(" AND ").append("show").append("= 1 ");
        }
        select.append(" AND ").append("time")
                .append(" >= ? AND ").append("time")
                .append(" <= ? ").append(" AND ").append("finish_state")
                .append(" = ").append(1);

        StringBuffer sortOrderSb = new StringBuffer();
        sortOrderSb.append("modifyTime").append(" ASC ");
        // The window runs from the day start of time to exactly one day later, both in seconds and
        // both inclusive. Example: a day start of 86,400,000 ms gives arguments "86400" and
        // "172800", so a row stamped at the next day's first second also matches.
        long dayStartTime = DateUtils.getSomeDayStartTime(time);
        String selectionArgs[] = new String[]{userSn, String.valueOf(dayStartTime / 1000), String.valueOf((dayStartTime + 86400000L) / 1000)};


        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(TaskContract.AUTHORITY_URI,
                    null, select.toString(), selectionArgs, sortOrderSb.toString());
            while (cursor != null && cursor.moveToNext()) {
                ModelTask task = ModelTask.getFromCusor(cursor);
                tempList.add(task);
            }
        } catch (Exception e) {
            tempList = null;
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return tempList;
    }

    /**
     * 查询当天指定完成状态的任务，按类型升序
     *
     * @param isADfter5clock 是否包含类型为4的任务
     * @param finishType     完成状态
     * @return 方法返回类型List<ModelTask>，出错时返回null
     * @see ModelTask
     */
    public List<ModelTask> queryNotFinishTask(String userSn, long time, boolean show, boolean isADfter5clock, int finishType) {
        List<ModelTask> tempList = new ArrayList<ModelTask>();

        if (StringUtils.isEmpty(userSn)) {
            return null;
        }
        StringBuffer select = new StringBuffer();
        select.append("uid").append("= ? ");

        if (!show) {//是否只返回显示的任务。
            select.append(" AND ").append("show").append("= 1 ");
        }

        // finishType is written into the SQL text as an int rather than bound; the callers in this
        // class pass 0, 2 or 3.
        select.append(" AND ").append("time")
                .append(" >= ? AND ").append("time")
                .append(" <= ? ").append(" AND ").append("finish_state")
                .append(" = ").append(finishType);

        StringBuffer sortOrderSb = new StringBuffer();
        // Rows come back sorted by type ascending, which fixes the order inside each finish-state
        // group.
        sortOrderSb.append("type").append(" ASC ");
        long dayStartTime = DateUtils.getSomeDayStartTime(time);
        String selectionArgs[] = new String[]{userSn, String.valueOf(dayStartTime / 1000), String.valueOf((dayStartTime + 86400000L) / 1000)};


        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(TaskContract.AUTHORITY_URI,
                    null, select.toString(), selectionArgs, sortOrderSb.toString());
            while (cursor != null && cursor.moveToNext()) {
                ModelTask task = ModelTask.getFromCusor(cursor);
                // Type-4 rows are filtered here in Java rather than in SQL: they are kept only
                // when isADfter5clock is true.
                if (task.getType() != 4) {
                    tempList.add(task);
                } else {
                    if (isADfter5clock) {
                        tempList.add(task);
                    }
                }
            }
        } catch (Exception e) {
            // On failure the partly filled list is discarded and null is returned.
            tempList = null;
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return tempList;

    }

    /**
     * 方法描述：查询并返回当前显示的任务总数与未领奖的任务数
     *
     * @param uid
     * @return int[0]为总数，int[1]为未完成数目
     * @see ModelTask
     */
    public int[] queryTaskCompletion(String uid) {
        // Both counts start at 0, so an empty uid returns {0, 0}.
        int[] tempCompletion = new int[2];
        if (StringUtils.isEmpty(uid)) {
            return tempCompletion;
        }

        List<ModelTask> list = new ArrayList<ModelTask>();


        StringBuffer select = new StringBuffer();
        // Only visible rows of today count, using today's start and one day later in seconds, both
        // inclusive.
        select.append("uid").append("= ? ").append(" AND ")
                .append("show").append("= 1 ")
                .append(" AND ").append("time")
                .append(" >= ? AND ").append("time")
                .append(" <= ? ");

        long todayStartTime = DateUtils.getTodayStartTime();
        String selectionArgs[] = new String[]{uid, String.valueOf(todayStartTime / 1000), String.valueOf((todayStartTime + 86400000L) / 1000)};

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(TaskContract.AUTHORITY_URI,
                    null, select.toString(), selectionArgs, null);
            while (cursor != null && cursor.moveToNext()) {
                ModelTask task = ModelTask.getFromCusor(cursor);
                list.add(task);
            }
        } catch (Exception e) {
            // A failed query is only logged; the counts then cover the rows read before the
            // failure.
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // The second count covers every state other than 1, so states 0, 2 and 3 all count.
        // Example: visible tasks in states [1, 0, 2, 1] give {4, 2}.
        int tempCompletionNumber = 0;
        for (ModelTask task : list) {
            if (task.getFinishState() != 1) {
                tempCompletionNumber++;
            }

        }

        tempCompletion[0] = list.size();
        tempCompletion[1] = tempCompletionNumber;

        return tempCompletion;
    }

    /**
     * 方法描述：传入一个类型，查询当天的某个任务
     *
     * @return 方法返回类型ModelTask
     * @see ModelTask
     */
    public ModelTask queryModelTaskByType(String uid, int type, boolean showTask) {
        ModelTask mTask = null;
        StringBuffer selection = new StringBuffer();
        // The type is written into the SQL text; only uid and the day bounds are bound. The day is
        // always the current one from System.currentTimeMillis, with the end-of-day value as upper
        // bound.
        selection.append("uid").append("= ? and ")
                .append("type").append(" = ").append(type)
                .append(" and ").append("time")
                .append(" >= ? and ").append("time").append(" <= ? ");
        long time = System.currentTimeMillis();
        long beginTime = DateUtils.getSomeDayStartTime(time) / 1000;
        long endTime = DateUtils.getSomeDayEndTime(time) / 1000;
        // showTask true means no show filter; false restricts the match to visible rows.
        if (!showTask) {
            selection.append(" and ").append("show").append("= 1 ");
        }
        String selectionArgs[] = new String[]{uid, String.valueOf(beginTime), String.valueOf(endTime)};

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(TaskContract.AUTHORITY_URI,
                    null, selection.toString(), selectionArgs, null);
            // Only the first matching row is read and no sort order is given. Null is returned
            // when there is no row or the query fails.
            if (cursor != null && cursor.moveToNext()) {
                mTask = ModelTask.getFromCusor(cursor);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mTask;
    }

    /**
     * 方法描述：根据任务tid查询某个任务
     *
     * @return 方法返回类型ModelTask
     * @see ModelTask
     */
    public ModelTask queryModelTaskByTid(String uid, String tid, boolean showTask) {
        // An empty uid or tid returns null before any query.
        if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(tid)) {
            return null;
        }
        ModelTask mTask = null;
        StringBuffer selection = new StringBuffer();
        // Unlike the type lookup there is no time filter, so a row from any day with this uid and
        // tid matches.
        selection.append("uid").append("= ? and ")
                .append("tid").append("= ?");
        if (!showTask) {
            selection.append(" and ").append("show").append(" = ").append(1);
        }
        String selectionArgs[] = new String[]{uid, tid};

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(TaskContract.AUTHORITY_URI,
                    null, selection.toString(), selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                mTask = ModelTask.getFromCusor(cursor);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mTask;
    }

    /**
     * 方法描述：查询出需要同步的任务
     * 条件 modify = 1
     *
     * @param uid 用户Sn
     * @return 方法返回类型List<ModelTask>
     */
    public List<ModelTask> queryModifyTask(String uid) {
        ModelTask tempTask = null;
        List<ModelTask> list = new ArrayList<ModelTask>();
        // An empty uid or a failed query returns null, while no matching rows gives an empty list.
        if (StringUtils.isEmpty(uid)) {
            return null;
        }
        StringBuffer select = new StringBuffer();
        // Rows qualify when modified = 1 and their time falls in today's one-day window; many
        // update paths in this class set the modified flag before writing.
        select.append("uid").append("= ? ") //用户SN
                .append(" AND ").append("time")
                .append(" >= ? AND ").append("time")
                .append(" <= ? ")
                .append(" AND ").append("modified")
                .append(" = ").append(1);
        long time = System.currentTimeMillis();
        long dayStartTime = DateUtils.getSomeDayStartTime(time);
        String selectionArgs[] = new String[]{uid, String.valueOf(dayStartTime / 1000), String.valueOf((dayStartTime + 86400000L) / 1000)};
        Cursor cursor = null;
        try {

            cursor = context.getContentResolver().query(TaskContract.AUTHORITY_URI,
                    null, select.toString(), selectionArgs, null);
            while (cursor != null && cursor.moveToNext()) {
                Log.i("TAG", "queryModifyTask: " + tempTask);
                tempTask = ModelTask.getFromCusor(cursor);
                list.add(tempTask);
            }
        } catch (Exception e) {
            list = null;
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 方法描述：根据用户信息、绑定手机号情况和监测计划刷新任务
     *
     * @param uid
     */
    public void refreshTaskList(String uid) {
        // updateTaskByReminder runs last and itself ends with updateTaskByDataChange, so
        // data-based finish states are computed after visibility has been set from user info and
        // reminder plans.
        updateTaskByUserInfo(uid); //先更新用户信息的部分
        updateBindPhoneTask(uid);//更新绑定手机号任务
        updateTaskByReminder(uid);
    }

    /**
     * 方法描述：根据自定义方案的情况刷新自定义方案任务
     *
     * @param bindTime  大于0或为-1时进行刷新
     * @param bindState 为1时表示已完成
     * @param uid
     */
    public void refreshBindCustomezidSchemeTask(long bindTime, int bindState, String uid) {
        // Today's customized-scheme task (type 1) is looked up including hidden rows; without one
        // nothing happens.
        ModelTask task = queryModelTaskByType(uid, 1, true);
        if (task == null) {
            return;
        }
        // bindState 1 with bindTime > 0 sets state 1, finished and hidden; bindState 1 with
        // bindTime -1 does the same but flags only what changed; any other bindState with bindTime
        // > 0 or -1 sets state 0 and visible. Any other bindTime, such as 0, leaves the task
        // untouched.
        if (bindState == 1) {
            // In this branch modified is set unconditionally, so a write and sync follow even when
            // the row already matched.
            if (bindTime > 0) {
                task.setFinishState(1);
                task.setFinish(true);
                task.setModified(true);
                task.setShow(false);
                task.setModified(true);
            } else if (bindTime == -1) {
                if (task.getFinishState() != 1) {
                    task.setFinishState(1);
                    task.setFinish(true);
                    task.setModified(true);
                }
                if (task.isShow()) {
                    task.setShow(false);
                    task.setModified(true);
                }
            }
        } else if (bindTime > 0) {
            if (task.getFinishState() != 0) {
                task.setFinishState(0);
                task.setModified(true);
            }
            if (!task.isShow()) {
                task.setShow(true);
                task.setModified(true);
            }
        } else if (bindTime == -1) {
            if (!task.isShow()) {
                task.setShow(true);
                task.setModified(true);
            }
            if (task.getFinishState() != 0) {
                task.setFinishState(0);
                task.setModified(true);
            }
        }
        // isModified also reflects the flag as loaded from the row, so a row still flagged from an
        // earlier change is written and synced again. Sync event 2005 is sent for this uid after
        // the write.
        if (task.isModified()) {
            updateModelTask(task);
            SyncClient.sendSyncEvent(context, 2005, uid, true, false);
        }
    }

    /**
     * 方法描述：根据家人连接的情况刷新家人连接任务
     *
     * @param bindTime  大于0或为-1时进行刷新
     * @param bindState 为1时表示已绑定
     * @param uid
     */
    public void refreshBindFamilyConnectinTask(long bindTime, int bindState, String uid) {
        ModelTask task = queryModelTaskByType(uid, 16, true);
        if (task == null) {
            return;
        }
        // bindTime > 0 with bindState 1 sets state 1 and hides the family task, while bindTime -1
        // moves it to state 2 and keeps it visible; with any other bindState the task returns to
        // state 0 and visible.
        if (bindState == 1) {
            if (bindTime > 0) {
                if (task.getFinishState() != 1) {
                    task.setFinishState(1);
                    task.setFinish(true);
                    task.setModified(true);
                }
                if (task.isShow()) {
                    task.setShow(false);
                    task.setModified(true);
                }
            } else if (bindTime == -1) {
                // A task already in state 1 keeps it; any other state is set to 2 and flagged
                // modified, even one already in 2.
                if (task.getFinishState() != 1) {
                    task.setFinishState(2);
                    task.setFinish(true);
                    task.setModified(true);
                }
                if (!task.isShow()) {
                    task.setShow(true);
                    task.setModified(true);
                }
            }
        } else if (bindTime > 0) {
            if (task.getFinishState() != 0) {
                task.setFinishState(0);
                task.setModified(true);
            }
            if (!task.isShow()) {
                task.setShow(true);
                task.setModified(true);
            }
        } else if (bindTime == -1) {
            if (!task.isShow()) {
                task.setShow(true);
                task.setModified(true);
            }
            if (task.getFinishState() != 0) {
                task.setFinishState(0);
                task.setModified(true);
            }
        }
        if (task.isModified()) {
            updateModelTask(task);
            SyncClient.sendSyncEvent(context, 2005, uid, true, false);
        }
    }

    /**
     * 方法描述：根据手机号绑定的情况刷新绑定手机号任务
     *
     * @param bindTime  大于0或为-1时进行刷新
     * @param bindState 为1时表示已绑定
     * @param uid
     */
    public void refreshBindPhoneTask(long bindTime, int bindState, String uid) {
        ModelTask task = queryModelTaskByType(uid, 17, true);
        if (task == null) {
            return;
        }
        // For the phone task, bindState 1 with bindTime -1 sets state 1 and finished but keeps the
        // task visible, whereas bindTime > 0 also hides it.
        if (bindState == 1) {
            if (bindTime > 0) {
                if (task.getFinishState() != 1) {
                    task.setFinishState(1);
                    task.setFinish(true);
                    task.setModified(true);
                }
                if (task.isShow()) {
                    task.setShow(false);
                    task.setModified(true);
                }
            } else if (bindTime == -1) {
                if (task.getFinishState() != 1) {
                    task.setFinishState(1);
                    task.setModified(true);
                    task.setFinish(true);
                }
                if (!task.isShow()) {
                    task.setShow(true);
                    task.setModified(true);
                }
            }
        } else if (bindTime > 0) {
            if (task.getFinishState() != 0) {
                task.setFinishState(0);
                task.setModified(true);
            }
            if (!task.isShow()) {
                task.setShow(true);
                task.setModified(true);
            }
        } else if (bindTime == -1) {
            if (!task.isShow()) {
                task.setShow(true);
                task.setModified(true);
            }
            if (task.getFinishState() != 0) {
                task.setFinishState(0);
                task.setModified(true);
            }
        }
        if (task.isModified()) {
            updateModelTask(task);
            SyncClient.sendSyncEvent(context, 2005, uid, true, false);
        }
    }

    /**
     * 方法描述：根据微信绑定的情况刷新微信任务
     *
     * @param bindTime  大于0或为-1时进行刷新
     * @param bindState 为1时表示已绑定
     * @param uid
     */
    public void refreshBindWechatTask(long bindTime, int bindState, String uid) {
        ModelTask task = queryModelTaskByType(uid, 18, true);
        if (task == null) {
            return;
        }
        // With bindState 1 and bindTime -1 the wechat task goes to state 2 and visible without
        // changing its finish flag, unlike the family task, which is also marked finished.
        if (bindState == 1) {
            if (bindTime > 0) {
                if (task.getFinishState() != 1) {
                    task.setFinishState(1);
                    task.setFinish(true);
                    task.setModified(true);
                }
                if (task.isShow()) {
                    task.setShow(false);
                    task.setModified(true);
                }
            } else if (bindTime == -1) {
                if (task.getFinishState() != 1) {
                    task.setFinishState(2);
                    task.setModified(true);
                }
                if (!task.isShow()) {
                    task.setShow(true);
                    task.setModified(true);
                }
            }
        } else if (bindTime > 0) {
            if (task.getFinishState() != 0) {
                task.setFinishState(0);
                task.setModified(true);
            }
            if (!task.isShow()) {
                task.setShow(true);
                task.setModified(true);
            }
        } else if (bindTime == -1) {
            if (!task.isShow()) {
                task.setShow(true);
                task.setModified(true);
            }
            if (task.getFinishState() != 0) {
                task.setFinishState(0);
                task.setModified(true);
            }
        }
        if (task.isModified()) {
            updateModelTask(task);
            SyncClient.sendSyncEvent(context, 2005, uid, true, false);
        }
    }

    /**
     * 方法描述：根据当天各时间点的最新数据更新对应任务的完成状态
     *
     * @param uid
     * @return 方法返回类型boolean，没有任务时返回false
     */
    public boolean updateTaskByDataChange(String uid) {
        // Silent variant: with no dialog, each task with data today ends in state 2 unless it is
        // already in state 1.
        return updateTaskByDataChange(uid, false, null);
    }

    /**
     * For each data task of today (see dataTaskList), looks up the latest reading for its time
     * point and moves the task between states 0, 2 and 1, then writes every task back. Returns
     * false only when there are no data tasks. With isShowDialog and an Activity, a visible task
     * getting its first reading triggers a RewardDialog whose callback stores state 1 and
     * broadcasts 101.
     */
    public boolean updateTaskByDataChange(String uid, boolean isShowDialog, final Activity mActivity) {
        List<ModelTask> list = dataTaskList(uid);
        if (list == null || list.size() == 0) {
            return false;
        }

        for (int index = 0; index < list.size(); index++) {
            //查询该任务对应时间点当天的最新数据
            ModelData data = null;
            // The time point comes from ModelTask.getCorrespondingTimePoint(type); the last
            // argument is 1 for type 20 and 0 for every other type.
            data = DataQueryHelper.getInstance(context)
                    .getOneDayUserLatestData(uid, System.currentTimeMillis(),
                            ModelTask.getCorrespondingTimePoint(list.get(index).getType()), list.get(index).getType() == 20 ? 1 : 0);
            if (data != null) {//如果数据不为空的情况下
                // First reading since the last reset: count below 1 and not in state 1. State 0
                // becomes 2 on both paths; the dialog is shown only for a visible task when
                // isShowDialog is set and an Activity is given.
                if (list.get(index).getCount() < 1 && list.get(index).getFinishState() != 1) { //有数据将数字标志为1，并且显示领奖状态

                    // The index is copied to a final local so the callback later reaches the same
                    // task object.
                    final int finalIndex = index;
                    list.get(index).setModifyTime(System.currentTimeMillis() / 1000);//修改完成任务的时间
                    MobclickAgent.onEvent(context, "c34024");

                    list.get(index).setModified(true);
                    if (isShowDialog && list.get(index).isShow() && mActivity != null) {

                        if (list.get(index).getFinishState() == 0) {
                            list.get(index).setFinishState(2);
                        }
                        RewardDialog.getInstance().showDialog(mActivity, data.getDid(), CommonUtils.getTaskType(data.getTimePoint()), data.getTimePoint().getResString(context) + context.getString(R.string.blood_sugar), new RewardDialog.OpenBoxListener() {
                            @Override
                            public void openBoxListener() {
                                list.get(finalIndex).setFinishCount(list.get(finalIndex).getFinishCount());
                                list.get(finalIndex).setFinishState(1);
                                updateModelTask(list.get(finalIndex));
                                list.get(finalIndex).setModified(true);
                                UIBroadcastReceiver.sendBroadcast(context, 101, null);

                            }
                        });
                    } else {
                        if (list.get(index).getFinishState() == 0) {
                            list.get(index).setFinishState(2);
                        }
                    }

                } else if (list.get(index).getFinishState() != 2 && list.get(index).getFinishState() != 1) {
                    if (isShowDialog) {
                        list.get(index).setFinishState(1);
                    } else {
                        list.get(index).setFinishState(2);

                    }
                    list.get(index).setModified(true);
                }
                // A changed did flags the task modified so the newer reading is synced. Example:
                // stored did "a" and latest did "b" sets modified and stores "b"; equal dids leave
                // the flag as it was.
                if (!TextUtils.equals(list.get(index).getDid(), data.getDid())) {//数据库中取出来的did和data不符合的时候
                    list.get(index).setModified(true);
                }
                // Every task with data ends finished with count 1 and the latest did.
                list.get(index).setFinish(true);//完成任务
                list.get(index).setCount(1);
                list.get(index).setDid(data.getDid());


            } else {

                // No reading today: a rewarded task with count 1 gets a new modifyTime and state
                // 0. Any state but 2 is then forced to 0, so a task waiting for its reward keeps
                // state 2 while count and did are cleared.
                if (list.get(index).getCount() == 1 && list.get(index).getFinishState() == 1)//设置完成时间
                {
                    list.get(index).setFinishCount(list.get(index).getFinishCount());
                    list.get(index).setModifyTime(System.currentTimeMillis() / 1000);//修改完成任务的时间
                    list.get(index).setModified(true);
                    list.get(index).setFinishState(0);//修改为未完成

                }
                if (list.get(index).getFinishState() != 2) {
                    list.get(index).setFinishState(0);//修改为未完成
                    list.get(index).setModified(true);
                }
                list.get(index).setCount(0);
                list.get(index).setDid(null);

            }
            // Every task is written even when nothing changed, which also refreshes the countdown
            // notification once per task.
            updateModelTask(list.get(index));
        }
        return true;
    }

    /**
     * 方法描述：修改系统中已有的任务
     *
     * @param updateMT
     * @return 方法返回类型long，更新的条数
     */
    public long updateModelTask(ModelTask updateMT) {
        // No time condition is added, so every row with this tid and uid is updated, whatever day
        // it belongs to.
        if (updateMT != null) {
            String tid = updateMT.getTid();
            String mUid = updateMT.getUid();
            // The return value is the provider's affected-row count; a null task returns 0 without
            // touching the provider.
            int resturns = context.getContentResolver().update(TaskContract.AUTHORITY_URI, updateMT.getValues(),
                    "tid = ?" + " AND " + "uid = ?", new String[]{String.valueOf(tid), String.valueOf(mUid)});
            // The notification refresh follows each single update, so loops over many tasks
            // refresh it many times.
            CountdownNotificationUtils.getInstance(context).refreshTaskCompletion();
            return resturns;
        } else {
            return 0;
        }
    }

    /**
     * 方法描述：根据监测计划显示或隐藏对应的任务，再按数据更新任务状态
     *
     * @param uid
     */
    public void updateTaskByReminder(String uid) {
        List<ModelTask> list = dataTaskList(uid);
        List<Integer> tempTaskTypeWasPlant = new ArrayList<Integer>(); //有监测计划的任务类型集合
        // Every reminder returned is treated as a ModelMonitorPlan so its time point id can be
        // read.
        List<ModelReminder> listReminder = ReminderDao.getInstance(context).queryPlan(uid, true, false);
        if (listReminder != null && listReminder.size() > 0) {
            Iterator<ModelReminder> iter = listReminder.iterator();
            int tempPointId;
            int taskType;
            while (iter.hasNext()) {
                ModelReminder mRemind = iter.next();
                ModelMonitorPlan monitorPlan = (ModelMonitorPlan) mRemind;
                tempPointId = monitorPlan.getTimePoint().getPointId();
                // The time point id is mapped to a task type with the second argument false, and
                // repeats are skipped, so each planned type is listed once even when two plans map
                // to it.
                taskType = ModelTask.getCorrespondingType(tempPointId, false);//传入计划时间点ID，返回对应的任务类型

                if (!tempTaskTypeWasPlant.contains(taskType)) {
                    tempTaskTypeWasPlant.add(taskType);
                }
            }
        }

        // A planned type is shown and an unplanned one hidden, except type 20, which this loop
        // never hides. A task is written only when its show flag actually changes.
        for (int index = 0; index < list.size(); index++) {

            ModelTask task = list.get(index);

            if (tempTaskTypeWasPlant.contains(task.getType())) { //集合当中存在这个数据

                if (!task.isShow()) {
                    task.setShow(true);
                    task.setModified(true);
                    updateModelTask(task);
                }
            } else {
                if (task.isShow() && task.getType() != 20) {
                    task.setShow(false);
                    task.setModified(true);
                    updateModelTask(task);
                }
            }

        }

        // Finish states are recomputed afterwards without a dialog, which writes every data task
        // again.
        updateTaskByDataChange(uid);

    }

    /**
     * 更新当天的自定义方案、联系医生以及每周、每月的任务
     *
     * @param uid
     */
    public void updateTaskByUserInfo(String uid) {
        // Without stored user info for this uid nothing is changed.
        UserInfo mUserInfo = UserDbManager.getInstance(context).getUserInfoBySn(uid);
        if (mUserInfo == null) {
            return;
        }
        // Types 3 and 2 are read as week and month tasks, type 14 as connect-doctor and type 1 as
        // the customized scheme, all including hidden rows.
        ModelTask weekDiscount = queryModelTaskByType(uid, 3, true);
        ModelTask monthDiscount = queryModelTaskByType(uid, 2, true);
        ModelTask connectDoctor = queryModelTaskByType(uid, 14, true);
        ModelTask myCustomizedScheme = queryModelTaskByType(uid, 1, true);

        if (myCustomizedScheme != null) {
            if (mUserInfo.getCustomized_scheme() > 0)
            {
                // With a scheme set (customized_scheme > 0), a nonzero creation time outside
                // today's window in seconds hides the task and clears its count; a creation time
                // of 0 or within today shows it. Example: a creation time one second before
                // today's start hides it. With no scheme the task is shown with count 0. The row
                // is written in every case.
                if (mUserInfo.getSchemeCreateTime() != 0 && (mUserInfo.getSchemeCreateTime() < DateUtils.getSomeDayStartTime(System.currentTimeMillis()) / 1000
                        || mUserInfo.getSchemeCreateTime() > DateUtils.getSomeDayEndTime(System.currentTimeMillis()) / 1000)) { //方案不是今天创建的
                    myCustomizedScheme.setCount(0);

                    myCustomizedScheme.setShow(false);

                } else {
                    myCustomizedScheme.setShow(true);
                }
            } else {
                myCustomizedScheme.setShow(true);
                myCustomizedScheme.setCount(0);
            }
            updateModelTask(myCustomizedScheme);
        }


        if (connectDoctor != null) {
            // The task is shown when the TreatMethod text for a nonzero getTreat contains either
            // of two resource strings, or the UaTreatMethod text for a nonzero getUaTreat contains
            // a third; a value of 0 skips its part of the check.
            if ((mUserInfo.getTreat() != 0 && (TreatMethod.getTreatString(context, mUserInfo.getTreat()).contains(context.getString(R.string.task_manager_contains)) || TreatMethod.getTreatString(context, mUserInfo.getTreat()).contains(context.getString(R.string.treat_method_insulin))))
                    || (mUserInfo.getUaTreat() != 0 && UaTreatMethod.getTreatString(context, mUserInfo.getUaTreat()).contains(context.getString(R.string.ua_treat_method_3)))
                    ) {
                // The analytics event and modified flag are set only when the task was hidden
                // before; hiding always sets modified.
                if (!connectDoctor.isShow())//第一次显示这个任务
                {
                    MobclickAgent.onEvent(context, "c34019");
                    connectDoctor.setModified(true);
                }
                connectDoctor.setShow(true);
            } else {
                connectDoctor.setShow(false);
                connectDoctor.setModified(true);
            }
            updateModelTask(connectDoctor);
        }

        if (weekDiscount != null) {
            // On day 1 of the month that is not weekday 0 the month task shows and the week task
            // hides; on weekday 0 that is not day 1 the week task shows and the month task hides;
            // on other days the month task hides and the week task keeps its flag; on a day 1 that
            // is also weekday 0 the month task shows and the week task keeps its flag.
            if (CommonUtils.getCurrentMonthDay() != 1 || CommonUtils.getCurrentWeekday() != 0) {
                monthDiscount.setShow(false);
                if (CommonUtils.getCurrentMonthDay() == 1) {
                    monthDiscount.setShow(true);
                    weekDiscount.setShow(false);
                } else if (CommonUtils.getCurrentWeekday() == 0) {
                    weekDiscount.setShow(true);
                }
            } else {
                monthDiscount.setShow(true);
            }
            updateModelTask(weekDiscount);
            updateModelTask(monthDiscount);
        }
    }

    /**
     * 方法描述：根据手机号的绑定情况刷新绑定手机号任务，不显示弹窗
     *
     * @param uid
     */
    public void updateBindPhoneTask(String uid) {
        updateBindPhoneTask(uid, false, null);
    }

    /**
     * 方法描述：更新绑定手机号任务
     * 1.未绑定手机号：任务显示并置为未完成
     * 2.已绑定手机号：根据领奖时间更新任务状态，未领奖时可显示领奖弹窗
     *
     * @param uid
     * @param isShowDialog
     * @param mActivity
     */
    public void updateBindPhoneTask(String uid, boolean isShowDialog, Activity mActivity) {
        // Both the safe info for this uid and today's type-17 task are needed; if either is
        // missing nothing is written.
        UserDbManager mDao = UserDbManager.getInstance(context);
        SafeInfo tempSafe = mDao.getSafeInfoBySn(uid);
        if (tempSafe == null) {
            return;
        }

        // getInstance returns this same singleton here, since it already exists.
        ModelTask tempTask = TaskManager.getInstance(context).queryModelTaskByType(uid, 17, true);
        if (tempTask == null) {
            return;
        }
        String bindPhoneNumber = tempSafe.getMobile_number(); //已绑定的手机号

        Log.i("TAG绑定手机号刷新任务", "updateBindPhoneTask: " + bindPhoneNumber);
        // No mobile number: the task is made visible, unfinished, count 0 and state 0; sync event
        // 2005 is sent only when the state actually changes.
        if (TextUtils.isEmpty(bindPhoneNumber)) {

            if (tempTask.isFinish()) {
                tempTask.setFinish(false);
                tempTask.setCount(0);
                tempTask.setModified(true);
            }
            if (!tempTask.isShow()) {
                tempTask.setShow(true);
                tempTask.setModified(true);
            }
            if (tempTask.getFinishState() != 0) {
                tempTask.setFinishState(0);//未完成
                tempTask.setModified(true);
                tempTask.setFinish(false);
                SyncClient.sendSyncEvent(context, 2005, uid, true, false);
            }
            MobclickAgent.onEvent(context, "c34101");
        } else {
            // A stored number always marks the task finished with count 1; the reward state then
            // depends on prize_time, kept in seconds.
            if (!tempTask.isFinish()) {
                tempTask.setFinish(true);
                tempTask.setCount(1);//数字标志
                tempTask.setModified(true);
            }


            long rewardPrizeTime = tempSafe.getPrize_time();

            // prize_time of 0 or less means no reward yet: state 0 becomes 2 with a sync, and the
            // optional dialog's callback stores state 1 and stamps prize_time with the current
            // second in the safe info.
            if (rewardPrizeTime <= 0) { //还没领取过奖品
                if (!tempTask.isShow()) {
                    tempTask.setShow(true);
                    tempTask.setModified(true);
                }
                if (tempTask.getFinishState() == 0) {
                    tempTask.setFinishState(2);//领奖
                    tempTask.setModified(true);
                    SyncClient.sendSyncEvent(context, 2005, uid, true, false);
                }
                MobclickAgent.onEvent(context, "c34101");
                if (isShowDialog && mActivity != null) {

                    //在这里显示一次奖励弹窗
                    MobclickAgent.onEvent(context, "c410015");
                    RewardDialog.getInstance().showDialog(mActivity, "",
                            String.valueOf(17),
                            context.getString(R.string.task_manager_show_dialog),
                            new RewardDialog.OpenBoxListener() {

                                @Override
                                public void openBoxListener() {
                                    tempTask.setFinishState(1);//设置为完成
                                    tempTask.setModified(true);
                                    updateModelTask(tempTask);
                                    tempSafe.setPrize_time(System.currentTimeMillis() / 1000);//设置为当前的时间
                                    mDao.updateSafeInfo(tempSafe);
                                    UIBroadcastReceiver.sendBroadcast(context, 101, null);

                                }
                            });
                }

            } else {
                // A prize taken after today's start keeps the task visible in state 1. Example:
                // today starts at 86,400 s and prize_time is 90,000 s, so this branch runs;
                // prize_time 80,000 s goes to the earlier-prize branch.
                if (rewardPrizeTime > DateUtils.getTodayStartTime() / 1000) {//今天领取的奖品
                    if (!tempTask.isShow()) {
                        tempTask.setShow(true);
                        tempTask.setModified(true);
                    }
                    if (tempTask.getFinishState() != 1) {
                        tempTask.setFinishState(1);//完成领奖
                        tempTask.setModified(true);
                        SyncClient.sendSyncEvent(context, 2005, uid, true, false);
                    }
                } else {//今天之前领取的奖品
                    // For a prize taken before today only a visible task is touched: state 1 hides
                    // it, any other state returns it to 2 with count 1 and a sync. A hidden task
                    // stays as stored.
                    if (tempTask.isShow()) {
                        if (tempTask.getFinishState() != 1) {
                            tempTask.setShow(true);
                            tempTask.setFinishState(2);//领奖
                            tempTask.setCount(1);
                            tempTask.setModified(true);
                            SyncClient.sendSyncEvent(context, 2005, uid, true, false);
                        } else {
                            tempTask.setShow(false);
                        }
                        tempTask.setModified(true);
                    }
                }
            }
        }
        // The task is written on every path past the two early returns, changed or not.
        updateModelTask(tempTask);


    }

    /**
     * 方法描述：显示每日签到任务的领奖弹窗，领奖后将任务置为完成
     *
     * @param uid
     * @param mActivity
     */
    public void updateDailySignTask(String uid, Activity mActivity) {
        // show and modifyTime are set only in memory; nothing is stored unless the reward box is
        // opened, when state 1 and modified are added and the row is written.
        ModelTask signTask = TaskManager.getInstance(context).queryModelTaskByType(uid, 19, true);
        if (signTask != null) {
            signTask.setShow(true);
            signTask.setModifyTime(System.currentTimeMillis() / 1000);
            RewardDialog.getInstance().showDialog(mActivity, "", String.valueOf(19),
                    context.getString(R.string.daily_sign_task), new RewardDialog.OpenBoxListener() {
                        @Override
                        public void openBoxListener() {
                            signTask.setFinishState(1);
                            signTask.setModified(true);
                            updateModelTask(signTask);
                            UIBroadcastReceiver.sendBroadcast(context, 101, null);
                        }
                    });
        }
    }


    /**
     * 方法描述：测量完数据后按时间点更新对应任务的状态；
     * 没有可更新的任务时，按游戏卡状态显示提示弹窗
     *
     * @param userSn
     * @param timepointIds
     * @return 方法返回类型boolean，时间点列表为空时返回false
     */
    public boolean updateTaskByTimePoint(String userSn, boolean showdialog, Activity mAcivity, ArrayList<String> timepointIds, boolean istaskShow) {
        // A null or empty id list returns false with no change; every other path returns true.
        if (timepointIds == null || timepointIds.size() == 0) {
            return false;
        }

        // flag stays true only while no visible task matched any time point; each written task
        // clears it.
        boolean flag = true;

        for (int index = 0; index < timepointIds.size(); index++) {
            // Each id string is parsed with Integer.parseInt, so entries must be numeric.
            int timePintID = Integer.parseInt(timepointIds.get(index));
            // istaskShow is passed to getCorrespondingType, so the same id can map to another task
            // type; the lookup uses showTask false, so only visible rows are found.
            int type = ModelTask.getCorrespondingType(timePintID, istaskShow);

            ModelTask task = queryModelTaskByType(userSn, type, false);

            if (task != null) {
                if (task.isShow()) {
                    //查询该时间点当天的最新数据
                    ModelData data = null;
                    data = DataQueryHelper.getInstance(context)
                            .getOneDayUserLatestData(userSn, System.currentTimeMillis(),
                                    TimePoint.getTimePointById(timePintID), task.getType() == 20 ? 1 : 0);
                    if (data != null) {

                        // First reading: with the dialog, state 0 becomes 2 and the callback later
                        // stores 1; without it, state 0 goes straight to 1, unlike
                        // updateTaskByDataChange, which uses 2 there.
                        if (task.getCount() < 1 && task.getFinishState() != 1) { //有数据将数字标志为1，并且显示领奖状态
                            task.setModifyTime(System.currentTimeMillis() / 1000);//修改完成任务的时间
                            task.setModified(true);
                            MobclickAgent.onEvent(context, "c34024");
                            if (showdialog && task.isShow() && mAcivity != null) {

                                if (task.getFinishState() == 0) {
                                    task.setFinishState(2);
                                    task.setModified(true);
                                }
                                // The type sent to the dialog comes from the reading's time point
                                // for data type 0 and is "20" for any other data type.
                                String type1 = "";
                                //任务后端类型处理
                                if (data.getDataType() == 0) {
                                    type1 = CommonUtils.getTaskType(data.getTimePoint());
                                } else {
                                    //任务类型为特殊任务
                                    type1 = "20";
                                }

                                RewardDialog.getInstance().showDialog(mAcivity, data.getDid(), type1, task.getTitle(), new RewardDialog.OpenBoxListener() {
                                    @Override
                                    public void openBoxListener() {
                                        task.setFinishCount(task.getFinishCount());
                                        task.setFinishState(1);
                                        updateModelTask(task);
                                        UIBroadcastReceiver.sendBroadcast(context, 101, null);
                                    }
                                });
                            } else {
                                if (task.getFinishState() == 0) {
                                    task.setFinishState(1);
                                    task.setModified(true);
                                }
                            }
                        }
                        if (!TextUtils.equals(task.getDid(), data.getDid())) {//数据库中取出来的did和data不符合的时候
                            task.setModified(true);//最新值改变
                        }
                        task.setFinish(true);//完成任务
                        task.setCount(1);
                        task.setDid(data.getDid());//存储数据值

                    } else {
                        // No reading: state, count and did are reset to 0, 0 and null, each
                        // flagging modified only if it changed; a rewarded task with count 1 also
                        // gets a new modifyTime.
                        if (task.getCount() == 1 && task.getFinishState() == 1)//设置完成时间
                        {
                            task.setFinishCount(task.getFinishCount());
                            task.setModified(true);
                            task.setModifyTime(System.currentTimeMillis() / 1000);//修改完成任务的时间
                        }
                        if (task.getFinishState() != 0) {
                            task.setFinishState(0);//修改为未完成
                            task.setModified(true);
                        }
                        if (task.getCount() != 0) {
                            task.setCount(0);
                            task.setModified(true);
                        }
                        if (task.getDid() != null) {
                            task.setDid(null);
                            task.setModified(true);
                        }
                    }
                    // Each visible matched task is written and synced even if nothing changed.
                    updateModelTask(task);
                    SyncClient.sendSyncEvent(context, 2005, userSn, true, false);//同步任务
                    flag = false;
                }
            }
        }

        // Reached only when no visible task matched any time point. For each of ids 995 and 996
        // not yet marked for today: if no visible non-special data task exists and the game card
        // state is 2, a dialog is shown and the method returns at once. The per-day mark is stored
        // only when that box is opened, so the prompt can come back on later calls until then.
        // The dialog is shown only when showdialog is true and mAcivity is not null.
        if (flag) { //没有更新任何任务时
            AppSettings settings = AppSettings.getInstance(context);
            int[] remindTypes = {995, 996}; //提醒的任务id

            final AppContext app = (AppContext) context.getApplicationContext();

            for (final int destype : remindTypes) {

                // The per-day key is the active user's sn with the id appended as text. Example:
                // sn "u1" and id 995 give key "u1995", checked against today's start time.
                boolean shownToday = settings.hasShowTaskDialog(app.getActiveUser().getSn() + destype, DateUtils.getTodayStartTime());
                if (!shownToday) {
                    //任务中心没有可完成的任务，且游戏卡处于开始状态时弹窗提示
                    boolean result = false;
                    // Any visible data task other than type 20 suppresses the prompt for this id.
                    List<ModelTask> list = dataTaskList(userSn); //排除特殊任务
                    if (list != null) {
                        for (int index = 0; index < list.size(); index++) {
                            ModelTask task = list.get(index);
                            if (task.isShow() && task.getType() != 20) {
                                result = true;
                                break;
                            }
                        }
                    }

                    if (!result) {
                        //判断游戏卡
                        GameCardHelper mHepler = new GameCardHelper();
                        GameStateBean stateBean = mHepler.getCurrentShowState(settings.getGameCardData(app.getActiveUser().getSn()));
                        if (stateBean != null) {

                            if (stateBean.getState() == 2 && showdialog && mAcivity != null) {//如果游戏卡开始

                                // The user's latest data of any kind supplies the did for the
                                // dialog; with no data an empty did is passed.
                                ModelDataBase mData = DataQueryHelper.getInstance(context).getLastestData(userSn);//查询当前用户最新的数据

                                RewardDialog.getInstance().showDialog(mAcivity, mData != null ? mData.getDid() : "", String.valueOf(destype), mAcivity.getString(R.string.task_manager_show_dialog_2), new RewardDialog.OpenBoxListener() {
                                    @Override
                                    public void openBoxListener() {
                                        settings.setHasShowTaskDialog(app.getActiveUser().getSn() + destype, DateUtils.getTodayStartTime(), true);
                                        UIBroadcastReceiver.sendBroadcast(context, 101, null);
                                    }
                                });
                                // Once a dialog is shown for one id the method returns, so later
                                // ids in remindTypes wait for a later call.
                                return true;

                            }
                        }


                    }
                }
            }
        }

        return true;

    }


    /**
     * 方法描述：更新食物有关的任务，不显示弹窗
     *
     * @param uid
     */

    public void updateFoodTask(String uid) {
        // Silent variant: with no dialog, a first completion moves state 0 to 2.
        updateFoodTask(uid, false, null);
    }
    /**
     * 方法描述：从食物数据中按食物类型过滤，每种类型（0、1、2）只保留第一条数据
     *
     * @param userSn
     * @param dids 食物数据的did列表
     * @return 方法返回类型ArrayList<String>
     */
    private ArrayList<String> filterFoodTypes(String userSn, ArrayList<String> dids) {
        ArrayList<String> dataList = new ArrayList<>();
        List<Integer> typeList = new ArrayList<>();
        // dids are visited in order and each food type id 0, 1 or 2 keeps only its first did;
        // other type ids and dids with no stored data are skipped, so at most three dids come
        // back. Example: d1 (type 0), d2 (type 0), d3 (type 2), d4 (type 5) give [d1, d3].
        for (String did : dids) {
            ModelData data = DataQueryHelper.getInstance(context).queryData(userSn, did, true);
            if (data != null) {

                if (!typeList.contains(data.getFoodType().getTypeId())) {

                    if (data.getFoodType().getTypeId() == 0 || data.getFoodType().getTypeId() == 1 || data.getFoodType().getTypeId() == 2) {
                        typeList.add(data.getFoodType().getTypeId());
                        dataList.add(did);
                    }
                }
            }

        }
        return dataList;
    }

    /**
     * 方法描述：收集目前所有的任务
     *
     * @param uid
     * @param time
     * @param ignoreShow 是否包含不显示的任务
     * @param isTemp     是否只取临时任务
     * @return 方法返回类型List<ModelTask>
     * @see ModelTask
     */
    private List<ModelTask> collectTasks(String uid, long time, boolean ignoreShow,
                                         boolean isTemp) {

        // An empty list is returned when today's morning (type 4) or sign-in (type 19) task is
        // missing, before any other query.
        List<ModelTask> tempList = new ArrayList<ModelTask>();
        ModelTask morningTask = queryModelTaskByType(uid, 4, true);
        if (morningTask == null) {
            return tempList;
        }
        ModelTask mcontinueModelTask = queryModelTaskByType(uid, 19, true);
        if (mcontinueModelTask == null) {
            return tempList;
        }
        // isTemp returns the temporary tasks without any sorting: morning, sign-in and the
        // type-10000 task if it exists.
        if (isTemp) {
            tempList.add(morningTask);
            tempList.add(mcontinueModelTask);
            ModelTask experienceGold = queryModelTaskByType(uid, 10000, true);
            if (experienceGold != null) {
                tempList.add(experienceGold);
            }
            return tempList;
        }
        // Same morning lock as in GetWechatPhoneallModelTask: outside 05:00 to 10:00, a morning
        // task still in state 0 is kept out of the state queries and appended at the end.
        boolean isADfter5clock;//清晨任务锁
        // 清晨任务未完成且当前不在5:00-10:00之间时不取出该任务
        if (morningTask.getFinishState() == 0 && morningTask.getType() == 4
                && (CommonUtils.getCurrentHour() < 5 || CommonUtils.getCurrentHour() > 10
                || CommonUtils.getCurrentHour() == 10 && CommonUtils.getCurrentMinite() > 0)) {
            isADfter5clock = false;
        } else {
            isADfter5clock = true;
        }

        List<ModelTask> unFinishtaskTemList = queryNotFinishTask(uid, time, ignoreShow, isADfter5clock, 0); //未完成
        List<ModelTask> readyFinishtaskTemList = queryNotFinishTask(uid, time, ignoreShow, isADfter5clock, 2); //待领奖
        List<ModelTask> finishtaskTemList = queryFinishTask(uid, time, ignoreShow); //完成
        List<ModelTask> unstartFinishtaskTemList = queryNotFinishTask(uid, time, ignoreShow, isADfter5clock, 3);
        // Groups are joined as state 2, state 3, state 0 and state 1; a null group from a failed
        // query is skipped.
        if (readyFinishtaskTemList != null && readyFinishtaskTemList.size() > 0) {
            tempList.addAll(readyFinishtaskTemList);
        }
        if (unstartFinishtaskTemList != null && unstartFinishtaskTemList.size() > 0) {
            tempList.addAll(unstartFinishtaskTemList);
        }
        if (unFinishtaskTemList != null && unFinishtaskTemList.size() > 0) {
            tempList.addAll(moveBindTasksToFront(unFinishtaskTemList));
        }

        if (finishtaskTemList != null && finishtaskTemList.size() > 0) {

            tempList.addAll(finishtaskTemList);
        }

        if (!isADfter5clock) {
            tempList.add(morningTask);
        }

        // positionAdjustment then moves the sign-in, scheme, family and phone tasks and removes
        // the phone and wechat tasks it finds.
        return positionAdjustment(tempList);
    }

    /**
     * 方法描述：将微信任务与绑定手机号任务从列表中取出，放到列表最前面
     *
     * @param taskList
     * @return 方法返回类型List<ModelTask>
     */
    private List<ModelTask> moveBindTasksToFront(List<ModelTask> taskList) {
        ModelTask mPhoneModelTask = null;//绑定手机号的任务
        ModelTask tempWecatTask = null;//微信任务
        // The input list is changed: the first type-17 and first type-18 tasks are removed from
        // it. Each loop breaks right after remove, so the iterator is not used after the list
        // changed.
        Iterator<ModelTask> iter = taskList.iterator();
        while (iter.hasNext()) {
            ModelTask tempTask = iter.next();
            if (tempTask.getType() == 17) {
                taskList.remove(tempTask);
                mPhoneModelTask = tempTask;
                break;
            }
        }
        for (ModelTask tempTask : taskList) {
            if (tempTask.getType() == 18) {
                taskList.remove(tempTask);
                tempWecatTask = tempTask;
                break;
            }
        }
        // With neither type present the same list object is returned; otherwise a new list starts
        // with the wechat task, then the phone task. Example: [T5, T17, T18, T6] gives [T18, T17,
        // T5, T6].
        if (mPhoneModelTask == null && tempWecatTask == null) {
            return taskList;
        }
        List<ModelTask> sortedList = new ArrayList<>();
        if (tempWecatTask != null) {
            sortedList.add(tempWecatTask);
        }
        if (mPhoneModelTask != null) {
            sortedList.add(mPhoneModelTask);
        }
        sortedList.addAll(taskList);
        return sortedList;
    }

    /**
     * 方法描述：查询当天与数据相关的任务（类型5、6、8、9、10、12、13、15、20）
     *
     * @param uid
     * @return 方法返回类型List<ModelTask>
     */
    public List<ModelTask> dataTaskList(String uid) {
        List<ModelTask> tempSimpleTasks = new ArrayList<ModelTask>();
        if (StringUtils.isEmpty(uid)) {
            return tempSimpleTasks;
        }
        // Each type is looked up separately for today including hidden rows, and missing ones are
        // skipped; the order is fixed as 5, 6, 8, 9, 10, 12, 13, 15, 20. An empty uid returns an
        // empty list, never null.
        ModelTask mFast = queryModelTaskByType(uid, 5, true);
        ModelTask mEarly = queryModelTaskByType(uid, 6, true);
        ModelTask mDrink = queryModelTaskByType(uid, 8, true);
        ModelTask mNight = queryModelTaskByType(uid, 9, true);
        ModelTask mLate = queryModelTaskByType(uid, 10, true);
        ModelTask mSport = queryModelTaskByType(uid, 12, true);
        ModelTask mDrug = queryModelTaskByType(uid, 13, true);
        ModelTask mFoodDone = queryModelTaskByType(uid, 15, true);
        ModelTask mSpecialTask = queryModelTaskByType(uid, 20, true);

        if (mFast != null) {
            tempSimpleTasks.add(mFast);
        }
        if (mEarly != null) {
            tempSimpleTasks.add(mEarly);
        }
        if (mDrink != null) {
            tempSimpleTasks.add(mDrink);
        }
        if (mNight != null) {
            tempSimpleTasks.add(mNight);
        }
        if (mLate != null) {
            tempSimpleTasks.add(mLate);
        }
        if (mSport != null) {
            tempSimpleTasks.add(mSport);
        }
        if (mDrug != null) {
            tempSimpleTasks.add(mDrug);
        }
        if (mFoodDone != null) {
            tempSimpleTasks.add(mFoodDone);
        }
        if (mSpecialTask != null) {
            tempSimpleTasks.add(mSpecialTask);//特殊任务
        }

        return tempSimpleTasks;

    }

    /**
     * 方法描述：更新饮食类的任务并弹出弹窗
     *
     * @param uid
     * @param isShowDialog
     * @param mActivity
     */
    public void updateFoodTask(String uid, boolean isShowDialog, Activity mActivity) {
        // Works on today's type-7 task and always makes it visible; past the null check the row is
        // written at the end with modified set.
        ModelTask foodtask = TaskManager.getInstance(context).queryModelTaskByType(uid, 7, true);

        if (foodtask == null) {
            return;
        }
        foodtask.setShow(true);

        // Food dids for today are reduced to one per food type 0, 1 or 2, so the size is 0 to 3
        // and reaching 3 means all three types were recorded.
        ArrayList<String> foodList = DataQueryHelper.getInstance(context).getOneDayFoodCount(uid, System.currentTimeMillis(),
                TimePoint.Time_None);
        //按食物类型过滤
        ArrayList<String> tempFoods = filterFoodTypes(uid, foodList);
        if (tempFoods.size() >= 3) {
            // First completion (count below 3, not in state 1): state 0 becomes 2 with or without
            // the dialog, and the dialog uses the first kept did. A task already counted or
            // rewarded keeps state 2 or is set to 1.
            if (foodtask.getCount() < 3 && foodtask.getFinishState() != 1) {//食物完成了三个。并且没有领奖
                foodtask.setModifyTime(System.currentTimeMillis() / 1000);//修改完成任务的时间


                MobclickAgent.onEvent(context, "c34014");
                MobclickAgent.onEvent(context, "c34015");
                if (isShowDialog && mActivity != null) {
                    if (foodtask.getFinishState() == 0) {
                        foodtask.setFinishState(2);
                    }

                    RewardDialog.getInstance().showDialog(mActivity, tempFoods.get(0), String.valueOf(7),
                            context.getString(R.string.task_manager_show_dialog_3), new RewardDialog.OpenBoxListener() {
                                @Override
                                public void openBoxListener() {
                                    foodtask.setFinishState(1);
                                    foodtask.setFinishCount(foodtask.getFinishCount());
                                    foodtask.setModified(true);
                                    updateModelTask(foodtask);
                                    UIBroadcastReceiver.sendBroadcast(context, 101, null);

                                }
                            });
                } else{
                    if (foodtask.getFinishState() == 0) {
                        foodtask.setFinishState(2);
                        foodtask.setModified(true);
                    }
                }
            } else {
                if (foodtask.getFinishState() != 2) {
                    foodtask.setFinishState(1);
                }
            }

            if (StringUtils.isEmpty(AppSettings.getInstance(context).getShowFoodTip(uid))) {
                AppSettings.getInstance(context).setShowFoodTip(uid, "1");
            }
            // A completed task always gets count 3, which the did loop below relies on.
            foodtask.setCount(3);//全部显示3
        } else{
            // Fewer than three types: a rewarded task gets a new modifyTime, state becomes 0 in
            // every case and count equals the number of types recorded.
            if(foodtask.getCount() >= 3 && foodtask.getFinishState() == 1){
                foodtask.setFinishCount(foodtask.getFinishCount());
                foodtask.setModifyTime(System.currentTimeMillis() / 1000);//修改完成任务的时间

            }
            foodtask.setFinishState(0);//设置为未完成
            foodtask.setCount(tempFoods.size());
            if(tempFoods.size() == 1)
                MobclickAgent.onEvent(context, "c34012");
            else if(tempFoods.size() == 2)
                MobclickAgent.onEvent(context, "c34013");

        }

        // did is built as a comma-prefixed list of the first count dids, and count never exceeds
        // tempFoods.size() here. Example: [a, b] with count 2 gives ",a,b"; no foods give an empty
        // string.
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < foodtask.getCount(); index++) {
            sb.append(",");
            sb.append(tempFoods.get(index));
        }
        foodtask.setDid(sb.toString());
        foodtask.setModified(true);
        updateModelTask(foodtask);
    }


    /**
     * Silent variant: with no dialog, a first drug record moves state 0 to 2.
     */
    public void updateDrugTask(String uid) {
        updateDrugTask(uid, false, null);
    }

    /**
     * 方法描述：更新吃药任务并显示奖励领取弹窗
     *
     * @param uid
     * @param isShowDialog
     * @param mActivity
     */

    public void updateDrugTask(String uid, boolean isShowDialog, Activity mActivity) {
        // The drug task shares type 14 with the connect-doctor task in updateTaskByUserInfo; the
        // visibility test here uses the same two treatment strings but not the UaTreatMethod
        // check.
        ModelTask mDrugTask = TaskManager.getInstance(context).queryModelTaskByType(uid, 14, true);
        // User info is fetched through UserDbManager.getInstance with the Activity argument rather
        // than the stored context; when no user info is found, visibility is left unchanged.
        UserInfo mUserInfo = UserDbManager.getInstance(mActivity).getUserInfoBySn(uid);
        if (mDrugTask != null) {
            if (mUserInfo != null) {
                if ((mUserInfo.getTreat() != 0 && (TreatMethod.getTreatString(context, mUserInfo.getTreat()).contains(context.getString(R.string.task_manager_contains)) || TreatMethod.getTreatString(context, mUserInfo.getTreat()).contains(context.getString(R.string.treat_method_insulin))))
                        ) {

                    if (!mDrugTask.isShow()) {
                        mDrugTask.setModified(true);
                        mDrugTask.setShow(true);//显示
                    }
                } else {
                    if (mDrugTask.isShow()) {
                        mDrugTask.setShow(false);//隐藏
                        mDrugTask.setModified(true);
                    }
                }
            }
            String did = DataQueryHelper.getInstance(context).getOneDayDrugDid(uid, System.currentTimeMillis(), TimePoint.Time_None);
            // A drug record today: a first record (count below 1, not state 1) moves state 0 to 2,
            // while a task already counted or rewarded keeps its state, unlike the food and sport
            // tasks, which force 1 unless in 2.
            if (!StringUtils.isEmpty(did)) { //有吃药的记录

                if (mDrugTask.getCount() < 1 && mDrugTask.getFinishState() != 1) {

                    mDrugTask.setModifyTime(System.currentTimeMillis() / 1000);//修改完成任务的时间
                    MobclickAgent.onEvent(context, "c34021");
                    if (isShowDialog && mActivity != null) {
                        if (mDrugTask.getFinishState() == 0) {
                            mDrugTask.setFinishState(2);
                            mDrugTask.setModified(true);
                        }

                        RewardDialog.getInstance().showDialog(mActivity, did, String.valueOf(14),
                                context.getString(R.string.task_manager_show_dialog_4), new RewardDialog.OpenBoxListener() {
                                    @Override
                                    public void openBoxListener() {
                                        mDrugTask.setFinishState(1);
                                        mDrugTask.setFinishCount(mDrugTask.getFinishCount());
                                        mDrugTask.setModified(true);
                                        updateModelTask(mDrugTask);
                                        UIBroadcastReceiver.sendBroadcast(context, 101, null);
                                    }
                                });
                    } else {
                        if (mDrugTask.getFinishState() == 0) {
                            mDrugTask.setFinishState(2);
                            mDrugTask.setModified(true);
                        }
                    }
                }

                mDrugTask.setCount(1);
                if (StringUtils.isEmpty(AppSettings.getInstance(context).getShowDrugTip(uid))) {
                    AppSettings.getInstance(context).setShowDrugTip(uid, "1");
                }
            } else {
                // No record: state 0 and count 0 in every case, with a new modifyTime only if the
                // task had been rewarded.
                if (mDrugTask.getCount() >= 1 && mDrugTask.getFinishState() == 1)//已领奖但数据已不存在
                {
                    mDrugTask.setModifyTime(System.currentTimeMillis() / 1000);//修改完成任务的时间
                    mDrugTask.setFinishCount(mDrugTask.getFinishCount());

                }
                mDrugTask.setFinishState(0);//修改为未完成
                mDrugTask.setCount(0);//数字标志为0
            }
            // did stores today's drug did as returned, possibly empty; the row is always written
            // with modified set.
            mDrugTask.setDid(did);
            mDrugTask.setModified(true);
            updateModelTask(mDrugTask);
        }
    }

    /**
     * Silent variant: with no dialog, a first sport record moves state 0 to 2.
     */
    public void updateSportTask(String uid) {
        updateSportTask(uid, false, null);
    }

    /**
     * 方法描述：根据运动数据还有领取的情况，更新运动类任务
     *
     * @param uid
     * @param isShowDialog 是否显示弹窗
     * @param mActivity    当前的上下文
     * @return 方法返回类型void
     * @see RewardDialog
     */
    public void updateSportTask(String uid, boolean isShowDialog, Activity mActivity) {
        // Works on today's type-11 task and always makes it visible.
        ModelTask sporttask = TaskManager.getInstance(context).queryModelTaskByType(uid, 11, true);
        if (sporttask == null) {
            return;
        }
        sporttask.setShow(true);

        String did = DataQueryHelper.getInstance(context).getOneDaySportCount(uid, System.currentTimeMillis(), TimePoint.Time_None);
        // Same state rules as the food task, but a single sport record completes it: count becomes
        // 1, and a task already counted keeps state 2 or is set to 1.
        if (!StringUtils.isEmpty(did)) {
            if (sporttask.getCount() < 1 && sporttask.getFinishState() != 1)//未领奖
            {
                MobclickAgent.onEvent(context, "c34018");
                sporttask.setModifyTime(System.currentTimeMillis() / 1000);//修改完成任务的时间
                if (isShowDialog && mActivity != null) {

                    if (sporttask.getFinishState() == 0) {
                        sporttask.setFinishState(2);
                    }
                    RewardDialog.getInstance().showDialog(mActivity, did, String.valueOf(11), context.getString(R.string.daily_movement), new RewardDialog.OpenBoxListener() {
                        @Override
                        public void openBoxListener() {
                            sporttask.setFinishState(1);
                            sporttask.setFinishCount(sporttask.getFinishCount());
                            sporttask.setModified(true);
                            updateModelTask(sporttask);
                            UIBroadcastReceiver.sendBroadcast(context, 101, null);
                        }
                    });

                } else {
                    if (sporttask.getFinishState() == 0) {
                        sporttask.setFinishState(2);
                        sporttask.setModified(true);
                    }


                }
            } else {
                if (sporttask.getFinishState() != 2) {
                    sporttask.setFinishState(1);
                }
            }

            if (StringUtils.isEmpty(AppSettings.getInstance(context).getShowSportTip(uid))) {
                AppSettings.getInstance(context).setShowSportTip(uid, "1");
            }
            sporttask.setCount(1);
        } else {
            // No record: state 0 and count 0; a rewarded task also gets a new modifyTime.
            if (sporttask.getCount() >= 1 && sporttask.getFinishState() == 1) {
                sporttask.setModifyTime(System.currentTimeMillis() / 1000);//修改完成任务的时间
                sporttask.setFinishCount(sporttask.getFinishCount());

            }
            sporttask.setFinishState(0);
            sporttask.setCount(0);
        }
        // did is stored as returned, possibly empty, and the row is always written with modified
        // set.
        sporttask.setModified(true);
        sporttask.setDid(did);

        updateModelTask(sporttask);
    }

}
