package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.mirelor.R;
import com.mirelor.user.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.database.UserDbManager;
import server.StubServer;
import testsupport.TestServer;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class UserLoginByPhoneActivityTest {

    /** Each mode shows only its own boxes, one edit line each with its hint; the code typed in the shown boxes signs in. */
    @Test
    public void signInWithTheTextedCodeMakesTheUserActive() throws Exception {
        final StubServer server = TestServer.get();
        final String before = server.getLastCode();
        UserLoginByPhoneActivity activity = UserTestSupport.openRoute(UserLoginByPhoneActivity.class, 2201, null);
        assertEquals("[请输入账号, 请输入密码]", shownHints(activity).toString());
        UserTestSupport.click(activity, R.id.login_by_phone_tv);
        assertEquals("[请输入手机号, 请输入验证码]", shownHints(activity).toString());
        List<EditText> lines = Views.all(activity.getWindow().getDecorView(), EditText.class, View::isShown);
        lines.get(0).setText("13800138001");
        UserTestSupport.click(activity, R.id.itv_agree);
        UserTestSupport.click(activity, R.id.get_sms_code);
        UserTestSupport.waitFor(() -> server.getLastCode() != null && !server.getLastCode().equals(before));

        lines.get(1).setText(server.getLastCode());
        UserTestSupport.click(activity, R.id.login);
        final UserDbManager db = UserDbManager.getInstance(RuntimeEnvironment.getApplication());
        UserTestSupport.waitFor(() -> db.getActivedUser() != null && !db.getActivedUser().isTemp());
        User user = db.getActivedUser();
        assertEquals("13800138001", user.getName());
        assertFalse(user.getAccessToken().isEmpty());
    }

    @Test
    public void aWrongCodeIsRefusedAndNobodySignsIn() throws Exception {
        TestServer.get();
        UserLoginByPhoneActivity activity = UserTestSupport.openRoute(UserLoginByPhoneActivity.class, 2271, null);
        UserTestSupport.click(activity, R.id.login_by_phone_tv);
        activity.phoneEdit.getmEdit().setText("13800138002");
        activity.smsCode.getmEdit().setText("0000");
        UserTestSupport.click(activity, R.id.itv_agree);
        UserTestSupport.click(activity, R.id.login);
        UserTestSupport.waitFor(() -> "验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        User active = UserDbManager.getInstance(RuntimeEnvironment.getApplication()).getActivedUser();
        assertTrue(active == null || active.isTemp());
    }

    /** A dash typed after the first digit of the phone number is dropped, and the screen stays up. */
    @Test
    public void aDashTypedAfterTheFirstDigitIsDropped() {
        TestServer.get();
        UserLoginByPhoneActivity activity = UserTestSupport.openRoute(UserLoginByPhoneActivity.class, 2271, null);
        UserTestSupport.click(activity, R.id.login_by_phone_tv);
        activity.phoneEdit.getmEdit().setText("1");
        activity.phoneEdit.getmEdit().append("-");
        assertEquals("1", activity.phoneEdit.getText());
    }

    /** Password sign-in goes out RSA-encrypted; the stand-in refuses it and the screen shows the refusal. */
    @Test
    public void aRefusedPasswordSignInShowsTheServersMessage() throws Exception {
        TestServer.get();
        UserLoginByPhoneActivity activity = UserTestSupport.openRoute(UserLoginByPhoneActivity.class, 2271, null);
        activity.nameEdit.getmEdit().setText("sugar_fan02");
        activity.pasdEdit.getmEdit().setText("abc12345");
        UserTestSupport.click(activity, R.id.itv_agree);
        UserTestSupport.click(activity, R.id.login);
        UserTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("cannot read encrypted"));
        User active = UserDbManager.getInstance(RuntimeEnvironment.getApplication()).getActivedUser();
        assertTrue(active == null || active.isTemp());
    }

    private static List<String> shownHints(UserLoginByPhoneActivity activity) {
        List<String> hints = new ArrayList<>();
        for (EditText line : Views.all(activity.getWindow().getDecorView(), EditText.class, View::isShown)) {
            hints.add(String.valueOf(line.getHint()));
        }
        return hints;
    }
}
