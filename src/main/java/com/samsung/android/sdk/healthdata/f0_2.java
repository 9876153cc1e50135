/*
 * ServiceConnection for the store: on connect it keeps the service interface and asks the service
 * for a connection result. It then either notifies the listener, posts a message, or disconnects,
 * depending on the code returned. On disconnect it drops the interface and tells the listener.
 */
package com.samsung.android.sdk.healthdata;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

class f0_2 implements ServiceConnection {

    final o_2 a;

    f0_2(o_2 store) {
        this.a = store;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        Log.d("HealthDataStore", "Service for HealthDataStore is connected");

        a.c = w_2.a_2.asInterface(binder);
        Bundle bundle = null;
        try {
            // If the remote call throws, bundle stays null, errorCode stays 0, and the default
            // branch disconnects.
            bundle = a.c.getConnectionResult(a.d.getPackageName(), 1001001);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        int errorCode = 0;
        if (bundle != null) {
            errorCode = bundle.getInt("result", 0);
            // Kept in static fields of o_2, so every store instance shares them.
            o_2.g = bundle.getString("socketKey");
            o_2.h = bundle.getLong("myUserId", 0);
        }

        switch (errorCode) {
            case -3:
                Log.d("HealthDataStore", "User password popup is required");
                Message message2 = new Message();
                message2.what = errorCode;
                message2.setData(bundle);
                // Posts the code with the whole bundle after 2 ms. Codes -3 and -2 both end in
                // a.l(60000L) and return without notifying the listener.
                a.e.sendMessageDelayed(message2, 2);
                // falls through to the timeout
            case -2:
                a.l(60000L);
                return;
            case 7:
                Log.d("HealthDataStore", "User password is needed");
                Message message = new Message();
                message.what = errorCode;
                message.setData(bundle);
                // Code 7 posts its message and then notifies the listener, just as -1 does.
                a.e.sendMessageDelayed(message, 2);
                // falls through to the connected callback
            case -1:
                if (a.a != null) {
                    a.a.onConnected();
                }
                return;
            default:
                Log.d("HealthDataStore", "HealthConnectionErrorResult code : " + errorCode);
                // Any other code, 0 included, disconnects first and then posts the bare code after
                // 2 ms.
                a.disconnectService();
                a.e.sendEmptyMessageDelayed(errorCode, 2);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        Log.d("HealthDataStore", "Service for HealthDataStore is disconnected");

        a.c = null;
        if (a.a != null) {
            a.a.onDisconnected();
        }
    }
}
