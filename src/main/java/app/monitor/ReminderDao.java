/*
 * Stores and reads a user's drug plans, the drugs attached to them and the monitoring plans, all
 * through the Android ContentResolver, with selection strings built from the user id and, in most
 * queries, a deleted flag. Plans are keyed per user by a did string, and drugs belong to a plan
 * when their uid, did and plan-type to_type match it. Weekly schedules are seven-bit masks in
 * repeated and enable, where bit i stands for weekday index i; the queries test one bit with SQL
 * shift-and-mask. Reading the monitoring plans of a user who has none inserts eight default rows,
 * so several read methods can write. Updating a drug plan replaces its drug rows by deleting them
 * and inserting them again.
 */
package app.monitor;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.util.StringUtils;
import app.util.DateUtils;
import app.util.IdGenerator;

import com.mirelor.app.AppContext;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.model.DrugType;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.renbevex.db.model.ToType;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.reminder.db.bean.ModelReminder;
import com.mirelor.reminder.db.bean.ReminderType;
import com.mirelor.user.db.bean.User;

import app.log.LogUtils;
import app.prefs.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;

/**
 * 提醒数据访问类
 */
public class ReminderDao {
    /**
     * The single shared instance. getInstance creates it under the class lock, and nothing here
     * resets it.
     */
    private static ReminderDao sSingleton;
    /**
     * Always the application context, because the private constructor is only reached from
     * getInstance, which passes getApplicationContext().
     */
    private Context context;
    /**
     * Read only in queryReminder(uid, model), to decide whether monitoring plans take part in the
     * next-reminder search.
     */
    private AppSettings settings;
    /**
     * Supplies the active user whose serial number keys that settings lookup.
     */
    private AppContext appContext;

    private ReminderDao(Context context) {
        this.context = context;
        this.settings = AppSettings.getInstance(this.context.getApplicationContext());
        // The cast requires the application object to be an AppContext; any other type throws
        // ClassCastException when the first instance is built.
        this.appContext = (AppContext) this.context.getApplicationContext();
    }

    /**
     * Returns null if the first call passes a null context. Once the instance exists, the context
     * argument of later calls is ignored.
     */
    public static ReminderDao getInstance(Context context) {
        synchronized (ReminderDao.class) {
            if (sSingleton == null && context != null) {
                sSingleton = new ReminderDao(context.getApplicationContext());
            }
        }
        return sSingleton;
    }

    /**
     * 删除用户药品
     *
     * @param model 药品声明
     * @return 返回删除记录条数
     */
    public long deleteDrug(ModelDrug model) {
        int ret = -1;
        if (model != null) {
            // A positive id deletes that one row. Because uid, did and the plan to_type must also
            // match, a row stored under another plan deletes nothing and the method returns 0.
            if (model.getId() > 0) {
                long id = model.getId();
                String uid = model.getUid();
                String did = model.getDid();
                int toType = ToType.To_Plan.getTypeId();
                ret = context.getContentResolver().delete(DrugTable.AUTHORITY_URI,
                        "_id" + " = " + id + " AND " + "uid" + " = '" + uid + "' AND "
                                + "did" + " = '" + did + "' AND " + "to_type" + " = " + toType,
                        null);
            } else {
                // Without a positive id, every plan-type drug of this uid and did is removed.
                // updateDrugPlan relies on this path to clear a plan before inserting its drugs
                // again.
                String uid = model.getUid();
                String did = model.getDid();
                int toType = ToType.To_Plan.getTypeId();
                ret = context.getContentResolver().delete(DrugTable.AUTHORITY_URI,
                        "uid" + " = '" + uid + "' AND "
                                + "did" + " = '" + did + "' AND " + "to_type" + " = " + toType,
                        null);
            }
        }
        return ret;
    }

    /**
     * 删除用户药品计划
     *
     * @param model 药品计划-声明表
     * @return 返回更新记录条数
     */
    public long deleteDrugPlan(ModelDrugPlan model) {
        long ret = -1;
        if (model != null && model.getId() > 0) {
            // The flag has to be set before updateDrugPlan reads model.getValues(); otherwise the
            // row keeps deleted = 0.
            model.setDeleted(true);
            //获取药品声明
            ArrayList<ModelDrug> drugs = queryDrug(model, false);
            model.setDrugList(drugs);
            for (ModelDrug drug : model.getDrugList()) {
                drug.setDeleted(true);
            }
            ret = updateDrugPlan(model);
        }
        return ret;
    }

