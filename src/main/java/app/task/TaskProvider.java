/*
 * Registers the "task" module, which owns the task_table database at schema version 3 and routes
 * the "task" path to it. The singleton is built once with the application context and, in doing
 * so, registers a connectivity receiver. Each time connectivity changes to connected while a user
 * is signed in, it requests a sync for that user. The database is created at the latest schema in
 * one step, and older databases are upgraded one version at a time. Sync and worker hooks do no
 * work and report false.
 */
package app.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import app.util.CommonUtils;

import com.mirelor.app.AppContext;
import com.mirelor.task.bean.ModelTask;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;

import app.analytics.SyncClient;
import app.log.LogUtils;
import app.router2.AppModule;
import app.router2.RouteTarget;

public class TaskProvider extends AppModule {

    private static final String TAG = "nan";
    /**
     * Route code matched to the "task" path in getUriMatchers and mapped to task_table in
     * getDBTableName.
     */
    private static final int CODE_TASK = 27000;
    // 数据库版本
    private static final int DB_VER = 3;

    private static TaskProvider sSingleton;

    /**
     * 获取{@link TaskProvider}单一实例
     *
     * @param context 上下文
     */
    public static TaskProvider getInstance(Context context) {
        // Created lazily with the application context, so the receiver below is registered against
        // the app-wide context rather than a short-lived one.
        if (sSingleton == null) {
            sSingleton = new TaskProvider(context.getApplicationContext());
        }
        return sSingleton;
    }
    
    private TaskProvider(Context context){
    	super(context,"task",DB_VER);

        // 监听网络状态变化
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    public ArrayList<RouteTarget> getUriMatchers() {
        // Keeps the routes from the base class and adds the task route to them.
        ArrayList<RouteTarget> list = super.getUriMatchers();

        list.add(new RouteTarget("task", CODE_TASK));

        return list;
    }

    @Override
    public String getDBTableName(int uriMatcherCode) {

        if (uriMatcherCode == CODE_TASK) {
            return "task_table";
        }

        // Codes other than CODE_TASK are resolved by the base class.
        return super.getDBTableName(uriMatcherCode);
    }

    @Override
    public boolean onDoSync(int syncType, String snUserid, boolean showNotification, boolean useCache) {
         return false;
    }

    @Override
    public boolean onDoWorker(int workType, String snUserid, Bundle parameter) {
        return false;
    }

    @Override
    public void onAfterAppInit(AppContext app) {

    }

    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {
        try {
            // A fresh install runs the base CREATE and then both ALTER steps, so a new table has
            // the same columns as one upgraded from version 1 to 3. Any SQLException is logged,
            // and false is returned.
            db.execSQL(ModelTask.getCreateSql());
            addFinishStateColumn(db);
            addSingleTaskColumn(db);
            return true;
        } catch (SQLException he) {
            LogUtils.printThrowable(he);
        }
        return false;
    }

    private void addFinishStateColumn(SQLiteDatabase db) {
        db.execSQL(ModelTask.addFinishStateSql());
    }


    private void addSingleTaskColumn(SQLiteDatabase db) {
        db.execSQL(ModelTask.addIsSingleTaskSql());
    }

    /**
     * Each step moves oldVersion forward one. For example, 1 to 3 adds the finish column, then the
     * single-task column, and ends at 3, while 2 to 3 runs only the second step. Any gap left,
     * such as a newVersion above 3, throws IllegalStateException.
     */
    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (oldVersion == 1) {
            // 为任务表添加任务完成字段
            addFinishStateColumn(db);
            oldVersion++;
        }
        if (oldVersion == 2) {
            // 为任务表添加任务是否为一次性任务字段
            addSingleTaskColumn(db);
            oldVersion++;
        }
        if (oldVersion != newVersion) {
            throw new IllegalStateException("error upgrading the database to version "
                    + newVersion);
        }

        return true;
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG," DataMod CONNECTIVITY_ACTION");
            // Disconnect events are ignored, so a sync is only sent when the network is available.
            if (!CommonUtils.isNetworkConnected(context)) {
                return;
            }
            // 发送同步
            AppContext app = (AppContext) context.getApplicationContext();
            User user = app.getActiveUser();
            // Without an active user with a sn there is no one to sync for, so the event is
            // dropped.
            if (user == null || user.getSn() == null) {
                return;
            }
            SyncClient.sendSyncEvent(context, 2005, ((AppContext) context
                    .getApplicationContext()).getActiveUser().getSn(), true, false);
        }
    };
}
