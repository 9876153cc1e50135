package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import io.reactivex.Observable;

/**
 * Stand-in for RxPermissions: no permission dialog is shown; each request answers with the permission's
 * current state (granted or not, and whether a rationale should be shown).
 */
public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public void setLogging(boolean logging) {
    }

    /** Emits true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }

    /** Emits one Permission for all of them: granted when all are, rationale when any asks for one. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        boolean granted = true;
        boolean rationale = false;
        for (String permission : permissions) {
            granted &= isGranted(permission);
            rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        return Observable.just(new Permission(TextUtils.join(", ", permissions), granted, rationale));
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
