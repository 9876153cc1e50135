/*
 * Owns the "ble_link_data_durg" database, which holds the single table "ble_durg_data". The table
 * is exposed to the router under the same name with code 30000. The module does no init, sync or
 * worker work.
 */
package com.mirelor.blelink;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.mirelor.app.AppContext;
import com.mirelor.blelink.db.bean.DurgBean;

import java.util.ArrayList;

import app.log.LogUtils;

import app.router2.AppModule;
import app.router2.RouteTarget;

@Keep
public class DrugDataMod extends AppModule {

    private static DrugDataMod sSingleton;
    private final static int DB_VER = 1;
    private static final int CODE_BLE = 30000;

    /**
     * The application context from the first call is kept for the singleton.
     */
    public static DrugDataMod getInstance(Context ctx) {
        if (sSingleton == null) {
            sSingleton = new DrugDataMod(ctx.getApplicationContext());
        }
        return sSingleton;
    }

    /**
     * Schema version 1, under a database name separate from BleLinkDataMod's.
     */
    private DrugDataMod(Context ctx) {
        super(ctx, "ble_link_data_durg", DB_VER);
    }

    @Override
    public String getDBTableName(int key) {
        switch (key) {
            case CODE_BLE: return "ble_durg_data";
            default: return super.getDBTableName(key);
        }
    }

    @Override
    public ArrayList<RouteTarget> getUriMatchers() {
        ArrayList<RouteTarget> matchers = super.getUriMatchers();
        matchers.add(new RouteTarget("ble_durg_data", CODE_BLE));
        return matchers;
    }

    /**
     * Any exception from the create statement is logged and reported as false.
     */
    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {
        try {
            db.execSQL(DurgBean.getCreateSql());
            return true;
        } catch (Exception ex) {
            LogUtils.printThrowable(ex);
            return false;
        }
    }

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, int old, int now) {
        return false;
    }

    @Override
    public void onAfterAppInit(AppContext ctx) {

    }

    /**
     * Every sync and worker action returns false, so this module handles none of them.
     */
    @Override
    public boolean onDoSync(int action, String uid, boolean isAdding, boolean isAllSync) {
        return false;
    }

    @Override
    public boolean onDoWorker(int action, String uid, Bundle bundle) {
        return false;
    }
}
