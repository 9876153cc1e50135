/*
 * Reads rows from an already-open old-format SQLite database and turns them into the app's data
 * objects for migration. Every method builds its SQL with a StringBuilder and runs it through
 * rawQuery, with filters passed as bound string arguments. Most methods then let a fresh model
 * object read each cursor row through getValuesFromCursor, close the cursor and return what they
 * gathered, so an empty table or no match gives an empty collection rather than null. The drug
 * plan readers chain together: getAllUserDrugPlanFromOldDb yields user ids,
 * getAllTimeInfoFromOldDb yields each user's hour/minute slots, and getAllPlanDrugs reads the
 * plans at one slot. The database itself is never closed here.
 */
package db.migrate;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirelor.oldVersion.model.OldModelData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import data.AlarmTime;
import data.DrugPlan;
import data.ProjectRemind;
import data.SmsRemind;
import data.TestProject;
import data.User2;
import data.UserSetting;

/**
 * 对旧版本数据的读取工具。
 */
public class OldDbReader {

    /**
     * 获取所有的关于时间端报警的信息
     *
     * @param uid
     * @param database
     * @return
     */
    public static ArrayList<AlarmTime> getAllTimeInfoFromOldDb(long uid, SQLiteDatabase database) {
        ArrayList<AlarmTime> result = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        // DISTINCT collapses plan rows that share an hour and minute, so each AlarmTime is one
        // reminder slot; three drugs at 8:00 give a single 8:00 entry.
        sql.append("SELECT DISTINCT ").append("hour").append(" , ").append("minute")
                .append(" FROM ").append("view_drug_plan").append(" WHERE ")
                .append("uid").append(" = ?");
        // This query has no dt_modified/dt_delete filter, so a slot whose rows getAllPlanDrugs
        // excludes still appears here and then yields an empty plan list.
        Cursor cursor = database.rawQuery(sql.toString(), new String[]{String.valueOf(uid)});
        while (cursor.moveToNext()) {
            AlarmTime info = new AlarmTime();
            info.getValuesFromCursor(cursor);
            result.add(info);
        }
        cursor.close();
        return result;
    }

    /**
     * 获取有用药计划的用户。
     *
     * @param database
     * @return
     */
    public static ArrayList<Long> getAllUserDrugPlanFromOldDb(SQLiteDatabase database) {
        ArrayList<Long> result = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        // Each uid with any view_drug_plan row appears once, including users whose rows
        // getAllPlanDrugs would all exclude.
        sql.append("SELECT DISTINCT ").append("uid").append(" FROM ")
                .append("view_drug_plan");
        Cursor cursor = database.rawQuery(sql.toString(), null);
        while (cursor.moveToNext()) {
            // Column 0 is the only selected column, uid.
            result.add(cursor.getLong(0));
        }
        cursor.close();
        return result;
    }

    /**
     * 获取当前时间段的所有用药计划记录。
     *
     * @param uid
     * @param hour
     * @param minute
     * @param database
     * @return
     */
    public static ArrayList<DrugPlan> getAllPlanDrugs(long uid, int hour,
                                                      int minute, SQLiteDatabase database) {
        ArrayList<DrugPlan> result = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM ").append("view_drug_plan");
        // The NOT clause drops a row only when dt_modified is 0 and dt_delete is 1 together; a row
        // with dt_modified 1 and dt_delete 1 is still returned.
        sql.append(" WHERE ").append("uid").append(" = ? AND ")
                .append("hour").append(" = ? AND ")
                .append("minute").append(" = ? AND NOT ( ")
                .append("dt_modified").append(" = 0 AND ")
                .append("dt_delete").append(" = 1) ");
        // The arguments follow the placeholder order: uid, hour, minute.
        Cursor cursor = database.rawQuery(sql.toString(),
                new String[]{String.valueOf(uid), String.valueOf(hour), String.valueOf(minute)});
        while (cursor.moveToNext()) {
            DrugPlan drug = new DrugPlan();
            drug.getValuesFromCursor(cursor);
            result.add(drug);
        }
        cursor.close();
        return result;
    }

