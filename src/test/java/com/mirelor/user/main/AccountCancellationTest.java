package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mirelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.UserDbManager;
import testsupport.StubAccount;

/** A person cancels the account (2280): the server's check lets it on to the treaty (2281), whose confirmation ends on 2283; the local user goes only then. */
@RunWith(RobolectricTestRunner.class)
public class AccountCancellationTest {

    private static void checkAnswers(String form) throws Exception {
        String token = StubAccount.signIn();
        UserTestSupport.signedIn("sn9", token);
        StubAccount.store(token, "user/save_can_log_off", form);
    }

    private static Intent started(android.app.Activity from) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null ? intent : shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void anAllowedCancellationForgetsTheUserAndEndsOnTheSuccessScreen() throws Exception {
        checkAnswers("can_log_off=true");
        AccountCancellation activity = UserTestSupport.openRoute(AccountCancellation.class, 2280, null);
        UserTestSupport.click(activity, R.id.btn_add_t);
        UserTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || shadowOf(activity).peekNextStartedActivity() != null);
        Intent treaty = started(activity);
        assertEquals(AccountCancellationTreaty.class.getName(), treaty.getComponent().getClassName());
        assertNotNull(UserDbManager.getInstance(RuntimeEnvironment.getApplication()).queryUserBySn("sn9"));

        AccountCancellationTreaty confirm = UserTestSupport.open(AccountCancellationTreaty.class, treaty);
        UserTestSupport.click(confirm, R.id.btn_apply);
        UserTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(AccountCancellationSuccess.class.getName(), started(confirm).getComponent().getClassName());
        assertNull(UserDbManager.getInstance(RuntimeEnvironment.getApplication()).queryUserBySn("sn9"));
    }
}
