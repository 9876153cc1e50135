/*
 * Reads and writes notice setting rows through a content provider, keyed by user uid, a data id
 * did, a type and, for contacts, a mobile number. Deletion is soft: rows keep a deleted flag that
 * most queries filter on, and insert and update reuse a matching row instead of adding a
 * duplicate. updateNotice and insertNotice call each other: an update without a row id first looks
 * for an existing row and otherwise inserts, while an insert that finds a deleted match updates
 * it. One shared instance holds the application context used for every resolver call.
 */
package app.notice;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.log.LogUtils;
import app.util.IdGenerator;

import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.settings.db.bean.NoticeType;

import java.util.ArrayList;

/**
 * 消息提醒数据管理类
 */

public class NoticeManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static NoticeManager sSingleton;
    /**
     * Always the application context, so the singleton does not keep an Activity alive.
     */
    private Context context;

    /**
     * 构造方法
     */
    private NoticeManager(Context context) {
        this.context = context;
    }

    /**
     * Returns null if the first call passes a null context, since nothing is created then; once
     * created, later context arguments are ignored.
     */
    public static NoticeManager getInstance(Context context) {
        synchronized (NoticeManager.class) {
            if (sSingleton == null) {
                if (context != null) {
                    sSingleton = new NoticeManager(context.getApplicationContext());
                }
            }
        }

        return sSingleton;
    }

    /**
     * 删除消息提醒数据
     * 标记为删除并关闭提醒
     */
    public long deleteNotice(ModelSettingNotice notice) {
        // Returns -1 when nothing is done; otherwise the row count reported by updateNotice.
        long count = -1L;
        // A notice with id 0 has no stored row to mark, so it is skipped rather than inserted.
        if (notice != null && notice.getId() != 0) {
            notice.setDeleted(true);
            notice.setNotice(false);
            count = updateNotice(notice);
        }
        return count;
    }

    /**
     * 插入新的消息提醒
     * <p/>
     * 如果有相同的已删除数据，就更新该数据
     * 否则插入一条新的数据
     */
    public long insertNotice(ModelSettingNotice notice) {
        long count = -1L;
        // Only unsaved notices (id 0) are handled; a notice that already has an id returns -1
        // without touching the table.
        if (notice != null && notice.getId() == 0) {
            /* 1、通讯录好友：存在相同的已删除数据时只更新该数据，否则生成不重复的数据ID
             * <p/>
             * 2、好友：存在相同的已删除数据时更新该数据
             */
            if (notice.getType() == NoticeType.CONTACTS) {
                // Looks only among deleted contact rows with the same uid and mobile, so a
                // re-added contact reuses its old row and did.
                ModelSettingNotice existNotice = queryNotice(notice.getUid(),
                        notice.getMobile(), true);

                // Taking the old id makes the later branch update that row, and clearing deleted
                // revives it.
                if (existNotice != null) {
                    notice.setId(existNotice.getId());

                    notice.setDid(existNotice.getDid());

                    notice.setDeleted(false);
                } else {
                    // A caller-supplied did is kept as the starting candidate; otherwise a new id
                    // tagged "C" is generated.
                    String did = notice.getDid() != null ? notice.getDid() : IdGenerator.newIdWithTag("C");
                    boolean idExist;
                    // Repeats until no row for this uid already uses the candidate did, so each
                    // contact did stays unique per user.
                    do {
                        Cursor cursor = context.getContentResolver().query(NoticeContract.AUTHORITY_URI,
                                new String[]{"did"},
                                "uid = ? AND did = ? ",
                                new String[]{String.valueOf(notice.getUid()), String.valueOf(did)},
                                null);
                        idExist = false;
                        if (cursor.moveToNext()) {
                            idExist = true;
                            // On a clash the next id after the current candidate is tried, and the
                            // query runs again with it.
                            did = IdGenerator.getNextID(did);
                        }
                        cursor.close();
                    } while (idExist);

                    notice.setDid(did);
                }
            } else if (notice.getType() == NoticeType.FRIEND) {
                // Friends match on uid, did and type among deleted rows only; a live duplicate is
                // not detected here and a new row is inserted.
                ModelSettingNotice existNotice = queryNotice(notice.getUid(),
                        notice.getDid(), notice.getType(), true);

                if (existNotice != null) {
                    notice.setId(existNotice.getId());

                    notice.setDid(existNotice.getDid());

                    notice.setDeleted(false);
                }
            }

            // A positive id here always comes from a revived deleted row, so the update rewrites
            // it with the new values.
            if (notice.getId() > 0) {
                count = updateNotice(notice);

                Log.d(getClass().getName(), "update -----> id - " + notice.getId());

            } else {
                // For a new row the return value is the inserted row id parsed from the result
                // URI, not a row count as in the update path.
                Uri result = context.getContentResolver().insert(NoticeContract.AUTHORITY_URI, notice.getValues());

                if (result != null) {
                    try {
                        // The id is also written back into the notice, so a later updateNotice on
                        // the same object takes the direct update path.
                        count = ContentUris.parseId(result);

                        notice.setId(count);
                    } catch (Exception e) {
                        LogUtils.printThrowable(e);
                    }
                }
            }
        }
        return count;
    }

    /**
     * 查询 消息设置数据
     *
     * @param uid  用户ID
     * @param type 通知Type
     * @return 查询到的消息数据
     */
    public ArrayList<ModelSettingNotice> queryMessageNotice(String uid, NoticeType type) {
        ArrayList<ModelSettingNotice> notices = new ArrayList<ModelSettingNotice>();

        /* 查询条件 */
        StringBuilder cond = new StringBuilder();
        // Returns only live rows that have notification switched on; uid is bound as an argument,
        // while the type id is written into the clause as a number.
        cond.append("uid").append(" = ?")
                .append(" AND ").append("deleted").append(" = 0")
                .append(" AND ").append("notice").append(" = 1 ");

        // NONE means no type filter, so all types for the user are returned.
        if (type != NoticeType.NONE) {
            cond.append(" AND ").append("type")
                    .append(" = ").append(type.getTypeId());
        }

        /* 查询语句参数*/
        String[] whereCls = {uid};

        /* 查询结果 */
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                    NoticeContract.AUTHORITY_URI, null, cond.toString(), whereCls, null);

            while (cursor != null && cursor.moveToNext()) {
                ModelSettingNotice notice = new ModelSettingNotice();
                notice.getValuesFromCursor(cursor);
                notices.add(notice);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return notices;
    }

    /**
     * 查询用户已修改的消息提醒数据
     *
     * @param uid  用户ID
     * @param size 最多返回的条数
     * @return 已修改的消息提醒数据
     */
    public ArrayList<ModelSettingNotice> queryModifiedData(String uid, int size) {
        ArrayList<ModelSettingNotice> data = new ArrayList<>();

        /* 查询结果 */
        Cursor cursor = null;
        /* 查询条件 */
        StringBuilder cond = new StringBuilder();
        // Rows with modified set to 1 are the ones changed locally; deleted rows are included as
        // well.
        cond.append("uid")
                .append(" = ?")
                .append(" AND ")
                .append("modified")
                .append("=1");

        /* 按照_id正序排列并限制条数 */
        StringBuilder limit = new StringBuilder();
        // The sort order string also carries the limit, so for size 20 it becomes "_id ASC  LIMIT
        // 0,20" and returns the 20 oldest modified rows.
        limit.append("_id")
                .append(" ASC ")
                .append(" LIMIT ")
                .append("0,")
                .append(size);

        /* 查询语句参数*/
        String[] whereCls = {uid};

        try {
            cursor = context.getContentResolver().query(NoticeContract.AUTHORITY_URI, null, cond.toString(), whereCls, limit.toString());

            // Rows are read in _id order, so the list keeps that order.
            while (cursor.moveToNext()) {
                ModelSettingNotice notice = new ModelSettingNotice();

                notice.getValuesFromCursor(cursor);
                data.add(notice);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Returns every row for the user, including soft-deleted and switched-off ones; an empty list
     * if the query returns no cursor.
     */
    public ArrayList<ModelSettingNotice> queryNotice(String uid) {
        ArrayList<ModelSettingNotice> notices = new ArrayList<ModelSettingNotice>();

        String whereClause = "uid = ?";
        String[] whereArgs = {String.valueOf(uid)};

        Cursor cursor = context.getContentResolver().query(NoticeContract.AUTHORITY_URI, null, whereClause, whereArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ModelSettingNotice notice = new ModelSettingNotice();
                notice.getValuesFromCursor(cursor);
                notices.add(notice);
            }

            cursor.close();
        }

        return notices;
    }

    /**
     * 通过类型获取消息提醒
     *
     * @param uid  用户ID
     * @param type 通知类型
     * @return 消息提醒
     */
    public ArrayList<ModelSettingNotice> queryNoticeByNoticeType(String uid, NoticeType type) {
        ArrayList<ModelSettingNotice> notices = new ArrayList<ModelSettingNotice>();

        /* 查询条件 */
        StringBuilder cond = new StringBuilder();
        // Unlike queryMessageNotice, rows with notification switched off are still returned; only
        // deleted rows are excluded.
        cond.append("uid")
                .append(" = ?")
                .append(" AND ")
                .append("deleted")
                .append(" = 0");

        // NONE leaves out the type filter and returns live rows of all types.
        if (type != NoticeType.NONE) {
            cond.append(" AND ")
                    .append("type")
                    .append(" = ")
                    .append(type.getTypeId());
        }

        String[] whereArgs = {String.valueOf(uid)};

        Cursor cursor = context.getContentResolver().query(NoticeContract.AUTHORITY_URI, null, cond.toString(), whereArgs, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                ModelSettingNotice notice = new ModelSettingNotice();
                notice.getValuesFromCursor(cursor);

                notices.add(notice);
            }

            cursor.close();
        }
        return notices;
    }

    /**
     * Returns the number of rows updated, or the value of insertNotice when no stored row exists,
     * which is a row id; -1 for a null notice.
     */
    public long updateNotice(ModelSettingNotice notice) {
        long count = -1;
        if (notice != null) {
            // A known row id updates in place; id 0 means the row must first be looked up.
            if (notice.getId() != 0) {
                /* 更新数据的ID */
                long id = notice.getId();
                String uid = notice.getUid();
                String did = notice.getDid();
                // The match needs _id, uid, did and type together, so a notice whose did or type
                // differs from the stored row updates 0 rows.
                int type = notice.getType().getTypeId();

                /* 更新语句 */
                String whereClause = "_id" + " = " + id
                        + " AND " + "uid" + " = ?"
                        + " AND " + "did" + " = ?"
                        + " AND " + "type" + " = " + type;
                // A null uid or did is bound as the text "null" by String.valueOf.
                String[] whereArgs = {String.valueOf(uid), String.valueOf(did)};

                // All columns from getValues are written, including the deleted flag exactly as
                // the notice carries it.
                count = context.getContentResolver().update(NoticeContract.AUTHORITY_URI, notice.getValues(), whereClause, whereArgs);
            } else {
                /* 查询已存在的数据 */
                ModelSettingNotice result = null;

                // Contacts are matched by mobile and friends by did, deleted or not; other types
                // find nothing and go straight to insert.
                if (notice.getType() == NoticeType.CONTACTS) {
                    result = queryNoticeIncludingDeleted(notice.getUid(), notice.getMobile());
                } else if (notice.getType() == NoticeType.FRIEND) {
                    result = queryNoticeIncludingDeleted(notice.getUid(),
                            notice.getDid(), notice.getType());
                }

                // Unlike insertNotice, the deleted flag is not cleared here, so updating a deleted
                // match keeps whatever flag the caller set.
                if (result != null) {
                    notice.setId(result.getId());
                    notice.setDid(result.getDid());
                    // The id is now set from the stored row, so this call takes the direct update
                    // branch.
                    count = updateNotice(notice);
                } else {
                    // The notice still has id 0 here, so insertNotice runs its own duplicate
                    // checks before adding a row.
                    count = insertNotice(notice);
                }
            }
        }

        return count;
    }

    /**
     * 函数功能：通过用户id，数据id，类型值，查询未删除的数据
     */
    public ModelSettingNotice queryNotice(String uid, String did, NoticeType type) {

        ModelSettingNotice notice = null;

        int typeValue = type.getTypeId();

        // Returns the first live row for this uid, did and type, or null when none matches or no
        // cursor is returned.
        String selection = "uid" + " = ?"
                + " AND " + "did" + " = ?"
                + " AND " + "deleted" + " = 0"
                + " AND " + "type" + " = " + typeValue;
        String[] selectionArgs = {String.valueOf(uid), String.valueOf(did)};

        Cursor cursor = context.getContentResolver().query(
                NoticeContract.AUTHORITY_URI,
                null,
                selection,
                selectionArgs,
                null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                notice = new ModelSettingNotice();

                notice.getValuesFromCursor(cursor);
            }

            cursor.close();
        }

        return notice;
    }

    /**
     * 函数功能：通过用户id，数据id，类型值，查询数据（不论是否删除）
     */
    public ModelSettingNotice queryNoticeIncludingDeleted(String uid, String did, NoticeType type) {

        ModelSettingNotice notice = null;

        int typeValue = type.getTypeId();

        // Same match as the live lookup but without the deleted filter, so a soft-deleted row can
        // be found and reused.
        String selection = "uid" + " = ?"
                + " AND " + "did" + " = ?"
                + " AND " + "type" + " = " + typeValue;
        String[] selectionArgs = {String.valueOf(uid), String.valueOf(did)};

        Cursor cursor = context.getContentResolver().query(
                NoticeContract.AUTHORITY_URI,
                null,
                selection,
                selectionArgs,
                null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                notice = new ModelSettingNotice();

                notice.getValuesFromCursor(cursor);
            }

            cursor.close();
        }

        return notice;
    }

    /**
     * 函数功能：通过用户id，手机号，查询通讯录类型的数据（不论是否删除）
     */
    public ModelSettingNotice queryNoticeIncludingDeleted(String uid, String mobile) {

        ModelSettingNotice notice = null;

        int typeValue = NoticeType.CONTACTS.getTypeId();

        // Contact lookup by mobile instead of did, across deleted and live rows; only the first
        // match is returned.
        String selection = "uid" + " = ?"
                + " AND " + "mobile" + " = ?"
                + " AND " + "type" + " = " + typeValue;
        String[] selectionArgs = {String.valueOf(uid), String.valueOf(mobile)};

        Cursor cursor = context.getContentResolver().query(
                NoticeContract.AUTHORITY_URI,
                null,
                selection,
                selectionArgs,
                null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                notice = new ModelSettingNotice();

                notice.getValuesFromCursor(cursor);
            }

            cursor.close();
        }

        return notice;
    }

    /**
     * 函数功能：通过用户id，数据id，是否删除，类型值，查询数据
     */
    public ModelSettingNotice queryNotice(String uid, String did,
                                          NoticeType type, boolean deleted) {

        ModelSettingNotice notice = null;

        int typeValue = type.getTypeId();

        // deleted true turns into "deleted = 1" and false into "deleted = 0", so exactly one of
        // the two states is searched.
        String selection = "uid" + " = ?"
                + " AND " + "did" + " = ?"
                + " AND " + "deleted" + " = " + (deleted ? 1 : 0)
                + " AND " + "type" + " = " + typeValue;
        String[] selectionArgs = {String.valueOf(uid), String.valueOf(did)};

        Cursor cursor = context.getContentResolver().query(
                NoticeContract.AUTHORITY_URI,
                null,
                selection,
                selectionArgs,
                null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                notice = new ModelSettingNotice();

                notice.getValuesFromCursor(cursor);
            }

            cursor.close();
        }

        return notice;
    }

    /**
     * 函数功能：通过用户id，手机号，查询未删除的通讯录类型数据
     */
    public ModelSettingNotice queryNotice(String uid, String mobile) {

        ModelSettingNotice notice = null;

        int typeValue = NoticeType.CONTACTS.getTypeId();

        // Returns the first live contact row for this uid and mobile, or null.
        String selection = "uid" + " = ?"
                + " AND " + "deleted" + " = " + 0
                + " AND " + "mobile" + " = ?"
                + " AND " + "type" + " = " + typeValue;
        String[] selectionArgs = {String.valueOf(uid), String.valueOf(mobile)};

        Cursor cursor = context.getContentResolver().query(
                NoticeContract.AUTHORITY_URI,
                null,
                selection,
                selectionArgs,
                null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                notice = new ModelSettingNotice();

                notice.getValuesFromCursor(cursor);
            }

            cursor.close();
        }

        return notice;
    }

    /**
     * 函数功能：通过用户id，手机号，是否删除，查询通讯录类型的数据
     */
    public ModelSettingNotice queryNotice(String uid, String mobile, boolean deleted) {

        ModelSettingNotice notice = null;

        int typeValue = NoticeType.CONTACTS.getTypeId();

        // insertNotice calls this with deleted true to find a contact row that can be revived.
        String selection = "uid" + " = ?"
                + " AND " + "deleted" + " = " + (deleted ? 1 : 0)
                + " AND " + "mobile" + " = ?"
                + " AND " + "type" + " = " + typeValue;
        String[] selectionArgs = {String.valueOf(uid), String.valueOf(mobile)};

        Cursor cursor = context.getContentResolver().query(
                NoticeContract.AUTHORITY_URI,
                null,
                selection,
                selectionArgs,
                null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                notice = new ModelSettingNotice();

                notice.getValuesFromCursor(cursor);
            }

            cursor.close();
        }

        return notice;
    }
}
