package com.mirelor.common.ui.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import app.navigation2.RouteRegistry;

/**
 * Opens the code scanner for the page once the camera is allowed (request 777).
 */
class ScanRunnable implements Runnable {

    private final GeneralWebViewActivity activity;

    ScanRunnable(GeneralWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 777);
            return;
        }
        RouteRegistry.getInstance(activity).showActivity(18221);
    }
}
