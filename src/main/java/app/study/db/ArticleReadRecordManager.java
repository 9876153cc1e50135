/*
 * Stores per-user article read records through the content provider at
 * ArticleReadRecordContract.AUTHORITY_URI, with each row identified by its did and uid pair.
 * insertData first asks getBeanByDid whether a recent row exists. It then either updates the rows
 * that match did and uid, or inserts a new row built from the bean's ContentValues.
 */
package app.study.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.log.LogUtils;

import com.mirelor.study.bean.ArticleReadRecordBean;

public class ArticleReadRecordManager {
    private static ArticleReadRecordManager sSingleton = null;
    private Context context;

    private ArticleReadRecordManager(Context context){
        this.context = context;
    }

    /**
     * Creation is guarded by the class lock, so concurrent first calls build one instance. Later
     * calls ignore their context, and only the application context is kept.
     */
    public static ArticleReadRecordManager getInstance(Context context){
        synchronized (ArticleReadRecordManager.class) {
            if (sSingleton == null)
                sSingleton = new ArticleReadRecordManager(context.getApplicationContext());
        }
        return sSingleton;
    }

    /**
     * Returns the first matching row, or null when nothing matches or the query throws. Example:
     * at 1,000,000,000,000 ms, subtracting 604,800,000 and dividing by 1000 gives 999,395,200, so
     * only rows with record_time at or after that second qualify.
     */
    public ArticleReadRecordBean getBeanByDid(String did, String uid){
        StringBuffer buffer = new StringBuffer();
        buffer.append("did").append(" = ?").append(" AND ")
                .append("uid").append(" = ?").append(" AND ")
                .append("record_time").append(" >= ?");
        // 只查询最近七天的记录（record_time 以秒为单位）
        String[] selectionArgs = {did, uid, String.valueOf((System.currentTimeMillis()-604800000)/1000) };

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ArticleReadRecordContract.AUTHORITY_URI, null, buffer.toString(), selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                return ArticleReadRecordBean.getFromCusor(cursor);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return null;
    }

    public void insertData(ArticleReadRecordBean data) {
        // The lookup only sees the last seven days. An older row for the same did and uid is not
        // found here, so a new row is inserted instead of the old one being updated.
        ArticleReadRecordBean queryData = getBeanByDid(String.valueOf(data.getDid()), data.getUid());
        if (queryData != null)
            updateData(data);
        else {
            ContentValues values = data.getValues();
            context.getContentResolver().insert(ArticleReadRecordContract.AUTHORITY_URI, values);
        }
    }

    /**
     * Overwrites every row matching did and uid with all of the bean's values, whatever the
     * record's age.
     */
    public void updateData(ArticleReadRecordBean data) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("did").append("=? ").append(" AND ")
                .append("uid").append("=? ");
        String[] whereArgs = { String.valueOf(data.getDid()), data.getUid()};
        ContentValues values = data.getValues();
        context.getContentResolver().update(ArticleReadRecordContract.AUTHORITY_URI, values, buffer.toString(), whereArgs);
    }

}
