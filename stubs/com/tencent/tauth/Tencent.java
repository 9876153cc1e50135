package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the QQ open SDK: there is no QQ client, so nothing is shared or signed in; a share reports
 * a cancel to its listener (from the main looper) and no activity result is ever handed back.
 */
public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
