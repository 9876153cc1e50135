package com.mirelor.xing.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ContentRoutes.fromPage;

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
import com.mirelor.common.ui.views.EditWithIcon;

import testsupport.ContentRoutes;
import testsupport.FreshRouters;
import testsupport.StubAccount;

/** The step device pages: its home (manifest), its steps and description (XingRouter), binding (a typed code) and unbinding. */
@RunWith(RobolectricTestRunner.class)
public class XingScreensTest {

    private static Intent next(Activity from) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void deviceHomeOpensItsStepsAndItsDescription() throws Exception {
        // the device's steps of today, as the server holds them
        String token = StubAccount.signIn();
        StubAccount.store(token, "device/set_xing_steps", "date=" + System.currentTimeMillis() / 1000 + "&step=3456");
        XingMainActivity home = Robolectric.buildActivity(XingMainActivity.class).setup().get();
        home.findViewById(R.id.my_apricot_steps_id).performClick();
        Intent steps = next(home);
        assertEquals(XingStepActivity.class.getName(), steps.getComponent().getClassName());
        XingStepActivity stepsPage = Robolectric.buildActivity(XingStepActivity.class, steps).setup().get();
        ContentRoutes.waitFor(() -> !stepsPage.steps.isEmpty());
        assertEquals(3456, stepsPage.steps.get(0).getStep());

        home.findViewById(R.id.my_apricot_text_id).performClick();
        Intent desc = next(home);
        assertEquals(ApricotDescActivity.class.getName(), desc.getComponent().getClassName());
        ((AppContext) RuntimeEnvironment.getApplication()).getActiveUser().setAccessToken("tk-9");
        ApricotDescActivity page = Robolectric.buildActivity(ApricotDescActivity.class, desc).setup().get();
        WebView web = page.findViewById(R.id.wv_content);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("tk-9"));
    }

    @Test
    public void theDescriptionGivesTheTokenToItsOwnPageOnlyAndANumberOpensTheDialler() throws Exception {
        ((AppContext) RuntimeEnvironment.getApplication()).getActiveUser().setAccessToken("tk-3");
        ApricotDescActivity page = Robolectric.buildActivity(ApricotDescActivity.class).setup().get();
        WebView web = page.findViewById(R.id.wv_content);
        ApricotDescActivity.JsBridge bridge = (ApricotDescActivity.JsBridge) shadowOf(web).getJavascriptInterface("dnuApp");
        assertEquals("tk-3", fromPage(bridge::getToken));
        web.loadUrl("https://elsewhere.example/page.html");
        assertEquals("null", fromPage(bridge::getToken));
        bridge.callPhone("10086");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_DIAL, next(page).getAction());
    }

    @Test
    public void boundDeviceShowsItsCodeAndAsksBeforeUnbinding() throws Exception {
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

        // unbound, a code typed in binds the device on the server and is kept as the current one
        StubAccount.signIn();
        XingUnBindingActivity unbound = Robolectric.buildActivity(XingUnBindingActivity.class).setup().get();
        ((EditWithIcon) unbound.findViewById(R.id.apricot_input_code_exit_id)).getmEdit().setText("XB-0007");
        unbound.findViewById(R.id.apricot_input_code_button_id).performClick();
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        ContentRoutes.waitFor(() -> "XB-0007".equals(settings.getCurrentDevicesCode(sn)));
        assertEquals("XB-0007", settings.getLastDevicesCode(sn));
        assertEquals(XingBindingActivity.class.getName(), shadowOf(unbound).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingAKeptCodeLeavesTheOtherCodesWhole() throws Exception {
        StubAccount.signIn();
        String sn = ((AppContext) RuntimeEnvironment.getApplication()).getActiveUser().getSn();
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setLastDevicesCode(sn, "XB-01,XA-12,XA-1");
        XingUnBindingActivity page = Robolectric.buildActivity(XingUnBindingActivity.class).setup().get();
        page.removeSavedCode(2);
        assertEquals("XB-01,XA-12", settings.getLastDevicesCode(sn));
    }
}
