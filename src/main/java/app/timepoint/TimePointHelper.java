/*
 * Finds which blood-glucose time point a reading belongs to by matching its time of day with the
 * user's monitor plans. The plan nearest in time wins; with no context, user or matching plan, the
 * fallback is breakfast-before.
 */
package app.timepoint;

import android.content.Context;

import app.util.DateUtils;

import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;

import java.util.ArrayList;
import java.util.Date;

import app.monitor.ReminderDao;

/**
 * 测量时间点业务类
 */
public final class TimePointHelper {

    /**
     * 根据给定血糖记录时间确定对应时间点
     *
     * @param snUserid 用户sn
     * @param addTime 血糖记录时间
     * @return TimePoint
     */
    public static TimePoint getCurrentTimePoint(Context context, String snUserid, long addTime){

        if(snUserid == null || context == null){
            return TimePoint.Time_Breakfast_Before;
        }

        ArrayList<ModelMonitorPlan> monitorPlans = ReminderDao.getInstance(context).queryMonitorPlan(snUserid);

        // An addTime of 0 means now, which the two-argument overload relies on.
        long curTime = DateUtils.getDateDistanceZero(addTime!=0 ? new Date(addTime) : new Date());
        ModelMonitorPlan retPlan = null;
        long bestDifference = 24 * 60 * 60 * 1000;//1天

        for(ModelMonitorPlan mp : monitorPlans){

            // Plan time in ms from midnight, e.g. 7:30 gives 27,000,000. A reading at 8:00
            // (28,800,000) is then 1,800,000 away.
            long planTime = mp.getHour()*60*60*1000L + mp.getMinute()*60*1000L;
            long difference = Math.abs(curTime - planTime);

            // Strictly less, so on a tie the earlier plan in the list is kept.
            if(difference < bestDifference){
                bestDifference = difference;
                retPlan = mp;
            }
        }

        if(retPlan != null) {
            return retPlan.getTimePoint();
        }else
            return TimePoint.Time_Breakfast_Before;
    }

    /**
     * 获得当前时间对应测量时间点
     */
    public static TimePoint getCurrentTimePoint(Context context, String snUserid){
        return getCurrentTimePoint(context, snUserid, 0);
    }
}
