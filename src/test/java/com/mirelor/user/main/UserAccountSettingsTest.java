package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.UserDbManager;
import app.util.StringUtils;
import testsupport.StubAccount;

/** The account settings a signed-in person changes: password, user name, email, signature. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountSettingsTest {

    private static User signedIn() throws Exception {
        String token = StubAccount.signIn();
        User user = UserTestSupport.signedIn("sn7", token);
        SafeInfo safe = new SafeInfo();
        safe.setSn("sn7");
        UserDbManager.getInstance(RuntimeEnvironment.getApplication()).addSafeInfo(safe);
        return user;
    }

    @Test
    public void aNewPasswordIsSentAndKeptOnTheLocalUser() throws Exception {
        final User user = signedIn();
        final UserChangePassword activity = UserTestSupport.openRoute(UserChangePassword.class, 2208, null);
        ((EditText) activity.findViewById(R.id.change_password_old_password_input)).setText("secret1");
        ((EditText) activity.findViewById(R.id.change_password_new_password_input)).setText("newpass22");
        ((EditText) activity.findViewById(R.id.change_password_confirm_password_input)).setText("newpass22");
        UserTestSupport.click(activity, R.id.change_password_submit);
        UserTestSupport.waitFor(activity::isFinishing);
        String md5 = StringUtils.MD5("newpass22");
        assertEquals(md5, ((AppContext) RuntimeEnvironment.getApplication()).getActiveUser().getPassword());
        String name = StubAccount.post("user/check_token", "token=" + user.getAccessToken()).getJSONObject("d").getString("name");
        assertEquals(-200, StubAccount.post("user/login", "user=" + name + "&pass=newpass22").optInt("s"));
    }

    /** An account signed in by phone code (2202) has no password yet: it sets its first one (2208) and signs in with it. */
    @Test
    public void aCodeSignedAccountSetsAFirstPasswordAndSignsInWithIt() throws Exception {
        final server.StubServer server = testsupport.TestServer.get();
        final String before = server.getLastCode();
        UserRegisterByPhoneActivity signIn = UserTestSupport.openRoute(UserRegisterByPhoneActivity.class, 2202, null);
        signIn.phoneEdit.getmEdit().setText("13700137008");
        UserTestSupport.click(signIn, R.id.itv_agree);
        UserTestSupport.click(signIn, R.id.getSmsCode);
        UserTestSupport.waitFor(() -> server.getLastCode() != null && !server.getLastCode().equals(before));
        signIn.smsCode.getmEdit().setText(server.getLastCode());
        UserTestSupport.click(signIn, R.id.login);
        UserDbManager db = UserDbManager.getInstance(RuntimeEnvironment.getApplication());
        UserTestSupport.waitFor(() -> db.getActivedUser() != null && !db.getActivedUser().isTemp());
        UserChangePassword activity = UserTestSupport.openRoute(UserChangePassword.class, 2208, null);
        ((EditText) activity.findViewById(R.id.change_password_new_password_input)).setText("newpass22");
        ((EditText) activity.findViewById(R.id.change_password_confirm_password_input)).setText("newpass22");
        UserTestSupport.click(activity, R.id.change_password_submit);
        UserTestSupport.waitFor(activity::isFinishing);
        assertEquals(-200, StubAccount.post("user/login", "user=13700137008&pass=newpass22").optInt("s"));
    }

    @Test
    public void aNewUserNameIsKeptLocallyAndMarkedAsReset() throws Exception {
        signedIn();
        UserChangeUsername activity = UserTestSupport.openRoute(UserChangeUsername.class, 2209, null);
        ((com.mirelor.common.ui.views.EditWithIcon) activity.findViewById(R.id.user_change_username_input)).getmEdit().setText("小糖");
        UserTestSupport.click(activity, R.id.user_change_username_submit);
        UserTestSupport.waitFor(activity::isFinishing);
        UserDbManager db = UserDbManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("小糖", db.getActivedUser().getName());
        assertTrue(db.getSafeInfoBySn("sn7").isName_reset());
    }

    @Test
    public void aNewEmailIsKeptInTheSafetyInfo() throws Exception {
        signedIn();
        UserChangeEmail activity = UserTestSupport.openRoute(UserChangeEmail.class, 2211, null);
        ((com.mirelor.common.ui.views.EditWithIcon) activity.findViewById(R.id.change_email_input)).getmEdit().setText("tang@example.com ");
        UserTestSupport.click(activity, R.id.change_email_submit_button);
        UserTestSupport.waitFor(activity::isFinishing);
        assertEquals("tang@example.com",
                UserDbManager.getInstance(RuntimeEnvironment.getApplication()).getSafeInfoBySn("sn7").getEmail_address());
    }

    /** A user signed in by phone code has no safety info row: changing the e-mail and the user name still go through. */
    @Test
    public void changesGoThroughWithoutASafetyInfoRow() throws Exception {
        UserTestSupport.signedIn("sn8", StubAccount.signIn());
        UserChangeEmail email = UserTestSupport.openRoute(UserChangeEmail.class, 2211, null);
        ((com.mirelor.common.ui.views.EditWithIcon) email.findViewById(R.id.change_email_input)).getmEdit().setText("tang@example.com");
        UserTestSupport.click(email, R.id.change_email_submit_button);
        UserTestSupport.waitFor(email::isFinishing);
        UserChangeUsername name = UserTestSupport.openRoute(UserChangeUsername.class, 2209, null);
        ((com.mirelor.common.ui.views.EditWithIcon) name.findViewById(R.id.user_change_username_input)).getmEdit().setText("小糖");
        UserTestSupport.click(name, R.id.user_change_username_submit);
        UserTestSupport.waitFor(name::isFinishing);
        assertEquals("小糖", UserDbManager.getInstance(RuntimeEnvironment.getApplication()).getActivedUser().getName());
    }

    @Test
    public void theBoundPhoneShowsAndChangingItOpensTheRebindStep() throws Exception {
        signedIn();
        UserDbManager db = UserDbManager.getInstance(RuntimeEnvironment.getApplication());
        SafeInfo safe = db.getSafeInfoBySn("sn7");
        safe.setMobile_number("13800138007");
        db.updateSafeInfo(safe);
        ChangeBoundPhone activity = UserTestSupport.openRoute(ChangeBoundPhone.class, 2229, null);
        assertTrue(((android.widget.TextView) activity.findViewById(R.id.change_bound_phone_number)).getText().toString()
                .contains("13800138007"));
        UserTestSupport.click(activity, R.id.change_bound_phone_button);
        android.content.Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(com.mirelor.doctor.account.main.DoctorAccountResetPhoneNumberActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("existingBinding", false));
    }

    @Test
    public void aSavedSignatureReachesTheProfileOnTheServer() throws Exception {
        User user = signedIn();
        UserSignature activity = UserTestSupport.openRoute(UserSignature.class, 2216, null);
        ((com.mirelor.common.ui.views.CountEdit) activity.findViewById(R.id.car_user_signature_edit)).setEditText("每天测血糖");
        activity.iconsRightLayout.getChildAt(0).performClick();
        UserTestSupport.waitFor(activity::isFinishing);
        assertEquals("每天测血糖", UserDbManager.getInstance(RuntimeEnvironment.getApplication()).getActivedUser().getSignature());
        JSONObject profile = StubAccount.post("user_info/get_user_info", "token=" + user.getAccessToken()).getJSONObject("d");
        assertEquals("每天测血糖", profile.getString("signature"));
    }
}
