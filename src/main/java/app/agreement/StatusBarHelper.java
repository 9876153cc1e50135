package app.agreement;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

/**
 * Status bar look of the sign-in screens.
 */
public class StatusBarHelper {

    /** Dark status bar icons on the light title bars. */
    public static void StatusBarLightMode(Activity activity) {
        BarUtils.setStatusBarLightMode(activity, true);
    }
}
