/*
 * Reads and writes rows of the local tips table through one shared instance. Its database handle
 * is opened once, at construction, by LocalDatabaseOpener. insertBean acts as an upsert keyed on
 * identifier, using queryTipsBeanById to choose between insert and update, and getMaxVersion
 * reports the highest stored version. Every method returns an empty list, zero or null instead of
 * querying when the handle is null.
 */
package app.study.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.LocalDatabaseOpener;

import com.mirelor.study.bean.TipBean;

import java.util.ArrayList;

public class TipsDao {
    private static final String TIPS_TABLE = "tips_table";
    private static TipsDao sSingleton;
    private LocalDatabaseOpener dbOpener;
    private SQLiteDatabase database;
    public static TipsDao getInstance(Context ctx) {
        // Lazy creation is guarded by a lock on DrugContract.class, and the instance is built from
        // the application context.
        synchronized (DrugContract.class) {
            if (sSingleton == null) {
                sSingleton = new TipsDao(ctx.getApplicationContext());
            }
        }
        return sSingleton;
    }
    private TipsDao(Context context){
        dbOpener = new LocalDatabaseOpener();
        database = dbOpener.openDatabase(context);
    }

    public ArrayList<TipBean> getBeansAll(){
        ArrayList<TipBean> list = new ArrayList<>();
        if (database == null) return list;
        Cursor cursor = database.query(TIPS_TABLE, null, null, null, null, null, null);
        if(cursor != null){
            while (cursor.moveToNext()){
                TipBean bean = new TipBean();
                bean.getValuesFromCursor(cursor);
                list.add(bean);
            }
            cursor.close();
        }
        return list;
    }

    public int getMaxVersion() {
        if (database == null) return 0;
        int version = 0;
        Cursor cursor = database.query(TIPS_TABLE, new String[] { "MAX( version )" }, null, null, null, null, null);
        // The version stays 0 when the handle is missing or the query returns no row.
        if (cursor != null && cursor.moveToNext()) {
            version = cursor.getInt(0);
            cursor.close();
        }
        return version;
    }
    public long insertBean(TipBean bean) {
        if (database == null) return 0L;
        if (bean == null) return 0L;
        long ret;
        // insert new tips bean
        TipBean b = queryTipsBeanById(bean.getIdentifier());
        if(b == null) {
            ret = database.insert(TIPS_TABLE, null, bean.getValues());
        }else{// update
            String[] args = new String[] { String.valueOf(bean.getIdentifier()) };
            ret = database.update(TIPS_TABLE, bean.getValues(), "identifier = ?", args);
        }
        return ret;
    }
    public TipBean queryTipsBeanById(int id) {
        String[] args = new String[] { String.valueOf(id) };
        if (database == null) return null;
        Cursor cursor = database.query(TIPS_TABLE, null, "identifier = ?", args, null, null, null);
        TipBean bean = null;
        if (cursor != null) {
            // Only the first matching row is read, and null means no row had this identifier.
            if(cursor.moveToNext()) {
                bean = new TipBean();
                bean.getValuesFromCursor(cursor);
            }
            cursor.close();
        }
        return bean;
    }
}
