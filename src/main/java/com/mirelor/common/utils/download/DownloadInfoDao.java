package com.mirelor.common.utils.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The ranges of unfinished downloads (table download_info of download.db). A url without rows is
 * not being downloaded: either never started or complete.
 */
public class DownloadInfoDao {
    private static final String TABLE = "download_info";
    private static DbHelper helper;

    /** One helper (one connection) for the whole app, made again only for another application. */
    public DownloadInfoDao(Context context) {
        synchronized (DownloadInfoDao.class) {
            if (helper == null || helper.context != context.getApplicationContext()) {
                helper = new DbHelper(context.getApplicationContext());
            }
        }
    }

    public List<DownloadInfo> getInfos(String url) {
        List<DownloadInfo> list = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().query(TABLE,
                new String[]{"thread_id", "start_pos", "end_pos", "compelete_size", "url"},
                "url = ?", new String[]{url}, null, null, "thread_id");
        try {
            while (c.moveToNext()) {
                list.add(new DownloadInfo(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getString(4)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void saveInfos(List<DownloadInfo> infos) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (DownloadInfo info : infos) {
                ContentValues values = new ContentValues();
                values.put("thread_id", info.getThreadId());
                values.put("start_pos", info.getStartPos());
                values.put("end_pos", info.getEndPos());
                values.put("compelete_size", info.getCompeleteSize());
                values.put("url", info.getUrl());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateInfo(int threadId, int compeleteSize, String url) {
        ContentValues values = new ContentValues();
        values.put("compelete_size", compeleteSize);
        helper.getWritableDatabase().update(TABLE, values, "thread_id = ? AND url = ?",
                new String[]{String.valueOf(threadId), url});
    }

    public void delete(String url) {
        helper.getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
    }

    private static class DbHelper extends SQLiteOpenHelper {
        final Context context;

        DbHelper(Context context) {
            super(context, "download.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, "
                    + "start_pos INTEGER, end_pos INTEGER, compelete_size INTEGER, url TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
