/*
 * Registers four CGM screens under integer target ids in the activityClasses map inherited from
 * ActivityLauncher, so the base launcher can open them by id. One instance is created lazily under
 * the class lock.
 */
package app.cgm;

import android.content.Context;

import com.mirelor.cgm.CGMUsingHelpListActivity;
import com.mirelor.cgm.CGMUsingHelpVpActivity;
import com.mirelor.cgm.CgmDetailedDataActivity;
import com.mirelor.cgm.CgmDietaryMedicationActivity;

import app.router2.ActivityLauncher;

/**
 * CGM模块功能跳转
 */

public class CgmRouter extends ActivityLauncher {
    private static CgmRouter singleton;

    public CgmRouter(Context context) {
        super(context);

        //入口
        activityClasses.put(31002, CGMUsingHelpVpActivity.class);
        activityClasses.put(31001, CGMUsingHelpListActivity.class);
        // cgm 明细界面
        activityClasses.put(31003, CgmDetailedDataActivity.class);
        // cgm 饮食用药
        activityClasses.put(31004, CgmDietaryMedicationActivity.class);
    }

    /**
     * The context of the first caller builds the instance, and contexts passed on later calls are
     * ignored.
     */
    public static CgmRouter getInstance(Context context) {
        synchronized (CgmRouter.class) {
            if (singleton == null) {
                singleton = new CgmRouter(context);
            }
        }
        return singleton;
    }
}
