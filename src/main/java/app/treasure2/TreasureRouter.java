/*
 * Registers the treasure screens with the inherited ActivityLauncher tables. It maps four numeric
 * codes to activity classes and one string route code to a number.
 */
package app.treasure2;

import android.content.Context;

import app.router2.ActivityLauncher;

import com.mirelor.treasure.main.CommonSenseList;
import com.mirelor.treasure.main.CommonSenseMain;
import com.mirelor.treasure.main.TreasureMainActivity;
import com.mirelor.treasure.main.TreasureSearch;

public class TreasureRouter extends ActivityLauncher {

    private static TreasureRouter singleton;

    /**
     * Builds the shared instance under a class lock. The public constructor still allows separate
     * instances to be created.
     */
    public static TreasureRouter getInstance(Context ctx) {
        synchronized (TreasureRouter.class) {
            if (singleton == null) {
                singleton = new TreasureRouter(ctx);
            }
        }
        return singleton;
    }

    public TreasureRouter(Context ctx) {
        super(ctx);

        activityClasses.put(6000, TreasureMainActivity.class);
        activityClasses.put(6002, TreasureSearch.class);
        activityClasses.put(6004, CommonSenseMain.class);
        activityClasses.put(6005, CommonSenseList.class);

        // Only 6004 (CommonSenseMain) has a string route code. 6000, 6002 and 6005 are reachable by
        // number only.
        routeCodes.put("KLN", 6004);

    }
}
