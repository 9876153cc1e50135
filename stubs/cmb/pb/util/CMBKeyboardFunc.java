package cmb.pb.util;

import android.app.Activity;

/**
 * Stand-in for the China Merchants Bank web-pay keyboard helper: it holds nothing and pays nothing.
 */
public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }
}
