/*
 * Starts activities by looking up an integer code, or a string mapped to a code, in maps of
 * registered activity classes, and returns whether a class was found and a start was made. Each
 * launch builds an explicit Intent from the stored context and copies any Bundle extras onto it.
 * Plain launches start it from that context; the result variants start it from a caller's Activity
 * or Fragment so the result comes back there.
 */
package app.router2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mirelor.common.ui.activities.BaseBaseActivity;

import java.util.HashMap;

public class ActivityLauncher {
    private Context context;

    /**
     * Code-to-class registry that every launch consults; a code with no entry makes the code-based
     * methods return false without starting anything.
     */
    protected HashMap<Integer, Class<? extends BaseBaseActivity>> activityClasses = new HashMap<>();

    /**
     * Maps a string to a code in activityClasses; only the alias-based showActivity reads it.
     */
    protected HashMap<String, Integer> routeCodes = new HashMap<>();

    protected HashMap<String, Integer> routeAliases = new HashMap<>();

    //构建实例
    public ActivityLauncher(Context context) {
        this.context = context;
    }

    //默认方式启动activity
    public boolean showActivity(int code) {
        return showActivity(code, null);
    }

    public boolean showActivity(int code, Bundle data) {
        Class target = this.activityClasses.get(code);
        if (target != null) {
            Context ctx = this.context;
            Intent intent = new Intent(ctx, target);
            if (data != null) {
                intent.putExtras(data);
            }

            // Starting an activity from a non-Activity context such as the application context
            // requires FLAG_ACTIVITY_NEW_TASK, which Android otherwise rejects at startActivity.
            if (!(ctx instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            ctx.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    public boolean showActivityForResult(Activity activity, int code, int requestCode, Bundle data) {
        Class target = this.activityClasses.get(code);
        if (target != null) {
            // The Intent is built from the stored context, but starting it from the given activity
            // is what routes onActivityResult with requestCode back to that activity.
            Intent intent = new Intent(this.context, target);
            if (data != null) {
                intent.putExtras(data);
            }

            activity.startActivityForResult(intent, requestCode);
            return true;
        } else {
            return false;
        }
    }

    public boolean showActivityForResult(Fragment fragment, int code, int requestCode, Bundle data) {

        if (fragment == null) {
            return false;
        }

        Class target = this.activityClasses.get(code);
        if (target != null) {
            Intent intent = new Intent(this.context, target);
            if (data != null) {
                intent.putExtras(data);
            }

            // Starting through the fragment delivers the result to the fragment's own
            // onActivityResult rather than its host activity's.
            fragment.startActivityForResult(intent, requestCode);
            return true;
        } else {
            return false;
        }
    }

    //指定flags方式启动activity，如Intent.FLAG_ACTIVITY_CLEAR_TOP
    public boolean showActivity(int code, int flags) {
        return showActivity(code, null, flags);
    }

    public boolean showActivity(int code, Bundle data, int flags) {
        Class target = this.activityClasses.get(code);
        if (target != null) {
            Context ctx = this.context;
            Intent intent = new Intent(ctx, target);
            // setFlags replaces all flags with the caller's, so the NEW_TASK step below must use
            // addFlags to keep them.
            intent.setFlags(flags);
            if (data != null) {
                intent.putExtras(data);
            }

            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            ctx.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    //使用别名启动Activity
    public boolean showActivity(String alias) {
        return showActivity(alias, null);
    }

    public boolean showActivity(String alias, Bundle data) {
        // Resolves in two steps: the string gives a code through routeCodes, then the code gives
        // the class through activityClasses.
        Integer code = this.routeCodes.get(alias);
        if (code != null) {
            Context ctx = this.context;
            Intent intent = new Intent(ctx, this.activityClasses.get(code));
            if (data != null) {
                intent.putExtras(data);
            }

            if (!(ctx instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            ctx.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }
}
