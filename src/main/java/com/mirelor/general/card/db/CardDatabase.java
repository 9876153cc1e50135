/*
 * Registers the card storage module with the app's router and owns the schema of card_table. One
 * shared instance, built from the application context, maps the "card" path to route code 28000
 * and maps that code back to the table name. Table creation and version upgrades both reach the
 * same columns, because both run the same ALTER helpers for the three columns that getCreateSql
 * leaves out.
 */
package com.mirelor.general.card.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.mirelor.app.AppContext;

import java.util.ArrayList;

import app.log.LogUtils;
import app.router2.AppModule;
import app.router2.RouteTarget;

public class CardDatabase extends AppModule {

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static CardDatabase sSingleton;
    /**
     * Schema version handed to the base module; onDatabaseUpgrade must be able to step any older
     * version up to exactly this number.
     */
    private static final int DB_VER = 3;
    private static final int CODE_CARD = 28000;
    private static final String TAG = "CardMod";

    public static CardDatabase getInstance(Context ctx) {
        if (CardDatabase.sSingleton == null) {
            // The application context is kept rather than the caller's, so the long-lived instance
            // does not hold on to an Activity.
            CardDatabase.sSingleton = new CardDatabase(ctx.getApplicationContext());
        }
        return sSingleton;
    }


    private CardDatabase(Context ctx) {
        super(ctx, "card", DB_VER);
    }

    @Override
    public void onAfterAppInit(AppContext ctx) {

    }

    @Override
    public ArrayList<RouteTarget> getUriMatchers() {
        ArrayList<RouteTarget> list = super.getUriMatchers();
        // Any code added here also needs a case in getDBTableName, which turns CODE_CARD back into
        // card_table.
        list.add(new RouteTarget(CardUris.PATH, CODE_CARD));
        return list;
    }

    @Override
    public String getDBTableName(int code) {
        switch (code) {
            case CODE_CARD:
                return com.mirelor.general.card.db.ModelCard.TABLE;
        }
        // Codes other than CODE_CARD are left to the base module.
        return super.getDBTableName(code);
    }

    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {
        try {
            db.execSQL(ModelCard.getCreateSql());
            Log.e(TAG, "onDatabaseCreate: "+ModelCard.getCreateSql() );
            // The create statement has no diff_days, card_id or status columns, so a fresh table
            // gets them through the helpers the upgrade path uses. Declaring them in getCreateSql
            // as well would make these ALTERs fail on duplicate column names.
            addDiffDaysColumn(db);
            addCardIdAndStatusColumns(db);
            return true;
        } catch (SQLException e) {
            LogUtils.printThrowable(e);
        }
        return false;
    }

    /**
     * Upgrades one version at a time, and each step raises oldVersion. For example, a version 1
     * database gains diff_days and becomes 2, then gains card_id and status and becomes 3, which
     * matches DB_VER.
     */
    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //逐版本升级
        if (oldVersion == 1) {
            addDiffDaysColumn(db);
            oldVersion++;
        }
        if (oldVersion == 2) {
            addCardIdAndStatusColumns(db);
            oldVersion++;
        }

        // Versions the steps above cannot bridge, such as old 3 to new 4, throw here instead of
        // reporting success.
        if(oldVersion != newVersion){
            throw new IllegalStateException("error upgrading the database to version " + newVersion);
        }

        return true;


    }


    private void addDiffDaysColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE card_table ADD diff_days INTEGER;");
    }

    private void addCardIdAndStatusColumns(SQLiteDatabase db){
        db.execSQL("ALTER TABLE card_table ADD card_id INTEGER;");
        db.execSQL("ALTER TABLE card_table ADD status INTEGER;");
    }

    @Override
    public boolean onDoSync(int code, String action, boolean upload, boolean all) {
        return false;
    }

    @Override
    public boolean onDoWorker(int code, String action, Bundle data) {
        return false;
    }

}
