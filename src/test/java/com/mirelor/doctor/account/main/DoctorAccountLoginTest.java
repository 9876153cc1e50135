package com.mirelor.doctor.account.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.doctor.main.ui.DoctorMainActivity;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.http.HttpConstants;
import app.router.ModuleRouter;
import server.StubServer;
import testsupport.ContentRoutes;
import testsupport.TestServer;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class DoctorAccountLoginTest {

    /** A doctor signs in (route 18201) with a stored account and lands on the doctor home as the active user. */
    @Test
    public void doctorSignsInAndReachesTheDoctorHome() throws Exception {
        TestServer.get();
        String name = "doc" + System.nanoTime();
        String sn = register(name, "secret1");
        Field f = ModuleRouter.class.getDeclaredField("singleton");
        f.setAccessible(true);
        f.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        ModuleRouter.getInstance(app).showActivity(18201);
        Intent started = shadowOf(app).getNextStartedActivity();
        DoctorAccountLoginActivity login = Robolectric.buildActivity(DoctorAccountLoginActivity.class, started).setup().get();

        ((EditWithIcon) login.findViewById(R.id.user_login_edit_username)).setText(name);
        ((EditWithIcon) login.findViewById(R.id.user_login_edit_password)).setText("secret1");
        login.findViewById(R.id.user_login_button).performClick();

        Intent home = null;
        for (int i = 0; i < 200 && home == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            home = shadowOf(login).getNextStartedActivity();
        }
        assertNotNull(home);
        assertEquals(DoctorMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(sn, ((AppContext) app).getActiveUser().getSn());
    }

    /** From the doctor start, the home's "我的账号" in its title bar opens the hub, whose page and sign-out open. */
    @Test
    public void theDoctorHomeOpensTheAccountHub() {
        DoctorMainActivity main = DoctorStart.startToMain();
        Views.first(main.getWindow().getDecorView(), TextView.class,
                Views.reads(main.getString(R.string.doctor_account_my_account_title))).performClick();
        DoctorAccountMyAccountActivity hub = ContentRoutes.start(ContentRoutes.next(main));
        hub.findViewById(R.id.doctor_account_myAccount_my_authentication).performClick();
        assertTrue(ContentRoutes.start(ContentRoutes.next(hub)) instanceof DoctorAccountAuthenticationActivity);
        hub.findViewById(R.id.doctor_account_myAccount_exit_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_dialog_left_button_id).performClick();
        assertEquals(DoctorAccountLoginActivity.class.getName(), ContentRoutes.next(hub).getComponent().getClassName());
        assertNull(ContentRoutes.app().getActiveUser());
    }

    /** "Forgot password" on the doctor sign-in: the mobile's code gets a new password, the form goes back to sign-in, which takes it. */
    @Test
    public void aForgottenPasswordIsReplacedAndTheFormGoesBackToSignIn() throws Exception {
        DoctorAccountLoginActivity login = DoctorStart.signIn();
        String mobile = String.format("138%08d", Math.floorMod(System.nanoTime(), 100000000L));
        register(mobile, "secret1");
        login.findViewById(R.id.user_lost_password).performClick();
        DoctorAccountRegisterActivity form = ContentRoutes.start(ContentRoutes.next(login));
        StubServer server = TestServer.get();
        String before = server.getLastCode();
        ((EditWithIcon) form.findViewById(R.id.user_phone_register_title)).setText(mobile);
        form.findViewById(R.id.check_code_get_again).performClick();
        ContentRoutes.waitFor(() -> server.getLastCode() != before); // each code the server issues is a new String
        ((EditText) form.findViewById(R.id.check_code_input_phone_code)).setText(server.getLastCode());
        form.findViewById(R.id.register_next_step_button).performClick();
        ContentRoutes.waitFor(form::isFinishing);
        assertEquals("新密码已发送到您的手机", ShadowToast.getTextOfLatestToast());
        assertNull(ContentRoutes.next(form));

        ((EditWithIcon) login.findViewById(R.id.user_login_edit_username)).setText(mobile);
        ((EditWithIcon) login.findViewById(R.id.user_login_edit_password)).setText(server.getLastPassword());
        login.findViewById(R.id.user_login_button).performClick();
        assertEquals(DoctorMainActivity.class.getName(), DoctorStart.await(login).getComponent().getClassName());
    }

    /** The sign-in keeps the password as "MD5:" and its hash; the next start fills it in, and it signs in as it stands. */
    @Test
    public void theNextStartSignsInWithTheRememberedPassword() throws Exception {
        TestServer.get();
        String name = "doc" + System.nanoTime();
        register(name, "secret1");
        signInAs(name, "secret1");
        DoctorAccountLoginActivity again = DoctorStart.signIn();
        again.findViewById(R.id.user_login_button).performClick();
        assertEquals(DoctorMainActivity.class.getName(), DoctorStart.await(again).getComponent().getClassName());
    }

    /** The account manager (18208) resets the user name and the password; the next sign-in takes the new ones. */
    @Test
    public void theAccountManagersNewNameAndPasswordSignIn() throws Exception {
        TestServer.get();
        String name = "doc" + System.nanoTime();
        register(name, "secret1");
        DoctorAccountLoginActivity login = signInAs(name, "secret1");
        app.navigation2.RouteRegistry.getInstance(ContentRoutes.app()).showActivity(18208);
        DoctorAccountManagerActivity manager = ContentRoutes.start(ContentRoutes.next(login));
        ContentRoutes.waitFor(() -> manager.safeInfo != null);
        manager.findViewById(R.id.user_account_reset_username).performClick();
        DoctorAccountResetUserNameActivity rename = ContentRoutes.start(ContentRoutes.next(manager));
        ((EditWithIcon) rename.findViewById(R.id.user_reset_username_content)).setText(name + "x");
        rename.findViewById(R.id.user_reset_username_finish).performClick();
        ContentRoutes.waitFor(rename::isFinishing);
        manager.findViewById(R.id.user_account_reset_password).performClick();
        DoctorAccountResetPasswordActivity reset = ContentRoutes.start(ContentRoutes.next(manager));
        ((EditWithIcon) reset.findViewById(R.id.user_reset_password_before_password)).setText("secret1");
        ((EditWithIcon) reset.findViewById(R.id.user_reset_password_new_password)).setText("secret2");
        ((EditWithIcon) reset.findViewById(R.id.user_reset_password_new_password_again)).setText("secret2");
        reset.findViewById(R.id.user_reset_password_reset_button).performClick();
        ContentRoutes.waitFor(reset::isFinishing);
        signInAs(name + "x", "secret2");
    }

    /** The doctor sign-in from its launcher entry, given this name and password, once it has reached the doctor home. */
    private static DoctorAccountLoginActivity signInAs(String name, String pass) {
        DoctorAccountLoginActivity login = DoctorStart.signIn();
        ((EditWithIcon) login.findViewById(R.id.user_login_edit_username)).setText(name);
        ((EditWithIcon) login.findViewById(R.id.user_login_edit_password)).setText(pass);
        login.findViewById(R.id.user_login_button).performClick();
        assertEquals(DoctorMainActivity.class.getName(), DoctorStart.await(login).getComponent().getClassName());
        return login;
    }

    private static String register(String name, String pass) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HttpConstants.HOST_URL + "user/register").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("user=" + name + "&pass=" + pass).getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new JSONObject(body).getJSONObject("d").getString("sn");
    }
}
