/*
 * Stores BLE device data through two content providers and PreferenceStore: BraradexConfigBean
 * rows in ble_table, BleSyncDataInfo rows in ble_sync_data_info, and per-user glucose meter
 * pairing and sync reminder times as preference keys. The first getInstance call with a non-null
 * Context creates the single instance, and every later call returns it. saveBraradexConfig links
 * the config methods into an upsert: it looks a row up by SN and MAC, then updates or inserts. The
 * reminder methods share one key per user and device type, written by the save and set methods and
 * read by isBleSyncTipEnable.
 */
package app.ble.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.util.DateUtils;
import app.util.StringUtils;

import com.mirelor.blelink.db.bean.BleSyncDataInfo;
import com.mirelor.blelink.db.bean.GlucoseBindBean;
import com.mirelor.blelink.db.bean.BraradexConfigBean;

import java.util.ArrayList;
import java.util.List;

import app.database.UserDbManager;
import app.prefs.PreferenceStore;

/**
 * Reads and writes BraradexConfigBean and BleSyncDataInfo rows through the content resolver. It
 * also keeps per-user glucose meter pairing and sync tip times in PreferenceStore.
 */
public class BleBeanDbManager {

    private        Context           context;
    private        String            tag        = "BleBeanDBM";

    /**
     * Stays null until getInstance gets a non-null Context, then keeps that first Context for as
     * long as the class stays loaded.
     */
    private static BleBeanDbManager  sSingleton;

    private
    BleBeanDbManager(Context context) {
        this.context = context;
    }

    public static
    BleBeanDbManager getInstance(Context context) {
        // Locks UserDbManager.class, not this class, so creation is serialized with any other code
        // holding that same lock; a null context with no instance yet returns null.
        synchronized (UserDbManager.class) {
            if (sSingleton == null && context != null)
                sSingleton = new BleBeanDbManager(context);
        }
        return sSingleton;
    }

