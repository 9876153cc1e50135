/*
 * Answers diet queries for one user. Recommended intake and consumption figures and the
 * profile-completeness check are read through the user database manager. The time-point methods
 * match a timestamp against the user's reminder plans by nearest time of day. One instance holds
 * the application context, and getInstance creates it only once a non-null context is supplied,
 * returning null until then.
 */
package app.renbevex.db;

import android.content.Context;

import app.util.DateUtils;
import app.util.StringUtils;

import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;

import java.util.ArrayList;
import java.util.Date;

import app.monitor.ReminderDao;

import app.database.UserDbManager;

/**
 * 饮食管理类。
 */
public class DietPlanManager {
    private Context appContext;
    private static DietPlanManager instance = null;

    private DietPlanManager(Context appContext){
        this.appContext = appContext;
    }

    public static DietPlanManager getInstance(Context context){
        synchronized (DietPlanManager.class){
            if(instance == null && context != null){
                instance = new DietPlanManager(context.getApplicationContext());
            }
        }
        return instance;
    }


    /**
     * Returns null when there is no context or no user manager; otherwise the array comes straight
     * from the manager for the user found by sn.
     */
    public float[] getRecommendCalorie(String sn) {
        if(appContext == null) return null;
        UserDbManager manager = UserDbManager.getInstance(appContext);
        if (manager == null) {
            return null;
        }

        return manager.getIntakeAndConsume(manager.getUserInfoBySn(sn));
    }

    /**
     * 获取表示时间点枚举，如果超过用户设定的时间点范围，使用就近原则
     */
    public TimePoint getTimePoint(String uid, long time) {
        ReminderDao dao = ReminderDao.getInstance(appContext);
        ArrayList<ModelMonitorPlan> plans = null;
        if (dao != null) {
            plans = dao.queryMonitorPlan(uid);
        }
        if (plans == null) {
            return TimePoint.Time_Breakfast_Before;
        }
        // timeL is compared with each plan's hour and minute converted to milliseconds. dis starts
        // at one full day (86,400,000), so every plan qualifies. Ties keep the earlier plan
        // because the test is strict. Distance does not wrap past midnight: a time of 23:50
        // against a plan at 00:10 counts as 23 h 40 min apart.
        long timeL = DateUtils.getDateDistanceZero(new Date(time));
        long dis = 86400000;
        ModelMonitorPlan didPlan = null;
        // 计算出时间偏差最小的计划
        for (ModelMonitorPlan plan : plans) {
            // A plan at 8:30 gives 8 × 3,600,000 + 30 × 60,000 = 30,600,000.
            long planTime = plan.getMinute() * 60 * 1000 + plan.getHour() * 3600 * 1000;
            long planDis = Math.abs(timeL - planTime);
            if (planDis < dis) {
                didPlan = plan;
                dis = planDis;
            }
        }
        if (didPlan != null) {
            return didPlan.getTimePoint();
        }
        // 没找到时默认为早饭前
        return TimePoint.Time_Breakfast_Before;
    }

    /**
     * 通过时间和饮食类型获取相近的时间点，使用就近原则
     * @param uid 用户SN
     * @param time 获取的时间
     * @param beforeMeal 是否为餐前
     * @return 时间点类型
     */
    public TimePoint getTimePointByMeal(String uid, long time,boolean beforeMeal) {
        ReminderDao dao = ReminderDao.getInstance(appContext);
        ArrayList<ModelMonitorPlan> plans = null;
        if (dao != null) {
            plans = dao.queryMonitorPlan(uid);
        }
        if (plans == null) {
            return TimePoint.Time_Breakfast_Before;
        }
        long timeL = DateUtils.getDateDistanceZero(new Date(time));

        // Only plans of the requested meal phase are kept, in the order the DAO returned them. The
        // bracket search below treats consecutive entries as time-of-day intervals.
        ArrayList<ModelMonitorPlan> plans_m = new ArrayList<ModelMonitorPlan>();

        //取得某个类型的计划
        for (ModelMonitorPlan m : plans) {
            TimePoint tp  = m.getTimePoint();
            if(beforeMeal){
                switch (tp){
                    case Time_Breakfast_Before:case Time_Lunch_Before:case Time_Supper_Before:
                        plans_m.add(m);
                        break;
                }
            }else{
                switch (tp){
                    case Time_Breakfast_After:case Time_Lunch_After:case Time_Supper_After:
                        plans_m.add(m);
                        break;
                }
            }

        }

        // With no matching plans the result is before breakfast, even when after-meal points were
        // asked for.
        if (plans_m.isEmpty()) return TimePoint.Time_Breakfast_Before;
        long calculation1 = plans_m.get(0).getHour() * 3600 * 1000 + plans_m.get(0).getMinute() * 60 * 1000;

        // A time at or before the first plan maps to it; a time after the last interval falls
        // through to the last plan.
        if(timeL <= calculation1){
            return plans_m.get(0).getTimePoint();
        }

        for (int i=0;i<plans_m.size()-1;i++) {
            ModelMonitorPlan plan1 = plans_m.get(i);
            ModelMonitorPlan plan2 = plans_m.get(i + 1);

            long calculation2 = plan1.getHour() * 3600 * 1000 + plan1.getMinute() * 60 * 1000;
            long calculation3 = plan2.getHour() * 3600 * 1000 + plan2.getMinute() * 60 * 1000;

            // Inside an interval the nearer end wins, and ties go to the earlier plan. With plans
            // at 7:00 and 12:00, a time of 9:30 is 2.5 h from each, so plan1 is returned.
            if (timeL > calculation2 && timeL <= calculation3) {/*判断在某两个区间*/
                if (Math.abs(timeL - calculation2) <= Math.abs(timeL - calculation3)) {
                    return plan1.getTimePoint();
                } else {
                    return plan2.getTimePoint();
                }
            }
        }

        return plans_m.get(plans_m.size()-1).getTimePoint();
    }

    /**
     * 判断用户信息是否足够
     */
    public boolean isEnoughUserInfo(String sn) {
        if(appContext == null) return false;
        UserDbManager manager = UserDbManager.getInstance(appContext);
        if (manager == null) {
            return false;
        }
        // An empty sn fails before any lookup.
        if (StringUtils.isEmpty(sn)) {
            return false;
        }
        return manager.isEnoughUserInfo(manager.getUserInfoBySn(sn));
    }
}
