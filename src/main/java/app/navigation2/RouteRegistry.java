package app.navigation2;

import android.content.Context;

import com.mirelor.doctor.account.main.DoctorAccountQRCapture;
import com.mirelor.user.main.GlycosylatedActivity;

import app.router2.ActivityLauncher;

public class RouteRegistry extends ActivityLauncher {

    private static RouteRegistry singleton = null;

    private RouteRegistry(Context context) {
        super(context);

        // Route codes to activities, and route names to route codes
        activityClasses.put(18221, DoctorAccountQRCapture.class);
        activityClasses.put(18230, GlycosylatedActivity.class);

        // LOGIN and INFO_SETTING map to codes 18201 and 18204, which get no activity class in this
        // constructor.
        routeAliases.put("LOGIN", 18201);
        routeAliases.put("INFO_SETTING", 18204);
        routeAliases.put("SCAN", 18221);
        routeAliases.put("DOC_GLYCOSYLATED", 18230);
    }

    /**
     * Only the first caller's context is kept; later calls get the same instance whatever context
     * they pass.
     */
    public static RouteRegistry getInstance(Context context) {
        synchronized (RouteRegistry.class) {
            if (singleton == null) {
                singleton = new RouteRegistry(context);
            }
        }
        return singleton;
    }
}