    /**
     * 判断是否是临时用户。
     *
     * @param uid
     * @param database
     * @return
     */
    public static boolean isTempUserFromOldDb(long uid, SQLiteDatabase database) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM ").append("users").append(" WHERE ").append("uid").append(" = ? ");
        Cursor cursor = database.rawQuery(sql.toString(), new String[]{String.valueOf(uid)});
        // Only the first matching row is decoded, and its isTempUser result is returned; the
        // cursor is closed on both branches.
        if (cursor != null) {
            if (cursor.moveToNext()) {
                User2 user = new User2();
                user.getValuesFromCursor(cursor);
                cursor.close();
                return user.isTempUser();
            } else {
                cursor.close();
            }
        }
        // An unknown uid, or a null cursor, counts as not temporary.
        return false;
    }

    /**
     * 获取监测项目的数据。
     *
     * @param database
     * @return
     */
    public static ArrayList<TestProject> getAllMonitorProjectFromOldDb(SQLiteDatabase database) {
        ArrayList<TestProject> results = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        // No filter, so every project row comes back in one list.
        sql.append("SELECT * FROM ").append("test_project");
        Cursor cursor = database.rawQuery(sql.toString(), null);
        while (cursor.moveToNext()) {
            TestProject project = new TestProject();
            project.getValuesFromCursor(cursor);
            results.add(project);
        }
        cursor.close();
        return results;
    }

    /**
     * 获取提醒监测点。
     *
     * @param uid
     * @param database
     * @return
     */
    public static ArrayList<ProjectRemind> getAllMonitorPlanFromOldDb(long uid, SQLiteDatabase database) {
        ArrayList<ProjectRemind> results = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM ").append("test_project_remind")
                .append(" WHERE ").append("tpid").append(" = ?");
        // Rows are matched on tpid, which is compared with the value passed in as uid.
        Cursor cursor = database.rawQuery(sql.toString(), new String[]{String.valueOf(uid)});
        while (cursor.moveToNext()) {
            ProjectRemind projectRemind = new ProjectRemind();
            projectRemind.getValuesFromCursor(cursor);
            results.add(projectRemind);
        }
        cursor.close();
        return results;
    }

    /**
     * 从数据库中获取用户设置的信息
     *
     * @param database
     * @return
     */
    public static ArrayList<UserSetting> getAllSettingsFromOldDb(SQLiteDatabase database) {
        ArrayList<UserSetting> result = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        // No uid filter: the settings rows of all users come back together.
        sql.append("SELECT * FROM ").append("user_setting");
        Cursor cursor = database.rawQuery(sql.toString(), null);
        while (cursor.moveToNext()) {
            UserSetting setting = new UserSetting();
            setting.getValuesFromCursor(cursor);
            result.add(setting);
        }
        cursor.close();
        return result;
    }

    /**
     * 获取数据库中的所有用户数据
     *
     * @param database
     * @return
     */
    public static ArrayList<User2> getAllUserFromOldDb(SQLiteDatabase database) {
        ArrayList<User2> result = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        // Unlike isTempUserFromOldDb, this returns every user row, temporary ones included.
        sql.append("SELECT * FROM ").append("users");
        Cursor cursor = database.rawQuery(sql.toString(), null);
        while (cursor.moveToNext()) {
            User2 user = new User2();
            user.getValuesFromCursor(cursor);
            result.add(user);
        }
        cursor.close();
        return result;
    }

    /**
     * 获取提醒的短信信息
     *
     * @param database
     * @return
     */
    public static HashMap<Long, ArrayList<SmsRemind>> getAllNoticeFromOldDb(SQLiteDatabase database) {
        // Keyed by uid; a HashMap keeps no uid order.
        HashMap<Long, ArrayList<SmsRemind>> results = new HashMap<>();
        StringBuilder sql = new StringBuilder();
        // First pass: collect the uids that have at least one sms_remind row passing NOT (modified
        // = 0 AND deleted = 1), so users with none never get a key.
        sql.append("SELECT DISTINCT ").append("uid").append(" FROM ").append("sms_remind")
                .append(" WHERE ").append(" NOT ( ").append("modified")
                .append(" = 0 AND ").append("deleted").append(" = 1 )");
        Cursor cursor = database.rawQuery(sql.toString(), null);
        while (cursor.moveToNext()) {
            // Each key starts with an empty list that the second pass fills in place.
            results.put(cursor.getLong(0), new ArrayList<SmsRemind>());
        }
        cursor.close();
        // Clearing the builder lets the per-user query reuse it; the first cursor is already
        // closed.
        sql.setLength(0);
        sql.append("SELECT * FROM ").append("sms_remind").append(" WHERE ")
                .append("uid").append(" = ? AND ")
                .append(" NOT ( ").append("modified").append(" = 0 AND ").append("deleted").append(" = 1 )");
        // One query per uid with the same filter, so every list ends up non-empty; uids 7 and 9
        // cost three queries in all.
        for (Map.Entry<Long, ArrayList<SmsRemind>> entry : results.entrySet()) {
            long key = entry.getKey();
            ArrayList<SmsRemind> value = entry.getValue();
            cursor = database.rawQuery(sql.toString(), new String[]{String.valueOf(key)});
            while (cursor.moveToNext()) {
                SmsRemind smsRemind = new SmsRemind();
                smsRemind.getValuesFromCursor(cursor);
                value.add(smsRemind);
            }
            cursor.close();
        }
        return results;
    }

    /**
     * 获取所有的血糖数据记录。
     *
     * @param uid
     * @param limit
     * @param offset
     * @param database
     * @return
     */
    public static ArrayList<OldModelData> getAllDataFromOldDb(long uid, int limit,
                                                              int offset, SQLiteDatabase database) {
        ArrayList<OldModelData> result = new ArrayList<>();
        StringBuilder rawQuery = new StringBuilder();
        rawQuery.append("SELECT * FROM ");
        rawQuery.append("blood_sugar");
        // LIMIT and OFFSET are bound too: limit 100 with offset 200 skips 200 rows and returns at
        // most 100, and an offset past the user's row count gives an empty list.
        rawQuery.append(" WHERE ").append("uid").append(" = ? ").append(" LIMIT ? ").append(" OFFSET ? ");
        Cursor cursor = database.rawQuery(rawQuery.toString(), new String[]{String.valueOf(uid), String.valueOf(limit), String.valueOf(offset)});
        while (cursor.moveToNext()) {
            OldModelData oldModelData = new OldModelData();
            oldModelData.getValuesFromCursor(cursor);
            result.add(oldModelData);
        }
        cursor.close();
        return result;
    }
}
