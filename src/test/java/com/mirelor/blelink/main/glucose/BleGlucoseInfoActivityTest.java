package com.mirelor.blelink.main.glucose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.blelink.db.bean.GlucoseBindBean;
import com.mirelor.blelink.main.braradex.CheckBleOrLocActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ble.db.BleBeanDbManager;
import app.navigation3.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class BleGlucoseInfoActivityTest {

    @Test
    public void boundMeterIsShownAndItsTroubleshootingOpens() {
        testsupport.FreshRouters.reset();
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        BleBeanDbManager.getInstance(app).saveUserContour(app.getActiveUser().getSn(), new GlucoseBindBean("1234", 0));
        assertTrue(ActivityRouter.getInstance(app).showActivity(1030));
        Intent intent = shadowOf(app).getNextStartedActivity();
        BleGlucoseInfoActivity activity = Robolectric.buildActivity(BleGlucoseInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1234", ((TextView) activity.findViewById(R.id.ble_glucose_sn)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ble_glucose_unbind).getVisibility());

        activity.findViewById(R.id.ble_glucose_qurestion).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CheckBleOrLocActivity.class.getName(), started.getComponent().getClassName());
    }

    /** 解除绑定 on the bound meter's page asks in its dialog; 确定 unbinds the meter on the server and here, and the page closes. */
    @Test
    public void unbindAsksThenUnbindsTheMeter() throws Exception {
        testsupport.StubAccount.signIn();
        AppContext app = testsupport.ContentRoutes.app();
        String sn = app.getActiveUser().getSn();
        BleBeanDbManager.getInstance(app).saveUserContour(sn, new GlucoseBindBean("1234", 0));
        BleGlucoseInfoActivity activity = testsupport.ContentRoutes.route(1030, null);
        Button unbind = (Button) activity.findViewById(R.id.ble_glucose_unbind);
        assertEquals(app.getString(R.string.Unbundling), unbind.getText().toString());
        unbind.performClick();

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("确定解除绑定？", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.bloodpresure_plandialog_ok).performClick();
        testsupport.ContentRoutes.waitFor(activity::isFinishing);
        assertNull(BleBeanDbManager.getInstance(app).getContourByUser(sn));
    }
}
