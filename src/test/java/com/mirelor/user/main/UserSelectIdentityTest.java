package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.mirelor.R;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.api2.RegisterHelper;
import app.database.UserDbManager;
import app.net.ResultCallback;
import server.StubServer;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class UserSelectIdentityTest {

    /** The last step of sign-up by phone: the identity is chosen, the account is made with the texted code, the profile is saved. */
    @Test
    public void signUpWithTheTextedCodeSavesTheUserAndTheProfile() throws Exception {
        final StubServer server = TestServer.get();
        final String before = server.getLastCode();
        RegisterHelper.sendCode(RuntimeEnvironment.getApplication(), false, 1, "typeRegister", "13900139001", new ResultCallback<JSONObject>() {
            @Override
            public void onError(String code) {
            }

            @Override
            public void onSuccess(JSONObject object) {
            }
        });
        UserTestSupport.waitFor(() -> server.getLastCode() != null && !server.getLastCode().equals(before));

        Bundle extras = new Bundle();
        extras.putString("registerName", "sugar_fan01");
        extras.putString("registerPass", "abc12345");
        extras.putString("phoneNumber", "13900139001");
        extras.putString("phoneCode", server.getLastCode());
        extras.putInt("gender", 2);
        extras.putInt("height", 165);
        extras.putInt("weight", 55);
        UserSelectIdentity activity = UserTestSupport.openRoute(UserSelectIdentity.class, 2240, extras);
        UserTestSupport.click(activity, R.id.family_button);

        final UserDbManager db = UserDbManager.getInstance(RuntimeEnvironment.getApplication());
        UserTestSupport.waitFor(() -> db.getActivedUser() != null && "sugar_fan01".equals(db.getActivedUser().getName())
                && db.getUserInfoBySn(db.getActivedUser().getSn()) != null);
        User user = db.getActivedUser();
        assertNotNull(user.getAccessToken());
        assertEquals(165, db.getUserInfoBySn(user.getSn()).getHeight());
    }
}
