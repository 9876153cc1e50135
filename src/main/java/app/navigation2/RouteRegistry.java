/*
 * Builds one shared launcher that maps integer route codes to activity classes and string route
 * names to those codes, filling the `activityClasses` and `routeAliases` tables inherited from
 * `ActivityLauncher`. The whole table is filled once, in the private constructor. `getInstance`
 * creates that instance lazily on the first call and hands back the same object on every later
 * call.
 */
package app.navigation2;

import android.content.Context;

import com.mirelor.doctor.account.main.DoctorAccountAuthenticationActivity;
import com.mirelor.doctor.account.main.DoctorAccountGestureGuideActivity;
import com.mirelor.doctor.account.main.DoctorAccountGesturePassActivity;
import com.mirelor.doctor.account.main.DoctorAccountIncomeListActivity;
import com.mirelor.doctor.account.main.DoctorAccountIntroductionActivity;
import com.mirelor.doctor.account.main.DoctorAccountLoginActivity;
import com.mirelor.doctor.account.main.DoctorAccountManagerActivity;
import com.mirelor.doctor.account.main.DoctorAccountQRCapture;
import com.mirelor.doctor.account.main.DoctorAccountRegisterActivity;
import com.mirelor.doctor.account.main.DoctorAccountRegisterOverActivity;
import com.mirelor.doctor.account.main.DoctorAccountResetPasswordActivity;
import com.mirelor.doctor.account.main.DoctorAccountResetPhoneNumberActivity;
import com.mirelor.doctor.account.main.DoctorAccountResetUserNameActivity;
import com.mirelor.doctor.account.main.DoctorAccountSelectPatientActivity;
import com.mirelor.user.main.GlycosylatedActivity;
import com.mirelor.user.main.UserHeadPhotoCropActivity;

import app.router2.ActivityLauncher;

public class RouteRegistry extends ActivityLauncher {

    /**
     * Stays null until the first `getInstance` call, then holds the only instance this class
     * creates.
     */
    private static RouteRegistry singleton = null;

    /**
     * Private, so `getInstance` is the only way to build the registry, and the route tables are
     * filled exactly once.
     */
    private RouteRegistry(Context context) {
        super(context);

        // Route codes to activities, and route names to route codes
        activityClasses.put(18201, DoctorAccountLoginActivity.class);
        activityClasses.put(18202, DoctorAccountRegisterActivity.class);
        activityClasses.put(18203, DoctorAccountRegisterOverActivity.class);
        activityClasses.put(18205, DoctorAccountAuthenticationActivity.class);
        activityClasses.put(18206, DoctorAccountIntroductionActivity.class);
        activityClasses.put(18207, DoctorAccountIncomeListActivity.class);
        activityClasses.put(18208, DoctorAccountManagerActivity.class);
        activityClasses.put(18210, DoctorAccountResetPasswordActivity.class);
        activityClasses.put(18211, DoctorAccountResetUserNameActivity.class);
        activityClasses.put(18212, DoctorAccountResetPhoneNumberActivity.class);
        activityClasses.put(18213, UserHeadPhotoCropActivity.class);
        activityClasses.put(18215, DoctorAccountGesturePassActivity.class);
        activityClasses.put(18216, DoctorAccountGestureGuideActivity.class);
        activityClasses.put(18221, DoctorAccountQRCapture.class);
        activityClasses.put(18224, DoctorAccountSelectPatientActivity.class);
        activityClasses.put(18230, GlycosylatedActivity.class);

        // INFO_SETTING maps to code 18204, which gets no activity class in this constructor.
        routeAliases.put("LOGIN", 18201);
        routeAliases.put("INFO_SETTING", 18204);
        routeAliases.put("SCAN", 18221);
        routeAliases.put("DOC_GLYCOSYLATED", 18230);
    }

    /**
     * Only the `Context` passed on the first call reaches the constructor; contexts passed on
     * later calls are ignored and the existing instance is returned.
     */
    public static RouteRegistry getInstance(Context context) {
        // Locking on the class object means two threads making the first call at the same time
        // cannot both see null and build two registries.
        synchronized (RouteRegistry.class) {
            if (singleton == null) {
                singleton = new RouteRegistry(context);
            }
        }
        return singleton;
    }
}
