package com.mirelor.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mirelor.app.AppContext;
import com.mirelor.data.test.TestActivity;
import com.mirelor.device.DeviceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlugReceiverTest {

    @Test
    public void insertedTestPaperOpensTheTestScreen() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        Intent state = new Intent("com.mirelor.onlytest.device.STATE_CHANGED");
        state.putExtra("state", DeviceService.DeviceState.TEST_PAPER_INSERTED.ordinal());
        app.sendBroadcast(state);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());
    }
}
