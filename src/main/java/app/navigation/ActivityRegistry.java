/*
 * Maps the int screen codes declared here to Activity classes in the inherited activityClasses
 * map, and the names HOME, GUARD and SHOP to their codes in routeCodes. The codes run
 * consecutively from 12000 to 12015. getInstance builds the registry once, on first use, from the
 * context of that first call.
 */
package app.navigation;

import android.content.Context;

import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.common.ui.activities.RewardActivity;
import com.mirelor.data.main.GsrActivity;
import com.mirelor.main.ui.DynamicDisplayActivity;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.main.ui.SyncProgressActivity;
import com.mirelor.main.ui.guard.GuardInstalledActivity;
import com.mirelor.main.ui.guard.NewGuidanceActivity;
import com.mirelor.settings.activity.PurchaseEquipmentActivity;
import com.mirelor.task.act.ClockInSuccessActivity;
import com.mirelor.task.act.ClockInSuccessActivityNew;
import com.mirelor.task.act.ShowDrugSportActivity;
import com.mirelor.tools.GeneratePosterActivity;
import com.mirelor.tools.ReimBursementGetRightRuleActivity;
import com.mirelor.tools.ReimbursementActivity;
import com.mirelor.tools.ReimbursementResultActivity;

import app.router2.ActivityLauncher;

public class ActivityRegistry extends ActivityLauncher{
    /**
     * APP首页
     */
    public static final int HOME = 12000;
    /**
     * 守护差异化引导页
     */
    public static final int GUARD = 12001;

    /**
     * Opens SyncProgressActivity; the installed-success screen is GUARD_INSTALLED.
     */
    public static final int GUARD_INSTALL = 12002;
    /**
     * 动态显示页
     */
    public static final int DYNAMIC_DISPLAY = 12003;
    /**
     * 商城
     */
    public static final int SHOP = 12004;
    /**
     * 积分兑换
     */
    public static final int POINT_TOB_EXCHANGE = 12005;
    /**
     * 打卡成功
     */
    public static final int CLOCK_IN_SUCCESS = 12006;
    /**
     * 安装设备成功
     */
    public static final int GUARD_INSTALLED = 12007;

    /**
     * Opens ClockInSuccessActivityNew, while CLOCK_IN_SUCCESS keeps ClockInSuccessActivity.
     */
    public static final int CLOCK_IN_SUCCESS_NEW = 12008;

    /**
     * Opens ShowDrugSportActivity.
     */
    public static final int SHOW_CLOCK_IN_SUCCESS_NEW = 12009;

    public static final int GSR_MAIN = 12010;

    public static final int PURCHASE_EQUIPMENT = 12011;

    public static final int REIMBURSEMENT = 12012;

    public static final int REIMBURSEMENT_RESULT = 12013;

    public static final int REIMBURSEMENT_RULES= 12014;

    public static final int GENERATE_POSTER = 12015;

    /**
     * Set by the first getInstance call and never cleared, so every later call gets that same
     * object whatever context it passes.
     */
    private static ActivityRegistry singleton;


    /**
     * The constructor is public, so a caller may still create a separate registry apart from
     * getInstance. Each code above must be put here, or this constructor registers no class for
     * it.
     */
    public ActivityRegistry(Context context) {
        super(context);
        activityClasses.put(HOME, MainActivity.class);
        activityClasses.put(GUARD, NewGuidanceActivity.class);
        activityClasses.put(GUARD_INSTALL, SyncProgressActivity.class);
        activityClasses.put(DYNAMIC_DISPLAY, DynamicDisplayActivity.class);
        // SHOP opens the page of the url it is given in GeneralWebViewActivity (the shop's own screen is 3000).
        activityClasses.put(SHOP, GeneralWebViewActivity.class);
        activityClasses.put(POINT_TOB_EXCHANGE, RewardActivity.class);
        activityClasses.put(CLOCK_IN_SUCCESS,ClockInSuccessActivity.class);
        activityClasses.put(GUARD_INSTALLED,GuardInstalledActivity.class);
        activityClasses.put(CLOCK_IN_SUCCESS_NEW,ClockInSuccessActivityNew.class);
        activityClasses.put(SHOW_CLOCK_IN_SUCCESS_NEW, ShowDrugSportActivity.class);
        activityClasses.put(ActivityRegistry.GSR_MAIN, GsrActivity.class);
        activityClasses.put(PURCHASE_EQUIPMENT, PurchaseEquipmentActivity.class);
        activityClasses.put(REIMBURSEMENT, ReimbursementActivity.class);
        activityClasses.put(REIMBURSEMENT_RESULT, ReimbursementResultActivity.class);
        activityClasses.put(REIMBURSEMENT_RULES, ReimBursementGetRightRuleActivity.class);
        activityClasses.put(GENERATE_POSTER, GeneratePosterActivity.class);
        // Only these three codes get a name entry here; the other thirteen have none.
        routeCodes.put("HOME", HOME);
        routeCodes.put("GUARD", GUARD);
        routeCodes.put("SHOP", SHOP);
    }

    /**
     * 获得 Launcher 的唯一实例。
     * @return Launcher 实例
     */
    public static ActivityRegistry getInstance(Context context) {
        // The null check and construction share one lock, so two threads calling first cannot
        // build two registries; every call takes the lock, even after the instance exists.
        synchronized(ActivityRegistry.class) {
            if (singleton == null) {
                singleton = new ActivityRegistry(context);
            }
        }
        return singleton;
    }
}
