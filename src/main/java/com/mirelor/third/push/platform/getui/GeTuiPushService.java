package com.mirelor.third.push.platform.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's own push service, handed to the general push SDK at start-up (PushManager.initialize);
 * the SDK runs its connection in it, so the service itself binds nothing.
 */
public class GeTuiPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
