/*
 * Writes DurgBean rows to the ble_durg_data provider and reads them back by uid. The first
 * getInstance call with a non-null Context creates the single instance, and every resolver call
 * uses that Context. insertData returns the new row id, and queryBeanListByUid returns the rows
 * stored under one uid.
 */
package app.ble.db;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.util.StringUtils;

import com.mirelor.blelink.db.bean.DurgBean;

import java.util.ArrayList;
import java.util.List;

public class DurgDbManager {

    private        Context        context;
    private        String         tag  = "BleBeanDBM";

    private static DurgDbManager sSingleton;

    private
    DurgDbManager(Context context) {
        this.context = context;
    }

    public static
    DurgDbManager getInstance(Context context) {
        // Locks this class itself; a null context with no instance yet makes the call return null.
        synchronized (DurgDbManager.class) {
            if (sSingleton == null && context != null)
                sSingleton = new DurgDbManager(context);
        }
        return sSingleton;
    }

    /**
     * Returns the row id parsed from the provider's URI, or 0 when the bean is null, no URI comes
     * back or the id cannot be parsed.
     */
    public
    long insertData(DurgBean bean) {
        if (bean == null)
            return 0;

        Uri uri = context.getContentResolver().insert(BleDurgDataContract.AUTHORITY_URI, bean.getValues());
        long id = 0;
        if(uri != null) {
            try{
                id = ContentUris.parseId(uri);
            }catch(Exception e) {
                Log.d(tag, "insertdata: " + e);
            }
        }
        return id;
    }

    /**
     * Returns null for an empty uid, otherwise rows whose uid column matches, with null beans
     * skipped; a query failure is logged and the rows read so far are returned.
     */
    public
    List<DurgBean> queryBeanListByUid(String uid) {

        if (StringUtils.isEmpty(uid)) {
            return null;
        }

        List<DurgBean> result = new ArrayList<>();
        Cursor cursor = null;
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ?");

        try {
            cursor = context.getContentResolver()
                            .query(BleDurgDataContract.AUTHORITY_URI, null, selection.toString(),
                                   new String[]{uid}, null);
            while (cursor != null && cursor.moveToNext()) {
                DurgBean bean = DurgBean.getFromCusor(cursor);
                if (bean != null) {
                    result.add(bean);
                }
            }
        } catch (Exception e) {
            Log.d("TAG", "getBleBeanList: " + e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }
}
