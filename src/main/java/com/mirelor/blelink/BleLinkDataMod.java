/*
 * Owns the "ble_link_data" database of injector configs and sync-info rows and keeps it in step
 * with the server. onDoSync chooses among three steps: uploading modified configs, replacing local
 * configs and the glucose binding from the server, and reloading the BleAutoSync device lists. A
 * UI broadcast with action 2 also triggers that reload. bleAutoSync is set only in onAfterAppInit,
 * so that hook must run before downloadBraradexConfig or onActionReceive uses it.
 */
package com.mirelor.blelink;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Keep;

import app.util.CommonUtils;

import com.mirelor.app.AppContext;
import com.mirelor.blelink.db.bean.BleSyncDataInfo;
import com.mirelor.blelink.db.bean.GlucoseBindBean;
import com.mirelor.blelink.db.bean.BraradexConfigBean;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.garrivik.GarriVikApi;

import app.ble.db.BleBeanDbManager;

import app.router2.AppModule;

import app.router2.RouteTarget;

import app.log.LogUtils;

import app.user2.UserHelper;

@Keep
public class BleLinkDataMod extends AppModule implements UIBroadcastReceiver.OnActionReceiveListener {

    private static BleLinkDataMod sSingleton;
    private final static int DB_VER = 1;
    private static final int CODE_BLE = 29000;
    private static final int CODE_BLE_DATA_INFO = 29001;

    private static final String TAG = "BleLinkDataMod";

    public static BleLinkDataMod getInstance(Context ctx) {
        if (sSingleton == null) {
            sSingleton = new BleLinkDataMod(ctx.getApplicationContext());
        }
        return sSingleton;
    }

    /**
     * Registers a UI broadcast receiver with the application context so that broadcasts reach
     * onActionReceive.
     */
    private BleLinkDataMod(Context ctx) {
        super(ctx, "ble_link_data", DB_VER);
        UIBroadcastReceiver receiver = new UIBroadcastReceiver();
        receiver.setOnActionReceive(this);
        ctx.registerReceiver(receiver, UIBroadcastReceiver.getIntentFilter(ctx));
    }

    private BleAutoSync bleAutoSync;

    /**
     * Returns false only when offline; otherwise it uploads each config flagged modified for the
     * user and returns true whatever the responses.
     */
    private boolean uploadBraradexConfig(User user,boolean isAllSync){
        if (!CommonUtils.isNetworkConnected(getContext())) {
            return false;
        }
        List<BraradexConfigBean> list = BleBeanDbManager.getInstance(getContext()).queryModifiedListByUid(user.getSn());
        for (BraradexConfigBean config:list) {
            JSONObject jsonObject = GarriVikApi.uploadBraradexConfig(getContext(),config);
            if(jsonObject != null) {
                int status = jsonObject.optInt("s");
                // Only a response whose "s" field is -200 clears the modified flag. A null or
                // other response leaves it set, so the config is sent again on the next upload.
                if (status == -200) {
                    config.setModified(false);
                    BleBeanDbManager.getInstance(getContext()).updateBeanListByUid(config);
                }
            }
        }
        return true;
    }

    /**
     * A null server list leaves local configs as they are. Otherwise the user's local configs are
     * deleted and replaced by the server's, all marked unmodified, and the device lists are
     * reloaded.
     */
    private boolean downloadBraradexConfig(User user,boolean isAllSync){
        if (!CommonUtils.isNetworkConnected(getContext())) {
            return false;
        }
        List<BraradexConfigBean> list = GarriVikApi.getBraradexConfig(getContext());
        if(list!=null){
            BleBeanDbManager.getInstance(getContext()).deleteUserBraradex(user.getSn());
            for (BraradexConfigBean config:list) {
                config.setModified(false);
                BleBeanDbManager.getInstance(getContext()).saveBraradexConfig(config);
            }
            //修改了胰岛链的信息了，重新加载一次
            bleAutoSync.loadDevice(user);
        }
        return true;
    }

