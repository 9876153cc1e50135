/*
 * Maps four reminder screens to the numeric codes 9000 to 9003, and maps string route names to
 * those codes. It fills the activityClasses and routeCodes maps inherited from ActivityLauncher.
 * getInstance builds one shared instance on its first call.
 */
package reminder;

import android.content.Context;

import com.mirelor.data.main.AddDrugPlanRecordActivity;
import com.mirelor.reminder.main.ReDetails;
import com.mirelor.reminder.main.ReminderDetailsActivity;
import com.mirelor.reminder.main.ReminderDrugPlanActivity;

import app.router2.ActivityLauncher;

public class ReminderActivityRouter extends ActivityLauncher {

    private static ReminderActivityRouter singleton;

    public ReminderActivityRouter(Context context) {
        super(context);
        activityClasses.put(9000,
                ReDetails.class);
        activityClasses.put(9001,
                ReminderDetailsActivity.class);
        activityClasses.put(9002,
                ReminderDrugPlanActivity.class);
        activityClasses.put(9003,
                AddDrugPlanRecordActivity.class);

        // Each name resolves through its code to a screen class: "REMINDER_DRUG_PLAN" gives 9002,
        // which maps to ReminderDrugPlanActivity.
        routeCodes.put("REMINDER_MAIN", 9000);
        routeCodes.put("REMINDER_DETAILS", 9001);
        routeCodes.put("REMINDER_DRUG_PLAN", 9002);
        routeCodes.put("ADD_DRUG_PLAN_RECORD", 9003);
    }

    public static ReminderActivityRouter getInstance(Context context){
        synchronized (ReminderActivityRouter.class) {
            // Only the application context is kept, and any context passed after the first call is
            // ignored.
            if (singleton == null)
                singleton = new ReminderActivityRouter(context.getApplicationContext());
        }
        return singleton;
    }
}
