package com.mirelor.device.spug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mirelor.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SPUGServiceTest {

    @Test
    public void stoppedServiceTellsTheScreensItIsGone() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        SPUGService.startService(app);
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<SPUGService> controller = Robolectric.buildService(SPUGService.class, start).create().startCommand(0, 1);
        assertSame(controller.get(), SPUGService.getInstance());
        assertEquals(SPUGState.DEVICE_DETACHED, SPUGService.getInstance().getState());

        controller.destroy();

        assertNull(SPUGService.getInstance());
        boolean told = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            told |= SPUGService.STATE_CHANGED.equals(sent.getAction())
                    && sent.getIntExtra("state", -1) == SPUGState.SERVICE_DESTROY.ordinal();
        }
        assertTrue(told);
    }
}
