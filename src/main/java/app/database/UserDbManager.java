/*
 * Stores and reads each user's local records through the app's ContentResolver: accounts, profile,
 * safety info, third-party logins, experience, glucose entries, picture entries and two behavior
 * logs. Most add methods look a row up by its key first, then update it if found or insert it if
 * not. Most read methods open a cursor, map rows with the bean's own cursor factory, log any
 * exception and close the cursor in a finally block. The single shared instance keeps the
 * application context and a current sn that behavior methods reload from the active user before
 * they use it. insertUserBehavior and updateUserBehavior are meant to run as a pair, linked by
 * keys saved in AppSettings. Energy estimates (BMR, intake and consumption) are computed from the
 * stored profile fields.
 */
package app.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.util.DateUtils;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.countdown.CountdownNotificationUtils;
import app.prefs.AppSettings;
import app.log.LogUtils;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.model.ModelBase;
import com.mirelor.common.push.PushReceiver;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.user.db.bean.Experience;
import com.mirelor.user.db.bean.GlycoBeanInfo;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.PicBeanInfo;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.ThirdLoginInfoBean;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserBehavior;
import com.mirelor.user.db.bean.UserBehaviorNew;
import com.mirelor.user.db.bean.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserDbManager {
    /**
     * Whatever context the first getInstance call passed in; every resolver call made by this
     * object goes through it.
     */
    private Context context;
    /**
     * Application object cast to AppContext, used to read the active user whose sn scopes the
     * behavior tables.
     */
    private AppContext appContext;
    /**
     * Process-wide instance, created lazily under the class lock in getInstance.
     */
    private static UserDbManager sSingleton;
    /**
     * Shared scratch value: each behavior method overwrites it with the active user's sn before
     * use, so its value depends on the last call, not on any earlier state.
     */
    private String currentSn;

    private UserDbManager(Context context){
        this.context = context;
        // The cast assumes the application class is AppContext; any other application class would
        // throw ClassCastException here.
        appContext = (AppContext)context.getApplicationContext();
    }

    /**
     * Only the first call with a non-null context creates the instance, and contexts passed later
     * are ignored. If no instance exists yet and context is null, this returns null.
     */
    public static UserDbManager getInstance(Context context) {
        synchronized (UserDbManager.class) {
            if (sSingleton == null && context != null) {
                sSingleton = new UserDbManager(context);
            }
        }

        return sSingleton;
    }

    /**
     * 查询出用户所有的行为
     */
    public ArrayList<UserBehavior> queryUserBehaviors(String id, long beforTime) {
        // Requires an active user; the sn filter below comes from that user rather than from a
        // parameter.
        currentSn = appContext.getActiveUser().getSn();
        long zeroTimestamp = beforTime;
        ArrayList<UserBehavior> behaviors = new ArrayList<UserBehavior>();
        // beforTime is appended to the SQL as a number, so only rows whose modifyTime is strictly
        // earlier are returned. For example, 5000 excludes a row stamped exactly 5000.
        StringBuffer selection = new StringBuffer("sn").append(" = ?").append(" AND ")
                .append("b_id").append(" = ?")
                .append(" AND ").append("modifyTime").append(" < ").append(zeroTimestamp);
        String[] selectionArgs = new String[]{String.valueOf(currentSn), String.valueOf(id)};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(UserBehavior2.AUTHORITY_URI, null,
                    selection.toString(), selectionArgs, null);
            if (cursor != null) {
                // Collects every matching row. The list comes back empty, never null, when nothing
                // matches or the query fails.
                while ( cursor.moveToNext()){
                    behaviors.add(UserBehavior.fromCursor(cursor));
                }
            }
        } catch (Exception e){
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return behaviors;
    }

    public ArrayList<UserBehaviorNew> queryAllUserBehaviorNew(String sn){
        // Returns every new-style behavior row for the given sn, or an empty list. Errors here go
        // to printStackTrace rather than LogUtils.
        ArrayList<UserBehaviorNew> userBehaviors = new ArrayList<UserBehaviorNew>();
        StringBuilder sb = new StringBuilder();
        sb.append("sn").append("= ?");
        String[] selectionArgs = new String[]{sn};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(UserBehaviorNew2.AUTHORITY_URI, null
                    , sb.toString(), selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    userBehaviors.add(UserBehaviorNew.fromCursor(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return userBehaviors;
    }

    /**
     * Upsert keyed by sn: a null info or an empty sn makes this a no-op, an existing row goes
     * through updateUserInfo (so its change broadcasts can fire), and otherwise a new row is
     * inserted.
     */
    public void addUserInfo(UserInfo info) {
        if (info == null){
            return;
        }
        String sn = info.getSn();
        if (StringUtils.isEmpty(sn)){
            return;
        }
        UserInfo tempInfo = getUserInfoBySn(sn);
        if (tempInfo != null){
            updateUserInfo(info);
        } else {
            context.getContentResolver().insert(UserInfo2.AUTHORITY_URI, info.getContentValues());
        }
    }

    /**
     * Same upsert pattern as addUserInfo, keyed by sn on the safety-info table, with
     * updateSafeInfo handling existing rows.
     */
    public void addSafeInfo(SafeInfo info) {
        if (info == null){
            return;
        }
        String sn = info.getSn();
        if (StringUtils.isEmpty(sn)){
            return;
        }
        SafeInfo tempInfo = getSafeInfoBySn(sn);
        if (tempInfo != null){
            updateSafeInfo(info);
        } else {
            Uri uri = context.getContentResolver().insert(app.database.SafeInfo.AUTHORITY_URI, info.getContentValues());
            if (uri != null){
                try {
                    ContentUris.parseId(uri);
                } catch (Exception e) {
                    LogUtils.printThrowable(e);
                }
            }
        }
    }

    /**
     * 添加血糖信息
     * @param info
     */
    public void addGlycoInfo(String sn, GlycoBeanInfo info){
        // Upsert keyed by the record's did; the lookup receives sn, but queryGlycoBysn matches on
        // did alone.
        if (info == null){
            return;
        }
        GlycoBeanInfo tempInfo = queryGlycoBysn(info.getDid(), sn);
        if (tempInfo != null){
            updateGloy(info);
        } else {
            context.getContentResolver().insert(GlycoInfo.AUTHORITY_URI,info.getValues());
        }
    }

    /**
     * 添加pic信息
     * @param info
     */
    public void addPicInfoV2(PicBeanInfo info){
        // Insert-only: a record whose did and book id already exist is left as it is, and an empty
        // did skips the work entirely.
        if (info == null){
            return;
        }
        String did = info.getDid();
        if (StringUtils.isEmpty(did)){
            return;
        }
        // The book id goes through String.valueOf, so a numeric 0 becomes "0" and is matched
        // literally in the SQL.
        PicBeanInfo tempInfo = queryPicInfoByDid(did, String.valueOf(info.getBookId()));
        if (tempInfo == null){
            context.getContentResolver().insert(PicInfo.AUTHORITY_URI, info.getValues());
        }
    }

    /**
     * 修改血糖数据
     * @param info
     */
    public boolean updateGloy(GlycoBeanInfo info){
        // Overwrites every row with this did using all of the bean's values. Returns true when at
        // least one row changed.
        if (info == null){
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("did").append("=?");
        String[] selectionArgs = new String[]{info.getDid()};
        int result = context.getContentResolver().update(GlycoInfo.AUTHORITY_URI, info.getValues(), sb.toString(),
                selectionArgs);
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 修改pic数据
     * @param info
     */
    public boolean updatePicInfo(PicBeanInfo info){
        // Same as updateGloy but for picture rows keyed by did; false means no row had that did.
        if (info == null){
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("did").append("=?");
        String[] selectionArgs = new String[]{info.getDid()};
        int result = context.getContentResolver().update(PicInfo.AUTHORITY_URI, info.getValues(), sb.toString(),
                selectionArgs);
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    public UserInfo getUserInfoBySn(String sn) {
        // An empty or null sn short-circuits to null without a query.
        if (StringUtils.isEmpty(sn)){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("sn").append("= ? ");
        String[] selectionArgs = new String[]{sn};
        Cursor cursor = null;
        UserInfo info = null;
        try {
            cursor = context.getContentResolver().query(UserInfo2.AUTHORITY_URI, null,
                    sb.toString(), selectionArgs, null);
            if (cursor != null) {
                // Only the first matching row is read; the break makes this a single-row lookup
                // even if sn appears more than once.
                while (cursor.moveToNext()) {
                    info = UserInfo.fromCursor(cursor);
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return info;
    }

    public SafeInfo getSafeInfoBySn(String sn) {
        // Single-row lookup by sn on the safety table; returns null when sn is empty, no row
        // matches or the query throws.
        if (StringUtils.isEmpty(sn)){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("sn").append("=?");
        String[] selectionArgs = new String[]{sn};
        Cursor cursor = null;
        SafeInfo info = null;
        try {
            cursor = context.getContentResolver().query(app.database.SafeInfo.AUTHORITY_URI, null, sb.toString(), selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    info = SafeInfo.fromCursor(cursor);
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return info;
    }

    public ThirdLoginInfoBean queryThirdLoginInfo(String openid){
        // Looks up a third-party login record by openid and returns the first match, or null.
        if (StringUtils.isEmpty(openid)){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("openid").append("= ? ");
        ThirdLoginInfoBean bean = null;
        String[] selectionArgs = new String[]{openid};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ThirdLoginInfo.AUTHORITY_URI, null, sb.toString(), selectionArgs, null);
            if (cursor != null){
                while (cursor.moveToNext()){
                    bean = ThirdLoginInfoBean.fromCursor(cursor);
                    break;
                }
            }
        } catch (Exception e){
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return bean;
    }

    public PicBeanInfo queryPicInfoByDid(String did, String bookId){
        // Finds one picture row by did and book id; an empty did returns null immediately.
        if (StringUtils.isEmpty(did)){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("did").append("= ? AND ");
        // bookId is concatenated as a bare SQL literal, so it must be a numeric string; a value
        // such as "12" yields "book_id= 12".
        sb.append("book_id").append("= ").append(bookId);
        String[] selectionArgs = new String[]{did};
        Cursor cursor = null;
        PicBeanInfo bean = null;
        try {
            cursor = context.getContentResolver().query(PicInfo.AUTHORITY_URI, null,
                    sb.toString(), selectionArgs, null);
            if (cursor != null){
                while (cursor.moveToNext()){
                    bean = PicBeanInfo.fromCursor(cursor);
                    break;
                }
            }
        } catch (Exception e){
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return bean;
    }

    public PicBeanInfo queryPicInfoByNetworkPath(String networkPath){
        // Single-row lookup keyed by the remote path of a picture.
        if (StringUtils.isEmpty(networkPath)){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("networkPath").append("= ? ");
        String[] selectionArgs = new String[]{networkPath};
        Cursor cursor = null;
        PicBeanInfo bean = null;
        try {
            cursor = context.getContentResolver().query(PicInfo.AUTHORITY_URI, null, sb.toString(), selectionArgs, null);
            if (cursor != null){
                while (cursor.moveToNext()){
                    bean = PicBeanInfo.fromCursor(cursor);
                    break;
                }
            }
        } catch (Exception e){
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return bean;
    }

    /**
     * 根据sn和flag查询
     * @param sn
     * @param flag
     */
    public ArrayList<PicBeanInfo> queryPicInfoBySNAndFlag(String sn, String flag, String bookID) {
        // Returns null, not an empty list, for an empty sn or flag, and also when the resolver
        // returns no cursor.
        if (StringUtils.isEmpty(sn) || StringUtils.isEmpty(flag)) {
            return null;
        }
        StringBuilder steps = new StringBuilder();
        steps.append("SN").append("= ? and ").append("flag").append("= ? ");
        String[] selectionArgs = new String[]{sn, flag};
        // A null book id or "0" means no book filter, so every book for this sn and flag is
        // returned. For example, bookID "7" adds "and book_id= 7" to the selection.
        if (null != bookID && !"0".equals(bookID)) {
            steps.append("and ").
                    append("book_id").append("= ").append(bookID);
        }

        Cursor cursor = null;
        ArrayList<PicBeanInfo> bean = null;
        try {
            cursor = context.getContentResolver()
                    .query(PicInfo.AUTHORITY_URI, null, steps.toString(), selectionArgs, "date desc");
            if (cursor != null) {
                bean = new ArrayList<>();
                while (cursor.moveToNext()) {
                    PicBeanInfo item =PicBeanInfo.fromCursor(cursor);
                    // Rows without a network path are dropped, so the result can be shorter than
                    // the row count.
                    if (!TextUtils.isEmpty(item.getNetworkPath()))bean.add(item);
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return bean;
    }

    /**
     * Upsert keyed by openid; a null bean or empty openid does nothing.
     */
    public void addThirdLoginInfo(ThirdLoginInfoBean bean){
        if (bean == null){
            return;
        }
        String openid = bean.getOpenid();
        if (StringUtils.isEmpty(openid)){
            return;
        }
        ThirdLoginInfoBean tempInfo = queryThirdLoginInfo(openid);
        if (tempInfo != null){
            updateThirdLoginInfo(bean);
        } else {
            context.getContentResolver().insert(ThirdLoginInfo.AUTHORITY_URI, bean.getValues());
        }
    }

    public boolean updateThirdLoginInfo(ThirdLoginInfoBean bean){
        // Rewrites all columns of the row with the bean's openid. Returns true only when some row
        // was changed.
        if (bean == null){
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("openid").append("=?");
        String[] selectionArgs = new String[]{bean.getOpenid()};
        int result = context.getContentResolver().update(ThirdLoginInfo.AUTHORITY_URI, bean.getValues(), sb.toString(),
                selectionArgs);
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    public UserBehavior queryBehavior(long id) {
        // Ids of zero or below are rejected; updateUserBehavior relies on this when AppSettings
        // has no stored id.
        if (id <= 0) {
            return null;
        }
        Cursor cursor = null;
        UserBehavior bb = null;
        try {
            // The numeric id is put directly into the selection, so no selection arguments are
            // passed.
            cursor = context.getContentResolver().query(UserBehavior2.AUTHORITY_URI, null,
                    "_id" + " = " + id, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    bb = UserBehavior.fromCursor(cursor);
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return bb;
    }

    public boolean deleteClycoInfo(String uuid, GlycoBeanInfo id){
        // Deletes glucose rows whose did and SN both match the given record. Returns true if any
        // row was removed.
        if (id == null){
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("did").append("= ? and ").append("SN").append("= ? ");
        String[] selectionArgs = new String[]{id.getDid()  , id.getSn()};
        Log.d("==========",id.getDid()+"====="+id.getSn());
        int result = context.getContentResolver().delete(GlycoInfo.AUTHORITY_URI, sb.toString(), selectionArgs);
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean deleteClycoBySN(String sn){
        // Deletes every glucose row for the sn; only a null sn is rejected, while an empty one is
        // passed to the query.
        if (sn == null){
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("SN").append("= ?");
        String[] selectionArgs = new String[]{sn};
        int result = context.getContentResolver().delete(GlycoInfo.AUTHORITY_URI, sb.toString(), selectionArgs);
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean deletePicInfo(PicBeanInfo info){
        // Removes the picture rows for this did, then the local file if it is a regular file. The
        // return value reflects only the row deletion, not the file.
        if (info == null){
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("did").append(" = ?");
        String[] selectionArgs = new String[]{info.getDid()};
        int result = context.getContentResolver().delete(PicInfo.AUTHORITY_URI, sb.toString(), selectionArgs);
        if (null != info.getLocalPath()) {
            File file = new File(info.getLocalPath());
            if (file.isFile() && file.exists()) {
                CommonUtils.printFileDirState(file.delete());
            }
        }
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除用户图片
     * @param user
     */
    public boolean deletePicInfoByUser(ModelFriend user){
        // The friend's did is used as the SN of the picture rows to remove.
        if (user == null || TextUtils.isEmpty(user.getDid())){
            return false;
        }
        String sn = user.getDid();
        // Files are deleted first, while the rows that hold their paths still exist; deleting the
        // rows first would lose the local paths.
        ArrayList<PicBeanInfo> list = queryPicBySn(sn);
        if (list != null && !list.isEmpty()) {
            for (PicBeanInfo info:list) {
                if (info != null && !TextUtils.isEmpty(info.getLocalPath())) {
                    File file = new File(info.getLocalPath());
                    if (file.isFile() && file.exists()) {
                        CommonUtils.printFileDirState(file.delete());
                    }
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("SN").append(" = ?");
        String[] selectionArgs = new String[]{sn};
        // Then every picture row for that SN is removed; returns true if any row went.
        int result = context.getContentResolver().delete(PicInfo.AUTHORITY_URI, sb.toString(), selectionArgs);
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void deleteUserBehaviorNew(String sn){
        // Deletes all new-style behavior rows for the sn, with no null check and no result
        // returned.
        StringBuilder sb = new StringBuilder();
        sb.append("sn").append("= ?");
        String[] selectionArgs = new String[]{sn};
        context.getContentResolver().delete(UserBehaviorNew2.AUTHORITY_URI, sb.toString(), selectionArgs);
    }

    /**
     * 查询出用户所有的血糖标志
     */
    public ArrayList<GlycoBeanInfo> queryAllGlyco(String sn) {
        // Returns all glucose rows for the sn, newest date first, or an empty list on no match or
        // error.
        ArrayList<GlycoBeanInfo> behaviors = new ArrayList<GlycoBeanInfo>();
        StringBuilder sb = new StringBuilder();
        sb.append("SN").append("= ? ");
        String[] selectionArgs = new String[]{sn};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(GlycoInfo.AUTHORITY_URI, null,
                    sb.toString(), selectionArgs, "date desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    behaviors.add(GlycoBeanInfo.fromCursor(cursor));
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return behaviors;
    }

    /**
     * 查询出用户所有的图片地址
     */
    public ArrayList<PicBeanInfo> queryPicBySn(String sn) {
        // Returns every picture row for the sn in provider order; deletePicInfoByUser uses it to
        // find local files.
        ArrayList<PicBeanInfo> behaviors = new ArrayList<PicBeanInfo>();
        StringBuilder sb = new StringBuilder();
        sb.append("SN").append("= ? ");
        String[] selectionArgs = new String[]{sn};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(PicInfo.AUTHORITY_URI, null,
                    sb.toString(), selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    behaviors.add(PicBeanInfo.fromCursor(cursor));
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return behaviors;
    }

    /**
     * 根据did，查询血糖数据信息
     * @param did
     */
    public GlycoBeanInfo queryGlycoBysn(String did, String sn){
        // Matches on did only. Unlike the other single-row lookups there is no break, so with
        // several matching rows the last one read is returned.
        StringBuilder sb = new StringBuilder();
        sb.append("did").append("= ? ");
        String[] selectionArgs = new String[]{did};
        Cursor cursor = null;
        GlycoBeanInfo bean = null;
        try {
            cursor = context.getContentResolver().query(GlycoInfo.AUTHORITY_URI, null, sb.toString(), selectionArgs, null);
            if (cursor != null){
                while (cursor.moveToNext()){
                    bean = GlycoBeanInfo.fromCursor(cursor);
                }
            }
        } catch (Exception e){
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return bean;
    }

    public boolean deleteUserInfoBySn(String sn) {
        // Deletes the profile row for this sn and returns the outcome of comparing the deleted
        // count with -1.
        StringBuilder sb = new StringBuilder();
        sb.append("sn").append("=?");
        String[] selectionArgs = new String[]{sn};
        return context.getContentResolver().delete(UserInfo2.AUTHORITY_URI, sb.toString(), selectionArgs) > -1;
    }

    public boolean updateSafeInfo(SafeInfo info) {
        // Replaces the safety row with this sn; false when info is null or no row matched.
        if (info == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("sn").append("=?");
        String[] selectionArgs = new String[]{info.getSn()};
        int result = context.getContentResolver().update(app.database.SafeInfo.AUTHORITY_URI, info.getContentValues(), sb.toString(),
                selectionArgs);
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean updateUserInfo(UserInfo info) {
        if (info == null){
            return false;
        }
        // The old row is read before the update so the changed fields can be compared afterwards;
        // reading it later would return the new values.
        UserInfo oldUI = getUserInfoBySn(info.getSn());
        StringBuilder sb = new StringBuilder();
        sb.append("sn").append("=?");
        String[] selectionArgs = new String[]{info.getSn()};
        int result = context.getContentResolver().update(UserInfo2.AUTHORITY_URI, info.getContentValues(), sb.toString(),
                selectionArgs);
        if (result > 0) {
            // The broadcasts fire only if the update touched a row and an old row existed. Codes
            // 17, 60 and 61 each stand for one field: birth, complication and diabetes type.
            if (oldUI != null) {
                if (oldUI.getBirth() != info.getBirth()) {
                    // 发广播通知
                    UIBroadcastReceiver.sendBroadcast(context, 17, null);
                }
                // A null old complication sends no broadcast, even when the new value is set.
                if (oldUI.getComplication() != null
                        && !oldUI.getComplication().equals(info.getComplication()) ) {
                    // 发广播通知
                    UIBroadcastReceiver.sendBroadcast(context, 60, null);
                }
                if (oldUI.getDmType() != info.getDmType()) {
                    // 发广播通知
                    UIBroadcastReceiver.sendBroadcast(context, 61, null);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     *
     * @param info 更新健康数据
     */
    public boolean updateUserInfoHeal(UserInfo info) {
        if (info == null){
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("sn").append("=?");
        String[] selectionArgs = new String[]{info.getSn()};
        // Only the Health column is written, leaving every other profile column as it is.
        ContentValues values = new ContentValues();
        values.put("Health", info.getHealth());
        int result = context.getContentResolver().update(UserInfo2.AUTHORITY_URI, values, sb.toString(),
                selectionArgs);
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    public float getBMR(UserInfo info){
        // A null profile falls back to age 45, gender 1, height 170 and weight 65, which gives
        // 1500.5 through the second formula.
        if (info == null){
            return getBMR(45, 1, 170, 65);
        }
        // Age is derived from the stored birth time in milliseconds by DateUtils.
        int age = DateUtils.millis2Age(info.getBirth());
        int height = info.getHeight();
        int weight = info.getWeight();
        int sex = info.getGender();
        return getBMR(age, sex, height, weight);
    }

    /**
     * 获得基础代谢率，管理基础代谢率
     * @param age
     * @param sex
     * @param height
     * @param weight
     */
    public float getBMR(int age, int sex, int height, int weight){
        // Gender 2 uses the first set of coefficients; every other value, including 0 for unset,
        // uses the second. For age 45, height 170 and weight 65: gender 1 gives 66 + 890.5 + 850 -
        // 306 = 1500.5, and gender 2 gives 655 + 624 + 306 - 211.5 = 1373.5.
        if (sex == 2){
            return 655 + (9.6f * weight) + (1.8f * height) - (4.7f * age);
        } else {
            return 66 + (13.7f * weight) + (5.0f * height) - (6.8f * age);
        }
    }

    public float[] getIntakeAndConsume(UserInfo info){
        // A null profile uses age 45, height 170, weight 65, gender 1 and sport 1. Note that the
        // argument order differs from getBMR.
        if (info == null){
            return getIntakeAndConsume(45, 170, 65, 1, 1);
        }
        int age = DateUtils.millis2Age(info.getBirth());
        int height = info.getHeight();
        int weight = info.getWeight();
        int sex = info.getGender();
        int sport = info.getSport();
        return getIntakeAndConsume(age, height, weight, sex, sport);
    }

    /**
     * 获得摄食和消耗，用于管理饮食
     */
    public float[] getIntakeAndConsume(int age, int height, int weight, int sex, int sport){
        // Returns a two-element array: index 0 is the daily intake and index 1 is intake minus
        // BMR.
        float intake = 0, consume = 0, m = 0, bmi = 0;
        // Height is converted from centimetres to metres, and tilv is its square. For example, 170
        // gives 1.7 and 2.89.
        float tll = height / 100f, tilv = tll * tll;
        // BMI is weight over squared height; 65 over 2.89 is about 22.49. A height of 0 divides by
        // zero in float, which gives Infinity or NaN, and both fall through to the last band.
        bmi = weight/tilv;
        // Three BMI bands (below 18.5, 18.5 up to 24, and 24 or more) each map sport levels 1 to 3
        // to a factor. Any other sport value uses the band's highest factor.
        if (bmi < 18.5) {
            if (sport == 1) {
                m = (float)27.5;
            }else if (sport == 2){
                m = (float)35;
            }else if (sport == 3){
                m = (float)40;
            }else{
                m = (float)47.5;
            }
        } else if (bmi < 24 && bmi >= 18.5) {
            if (sport == 1) {
                m = (float)22.5;
            }else if (sport == 2){
                m = (float)27.5;
            }else if (sport == 3){
                m = (float)32.5;
            }else {
                m = (float)40;
            }
        } else {
            if (sport == 1) {
                m = (float)17.5;
            }else if (sport == 2){
                m = (float)22.5;
            }else if (sport == 3){
                m = (float)30;
            }else {
                m = (float)35;
            }
        }
        // Gender 1 uses 22 times squared height as the reference weight, and every other gender
        // uses 20. For the defaults: 2.89 × 22 × 22.5 = 1430.55.
        if (sex == 1) {
            intake = (float)(tilv * 22 * m);
        } else {
            intake = (float)(tilv * 20 * m);
        }
        // Subtracting the BMR can give a negative value. The defaults give 1430.55 − 1500.5 =
        // −69.95.
        consume = intake - getBMR(age, sex, height, weight);
        return new float[]{intake, consume};
    }

    public void addUserExperience(Experience webBehavior){
        // Upsert keyed by sn; a null bean or empty sn is ignored.
        if (webBehavior == null || StringUtils.isEmpty(webBehavior.getSn())){
            return;
        }
        Experience experience = queryUserExperienceBySn(webBehavior.getSn());
        if (experience != null){
            updateUserExperience(webBehavior);
        } else {
            context.getContentResolver().insert(UserExperience2.AUTHORITY_URI, Experience.getContentValue(webBehavior));
        }
    }

    public void updateUserExperience(Experience bean){
        // Writes the experience values onto the row with the bean's sn; the affected count is
        // discarded.
        if (bean == null){
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("sn").append("=?");
        String[] selectionArgs = new String[]{bean.getSn()};
        context.getContentResolver().update(UserExperience2.AUTHORITY_URI, Experience.getContentValue(bean),
                sb.toString(), selectionArgs);
    }

    public Experience queryUserExperienceBySn(String sn){
        // Returns the first experience row for the sn, or null when sn is empty, nothing matches
        // or the query fails.
        if (StringUtils.isEmpty(sn)){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("sn").append("=?");
        String[] selectionArgs = new String[]{sn};
        Cursor cursor = null;
        Experience bean = null;
        try {
            cursor = context.getContentResolver().query(UserExperience2.AUTHORITY_URI, null, sb.toString(), selectionArgs, null);
            // moveToNext on a fresh cursor moves to the first row, so only that row is read.
            if (cursor != null && cursor.moveToNext()){
                bean = Experience.fromCursor(cursor);
                if (bean != null) return bean;
            }
        } catch (Exception e){
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return bean;
    }

    /**
     * 获取系统临时用户
     *
     * @return 用户
     */

    public User getTempUser(){
        // Finds the first row flagged temp, the local account used while nobody is signed in.
        StringBuilder sb = new StringBuilder();
        sb.append("temp").append(" = 1");
        Cursor cursor = null;
        User user = null;
        try {
            cursor = context.getContentResolver().query(User2.AUTHORITY_URI, null, sb.toString(), null, null);
            // Returning from inside try still runs the finally block, so the cursor is closed
            // either way.
            if (cursor != null && cursor.moveToNext()){
                user = User.getFromCusor(cursor);
                if (user != null) return user;
            }
        } catch (Exception e){
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return user;
    }

    public User getActiveUserNotTemp(){
        // Requires actived = 1, temp = 0 and migrate = 1 together; an active temp user is never
        // returned.
        StringBuilder sb = new StringBuilder();
        sb.append("actived").append(" = 1");
        sb.append(" AND ").append("temp").append(" = 0");
        sb.append(" AND ").append("migrate").append(" = 1");
        Cursor cursor = null;
        User user = null;
        try {
            cursor = context.getContentResolver().query(User2.AUTHORITY_URI, null, sb.toString(), null, null);
            if (cursor != null && cursor.moveToNext()){
                user = User.getFromCusor(cursor);
                if (user != null) return user;
            }
        } catch (Exception e){
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return user;
    }

    /**
     * 按 sn 查询本地用户, 没有时返回 null
     */
    public User queryUserBySn(String sn){
        // Empty sn gives null without a query; otherwise returns the first user row with that sn.
        if (StringUtils.isEmpty(sn)){
            return null;
        }
        Cursor cursor = null;
        User user = null;
        try {
            cursor = context.getContentResolver().query(User2.AUTHORITY_URI, null, "sn=?", new String[]{sn}, null);
            if (cursor != null && cursor.moveToNext()){
                user = User.getFromCusor(cursor);
            }
        } catch (Exception e){
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return user;
    }

    public User getActivedUser(){
        // Returns the first row flagged actived. switchActivedUser clears every other flag before
        // it sets one, which keeps at most one active row.
        StringBuilder sb = new StringBuilder();
        sb.append("actived").append(" = 1");
        Cursor cursor = null;
        User user = null;
        try {
            cursor = context.getContentResolver().query(User2.AUTHORITY_URI, null, sb.toString(), null, null);
            if (cursor != null && cursor.moveToNext()){
                user = User.getFromCusor(cursor);
                if (user != null) return user;
            }
        } catch (Exception e){
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return user;
    }

    public List<User> getAllUsers(){
        List<User> users = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        // Excludes temp accounts, phone-type logins and deleted rows. The login type id is
        // appended as a bare number.
        sb.append("temp").append("=0").append(" AND ");
        sb.append("logintype").append(" <> ").append(LoginType.PHONE.getId()).append(" AND ");
        sb.append("deleted").append("=0");

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(User2.AUTHORITY_URI,null, sb.toString(),null, null);
            while (cursor != null && cursor.moveToNext()){
                User user = User.getFromCusor(cursor);
                if (user != null) {
                    users.add(user);
                }
            }
            // An empty list means no rows matched; null is returned only when the query threw.
            return users;
        } catch (Exception e){
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return null;
    }

    public List<User> getAllNotActiveUser(){
        List<User> users = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("temp").append(" =0 AND ").append("deleted").append(" =0 AND ")
                .append("logintype").append(" <> ").append(LoginType.PHONE.getId()).append(" AND ")
                .append("actived").append(" =0 ");
        StringBuilder sbOrder = new StringBuilder();
        // Most recently logged-in accounts come first.
        sbOrder.append("logintime").append(" DESC ");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(User2.AUTHORITY_URI, null
                    , sb.toString(), null, sbOrder.toString());
            while (cursor != null && cursor.moveToNext()) {
                User user = User.getFromCusor(cursor);
                if (user != null) {
                    users.add(user);
                }
            }
            return users;
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // As in getAllUsers, null signals an error rather than an empty result.
        return null;
    }

    public boolean switchActivedUser(String sn, boolean isOurSelLogin){
        // An empty sn returns false before any row is touched.
        if (StringUtils.isEmpty(sn)){
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("actived").append(" = 1");
        ContentValues values = new ContentValues();
        // Step one clears the active flag on every active row; this must come first so that only
        // one user is left active.
        values.put("actived", 0);
        context.getContentResolver().update(User2.AUTHORITY_URI, values, sb.toString(), null);

        ContentValues values1 = new ContentValues();
        // Step two marks the target sn active. If no row has that sn, no user stays active and
        // false is returned.
        values1.put("actived", 1);
        StringBuilder sb1 = new StringBuilder();
        sb1.append("sn").append(" = ?");
        String[] selectionArgs = new String[]{sn};
        int result = context.getContentResolver().update(User2.AUTHORITY_URI, values1, sb1.toString(),
                selectionArgs);
        // On success the in-memory active user is reloaded from the table, so later behavior calls
        // read the new sn.
        if (result > 0){
            ((AppContext)context.getApplicationContext()).setActiveUser(getActivedUser());
            // The push alias is rebound to the new sn. Broadcast 2 is sent only when the caller
            // passed isOurSelLogin.
            PushReceiver.sendBindAliasMessage(context, sn);
            if (isOurSelLogin) UIBroadcastReceiver.sendBroadcast(context, 2, null);
            return true;
        }
        return false;
    }

    /**
     * 切换到当前系统临时用户
     */
    public boolean switchToTempUser(){
        // Fails without changing anything when there is no temp user or its sn is empty.
        User user = getTempUser();
        if (user == null) return false;
        if (StringUtils.isEmpty(user.getSn())) return false;
        boolean bolRet = switchActivedUser(user.getSn(), true);
        // Countdown task state is refreshed even when the switch returned false.
        CountdownNotificationUtils.getInstance(context).refreshTaskCompletion(true);
        return bolRet;
    }

    /**
     * 更新用户
     * @param user
     */
    public void updateUser(User user){
        if (user == null){
            // Rewrites the user row matching the bean's sn with all of its values; nothing is
            // inserted when the sn is missing.
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("sn").append("=?");
        String[] selectionArgs = new String[]{user.getSn()};
        ContentValues values = user.getValues();
        context.getContentResolver().update(User2.AUTHORITY_URI, values,
                sb.toString(), selectionArgs);
    }

    public UserBehavior getLastBehavior(){
        Cursor cursor = null;
        UserBehavior useBehavior = null;
        try {
            // Ordered by start_time descending across every user, so the newest behavior row of
            // any sn is returned.
            cursor = context.getContentResolver().query(UserBehavior2.AUTHORITY_URI, null, null, null,
                    "start_time DESC");
            if (cursor != null && cursor.moveToNext()){
                useBehavior = UserBehavior.fromCursor(cursor);
                if (useBehavior != null) return useBehavior;
            }
        } catch (Exception e){
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return useBehavior;
    }

    /**
     * 添加用户
     * @param user
     */
    public long addUser(User user){
        // Inserts only beans whose id is 0, which means they have not been stored yet. Returns the
        // new row id, or 0 when skipped or when the insert gives no parsable uri.
        if (user != null && user.getId() == 0) {
            Uri uri = context.getContentResolver().insert(User2.AUTHORITY_URI, user.getValues());
            if (uri != null) {
                try {
                    return ContentUris.parseId(uri);
                } catch (Exception e) {
                    LogUtils.printThrowable(e);
                }
            }
        }
        return 0;
    }

    public long genTempUser(String name){
        // Reuses the existing temp user's id when there is one, so repeated calls never create a
        // second temp user.
        ModelBase user = getTempUser();
        if (user == null){
            User activeUser = User.newInstance();
            activeUser.setName(name);
            // sn and access token both become "TEMP:" plus the name. For example, "guest" gives
            // "TEMP:guest".
            activeUser.setSn("TEMP:"+name);
            (activeUser).setTemp(true);
            (activeUser).setActived(true);
            activeUser.setAccessToken("TEMP:"+name);
            // The new user is stored with temp and actived set, without clearing other active
            // rows.
            return addUser(activeUser);
        } else {
            return user.getId();
        }
    }
    /**
     * 是否有足够的用户信息
     * @param sn
     */
    public boolean isEnoughUserInfo(String sn){
        // Loads the profile for the sn; a missing profile counts as not enough.
        if (StringUtils.isEmpty(sn)){
            return false;
        }
        UserInfo userInfo = getUserInfoBySn(sn);
        if (userInfo != null){
            return isEnoughUserInfo(userInfo);
        }
        return false;
    }

    /**
     * 是否有足够的用户信息
     * @param ui
     */
    public boolean isEnoughUserInfo(UserInfo ui){
        // All five of gender, height, weight, sport level and birth must be non-zero; any one left
        // at 0 means the profile is incomplete.
        if (ui != null) {
            if (ui.getGender() == 0) return false;
            if (ui.getHeight() == 0) return false;
            if (ui.getWeight() == 0) return false;
            if (ui.getSport() == 0) return false;
            if (ui.getBirth() == 0) return false;
            return true;
        }
        return false;
    }

    /***
     * 插入数据库UserBehavior表
     * @param bId 用户习惯id
     */
    public long insertUserBehavior(String bId) {
        Log.e("UserBehavior", "insertUserBehavior = " + bId);
        // The flag is true when there is no active user, and in that case the method returns -1.
        boolean isLogin = appContext.getActiveUser() == null;
        if(isLogin) return -1;
        currentSn = appContext.getActiveUser().getSn();
        if(TextUtils.isEmpty(currentSn)) return -1;
        long id = -1;
        if(TextUtils.isEmpty(bId)) return -1;
        UserBehavior behavior = new UserBehavior();
        behavior.setSn(currentSn);
        behavior.setbId(bId);
        // Only sn, bId and the current start time are set; the end time is filled later by
        // updateUserBehavior.
        behavior.setStartTime(System.currentTimeMillis());

        Uri uri = context.getContentResolver().insert(UserBehavior2.AUTHORITY_URI
                , behavior.getValues());
        if(uri != null){
            try {
                id = ContentUris.parseId(uri);
            } catch (Exception e) {
                LogUtils.printThrowable(e);
            }
        }
        // Two keys record the open behavior for updateUserBehavior. With sn "A" and bId "d1", key
        // "A" holds "d1" and key "Ad1" holds the new row id (-1 if the insert failed).
        AppSettings.getInstance(context).saveStringValue(currentSn,bId);
        AppSettings.getInstance(context).saveLongValue(currentSn + bId,id);
        return id;
    }

    /***
     * 删除用户
     * @param sn
     */
    public boolean deleteUserBySn(String sn) {
        // Removes the user row by sn; true only when a row was deleted.
        if(StringUtils.isEmpty(sn)) return false;
        StringBuilder sb = new StringBuilder();
        sb.append("sn").append(" = ?");
        String[] args = new String[]{sn};

        return context.getContentResolver().delete(User2.AUTHORITY_URI, sb.toString(), args) > 0;
    }

    /***
     * 插入用户行为记录
     * @param bId 用户行为id
     */
    public long insertUserBehaviorNew(String bId) {
        // Requires an active user, because getActiveUser() is dereferenced with no null check.
        currentSn = appContext.getActiveUser().getSn();
        UserBehaviorNew ubn = new UserBehaviorNew();
        ubn.setbId(bId);
        // Stored in seconds: 90,500 ms becomes 90.
        ubn.setTriggerTime(System.currentTimeMillis() / 1000L);
        ubn.setSn(currentSn);
        long id = -1;
        Uri uri = context.getContentResolver().insert(UserBehaviorNew2.AUTHORITY_URI, ubn.getValues());
        if(uri != null){
            try {
                id = ContentUris.parseId(uri);
            } catch (Exception e) {
                LogUtils.printThrowable(e);
            }
        }
        return id;
    }

    /***
     * 插入用户行为记录
     * @param ubn 用户行为
     */
    public long insertUserBehaviorNew(UserBehaviorNew ubn) {
        // currentSn is refreshed, but the bean is inserted exactly as given, with its own sn and
        // trigger time.
        currentSn = appContext.getActiveUser().getSn();
        long id = -1;
        Uri uri = context.getContentResolver().insert(UserBehaviorNew2.AUTHORITY_URI, ubn.getValues());
        if(uri != null){
            try {
                id = ContentUris.parseId(uri);
            } catch (Exception e) {
                LogUtils.printThrowable(e);
            }
        }
        return id;
    }

    /**
     * 更新数据库UserBehavior表
     * @param bId
     */
    public long updateUserBehavior(String bId){
        Log.e("UserBehavior","updateUserBehavior = " + bId);
        // Requires an active user. When bId is empty, the one saved by insertUserBehavior under
        // the sn key is used.
        currentSn = appContext.getActiveUser().getSn();
        if(StringUtils.isEmpty(bId)) bId = AppSettings.getInstance(context).getStringValue(currentSn);
        // The row id comes from the sn+bId key; if it was never saved, queryBehavior gets an id of
        // 0 or less and returns null.
        long id = AppSettings.getInstance(context).getLongValue(currentSn + bId);
        UserBehavior behavior = queryBehavior(id);
        long count = -1;
        if(behavior != null){
            behavior.setEndTime(System.currentTimeMillis());

            // Both times are reduced to midnight of their day so the two days can be compared.
            Date endTime = DateUtils.getDateZero(behavior.getEndTime());
            Date startTime = DateUtils.getDateZero(behavior.getStartTime());
            // Same day: the stored row is updated in place with its end time, and count is the
            // number of rows updated.
            if(startTime.getTime() == endTime.getTime()){
                count = context.getContentResolver().update(UserBehavior2.AUTHORITY_URI
                        , behavior.getValues()
                        , "_id" + " = " + id, null);
            }else{
                // Across midnight: insertUserBehavior opens a new row for the same bId starting
                // now, and count becomes that row's id.
                behavior.setStartTime(0);
                count = insertUserBehavior(behavior.getbId());
            }
        }
        // The saved bId for this sn is cleared in every case, so a later empty-bId call finds
        // nothing open.
        AppSettings.getInstance(context).saveStringValue(currentSn,"");
        return count;
    }

    /***
     * 更新数据库UserBehavior表
     */
    public long updateTitleID(String id){
        currentSn = appContext.getActiveUser().getSn();
        // Today's midnight timestamp is both the lookup key and the start time of a new row.
        long startTime = DateUtils.getDateZero(System.currentTimeMillis()).getTime();

        StringBuffer selection = new StringBuffer("sn").append(" = ?")
                .append(" AND ").append("b_id").append(" = ? ")
                .append(" AND ").append("start_time").append(" = ? ");
        // There is one "d6" row per sn per day; the start time must equal today's midnight exactly
        // for a match.
        String [] selectionArgs = new String[]{currentSn,"d6", String.valueOf(startTime)};
        Cursor cursor = context.getContentResolver().query(UserBehavior2.AUTHORITY_URI
                , null, selection.toString(), selectionArgs, null);

        long count = 0;
        // Only the first match is read, and its cursor is closed before the update.
        if(cursor != null && cursor.moveToNext()){
            UserBehavior behavior = new UserBehavior();
            behavior.getValuesFromCursor(cursor);
            cursor.close();
            // The new id is appended with a comma. For example, "3" and "5" become "3,5".
            behavior.setTitleID(behavior.getTitleID() + "," + id);
            count = context.getContentResolver().update(UserBehavior2.AUTHORITY_URI
                    , behavior.getValues(), "_id" + " = " + behavior.getId(), null);
        } else{
            if (cursor != null) cursor.close();
            // No row today yet: a "d6" row is created holding just this id, and the method returns
            // its row id.
            UserBehavior behavior = new UserBehavior();
            behavior.setSn(currentSn);
            behavior.setbId("d6");
            behavior.setStartTime(startTime);
            behavior.setTitleID(id);

            Uri uri = context.getContentResolver().insert(UserBehavior2.AUTHORITY_URI
                    , behavior.getValues());
            if(uri != null){
                try {
                    return ContentUris.parseId(uri);
                } catch (Exception e) {
                    LogUtils.printThrowable(e);
                }
            }
        }
        // Returns the update count when a row existed, or 0 when the insert gave no parsable uri.
        return count;
    }

    public int deleteDeprecatedUserBehaviors(long beforTime) {
        // beforTime is appended as a number. Rows for every user with an earlier modifyTime are
        // deleted, and the count is returned.
        String selection = "modifyTime" + " <" + beforTime;
        return context.getContentResolver().delete(UserBehavior2.AUTHORITY_URI, selection , null);
    }
}
