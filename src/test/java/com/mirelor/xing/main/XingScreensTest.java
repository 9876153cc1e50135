package com.mirelor.xing.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.AppSettings;
import testsupport.FreshRouters;

/** The step device pages: its home (manifest), its steps and description (XingRouter), binding and unbinding. */
@RunWith(RobolectricTestRunner.class)
public class XingScreensTest {

    private static Intent next(Activity from) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void deviceHomeOpensItsStepsAndItsDescription() {
        FreshRouters.reset();
        XingMainActivity home = Robolectric.buildActivity(XingMainActivity.class).setup().get();
        home.findViewById(R.id.my_apricot_steps_id).performClick();
        Intent steps = next(home);
        assertEquals(XingStepActivity.class.getName(), steps.getComponent().getClassName());
        Robolectric.buildActivity(XingStepActivity.class, steps).setup();

        home.findViewById(R.id.my_apricot_text_id).performClick();
        Intent desc = next(home);
        assertEquals(ApricotDescActivity.class.getName(), desc.getComponent().getClassName());
        ((AppContext) RuntimeEnvironment.getApplication()).getActiveUser().setAccessToken("tk-9");
        ApricotDescActivity page = Robolectric.buildActivity(ApricotDescActivity.class, desc).setup().get();
        WebView web = page.findViewById(R.id.wv_content);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("tk-9"));
    }

    @Test
    public void boundDeviceShowsItsCodeAndAsksBeforeUnbinding() {
        FreshRouters.reset();
        String sn = ((AppContext) RuntimeEnvironment.getApplication()).getActiveUser().getSn();
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setCurrentDevicesCode(sn, "XA-0042");
        XingBindingActivity activity = Robolectric.buildActivity(XingBindingActivity.class).setup().get();
        assertEquals("S/N: XA-0042", ((TextView) activity.findViewById(R.id.apricot_binding_text_devices)).getText().toString());
        activity.findViewById(R.id.apricot_binding_text_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        activity.findViewById(R.id.ll_goto_apricot_desc).performClick();
        assertEquals(ApricotDescActivity.class.getName(), next(activity).getComponent().getClassName());

        Robolectric.buildActivity(XingUnBindingActivity.class).setup();
    }
}
