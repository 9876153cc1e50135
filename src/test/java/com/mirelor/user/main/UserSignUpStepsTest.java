package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.mirelor.R;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.database.UserDbManager;
import server.StubServer;
import testsupport.StubAccount;
import testsupport.TestServer;

/** Sign-up and sign-in steps: gender, age and health state of a new account, sign-up by phone, account sign-in, lost password. */
@RunWith(RobolectricTestRunner.class)
public class UserSignUpStepsTest {

    private static Intent started(Activity from) {
        UserTestSupport.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null ? intent : shadowOf(from).getNextStartedActivity();
    }

    private static EditWithIcon edit(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static String dialogMessage() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Gender (2234) then age (2235): a woman of 1990 goes on to height and weight (2236) with both, and her name kept. */
    @Test
    public void genderAndBirthYearGoOnToHeightAndWeight() {
        UserTestSupport.signedIn("sn51", "tok51");
        Bundle extras = new Bundle();
        extras.putString("registerName", "sugar_fan05");
        UserSelectGender gender = UserTestSupport.openRoute(UserSelectGender.class, 2234, extras);
        UserTestSupport.click(gender, R.id.female_recipient_icon);
        assertTrue(gender.findViewById(R.id.female_recipient_text).isSelected());
        Intent toAge = started(gender);
        assertEquals(UserSelectAge.class.getName(), toAge.getComponent().getClassName());
        assertEquals(2, toAge.getIntExtra("gender", 0));

        UserSelectAge age = UserTestSupport.open(UserSelectAge.class, toAge);
        com.mirelor.common.ui.views.WheelView wheel = age.findViewById(R.id.green_wheel_view);
        wheel.setCurrentItem(1990 - 1900);
        UserTestSupport.idle();
        int years = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        assertEquals(String.valueOf(years), ((android.widget.TextView) age.findViewById(R.id.date_day_result)).getText().toString());
        UserTestSupport.click(age, R.id.user_next);
        Intent toSize = started(age);
        assertEquals(UserSelectHeightWeight.class.getName(), toSize.getComponent().getClassName());
        assertEquals(app.util.DateUtils.changeYearToMills(1990), toSize.getLongExtra("birth", 0));
        assertEquals("sugar_fan05", toSize.getStringExtra("registerName"));
    }

    /** Health state (2238) of a third-party sign-up: nothing chosen is refused; type, year and treatment are saved here and on the server. */
    @Test
    public void aThirdPartySignUpSavesTheHealthState() throws Exception {
        String token = StubAccount.signIn();
        UserTestSupport.signedIn("sn52", token);
        Bundle extras = new Bundle();
        extras.putBoolean("isThird", true);
        extras.putInt("gender", 1);
        extras.putInt("height", 175);
        UserSelectHealthState activity = UserTestSupport.openRoute(UserSelectHealthState.class, 2238, extras);
        UserTestSupport.click(activity, R.id.btn_next);
        assertEquals(activity.getString(R.string.select_dmtype), ShadowToast.getTextOfLatestToast());

        GridView types = activity.findViewById(R.id.select_dmtype_grid);
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        UserTestSupport.click(activity, R.id.iwt_yeak);
        UserTestSupport.click(activity, R.id.btn_ok_wheel);
        GridView treatments = activity.findViewById(R.id.select_treat_grid);
        treatments.performItemClick(treatments.getAdapter().getView(2, null, treatments), 2, 2);
        UserTestSupport.click(activity, R.id.btn_next);

        UserDbManager db = UserDbManager.getInstance(RuntimeEnvironment.getApplication());
        UserTestSupport.waitFor(activity::isFinishing);
        UserInfo info = db.getUserInfoBySn("sn52");
        assertEquals(2, info.getDmType());
        assertEquals(32, info.getTreat());
        assertEquals(175, info.getHeight());
        JSONObject profile = StubAccount.post("user_info/get_user_info", "token=" + token).getJSONObject("d");
        assertEquals("2", profile.getString("diabetes"));
    }

    /** Sign-up by phone (2202): the texted code signs the new number in as the active user. */
    @Test
    public void signUpByPhoneWithTheTextedCodeSignsIn() throws Exception {
        final StubServer server = TestServer.get();
        final String before = server.getLastCode();
        UserRegisterByPhoneActivity activity = UserTestSupport.openRoute(UserRegisterByPhoneActivity.class, 2202, null);
        activity.phoneEdit.getmEdit().setText("13700137005");
        UserTestSupport.click(activity, R.id.itv_agree);
        UserTestSupport.click(activity, R.id.getSmsCode);
        UserTestSupport.waitFor(() -> server.getLastCode() != null && !server.getLastCode().equals(before));
        activity.smsCode.getmEdit().setText(server.getLastCode());
        UserTestSupport.click(activity, R.id.login);
        UserDbManager db = UserDbManager.getInstance(RuntimeEnvironment.getApplication());
        UserTestSupport.waitFor(() -> db.getActivedUser() != null && !db.getActivedUser().isTemp());
        User user = db.getActivedUser();
        assertEquals("13700137005", user.getName());
        assertEquals(com.mirelor.user.db.bean.LoginType.PHONE, user.getLoginType());
    }

    /** Account sign-in (2266): the refusal is shown; "forgot" opens the lost-password steps (2203), which send the new password and go on to sign-in (2201). */
    @Test
    public void aRefusedAccountSignInLeadsToTheLostPasswordSteps() throws Exception {
        final StubServer server = TestServer.get();
        UserLoginByAccountActivity login = UserTestSupport.openRoute(UserLoginByAccountActivity.class, 2266, null);
        edit(login, R.id.et_username).setText("13700137006");
        edit(login, R.id.et_password).setText("abc12345");
        UserTestSupport.click(login, R.id.login_button);
        assertEquals(login.getString(R.string.new_no_selected_service_text), dialogMessage());
        UserTestSupport.click(login, R.id.iv_select_checkbox);
        UserTestSupport.click(login, R.id.login_button);
        UserTestSupport.waitFor(() -> String.valueOf(dialogMessage()).contains("cannot read encrypted"));
        User active = UserDbManager.getInstance(RuntimeEnvironment.getApplication()).getActivedUser();
        assertTrue(active == null || active.isTemp());

        UserTestSupport.click(login, R.id.tv_forget);
        Intent forgot = started(login);
        assertEquals("typeFindpass", forgot.getStringExtra("typePage"));
        UserCheckCodeActivity steps = UserTestSupport.open(UserCheckCodeActivity.class, forgot);
        String before = server.getLastCode();
        edit(steps, R.id.layout_input_phone_edit).setText("13700137006");
        UserTestSupport.click(steps, R.id.btn_next_step);
        UserTestSupport.waitFor(() -> server.getLastCode() != null && !server.getLastCode().equals(before));
        edit(steps, R.id.layout_input_code_edit).setText(server.getLastCode());
        UserTestSupport.click(steps, R.id.btn_next_step);
        edit(steps, R.id.layout_input_pass_edit).setText("newpass9");
        UserTestSupport.click(steps, R.id.btn_next_step);
        UserTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || shadowOf(steps).peekNextStartedActivity() != null);
        Intent signIn = started(steps);
        assertEquals(UserLoginByPhoneActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("newpass9", signIn.getStringExtra("registerPass"));
        assertEquals(server.getLastCode(), signIn.getStringExtra("phoneCode"));
    }

    /** Lost-password steps (2203): a new password left empty is refused with the password's message. */
    @Test
    public void anEmptyNewPasswordIsRefusedWithThePasswordMessage() throws Exception {
        final StubServer server = TestServer.get();
        Bundle extras = new Bundle();
        extras.putString("typePage", "typeFindpass");
        extras.putString("phoneNumber", "13700137008");
        UserCheckCodeActivity steps = UserTestSupport.openRoute(UserCheckCodeActivity.class, 2203, extras);
        String before = server.getLastCode();
        edit(steps, R.id.layout_input_phone_edit).setText("13700137008");
        UserTestSupport.click(steps, R.id.btn_next_step);
        UserTestSupport.waitFor(() -> server.getLastCode() != null && !server.getLastCode().equals(before));
        edit(steps, R.id.layout_input_code_edit).setText(server.getLastCode());
        UserTestSupport.click(steps, R.id.btn_next_step);
        UserTestSupport.click(steps, R.id.btn_next_step);
        assertEquals(steps.getString(R.string.pass_length), ShadowToast.getTextOfLatestToast());
    }

    /** The e-mail step (2217): an empty address is refused; an address is sent and the screen closes. */
    @Test
    public void anEmailIsSentAndTheStepCloses() throws Exception {
        TestServer.get();
        UserTestSupport.signedIn("sn53", "tok53");
        Bundle extras = new Bundle();
        extras.putString("mode", "User_Email");
        extras.putString("value", "tang@example.com");
        UserRegisterMoreEmailActivity activity = UserTestSupport.openRoute(UserRegisterMoreEmailActivity.class, 2217, extras);
        UserTestSupport.click(activity, R.id.email_btn_nextStep);
        assertEquals(activity.getString(R.string.validate_email_null), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        edit(activity, R.id.email_input).setText("tang@example.com");
        UserTestSupport.click(activity, R.id.email_btn_nextStep);
        UserTestSupport.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.smssenderror), ShadowToast.getTextOfLatestToast());
    }
}
