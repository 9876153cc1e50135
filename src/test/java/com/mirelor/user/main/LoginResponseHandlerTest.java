package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.mirelor.R;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.database.UserDbManager;

/** How a sign-in reply is taken: which envelopes sign in, and the message each refusal shows. */
@RunWith(RobolectricTestRunner.class)
public class LoginResponseHandlerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    private LoginResponseHandler handler() {
        UserTestSupport.forgetRouters();
        UserLoginManager manager = new UserLoginManager(context);
        manager.setLoginListener(new UserLoginManager.LoginListener() {
            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onError(String errorMessage) {
                calls.add("error " + errorMessage);
            }

            @Override
            public void onError() {
                calls.add("error");
            }

            @Override
            public void updateMessage(String message) {
            }
        });
        return new LoginResponseHandler(manager, null, null, null, new String[] {"sugar_fan03", "abc12345"}, false);
    }

    @Test
    public void loginV1SignsInAndStoresTheUserWithTheHashedPassword() throws Exception {
        handler().onSuccess(new JSONObject("{\"s\":-200,\"d\":{\"sn\":\"sn31\",\"token\":\"t31\",\"name\":\"sugar_fan03\",\"login_v\":1}}"));
        assertEquals("[success]", calls.toString());
        User stored = UserDbManager.getInstance(context).queryUserBySn("sn31");
        assertNotNull(stored);
        assertEquals("t31", stored.getAccessToken());
        assertEquals(app.util.StringUtils.MD5("abc12345"), stored.getPassword());
    }

    @Test
    public void refusalsShowTheirMessages() throws Exception {
        handler().onSuccess(new JSONObject("{\"s\":-739,\"m\":\"x\"}"));
        handler().onSuccess(new JSONObject("{\"s\":-703,\"m\":\"x\"}"));
        handler().onSuccess(new JSONObject("{\"s\":-1,\"m\":\"密码错误\"}"));
        handler().onSuccess(null);
        assertEquals("error " + context.getString(R.string.msg_user_logout), calls.get(0));
        assertEquals("error " + context.getString(R.string.error_code_703), calls.get(1));
        assertEquals("error 密码错误", calls.get(2));
        assertEquals("error " + context.getString(R.string.msg_network_exception), calls.get(3));
    }
}