    /**
     * 是否创建了提醒
     *
     * @param uid 用户ID
     */
    public boolean haveReminder(String uid) {
        boolean have = false;
        StringBuilder memitor = new StringBuilder();
        memitor.append("uid").append(" = ").append("'").append(uid).append("'");
        memitor.append(" AND ").append("deleted").append(" = ").append(0);
        StringBuilder sqlMontor = new StringBuilder(memitor.toString());
        // A positive mask means at least one weekday bit is set. A monitoring plan with both masks
        // at 0 does not count.
        sqlMontor.append(" AND (").append("repeated").append(" > ").append(0);
        sqlMontor.append(" OR ");
        sqlMontor.append("enable").append(" > ").append(0);
        sqlMontor.append(") ");
        Cursor cursor = context.getContentResolver().query(MonitorPlan.AUTHORITY_URI, null, sqlMontor.toString(), null, null);
        if (cursor != null) {
            // The loop only asks whether a first row exists; break stops it after one step.
            while (cursor.moveToNext()) {
                have = true;
                break;
            }
            cursor.close();
        }
        // Only the base uid and deleted clause is reused here, so drug plans count whether or not
        // they are enabled or repeating.
        StringBuilder dtemp = new StringBuilder(memitor.toString());
        Cursor cursorDrug = context.getContentResolver().query(DrugPlan.AUTHORITY_URI, null, dtemp.toString(), null, null);
        if (cursorDrug != null) {
            while (cursorDrug.moveToNext()) {
                have = true;
                break;
            }
            cursorDrug.close();
        }

        return have;
    }

    /**
     * 是否创建了检测提醒
     *
     * @param uid 用户ID
     */
    public boolean haveTestReminder(String uid) {
        boolean have = false;
        StringBuilder memitor = new StringBuilder();
        memitor.append("uid").append(" = ").append("'").append(uid).append("'");
        memitor.append(" AND ").append("deleted").append(" = ").append(0);
        memitor.append(" AND (").append("repeated").append(" > ").append(0);
        memitor.append(" OR ");
        memitor.append("enable").append(" > ").append(0);
        memitor.append(") ");

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MonitorPlan.AUTHORITY_URI, null, memitor.toString(), null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    have = true;
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return have;
    }

    /**
     * 插入默认监测计划
     *
     * @param uid 用户ID
     */
    public void insertDefaultMonitorPlan(String uid) {
        int def = 0;
        ArrayList<ModelMonitorPlan> plans = queryMonitorPlan(uid);
        for (ModelMonitorPlan plan : plans) {
            int enable = plan.getEnable();
            def += enable;
        }
        // The sum of the enable masks is zero here, for example, when every mask is 0, so any plan
        // that already has a day enabled skips the defaults.
        if (def == 0) {
            int temp = 0;
            for (ModelMonitorPlan plan : plans) {
                if (plan.getTimePoint() == TimePoint.Time_Breakfast_Before
                        || plan.getTimePoint() == TimePoint.Time_Breakfast_After
                        || plan.getTimePoint() == TimePoint.Time_Lunch_After
                        || plan.getTimePoint() == TimePoint.Time_Supper_After) {
                    // temp keeps counting across plans and wraps at 7. For example, the first
                    // match sets bits 0 to 6 and leaves temp at 7. The next match resets temp to 0
                    // on its first pass, so every matched plan ends with both masks at 127.
                    for (int i = 0; i < 7; i++) {
                        if (temp > 6) {
                            temp = temp - 7;
                        }
                        int repeated = plan.getRepeated();
                        repeated |= 1 << temp;
                        plan.setRepeated(repeated);
                        int enable = plan.getEnable();
                        enable |= 1 << temp;
                        plan.setEnable(enable);
                        plan.markModify();
                        // The mask is written once per bit, so each matched plan gets seven
                        // updates and the last one holds all bits. The id came from the query, so
                        // the update matches on uid and timePoint.
                        updateMonitorPlan(plan);
                        temp++;
                    }
                }
            }


        }
    }

    /**
     * 插入药品
     *
     * @param model 药品
     * @return 返回插入记录ID
     */
    public long insertDrug(ModelDrug model) {
        long ret = -1;
        if (model != null) {
            Uri uri = context.getContentResolver().insert(DrugTable.AUTHORITY_URI, model.getValues());
            if (uri != null) {
                try {
                    ret = ContentUris.parseId(uri);
                    model.setId(ret);
                } catch (Exception e) {
                    LogUtils.printThrowable(e);
                }
            }
        }
        return ret;
    }

