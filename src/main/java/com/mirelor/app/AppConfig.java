package com.mirelor.app;

import app.prefs.AppSettings;

/**
 * The app's build settings that the code asks at run time.
 */
public class AppConfig {

    /** Development mode (debugging of web pages, test data): the setting "developemode", off by default. */
    public static boolean isDevelopeMode() {
        return AppContext.instance != null && AppSettings.getInstance(AppContext.instance).isDevelopeMode(false);
    }
}
