package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mirelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserHealthInfoTest {

    /** The health profile opens its diabetes and gout pages with the user's profile in hand. */
    @Test
    public void theDiabetesAndGoutItemsOpenTheirPages() {
        UserTestSupport.signedIn("sn7", "tok7");
        UserHealthInfo activity = UserTestSupport.openRoute(UserHealthInfo.class, 2206, null);

        UserTestSupport.click(activity, R.id.diabetesItem);
        Intent diabetes = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHealthInfoDiabetes.class.getName(), diabetes.getComponent().getClassName());
        UserTestSupport.open(UserHealthInfoDiabetes.class, diabetes);

        UserTestSupport.click(activity, R.id.goutItem);
        Intent gout = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHealthInfoUarthritis.class.getName(), gout.getComponent().getClassName());
        UserTestSupport.open(UserHealthInfoUarthritis.class, gout);
    }

    /** A user with no profile row yet saves the profile: the saved row is found again by the user's sn. */
    @Test
    public void aFirstProfileIsSavedUnderTheUsersSn() throws Exception {
        UserTestSupport.signedIn("sn9", testsupport.StubAccount.signIn());
        app.database.UserDbManager db = app.database.UserDbManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        db.deleteUserInfoBySn("sn9");
        UserHealthInfo activity = UserTestSupport.openRoute(UserHealthInfo.class, 2206, null);
        UserTestSupport.click(activity, R.id.nameItem);
        ((android.widget.LinearLayout) activity.findViewById(R.id.action_bar_right_icons)).getChildAt(0).performClick();
        UserTestSupport.waitFor(() -> db.getUserInfoBySn("sn9") != null);
    }
}
