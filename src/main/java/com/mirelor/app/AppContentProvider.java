package com.mirelor.app;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;

import app.router2.AppModule;
import app.router2.RouteTarget;

/**
 * content://com.mirelor/路径 的数据入口：路径由各模块的 getUriMatchers() 注册，
 * 表名由注册它的模块的 getDBTableName() 给出；所有模块的表在同一个数据库 mirelor2.db 中，
 * 数据库版本为 2 加上各模块版本之和（与 MigrationTask 相同），各模块自己建表和升级。
 */
public class AppContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.mirelor";
    private static final String DB_NAME = "mirelor2.db";

    private UriMatcher matcher;
    private final ArrayList<AppModule> codeModules = new ArrayList<>();
    private final ArrayList<Integer> codes = new ArrayList<>();
    private DbHelper dbHelper;
    /** 建立 matcher 时的模块数 */
    private int codeModulesOf;

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * 模块在 AppContext.onCreate 中逐个建立；模块建立时已访问数据的，之后加入的模块在下次访问时补上
     * （数据库版本随之变化，新模块在 onUpgrade 中建表）。
     */
    private synchronized void init() {
        AppContext app = (AppContext) getContext().getApplicationContext();
        if (matcher != null && codeModulesOf == app.getMods().size()) {
            return;
        }
        if (dbHelper != null) {
            dbHelper.close();
        }
        codeModulesOf = app.getMods().size();
        codes.clear();
        codeModules.clear();
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        int version = 2;
        for (AppModule mod : app.getMods()) {
            version += mod.getDatabaseVersion();
            for (RouteTarget target : mod.getUriMatchers()) {
                matcher.addURI(AUTHORITY, target.getPath(), codes.size());
                codes.add(target.getCode());
                codeModules.add(mod);
            }
        }
        dbHelper = new DbHelper(app, app.getMods(), version);
    }

    private String table(Uri uri) {
        init();
        int index = matcher.match(uri);
        if (index < 0) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return codeModules.get(index).getDBTableName(codes.get(index));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        return dbHelper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** 供连表、统计等 provider 表达不了的查询（app.database.DatabaseHelper）使用 */
    public SQLiteDatabase getReadableDatabase() {
        init();
        return dbHelper.getReadableDatabase();
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + AUTHORITY + "." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        long id = dbHelper.getWritableDatabase().insert(table, null, values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        int count = dbHelper.getWritableDatabase().delete(table, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        int count = dbHelper.getWritableDatabase().update(table, values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** 批量操作在一个事务中完成 */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        init();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 各模块的表：新建时每个模块建自己的表；版本变化时，按表 mod_version 中记下的各模块版本调用其升级。
     */
    private static class DbHelper extends SQLiteOpenHelper {
        private final ArrayList<AppModule> mods;

        DbHelper(Context context, ArrayList<AppModule> mods, int version) {
            super(context, DB_NAME, null, version);
            this.mods = mods;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE mod_version (name TEXT PRIMARY KEY, version INTEGER)");
            for (AppModule mod : mods) {
                mod.onDatabaseCreate(db);
                saveVersion(db, mod);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (AppModule mod : mods) {
                Cursor cursor = db.rawQuery("SELECT version FROM mod_version WHERE name = ?",
                        new String[]{mod.getName()});
                int old = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                cursor.close();
                if (old == 0) {
                    mod.onDatabaseCreate(db);
                } else if (old != mod.getDatabaseVersion()) {
                    mod.onDatabaseUpgrade(db, old, mod.getDatabaseVersion());
                }
                saveVersion(db, mod);
            }
        }

        private void saveVersion(SQLiteDatabase db, AppModule mod) {
            ContentValues values = new ContentValues();
            values.put("name", mod.getName());
            values.put("version", mod.getDatabaseVersion());
            db.insertWithOnConflict("mod_version", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