    private boolean downloadGlucoseBind(User user,boolean isAllSync){
        if (!CommonUtils.isNetworkConnected(getContext())) {
            return false;
        }
        // A null response changes nothing. A binding with a null serial clears the user's local
        // binding; any other binding is saved as received.
        GlucoseBindBean glucoseBindBean = GarriVikApi.getUserGlucoseBind(getContext());
        if(glucoseBindBean != null) {
            if (glucoseBindBean.getSn()!=null) {
                BleBeanDbManager.getInstance(getContext()).saveUserContour(user.getSn(),glucoseBindBean);
            }else{
                BleBeanDbManager.getInstance(getContext()).clearUserContour(user.getSn());
            }
        }
        return true;
    }

    /**
     * Route "ble_table" maps to CODE_BLE, whose table is "braradex_config"; unknown keys go to the
     * base class.
     */
    @Override
    public String getDBTableName(int key) {
        switch (key) {
            case CODE_BLE: return "braradex_config";
            case CODE_BLE_DATA_INFO: return "ble_sync_data_info";
            default: return super.getDBTableName(key);
        }
    }

    @Override
    public ArrayList<RouteTarget> getUriMatchers() {
        ArrayList<RouteTarget> matchers = super.getUriMatchers();
        matchers.add(new RouteTarget("ble_table", CODE_BLE));
        matchers.add(new RouteTarget("ble_sync_data_info", CODE_BLE_DATA_INFO));
        return matchers;
    }

    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {
        // Both tables are created in one try, so an SQLException on either is logged and returns
        // false.
        try {
            db.execSQL(BraradexConfigBean.getCreateSql());
            db.execSQL(BleSyncDataInfo.getCreateSql());
            return true;
        } catch (SQLException ex) {
            LogUtils.printThrowable(ex);
            return false;
        }
    }

    /**
     * Returns false for every version pair; DB_VER is 1.
     */
    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, int old, int now) {
        return false;
    }

    @Override
    public void onAfterAppInit(AppContext ctx) {
        // Builds the sync singleton, which also registers it as the controller callback, then
        // loads the active user's devices.
        bleAutoSync = BleAutoSync.getSingleton(getContext());
        bleAutoSync.loadDevice(ctx.getActiveUser());
    }

    @Override
    public boolean onDoSync(int action, String uid, boolean isAdding, boolean isAllSync) {
        User user = UserHelper.getUser(getContext(), uid);
        CommonUtils.writeToSd("insulink模块同步："+action);
        // An unknown uid returns false before any action runs.
        if (user == null) {
            return false;
        }
        switch (action){
            // Action 1 runs the same full sequence as SYNC_BRARADEX_ALL.
            case 1:
                // Upload runs before download, so modified local configs reach the server before
                // the download replaces the user's local rows.
                uploadBraradexConfig(user,isAllSync);
                downloadBraradexConfig(user,isAllSync);
                downloadGlucoseBind(user,isAllSync);
                if(bleAutoSync!=null){
                    bleAutoSync.loadDevice(user);
                }
                return true;
            case BleEvents.SYNC_BRARADEX_ALL:
                uploadBraradexConfig(user,isAllSync);
                downloadBraradexConfig(user,isAllSync);
                downloadGlucoseBind(user,isAllSync);
                if(bleAutoSync!=null){
                    bleAutoSync.loadDevice(user);
                }
                return true;
            case BleEvents.SYNC_BRARADEX_UPLOAD:
                uploadBraradexConfig(user,isAllSync);
                return true;
            // Nothing here calls loadDevice; downloadBraradexConfig reloads only when the server
            // list is non-null.
            case BleEvents.SYNC_BRARADEX_DOWNLOAD:
                downloadBraradexConfig(user,isAllSync);
                downloadGlucoseBind(user,isAllSync);
                return true;
            default:
                // Unrecognised actions still reload the device lists, then return false.
                if(bleAutoSync!=null){
                    bleAutoSync.loadDevice(user);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onDoWorker(int action, String uid, Bundle bundle) {
        return false;
    }

    @Override
    public void onActionReceive(int action, Bundle extra) {
        switch (action){
            // Only action 2 is handled; it reloads devices for whichever user is active at that
            // moment.
            case 2:
                AppContext appContext = (AppContext) getContext().getApplicationContext();
                bleAutoSync.loadDevice(appContext.getActiveUser());
                break;
        }
    }


}
