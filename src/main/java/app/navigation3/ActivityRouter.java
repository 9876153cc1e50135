/*
 * Maps integer route codes to activity classes, and string route names to those codes, by filling
 * the activityClasses, routeCodes and routeAliases tables it inherits from ActivityLauncher.
 * Everything is registered once, in the constructor. The getInstance method keeps one shared
 * router for the process, so every caller that goes through it sees the same tables. Codes run
 * from 1000 to 1034 with gaps, and only some codes are also given a route name.
 */
package app.navigation3;

import android.content.Context;

import com.mirelor.blelink.main.glucose.BleGlucoseInfoActivity;
import com.mirelor.blelink.main.glucose.BleGlucoseSyncDataActivity;
import com.mirelor.blelink.main.braradex.BleFindDevicesActivity;
import com.mirelor.blelink.main.braradex.BlePenListActivity;
import com.mirelor.blelink.main.braradex.BleRecordActivity;
import com.mirelor.blelink.main.braradex.BleSetPenActivity;
import com.mirelor.blelink.main.braradex.BlelinkListActivity;
import com.mirelor.blelink.main.braradex.CheckBleOrLocActivity;
import com.mirelor.blelink.main.braradex.PenAddActivity;
import com.mirelor.garrivik.ConnectGarrivikActivity;
import com.mirelor.garrivik.GarriVikDataActivity;
import com.mirelor.garrivik.GarriVikDetailsActivity;
import com.mirelor.garrivik.GarriVikSettingActivity;
import com.mirelor.garrivik.GarriVikUseGuideActivity;
import com.mirelor.garrivik.GlarlLinkSyncDataActivity;
import com.mirelor.main.AllEquipmentActivity;
import com.mirelor.settings.main.NewSettingsUseGuideActivity;
import com.mirelor.settings.main.SettingAnquanAcitivity;
import com.mirelor.settings.main.SettingCompatibilityTest;
import com.mirelor.settings.main.SettingsAboutMirelor;
import com.mirelor.settings.main.SettingsAddContact;
import com.mirelor.settings.main.SettingsFriendsActivity;
import com.mirelor.settings.main.SettingsMainActivity;
import com.mirelor.settings.main.SettingsQuestion;
import com.mirelor.settings.main.SettingsService;
import com.mirelor.settings.main.SettingsTestInfrom;
import com.mirelor.settings.main.SettingsUseGuide;
import com.mirelor.settings.main.SpugUseGuideActivity;
import com.mirelor.study.activity.CatalogueListActivity;
import com.mirelor.study.activity.Catalogue_Article_List_Activity;

import app.router2.ActivityLauncher;

/**
 * 路由映射配置.
 */
public class ActivityRouter extends ActivityLauncher {

    /**
     * The shared instance. It is created lazily by getInstance and assigned only while the class
     * lock is held.
     */
    private static ActivityRouter singleton;

    /**
     * Only the first call builds the router, so the Context passed on that first call is the one
     * handed to ActivityLauncher. Contexts passed on later calls are ignored. Locking on the class
     * object keeps two threads from each building a router on the first call.
     */
    public static ActivityRouter getInstance(Context context) {
        synchronized (ActivityRouter.class) {
            if (singleton == null) {
                singleton = new ActivityRouter(context);
            }
        }
        return singleton;
    }

    /**
     * The constructor is public, so code can still build a separate router with its own tables
     * without going through getInstance. super(context) runs first, so the inherited tables this
     * constructor fills are already in place.
     */
    public ActivityRouter(Context context) {
        super(context);
        // 设置
        activityClasses.put(1000, SettingsMainActivity.class);
        activityClasses.put(1001, SettingsTestInfrom.class);
        activityClasses.put(1002, SettingsAddContact.class);
        activityClasses.put(1003, SettingsUseGuide.class);
        // Codes are not registered in numeric order here: 1009 to 1016 come before 1004 to 1008.
        // Each put names its own code, and no code is registered twice in this constructor.
        activityClasses.put(1009, NewSettingsUseGuideActivity.class);
        activityClasses.put(1010, SpugUseGuideActivity.class);
        activityClasses.put(1011, ConnectGarrivikActivity.class);
        activityClasses.put(1012, GarriVikDetailsActivity.class);
        activityClasses.put(1013, GarriVikUseGuideActivity.class);
        activityClasses.put(1014, GlarlLinkSyncDataActivity.class);
        activityClasses.put(1015, GarriVikDataActivity.class);
        activityClasses.put(1016, GarriVikSettingActivity.class);
        activityClasses.put(1004, SettingsAboutMirelor.class);
        activityClasses.put(1005, SettingsService.class);
        activityClasses.put(1006, SettingCompatibilityTest.class);
        activityClasses.put(1007, SettingsFriendsActivity.class);
        activityClasses.put(1008, SettingsQuestion.class);

        activityClasses.put(1017, BlelinkListActivity.class);
        activityClasses.put(1018, BleFindDevicesActivity.class);
        activityClasses.put(1019, BlePenListActivity.class);
        activityClasses.put(1020, BleSetPenActivity.class);
        activityClasses.put(1021, PenAddActivity.class);
        activityClasses.put(1022, BleRecordActivity.class);

        activityClasses.put(1023, AllEquipmentActivity.class);
        // Code 1024 is skipped, as are 1026 to 1029. The next codes used are 1030 and 1031 for the
        // glucose meter screens.
        activityClasses.put(1025, CheckBleOrLocActivity.class);// 蓝牙定位校验activity

        // 血糖仪
        activityClasses.put(1030, BleGlucoseInfoActivity.class);
        activityClasses.put(1031, BleGlucoseSyncDataActivity.class);

        //设置 - 安全设置
        activityClasses.put(1034, SettingAnquanAcitivity.class);

        //学习资料
        activityClasses.put(1032, CatalogueListActivity.class);
        activityClasses.put(1033, Catalogue_Article_List_Activity.class);

        // 路由名称 -> 路由编号
        routeCodes.put("SETTING_MAIN", 1000);
        // Every code given a name below is also registered in activityClasses above. Codes 1005,
        // 1006, 1017 to 1023, 1025 and 1030 to 1034 have no name, so they can be reached only by
        // their number.
        routeCodes.put("TEST_INFORM", 1001);
        routeCodes.put("ADD_CONTACTS", 1002);
        routeCodes.put("USE_GUIDE", 1003);
        routeCodes.put("NEW_USE_GUIDE", 1009);
        routeCodes.put("SPUG_USE_GUIDE", 1010);
        routeCodes.put("CONNECT_GARRIVIK", 1011);
        routeCodes.put("GARRIVIK_DETAILS", 1012);
        routeCodes.put("GARRIVIK_USE_GUIDE", 1013);
        routeCodes.put("GARRIVIK_SYNC_DATA", 1014);
        routeCodes.put("GARRIVIK_DATA", 1015);
        routeCodes.put("GARRIVIK_SETTING", 1016);
        routeCodes.put("ABOUT_MIRELOR", 1004);
        routeCodes.put("FRIENDS", 1007);
        routeCodes.put("QUESTION", 1008);

        // ABOUT_MIRELOR is also a route name with the same code 1004, so both tables lead to
        // SettingsAboutMirelor.
        routeAliases.put("ABOUT_MIRELOR", 1004);
    }

}
