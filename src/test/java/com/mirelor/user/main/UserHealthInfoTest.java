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
}