    /**
     * 插入药品计划
     *
     * @param model 药品计划
     * @return 插入记录ID
     */
    public long insertDrugPlan(ModelDrugPlan model) {
        long ret = -1;
        if (model != null && model.getId() == 0) {
            String did;
            if (StringUtils.isEmpty(model.getDid())) {
                // A did is generated only when the caller supplied none. A supplied did is kept,
                // but it still goes through the collision probe below.
                did = IdGenerator.newIdWithTag("R");
                model.setDid(did);
            }
            did = model.getDid();
            boolean exist;
            // The probe has no deleted filter, so a did used by a soft-deleted plan of the same
            // user is also treated as taken. Each collision moves to IdGenerator.getNextID(did),
            // and the loop repeats until no row matches.
            do {
                exist = false;
                String uid = model.getUid();
                Cursor cursor = context.getContentResolver().query(DrugPlan.AUTHORITY_URI,
                        new String[]{"did"},
                        "uid" + " = '" + uid + "' AND " + "did" + " = '" + did + "' ",
                        null, null);
                if (cursor.moveToNext()) {
                    exist = true;
                    did = IdGenerator.getNextID(did);
                }
                cursor.close();
            } while (exist);
            model.setDid(did);
            Uri uri = context.getContentResolver().insert(DrugPlan.AUTHORITY_URI, model.getValues());
            if (uri != null) {
                try {
                    ret = ContentUris.parseId(uri);
                    model.setId(ret);
                } catch (Exception e) {
                    LogUtils.printThrowable(e);
                }
            }
            // If the plan insert failed or its uri did not parse, the id is still 0 and the drug
            // list is not written.
            if (model.getId() > 0) {
                //插入药品
                for (ModelDrug drug : model.getDrugList()) {
                    // Each drug is tied to the new plan through the same uid, did and to_type that
                    // queryDrug filters on.
                    drug.setUid(model.getUid());
                    drug.setDid(model.getDid());
                    drug.setToType(ToType.To_Plan);
                    long r = insertDrug(drug);
                    // insertDrug already stores the id on success; on failure r is -1, so the
                    // drug's id becomes -1.
                    drug.setId(r);
                }
            }
        }
        return ret;
    }

    /**
     * 添加监测计划
     *
     * @param model 监测计划
     * @return 返回插入记录ID
     */
    public long insertMonitorPlan(ModelMonitorPlan model) {
        long ret = -1;
        if (model != null && model.getId() == 0) {
            String did = IdGenerator.newIdWithTag("R");
            boolean exist;
            do {
                exist = false;
                String uid = model.getUid();
                Cursor cursor = context.getContentResolver().query(MonitorPlan.AUTHORITY_URI,
                        new String[]{"did"},
                        "uid" + " = '" + uid + "' AND " + "did" + " = '" + did
                                + "' ", null, null);
                if (cursor.moveToNext()) {
                    exist = true;
                    did = IdGenerator.getNextID(did);
                }
                cursor.close();
            } while (exist);
            model.setDid(did);
            Uri uri = context.getContentResolver().insert(MonitorPlan.AUTHORITY_URI, model.getValues());
            if (uri != null) {
                try {
                    ret = ContentUris.parseId(uri);
                    model.setId(ret);
                } catch (Exception e) {
                    LogUtils.printThrowable(e);
                }
            }
        }
        return ret;
    }

