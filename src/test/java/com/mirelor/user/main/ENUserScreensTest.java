package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.database.UserDbManager;
import testsupport.TestServer;

/** The English screens (outside China): sign-up by e-mail (2244, 2245, 2248), lost password by e-mail (2246), the bound e-mail (2247). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class ENUserScreensTest {

    private static Intent started(Activity from) {
        UserTestSupport.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null ? intent : shadowOf(from).getNextStartedActivity();
    }

    private static Intent awaitStarted(Activity from) throws Exception {
        UserTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || shadowOf(from).peekNextStartedActivity() != null);
        return started(from);
    }

    private static EditWithIcon edit(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** 2244: a free e-mail is checked and goes on to 2245, where a free user name goes on to the gender step (2234). */
    @Test
    public void signUpByEmailGoesOnToTheGenderStep() throws Exception {
        TestServer.get();
        ENUserRegisterActivity register = UserTestSupport.openRoute(ENUserRegisterActivity.class, 2244, null);
        edit(register, R.id.et_email).setText("anna@example.com");
        UserTestSupport.click(register, R.id.btn_submit);
        assertEquals(register.getString(R.string.agreement_check),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        UserTestSupport.click(register, R.id.icon_check);
        UserTestSupport.click(register, R.id.btn_submit);
        Intent check = awaitStarted(register);
        assertEquals(ENUserCheckCodeActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("anna@example.com", check.getStringExtra("phoneNumber"));

        ENUserCheckCodeActivity names = UserTestSupport.open(ENUserCheckCodeActivity.class, check);
        edit(names, R.id.et_username_register).setText("anna_s");
        edit(names, R.id.et_pwd_register).setText("abc12345");
        edit(names, R.id.et_repwd_register).setText("abc12345");
        UserTestSupport.click(names, R.id.btn_register);
        Intent gender = awaitStarted(names);
        assertEquals(UserSelectGender.class.getName(), gender.getComponent().getClassName());
        assertEquals("anna_s", gender.getStringExtra("registerName"));
        assertEquals("abc12345", gender.getStringExtra("registerPass"));
    }

    /** 2248: "fill in by hand" makes the account on the server, signs it in and saves its profile. */
    @Test
    public void theIdentityStepMakesTheAccount() throws Exception {
        TestServer.get();
        Bundle extras = new Bundle();
        extras.putString("registerName", "bert_k");
        extras.putString("registerPass", "abc12345");
        extras.putString("phoneNumber", "bert@example.com");
        extras.putInt("gender", 1);
        extras.putInt("height", 180);
        ENUserSelectIdentity activity = UserTestSupport.openRoute(ENUserSelectIdentity.class, 2248, extras);
        UserTestSupport.click(activity, R.id.option_hand);
        UserDbManager db = UserDbManager.getInstance(RuntimeEnvironment.getApplication());
        UserTestSupport.waitFor(activity::isFinishing);
        User user = db.getActivedUser();
        assertEquals("bert_k", user.getName());
        assertEquals(5, db.getUserInfoBySn(user.getSn()).getDmType());
        assertEquals(180, db.getUserInfoBySn(user.getSn()).getHeight());
    }

    /** 2246: the e-mail is sent; the form gives way to the result and the button closes the screen. */
    @Test
    public void aLostPasswordMailIsRequested() throws Exception {
        TestServer.get();
        UserTestSupport.signedIn("sn61", "tok61");
        ENUserFindPassActivity activity = UserTestSupport.openRoute(ENUserFindPassActivity.class, 2246, null);
        edit(activity, R.id.et_email).setText("anna@example.com");
        UserTestSupport.click(activity, R.id.btn_submit);
        UserTestSupport.waitFor(() -> activity.findViewById(R.id.tv_tip_result_findpass).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.et_email).getVisibility());
        UserTestSupport.click(activity, R.id.btn_submit);
        assertTrue(activity.isFinishing());
    }

    /** 2247: the bound e-mail is shown and "change" opens the e-mail form (2211). */
    @Test
    public void theBoundEmailShowsAndOpensTheChangeForm() {
        UserTestSupport.signedIn("sn62", "tok62");
        SafeInfo safe = new SafeInfo();
        safe.setSn("sn62");
        safe.setEmail_address("anna@example.com");
        UserDbManager.getInstance(RuntimeEnvironment.getApplication()).addSafeInfo(safe);
        ENChangeBoundEmail activity = UserTestSupport.openRoute(ENChangeBoundEmail.class, 2247, null);
        assertTrue(((TextView) activity.findViewById(R.id.change_bound_email_address)).getText().toString().contains("anna@example.com"));
        UserTestSupport.click(activity, R.id.change_bound_email_button);
        assertEquals(UserChangeEmail.class.getName(), started(activity).getComponent().getClassName());
    }
}
