/*
 * Writes the given display-cutout mode into the window layout params it is passed.
 */
package com.mirelor.viplevels.uitls;

import android.view.WindowManager;

public final class DisplayCutoutUtils {
    public static void setDisplayCutoutMode(WindowManager.LayoutParams wlp, int mode) {
        wlp.layoutInDisplayCutoutMode = mode;
    }
}