    /**
     * Returns an empty list, never null, for a null plan. It matches the plan's uid and did with
     * the plan to_type, and leaves out deleted drugs unless includeDeleted is true.
     */
    public ArrayList<ModelDrug> queryDrug(ModelDrugPlan drugPlan, boolean includeDeleted) {
        ArrayList<ModelDrug> drugs = new ArrayList<>();
        if (drugPlan != null) {
            StringBuilder sql = new StringBuilder();
            sql.append("uid").append(" = ").append("'").append(drugPlan.getUid()).append("'");
            sql.append(" AND ").append("did").append(" = ").append("'").append(drugPlan.getDid()).append("'");
            sql.append(" AND ").append("to_type").append(" = ").append(ToType.To_Plan.getTypeId());
            if (!includeDeleted) {
                sql.append(" AND ").append("deleted").append(" = ").append(0);
            }
            Cursor cursor = context.getContentResolver().query(DrugTable.AUTHORITY_URI, null, sql.toString(), null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ModelDrug drug = new ModelDrug();
                    drug.getValuesFromCursor(cursor);
                    drugs.add(drug);
                }
                cursor.close();
            }
        }
        return drugs;
    }


    /**
     * 查询用户药品声明列表
     *
     * @param uid            用户ID
     * @param includeDeleted 是否包括以删除的记录
     * @return 药品计划声明
     */
    public ArrayList<ModelDrugPlan> queryDrugPlan(String uid, boolean includeDeleted) {
        ArrayList<ModelDrugPlan> plans = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("uid").append(" = ").append("'").append(uid).append("'");
        if (!includeDeleted) {
            sql.append(" AND ").append("deleted").append(" = ").append(0);
        }
        Cursor cursor = context.getContentResolver().query(DrugPlan.AUTHORITY_URI, null, sql.toString(), null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ModelDrugPlan mdrugPlan = new ModelDrugPlan();
                mdrugPlan.getValuesFromCursor(cursor);
                plans.add(mdrugPlan);
            }
            cursor.close();
        }
        for (ModelDrugPlan drugPlan : plans) {
            ArrayList<ModelDrug> drugs = queryDrug(drugPlan, includeDeleted);
            drugPlan.getDrugList().addAll(drugs);
        }
        return plans;
    }

    /**
     * 创建默认的监测计划
     *
     * @param uid 用户
     */
    private ArrayList<ModelMonitorPlan> createMonitorPlans(String uid) {
        ArrayList<ModelMonitorPlan> plans = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            ModelMonitorPlan model = new ModelMonitorPlan(TimePoint.getTimePointById(i));
            model.setModified(false);
            model.setUid(uid);
            // insertMonitorPlan gives each default plan its own generated did.
            long id = insertMonitorPlan(model);
            model.setId(id);
            plans.add(model);
        }
        return plans;
    }

    /**
     * 获取用户的监测计划列表
     *
     * @param uid 用户ID
     * @return 返回监测计划列表
     */
    public ArrayList<ModelMonitorPlan> queryMonitorPlan(String uid) {
        ArrayList<ModelMonitorPlan> plans = new ArrayList<>();
        String sql = "uid" + " = '" + uid + "'" + " AND " + "deleted" + " = 0";
        Cursor cursor = context.getContentResolver().query(MonitorPlan.AUTHORITY_URI, null, sql, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("timePoint");
                // A row without a timePoint column is skipped, because the model is built from its
                // TimePoint before the other values are read.
                if (index > -1) {
                    int point = cursor.getInt(index);
                    ModelMonitorPlan item = new ModelMonitorPlan(TimePoint.getTimePointById(point));
                    item.getValuesFromCursor(cursor);
                    plans.add(item);
                }
            }
            cursor.close();
        }
        // An insert that keeps failing leaves the table empty, so every later call tries to create
        // the defaults again.
        if (plans.size() == 0) {
            //如果是空的，建立监测计划
            plans.addAll(createMonitorPlans(uid));
        }
        return plans;
    }

    /**
     * 获取同一时间的其他已开启用药提醒
     *
     * @param drugPlan 用药计划提醒
     */
    public ArrayList<ModelDrugPlan> queryOtherReminder(ModelDrugPlan drugPlan) {
        if (drugPlan == null) {
            return null;
        }

        ArrayList<ModelDrugPlan> plans = new ArrayList<>();
        String uid = drugPlan.getUid();
        // The order of these values must follow the three ? placeholders: hour, minute, then did.
        String[] ags = {String.valueOf(drugPlan.getHour()), String.valueOf(drugPlan.getMinute()), String.valueOf(drugPlan.getDid())};
        String sql = "uid" + " = '" + uid + "' AND " + "deleted" + " = 0 AND " + "enable" + " = 1 AND " + "hour" + " = ? AND " + "minute" + " = ? AND " + "did" + " <> ? ";
        Cursor cursor = context.getContentResolver().query(DrugPlan.AUTHORITY_URI, null, sql, ags, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ModelDrugPlan model = new ModelDrugPlan();
                model.getValuesFromCursor(cursor);
                plans.add(model);
            }
            cursor.close();
        }
        return plans;
    }

    /**
     * 查询计划列表
     *
     * @param uid            用户ID
     * @param hasMonitor     查询是否包括监测
     * @param hasDrugMonitor 查询是否包括声明
     */
    public ArrayList<ModelReminder> queryPlan(String uid, boolean hasMonitor, boolean hasDrugMonitor) {
        ArrayList<ModelReminder> ret = new ArrayList<>();
        //星期
        int day = DateUtils.getWeekdayIndex();
        StringBuilder sqlMonitorPlan = new StringBuilder();
        sqlMonitorPlan.append("uid").append(" = ").append("'").append(uid).append("'");
        sqlMonitorPlan.append(" AND ").append("deleted").append(" = ").append(0);

        Cursor cursor = context.getContentResolver().query(MonitorPlan.AUTHORITY_URI, null, sqlMonitorPlan.toString(), null, null);
        if (cursor != null) {
            // This cursor only checks whether any row exists; the rows are read by the queries
            // below. An empty table gets the eight defaults here.
            if (!cursor.moveToNext()) {
                //如果表是空的，则生成默认的监测计划
                createMonitorPlans(uid);
            }
            cursor.close();
        }
        if (hasMonitor) {
            StringBuilder sql = new StringBuilder(sqlMonitorPlan.toString());
            sql.append(" AND ");
            // The selection appended here reads ((((repeated >> day) & 1) = 1) OR (((enable >>
            // day) & 1) = 1)), and the last paren closes the group opened after AND.
            sql.append("((((").append("repeated").append(" >> ").append(day).append(") & 1)").append(" = 1)");
            sql.append(" OR ");
            sql.append("(((").append("enable").append(" >> ").append(day).append(") & 1)").append(" = 1)").append(")");
            cursor = context.getContentResolver().query(MonitorPlan.AUTHORITY_URI, null, sql.toString(), null, null);
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("timePoint");
                if (index > -1) {
                    int point = cursor.getInt(index);
                    ModelMonitorPlan item = new ModelMonitorPlan(TimePoint.getTimePointById(point));
                    item.getValuesFromCursor(cursor);

                    //监测计划小于就是关闭的
                    if (item.getHour() > 0 || (item.getHour() == 0 && item.getMinute() > 0))
                        ret.add(item);
                }
            }
            cursor.close();
            Log.d(getClass().getName(), "query monitor plan sql -- >" + sql.toString());
        }
        if (hasDrugMonitor) {
            StringBuilder sql = new StringBuilder(sqlMonitorPlan.toString());
            sql.append(" AND ");
            // The drug selection is (bit day of repeated set OR repeated = 0) AND enable = 1, so a
            // drug plan with no repeat days shows every day while it stays enabled.
            sql.append("((((").append("repeated").append(" >> ").append(day).append(") & 1)").append(" = 1)");
            sql.append(" OR ");
            sql.append("repeated").append(" = 0)");
            sql.append(" AND ");
            sql.append("enable").append(" = 1");
            cursor = context.getContentResolver().query(DrugPlan.AUTHORITY_URI, null, sql.toString(), null, null);
            while (cursor.moveToNext()) {
                ModelDrugPlan item = new ModelDrugPlan();
                item.getValuesFromCursor(cursor);
                //小于的时候就是关闭的
                if (item.getHour() > 0 || (item.getHour() == 0 && item.getMinute() > 0))
                    ret.add(item);
            }
            cursor.close();
            // ret also holds the monitoring items, so only Drug-typed entries are cast and given
            // their non-deleted drugs.
            for (ModelReminder model : ret) {
                if (model.getType() == ReminderType.Drug) {
                    ModelDrugPlan drugPlan = (ModelDrugPlan) model;
                    ArrayList<ModelDrug> drugs = queryDrug(drugPlan, false);
                    drugPlan.getDrugList().addAll(drugs);
                }
            }
            Log.d(getClass().getName(), "query drug plan sql -- >" + sql.toString());
        }
        // Sorts by hour, then by minute. Collections.sort is stable, so at equal times the
        // monitoring items, added first, stay ahead of the drug items.
        Collections.sort(ret, new Comparator<ModelReminder>() {
            @Override
            public int compare(ModelReminder r1, ModelReminder r2) {
                int v1, v2;
                if ((r1.getHour() - r2.getHour()) == 0) {
                    v1 = r1.getMinute();
                    v2 = r2.getMinute();
                } else {
                    v1 = r1.getHour();
                    v2 = r2.getHour();
                }
                return (v1 - v2);
            }
        });
        return ret;
    }

    /**
     * 查询后面的计划列表
     *
     * @param uid            用户ID
     * @param hasMonitor     查询是否包括监测
     * @param hasDrugMonitor 查询是否包括声明
     */
    public ArrayList<ModelReminder> queryReminder(String uid, boolean hasMonitor, boolean hasDrugMonitor) {
        Calendar c = new GregorianCalendar();
        // The hour and minute come from the default time zone, and the same zone is used for the
        // comparisons below.
        int hour = c.get(Calendar.HOUR_OF_DAY), minute = c.get(Calendar.MINUTE);
        ArrayList<ModelReminder> ret = new ArrayList<>();
        //星期
        int day = DateUtils.getWeekdayIndex();
        StringBuilder sqlMonitorPlan = new StringBuilder();
        sqlMonitorPlan.append("uid").append(" = ").append("'").append(uid).append("'");
        sqlMonitorPlan.append(" AND ").append("deleted").append(" = ").append(0);

        Cursor cursor = context.getContentResolver().query(MonitorPlan.AUTHORITY_URI, null, sqlMonitorPlan.toString(), null, null);
        if (cursor != null) {
            if (!cursor.moveToNext()) {
                //如果表是空的，则生成默认的监测计划
                createMonitorPlans(uid);
            }
            cursor.close();
        }
        if (hasMonitor) {
            StringBuilder sql = new StringBuilder(sqlMonitorPlan.toString());
            sql.append(" AND ");
            sql.append("((((").append("repeated").append(" >> ").append(day).append(") & 1)").append(" = 1)");
            sql.append(" OR ");
            sql.append("(((").append("enable").append(" >> ").append(day).append(") & 1)").append(" = 1)").append(")");
            cursor = context.getContentResolver().query(MonitorPlan.AUTHORITY_URI, null, sql.toString(), null, null);
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("timePoint");
                if (index > -1) {
                    int point = cursor.getInt(index);
                    ModelMonitorPlan item = new ModelMonitorPlan(TimePoint.getTimePointById(point));
                    item.getValuesFromCursor(cursor);

                    //只保留当前时间之后的提醒
                    if (item.getHour() > hour) {
                        ret.add(item);
                    } else if (item.getHour() == hour && item.getMinute() > minute) {
                        ret.add(item);
                    }
                }
            }
            cursor.close();
            Log.d(getClass().getName(), "query monitor plan sql -- >" + sql.toString());
        }
        if (hasDrugMonitor) {
            StringBuilder sql = new StringBuilder(sqlMonitorPlan.toString());
            sql.append(" AND ");
            sql.append("((((").append("repeated").append(" >> ").append(day).append(") & 1)").append(" = 1)");
            sql.append(" OR ");
            sql.append("repeated").append(" = 0)");
            sql.append(" AND ");
            sql.append("enable").append(" = 1");
            cursor = context.getContentResolver().query(DrugPlan.AUTHORITY_URI, null, sql.toString(), null, null);
            while (cursor.moveToNext()) {
                ModelDrugPlan item = new ModelDrugPlan();
                item.getValuesFromCursor(cursor);
                //只保留当前时间之后的提醒
                if (item.getHour() > hour) {
                    ret.add(item);
                } else if (item.getHour() == hour && item.getMinute() > minute) {
                    ret.add(item);
                }
            }
            cursor.close();
            for (ModelReminder model : ret) {
                if (model.getType() == ReminderType.Drug) {
                    ModelDrugPlan drugPlan = (ModelDrugPlan) model;
                    ArrayList<ModelDrug> drugs = queryDrug(drugPlan, false);
                    drugPlan.getDrugList().addAll(drugs);
                }
            }
            Log.d(getClass().getName(), "query drug plan sql -- >" + sql.toString());
        }
        Collections.sort(ret, new Comparator<ModelReminder>() {
            @Override
            public int compare(ModelReminder r1, ModelReminder r2) {
                int v1, v2;
                if ((r1.getHour() - r2.getHour()) == 0) {
                    v1 = r1.getMinute();
                    v2 = r2.getMinute();
                } else {
                    v1 = r1.getHour();
                    v2 = r2.getHour();
                }
                return (v1 - v2);
            }
        });
        return ret;
    }

    /**
     * 更新用户药品
     *
     * @param model 药品计划-声明表
     * @return 返回更新记录条数，新插入时返回记录ID
     */
    public long updateDrug(ModelDrug model) {
        long ret = -1;
        if (model != null) {
            if (model.getId() > 0) {
                long id = model.getId();
                String uid = model.getUid();
                String did = model.getDid();
                int toType = ToType.To_Plan.getTypeId();
                ret = context.getContentResolver().update(DrugTable.AUTHORITY_URI, model.getValues(),
                        "_id" + " = " + id + " AND " + "uid" + " = '" + uid + "' AND "
                                + "did" + " = '" + did + "' AND " + "to_type" + " = " + toType,
                        null);
            } else if (!model.isDeleted()) {
                //不是删除记录时，插入新纪录
                ret = insertDrug(model);
                model.setId(ret);
            }
        }
        return ret;
    }

    /**
     * 更新药品计划声明
     *
     * @param model 药品计划-声明表
     * @return 返回更新记录条数
     */
    public long updateDrugPlan(ModelDrugPlan model) {
        int ret = -1;
        if (model != null) {
            String uid = model.getUid();
            String did = model.getDid();
            // getValues() is written as the plan's whole row, so fields such as deleted and enable
            // come from the model.
            ret = context.getContentResolver().update(DrugPlan.AUTHORITY_URI, model.getValues(),
                    "uid" + " = '" + uid + "' AND " + "did" + " = '" + did + "'",
                    null);
            if (ret > 0) {
                //药品计划修改成功后，先删除该计划的所有药品
                ModelDrug drugPlan = new ModelDrug();
                drugPlan.setUid(model.getUid());
                drugPlan.setDid(model.getDid());
                drugPlan.setToType(ToType.To_Plan);
                long delete = deleteDrug(drugPlan);
                Log.d("delete", "" + delete);
                //再插入获取到的Drug
                for (ModelDrug drug : model.getDrugList()) {
                    // The id is reset so insertDrug creates a fresh row in place of the deleted
                    // one; insertDrug then stores the new id on the drug.
                    drug.setId(0);
                    drug.setUid(model.getUid());
                    drug.setDid(model.getDid());
                    drug.setToType(ToType.To_Plan);
                    insertDrug(drug);
                }
            }
        }
        return ret;
    }

    /**
     * 更新监测计划
     *
     * @param model 监测计划
     * @return 返回影响更新记录条数
     */
    public long updateMonitorPlan(ModelMonitorPlan model) {
        long ret = -1;
        if (model != null) {
            if (model.getId() > 0) {
                String uid = model.getUid();
                int timePoint = model.getTimePoint().getPointId();
                ret = context.getContentResolver().update(MonitorPlan.AUTHORITY_URI, model.getValues(),
                        "uid" + " = '" + uid + "' AND " + "timePoint" + " = " + timePoint, null);
            } else {
                ModelMonitorPlan plan = queryMonitorPlan(model.getUid(), model.getTimePoint());
                if (plan != null) {
                    model.setId(plan.getId());
                    ret = updateMonitorPlan(model);
                }
            }
        }
        return ret;
    }

    /**
     * 根据类型查询药品声明
     *
     * @param uid  用户ID
     * @param did  药品计划ID
     * @param type 查询类型
     */
    public ModelDrug queryDrug(String uid, String did, String name, DrugType type) {
        ModelDrug drug = null;
        StringBuilder sql = new StringBuilder();
        sql.append("uid").append(" = ").append("'").append(uid).append("'");
        sql.append(" AND ").append("did").append(" = ").append("'").append(did).append("'");
        sql.append(" AND ").append("type").append(" = ").append(type.getTypeId());
        sql.append(" AND ").append("to_type").append(" = ").append(ToType.To_Plan.getTypeId());
        Cursor cursor = context.getContentResolver().query(DrugTable.AUTHORITY_URI, null, sql.toString(), null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                drug = new ModelDrug();
                drug.getValuesFromCursor(cursor);
            }
            cursor.close();
        }
        return drug;
    }

    /**
     * 查询监测计划
     *
     * @param uid       用户ID
     * @param timePoint 时间点
     */
    public ModelMonitorPlan queryMonitorPlan(String uid, TimePoint timePoint) {
        ModelMonitorPlan ret = null;
        int point = timePoint.getPointId();
        String sql = "uid" + " = '" + uid + "' AND " + "timePoint" + " = "
                + point + " AND " + "deleted" + " = 0";
        Cursor cursor = context.getContentResolver().query(MonitorPlan.AUTHORITY_URI, null, sql, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                ret = new ModelMonitorPlan(timePoint);
                ret.getValuesFromCursor(cursor);
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * 查询用户药品计划
     *
     * @param uid 用户ID
     * @param did 药品计划ID
     * @return 药品计划声明
     */
    public ModelDrugPlan queryDrugPlan(String uid, String did) {
        ModelDrugPlan drugPlan = null;
        StringBuilder sql = new StringBuilder();
        sql.append("uid").append(" = ").append("'").append(uid).append("'");
        sql.append(" AND ").append("did").append(" = ").append("'").append(did).append("'");
        Cursor cursor = context.getContentResolver().query(DrugPlan.AUTHORITY_URI, null, sql.toString(), null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                drugPlan = new ModelDrugPlan();
                drugPlan.getValuesFromCursor(cursor);
                break;
            }
            if (drugPlan != null) {
                //获取药品声明
                ArrayList<ModelDrug> drugs = queryDrug(drugPlan, false);
                drugPlan.getDrugList().addAll(drugs);
            }
            cursor.close();
        }
        return drugPlan;
    }

    /**
     * 查询距离当前时间最近的一个提醒
     *
     * @param uid   用户ID
     * @param model 提醒
     */
    public ModelReminder queryReminder(String uid, ModelReminder model) {
        ModelReminder ret = null;
        long current = System.currentTimeMillis();
        boolean remind_measure = false;
        User user = appContext.getActiveUser();
        // Monitoring plans are only considered when this setting is on for the active user; with
        // no active user they are skipped.
        if (user != null)
            remind_measure = settings.getMonitorEnable(user.getSn(), "mps");
        if (model != null) {
            // The model's time of day in milliseconds. For example, 07:30 gives 7 × 3,600,000 + 30
            // × 60,000 = 27,000,000, which is added to the DateUtils.getDateZero value for now to
            // give the reference.
            long late = model.getHour() * 60 * 60 * 1000L + model.getMinute() * 60 * 1000L;
            current = DateUtils.getDateZero(current).getTime() + late;
        }
        long start = DateUtils.getThisWeekStartTime();
        long min = Long.MAX_VALUE;
        StringBuilder cs = new StringBuilder();
        cs.append("uid").append(" = ").append("'").append(uid).append("'").append(" AND ");
        cs.append("deleted").append(" = ").append(0).append(" AND ");
        Log.e(getClass().getName(), "---------------->" + remind_measure);
        //测量提醒
        if (remind_measure) {
            StringBuilder sql = new StringBuilder(cs.toString());
            // The selection admits monitoring rows with repeated > 0, or with repeated = 0 and
            // enable > 0, but the loop below takes days from the enable bits alone.
            sql.append("(").append("repeated").append(" > 0").append(" OR (");
            sql.append("repeated").append(" = 0").append(" AND ");
            sql.append("enable").append(" > 0").append("))");
            Cursor cursor = context.getContentResolver().query(MonitorPlan.AUTHORITY_URI, null, sql.toString(), null, null);
            while (cursor.moveToNext()) {
                ModelMonitorPlan item = new ModelMonitorPlan();
                item.getValuesFromCursor(cursor);
                for (int i = 0; i < 7; i++) {
                    int enable = item.getEnable() >> i;
                    if ((enable & 1) > 0) {
                        //开始时间+i天+时+分
                        long time = start + i * 24 * 60 * 60 * 1000L
                                + item.getHour() * 60 * 60 * 1000L
                                + item.getMinute() * 60 * 1000L;
                        // For example, with bit 2 at 09:00 and a reference 2 days and 10 hours
                        // after start, the candidate start + 2 d + 9 h is earlier, so it becomes
                        // start + 9 d + 9 h. A candidate equal to the reference is kept.
                        if (time < current) time += 7 * 24 * 60 * 60 * 1000L;
                        // The comparison is strict, so on equal times the first item found wins,
                        // and the monitoring plans are scanned before the drug plans.
                        if (time < min) {
                            min = time;
                            ret = item;
                        }
                    }
                }
            }
            cursor.close();
        }
        //药品提醒
        StringBuilder drugSql = new StringBuilder(cs.toString());
        drugSql.append("enable").append(" = ").append("1");
        Cursor cursor1 = context.getContentResolver().query(DrugPlan.AUTHORITY_URI, null, drugSql.toString(), null, null);
        while (cursor1.moveToNext()) {
            ModelDrugPlan item = new ModelDrugPlan();
            item.getValuesFromCursor(cursor1);
            // A drug plan with no repeat days gets a single candidate on the reference day. If
            // that time has passed, it is pushed seven days, the same step as the weekly slots.
            if (item.getRepeated() == 0 && item.isEnable()) {
                long time = DateUtils.getDateZero(current).getTime();
                time += item.getHour() * 60 * 60 * 1000L;
                time += item.getMinute() * 60 * 1000L;
                if (time < current) time += 7 * 24 * 60 * 60 * 1000L;
                if (time < min) {
                    min = time;
                    ret = item;
                }
            } else {
                // Repeating drug plans use the same week-start arithmetic as the monitoring plans,
                // but take their days from the repeated mask instead of enable.
                for (int i = 0; i < 7; i++) {
                    int repeat = item.getRepeated() >> i;
                    if ((repeat & 1) > 0 && item.isEnable()) {
                        //开始时间+i天+时+分
                        long time = start + i * 24 * 60 * 60 * 1000L
                                + item.getHour() * 60 * 60 * 1000L
                                + item.getMinute() * 60 * 1000L;
                        if (time < current) time += 7 * 24 * 60 * 60 * 1000L;
                        if (time < min) {
                            min = time;
                            ret = item;
                        }
                    }
                }

            }

        }
        cursor1.close();

        return ret;
    }
}