    /**
     * Returns every ble_table row and drops rows the bean factory maps to null; on any exception
     * it closes the cursor and returns null rather than a partial list.
     */
    public
    List<BraradexConfigBean> queryBeanList() {
        List<BraradexConfigBean> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BleTableContract.AUTHORITY_URI, null,
                                                        null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                BraradexConfigBean bean = BraradexConfigBean.getFromCusor(cursor);
                if (bean != null)
                    result.add(bean);
            }
        } catch (Exception e) {
            Log.d("TAG", "getBleBeanList: " + e);
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        } finally {
            // The isClosed check stops the finally block from closing again a cursor that the
            // catch block already closed.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Matches uid against the SN column; an empty uid gives null, and a failed query returns the
     * rows gathered so far, which may be an empty list.
     */
    public
    List<BraradexConfigBean> queryBeanListByUid(String uid) {

        if (StringUtils.isEmpty(uid)) {
            return null;
        }

        List<BraradexConfigBean> result = new ArrayList<>();
        Cursor cursor = null;
        StringBuilder selection = new StringBuilder();
        selection.append("SN").append(" = ?");

        try {
            cursor = context.getContentResolver()
                            .query(BleTableContract.AUTHORITY_URI, null, selection.toString(),
                                   new String[]{uid}, null);
            while (cursor != null && cursor.moveToNext()) {
                BraradexConfigBean bean = BraradexConfigBean.getFromCusor(cursor);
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

    /**
     * Same as queryBeanListByUid, except it keeps only rows whose modified column equals 1.
     */
    public
    List<BraradexConfigBean> queryModifiedListByUid(String uid) {

        if (StringUtils.isEmpty(uid)) {
            return null;
        }

        List<BraradexConfigBean> result = new ArrayList<>();
        Cursor cursor = null;
        StringBuilder selection = new StringBuilder();
        selection.append("SN").append(" = ? AND ")
                 .append("modified").append(" = 1");

        try {
            cursor = context.getContentResolver()
                            .query(BleTableContract.AUTHORITY_URI, null, selection.toString(),
                                   new String[]{uid}, null);
            while (cursor != null && cursor.moveToNext()) {
                BraradexConfigBean bean = BraradexConfigBean.getFromCusor(cursor);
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

    /**
     * Filters on the uid and mac_addr columns and is true only when at least one row was deleted;
     * String.valueOf turns a null macAddr into the text "null" instead of throwing.
     */
    public
    boolean deleteBeanListByUid(String uid, String macAddr) {
        if (uid == null)
            return false;

        return context.getContentResolver().delete(BleTableContract.AUTHORITY_URI,
                                                   "uid = ? AND mac_addr = ?",
                                                   new String[]{uid, String.valueOf(macAddr)})
            > 0;
    }

    /**
     * Gives the first row matching both SN and mac_addr, or null if either argument is empty,
     * nothing matches or the query throws; finally still closes the cursor after the early return.
     */
    public
    BraradexConfigBean queryConfigByUidMac(String uid, String macAddr) {

        if (StringUtils.isEmpty(uid)) {
            return null;
        }

        if (StringUtils.isEmpty(macAddr)) {
            return null;
        }

        List<BraradexConfigBean> result = new ArrayList<>();
        Cursor cursor = null;
        StringBuilder selection = new StringBuilder();
        selection.append("SN").append(" = ? AND ")
                 .append("mac_addr").append(" = ?");

        try {
            cursor = context.getContentResolver()
                            .query(BleTableContract.AUTHORITY_URI, null, selection.toString(),
                                   new String[]{uid, macAddr}, null);
            if (cursor != null && cursor.moveToNext()) {
                return BraradexConfigBean.getFromCusor(cursor);
            }
        } catch (Exception e) {
            Log.d("TAG", "getBleBeanList: " + e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Sets sync_config_time to 0 on rows matching SN and mac_addr and discards the update count.
     */
    public
    void resetBraradexConfigSyncTime(String uid, String macAddr) {
        ContentValues values = new ContentValues();
        values.put("sync_config_time", 0);
        context.getContentResolver().update(BleTableContract.AUTHORITY_URI, values,
                                            "SN = ? AND mac_addr = ?",
                                            new String[]{String.valueOf(uid), String.valueOf(macAddr)});
    }

    /**
     * The id is put straight into the selection text; a long can only render as digits with an
     * optional minus sign.
     */
    public
    boolean deleteBraradexConfigById(long id) {

        return context.getContentResolver().delete(BleTableContract.AUTHORITY_URI,
                                                   "_id = " + id, null)
            > 0;
    }

    /**
     * Writes all of the bean's values over rows matching its own MAC and SN and returns the
     * affected-row count, or 0 for a null bean.
     */
    public
    long updateBeanListByUid(BraradexConfigBean bean) {
        long lines = 0;
        if (bean != null) {
            String macAddr = bean.getMacAddr();
            String uid = bean.getSn();

            lines = context.getContentResolver().update(BleTableContract.AUTHORITY_URI,
                                                        bean.getValues(),
                                                        "mac_addr = ? AND SN = ?",
                                                        new String[]{String.valueOf(macAddr),
                                                                     String.valueOf(uid)});
        }
        return lines;
    }

    /**
     * Returns the row id parsed from the URI the provider returns, or 0 when the bean is null, no
     * URI comes back or the last segment is not a number.
     */
    public
    long insertData(BraradexConfigBean bean) {
        if (bean == null)
            return 0;

        Uri uri = context.getContentResolver().insert(BleTableContract.AUTHORITY_URI, bean.getValues());
        long id = 0;
        if (uri != null) {
            try{
                id = ContentUris.parseId(uri);
            }catch(Exception e) {
                Log.d(tag, "insertdata: " + e);
            }
        }
        return id;
    }

    public
    boolean  deleteUserBraradex(String uid){
        if (uid == null)
            return false;

        return context.getContentResolver().delete(BleTableContract.AUTHORITY_URI,
                                                   "SN = ?", new String[]{uid})
            > 0;
    }

    /**
     * Upsert keyed on SN plus MAC, so bean must be non-null. The result differs by path: an
     * existing pair returns the update count (for example 1), a new pair returns the inserted row
     * id (for example 42). An empty SN or MAC makes the lookup return null, so such a bean always
     * goes to insertData.
     */
    public
    long saveBraradexConfig(BraradexConfigBean bean) {
        BraradexConfigBean searchBean = queryConfigByUidMac(bean.getSn(), bean.getMacAddr());
        if (searchBean != null) {
            return updateBeanListByUid(bean);
        } else {
            return insertData(bean);
        }
    }

    /**
     * 获取血糖仪蓝牙同步提醒时间
     */
    public
    long getBleSyncTipTime(String username, int device_type) {
        // The key joins username with "type_" plus the device type, so device_type 3 reads the
        // "type_3" entry and each user and device type keeps its own time.
        return PreferenceStore.newInstance(context)
                              .getLongValue(PreferenceStore.getName(username, "type_" + device_type));
    }

    /**
     * 血糖仪蓝牙设备关联状态
     */
    public
    void saveUserContour(String username, GlucoseBindBean bean) {
        // Writes nothing unless the bean has a non-empty SN, so an incomplete bean cannot
        // overwrite a stored pairing.
        if (bean == null || bean.getSn() == null || bean.getSn().isEmpty()) {
            return;
        }
        // SN, bind time and sync time use three separate keys, and getContourByUser and
        // clearUserContour use the same three names.
        PreferenceStore.newInstance(context)
                       .setValue(PreferenceStore.getName(username, "contour"), bean.getSn());
        PreferenceStore.newInstance(context)
                       .setValue(PreferenceStore.getName(username, "contour_time"), bean.getTime());
        PreferenceStore.newInstance(context)
                       .setValue(PreferenceStore.getName(username, "contour_sync"),
                                 bean.getSyncTime());
    }

    /**
     * 获取血糖仪蓝牙设备关联状态
     */
    public
    GlucoseBindBean getContourByUser(String username) {
        String sn =
            PreferenceStore.newInstance(context)
                           .getStringValue(PreferenceStore.getName(username, "contour"));
        long time =
            PreferenceStore.newInstance(context)
                           .getLongValue(PreferenceStore.getName(username, "contour_time"));
        // A missing or empty SN means no pairing, so the result is null even when a time key is
        // still set.
        if (sn == null || sn.isEmpty()) {
            return null;
        }
        long syncTime =
            PreferenceStore.newInstance(context)
                           .getLongValue(PreferenceStore.getName(username, "contour_sync"));
        return new GlucoseBindBean(sn, time, syncTime);
    }

    /**
     * 血糖仪蓝牙设备关联状态
     */
    public
    String getContourByUser33(String username) {
        return PreferenceStore.newInstance(context)
                              .getStringValue(PreferenceStore.getName(username, "contour"));
    }

    /**
     * 清除血糖仪的关联状态
     */
    public
    void clearUserContour(String username) {
        PreferenceStore.newInstance(context)
                       .removeValue(PreferenceStore.getName(username, "contour"));
        PreferenceStore.newInstance(context)
                       .removeValue(PreferenceStore.getName(username, "contour_time"));
        PreferenceStore.newInstance(context)
                       .removeValue(PreferenceStore.getName(username, "contour_sync"));
    }

    /**
     * 保存蓝牙同步提醒时间
     */
    public
    void saveBleSyncTipTime(String username, int device_type, long end_time) {
        PreferenceStore.newInstance(context)
                       .setValue(PreferenceStore.getName(username, "type_" + device_type), end_time);
    }

    public
    void setBleSyncTipTimeToday(String username, int device_type) {
        // Stores DateUtils.getTodayStartTime; while that value is not later than now,
        // isBleSyncTipEnable returns true.
        long startTime = DateUtils.getTodayStartTime();
        saveBleSyncTipTime(username, device_type, startTime);
    }

    public
    void setBleSyncTipTimeNextDay(String username, int device_type) {
        // Stores DateUtils.getTodayEndTime, so isBleSyncTipEnable stays false until the clock
        // passes that value.
        long endTime = DateUtils.getTodayEndTime();
        saveBleSyncTipTime(username, device_type, endTime);
    }

    /**
     * 血糖仪同步提示是否可用
     */
    public
    boolean isBleSyncTipEnable(String username, int device_type) {
        // True once the stored time is at or before now: a stored 5000 gives true at time 6000 and
        // false at time 4000.
        long time = getBleSyncTipTime(username, device_type);
        if (time <= System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    /**
     * Inserts one sync record and returns its parsed row id, or 0 for a null bean, a null URI or
     * an id that cannot be parsed.
     */
    public
    long saveUserSyncInfo(BleSyncDataInfo bean) {
        if (bean == null) return 0;

        Uri uri = context.getContentResolver()
                         .insert(BleSyncDataInfoContract.AUTHORITY_URI, bean.getValues());
        long id = 0;
        if (uri != null) {
            try {
                id = ContentUris.parseId(uri);
            } catch (Exception e) {
                Log.d(tag, "saveUserSyncInfo: " + e);
            }
        }
        return id;
    }

    public
    int clearUserSyncInfo(String username, int dataType) {
        // Deletes rows matching sn and device_type and returns the count; the int dataType is
        // appended directly, while username is bound as an argument.
        return context.getContentResolver()
                      .delete(BleSyncDataInfoContract.AUTHORITY_URI,
                              "sn = ? AND "
                                  + "device_type = " + dataType,
                              new String[]{String.valueOf(username)});
    }

    public
    int getSyncDataCount(String username, int dataType) {
        StringBuilder selection = new StringBuilder();
        selection.append("sn").append(" = ? AND ")
                 .append("device_type").append(" = ").append(dataType);
        String[] selectionArgs = new String[]{String.valueOf(username)};
        // The projection is COUNT(*) aliased to c, so the provider returns one row whose c column
        // holds the match count; count stays 0 if no row or no c column comes back.
        String[] argument = new String[]{" COUNT ( * ) AS c"};
        String name = "c";
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = context.getContentResolver()
                            .query(BleSyncDataInfoContract.AUTHORITY_URI, argument, selection.toString(), selectionArgs, null);
            if (cursor.moveToNext()) {
                int index = cursor.getColumnIndex(name);
                if (index > -1) {
                    count = cursor.getInt(index);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    public
    List<String> getSyncDataDid(String username, int dataType) {
        List<String> result = new ArrayList<String>();
        StringBuilder selection = new StringBuilder();
        selection.append("sn").append(" = ? AND ")
                 .append("device_type").append(" = ").append(dataType);
        String[] selectionArgs = new String[]{String.valueOf(username)};
        // Projecting "distinct did" returns each did once, and each row adds its did, so no
        // matches give an empty list.
        String[] argument = new String[]{"distinct did"};
        String name = "did";
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver()
                            .query(BleSyncDataInfoContract.AUTHORITY_URI, argument,
                                   selection.toString(), selectionArgs, null);
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex(name);
                if (index > -1) {
                    result.add(cursor.getString(index));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

}
