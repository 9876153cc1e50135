package com.mirelor.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UIBroadcastReceiverTest {

    @Test
    public void uiCodesAndActiveCodesReachTheirOwnListenerOnly() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        UIBroadcastReceiver receiver = new UIBroadcastReceiver();
        receiver.setOnActionReceive((action, bundle) -> {
            if (bundle.containsKey("k")) {
                got.add("ui " + action + " " + bundle.getString("k"));
            }
        });
        // the app sends its own codes meanwhile; only ours carry "k"
        receiver.setOnActiveReceive((action, bundle) -> {
            if (bundle.containsKey("k")) {
                got.add("active " + action);
            }
        });
        app.registerReceiver(receiver, UIBroadcastReceiver.getIntentFilter(app));
        Bundle extra = new Bundle();
        extra.putString("k", "v");
        for (int code : new int[]{1, 2, 999, 1000, 1001, 1005, 1999, 2000}) {
            UIBroadcastReceiver.sendBroadcast(app, code, extra);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ui 2 v", "ui 999 v", "active 1005", "active 1999"), got);
    }
}
