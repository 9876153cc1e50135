package com.mirelor.blelink.main.braradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.blelink.db.bean.BraradexConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api2.ApiUrls;
import app.ble.db.BleBeanDbManager;
import app.navigation3.ActivityRouter;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import testsupport.ContentRoutes;
import testsupport.FreshRouters;
import testsupport.StubAccount;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class BlePenListActivityTest {

    @Test
    public void addingAnInsulinCapChecksBluetoothAndLocationFirst() {
        FreshRouters.reset();
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertTrue(ActivityRouter.getInstance(app).showActivity(1019));
        Intent intent = shadowOf(app).getNextStartedActivity();
        BlePenListActivity activity = Robolectric.buildActivity(BlePenListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.add_new_qurston).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CheckBleOrLocActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("is_insunk", false));
    }

    /** Unbinding the one bound ring (a touch on its row's words, then "确定") frees it on the server and drops it here, which closes the list. */
    @Test
    public void unbindingTheLastRingFreesItAndClosesTheList() throws Exception {
        AppContext app = ContentRoutes.app();
        String token = StubAccount.signIn();
        BraradexConfigBean ring = BraradexConfigBean.getDefaultConfig();
        ring.setSn(app.getActiveUser().getSn());
        ring.setMacAddr("001122334499");
        BleBeanDbManager.getInstance(app).saveBraradexConfig(ring);
        StubAccount.store(token, "braradex/post-bind-config", "mac_addr=001122334499&deleted=0");
        assertTrue(ActivityRouter.getInstance(app).showActivity(1019));
        BlePenListActivity list = ContentRoutes.start(shadowOf(app).getNextStartedActivity());

        // a finger on the ring's words reaches its row
        Views.tap(list.getWindow().getDecorView(), list.findViewById(R.id.insulin_mac));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_line).performClick();

        ContentRoutes.waitFor(list::isFinishing);
        assertNull(BleBeanDbManager.getInstance(app).queryConfigByUidMac(app.getActiveUser().getSn(), "001122334499"));
        assertTrue(StubAccount.post("braradex/check-bind-state", "mac_addr=001122334499").getJSONObject("d").getBoolean("state"));
    }

    /** A stored ring read back is still its user's, so writing it back updates its row. */
    @Test
    public void storedRingWrittenBackUpdatesItsRow() throws Exception {
        AppContext app = ContentRoutes.app();
        StubAccount.signIn();
        BraradexConfigBean ring = BraradexConfigBean.getDefaultConfig();
        ring.setSn(app.getActiveUser().getSn());
        ring.setMacAddr("001122334477");
        BleBeanDbManager.getInstance(app).saveBraradexConfig(ring);

        BraradexConfigBean stored = BleBeanDbManager.getInstance(app).queryConfigByUidMac(app.getActiveUser().getSn(), "001122334477");
        stored.setModified(false);
        assertEquals(1, BleBeanDbManager.getInstance(app).updateBeanListByUid(stored));
    }

    /** A touch at the centre of 使用帮助 in the title bar opens the help page (route 12004). */
    @Test
    public void touchingHelpInTheTitleBarOpensHelp() {
        AppContext app = ContentRoutes.app();
        ContentRoutes.resetRouters();
        assertTrue(ActivityRouter.getInstance(app).showActivity(1019));
        BlePenListActivity list = ContentRoutes.start(shadowOf(app).getNextStartedActivity());
        View decor = list.getWindow().getDecorView();
        TextView help = Views.first(decor, TextView.class, Views.reads("使用帮助"));
        Views.tap(decor, help);

        Intent opened = ContentRoutes.next(list);
        assertEquals(GeneralWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ApiUrls.INSU_HOLP_WEB, opened.getStringExtra("url"));
    }
}
