package com.mirelor.doctor.account.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.doctor.main.ui.DoctorMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import testsupport.ContentRoutes;
import testsupport.FreshRouters;
import testsupport.TestServer;
import testsupport.Views;

/**
 * The doctor program's start under Robolectric: `mvn -q test -Dtest=DoctorStart -Dsurefire.failIfNoSpecifiedTests=false`.
 * The launcher's doctor entry opens the sign-in; a new doctor signs up from there (a phone number, the code the stand-in
 * server prints, a name and a password), which leads to DoctorMainActivity, whose screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorStart {

    @Test
    public void start() {
        DoctorMainActivity main = startToMain();
        System.out.println("== " + main.getClass().getName() + " ==");
        for (TextView text : Views.all(main.getWindow().getDecorView(), TextView.class, v -> v.isShown() && v.length() > 0)) {
            System.out.println(text.getText());
        }
    }

    /** The doctor sign-in, opened from its own launcher entry. */
    static DoctorAccountLoginActivity signIn() {
        TestServer.get();
        FreshRouters.reset();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.mirelor");
        for (ResolveInfo entry : ContentRoutes.app().getPackageManager().queryIntentActivities(launcher, 0)) {
            if (DoctorAccountLoginActivity.class.getName().equals(entry.activityInfo.name)) {
                launcher.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
                return Robolectric.buildActivity(DoctorAccountLoginActivity.class, launcher).setup().get();
            }
        }
        throw new AssertionError("no launcher entry opens the doctor sign-in");
    }

    /** A new doctor signs up from the sign-in, as a person would on its screens, and reaches the doctor home. */
    static DoctorMainActivity startToMain() {
        DoctorAccountLoginActivity login = signIn();
        login.findViewById(R.id.user_register_button).performClick();
        DoctorAccountRegisterActivity register = ContentRoutes.start(ContentRoutes.next(login));
        StubServer server = TestServer.get();
        String before = server.getLastCode();
        ((EditWithIcon) register.findViewById(R.id.user_phone_register_title)).setText(
                String.format("139%08d", Math.floorMod(System.nanoTime(), 100000000L)));
        register.findViewById(R.id.check_code_get_again).performClick();
        ContentRoutes.waitFor(() -> server.getLastCode() != before); // each code the server issues is a new String
        ((EditText) register.findViewById(R.id.check_code_input_phone_code)).setText(server.getLastCode());
        ((CheckBox) register.findViewById(R.id.user_accept_checkbox)).setChecked(true);
        register.findViewById(R.id.register_next_step_button).performClick();
        DoctorAccountRegisterOverActivity over = ContentRoutes.start(await(register));
        ((EditWithIcon) over.findViewById(R.id.register_over_input_name)).setText("doc" + System.nanoTime());
        ((EditWithIcon) over.findViewById(R.id.register_over_input_pasd)).setText("secret1");
        ((EditWithIcon) over.findViewById(R.id.register_over_input_pasd_again)).setText("secret1");
        over.findViewById(R.id.register_over_step_over).performClick();
        return ContentRoutes.start(await(over));
    }

    /** The next screen this one starts once the stand-in server has answered. */
    static Intent await(Activity from) {
        Intent[] next = new Intent[1];
        ContentRoutes.waitFor(() -> (next[0] = ContentRoutes.next(from)) != null);
        return next[0];
    }
}
