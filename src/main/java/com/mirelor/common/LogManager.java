package com.mirelor.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the glucose meter service keeps its logs and recordings: the folder "Log" under the app's
 * main folder on external storage, known once the service has asked for the manager.
 */
public class LogManager {

    private static LogManager instance;
    private static String logFolder = "";

    private LogManager(String mainFolder) {
        logFolder = Environment.getExternalStorageDirectory().getPath() + File.separator + mainFolder + File.separator + "Log";
    }

    public static synchronized LogManager getInstance(Context context, String mainFolder) {
        if (instance == null) {
            instance = new LogManager(mainFolder);
        }
        return instance;
    }

    /** The log folder, or "" while no manager was asked for. */
    public static String getLogFolder() {
        return logFolder;
    }

    /** Ends this session; the next getInstance starts a new one. */
    public void stop() {
        synchronized (LogManager.class) {
            instance = null;
        }
    }
}
