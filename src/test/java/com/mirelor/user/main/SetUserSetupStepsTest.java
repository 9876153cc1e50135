package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mirelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The health setup steps (2252...): each choice a person taps goes on to the next step in the extras. */
@RunWith(RobolectricTestRunner.class)
public class SetUserSetupStepsTest {

    @Test
    public void aPatientWomanGoesOnToTheAgeStepWithBothChoices() {
        UserTestSupport.signedIn("sn8", "tok8");
        SetUserIdentityActivity identity = UserTestSupport.openRoute(SetUserIdentityActivity.class, 2252, null);
        UserTestSupport.click(identity, R.id.patient_view_2);
        UserTestSupport.click(identity, R.id.next_button);
        Intent toGender = next(identity, SetUserGenderActivity.class);

        SetUserGenderActivity gender = UserTestSupport.open(SetUserGenderActivity.class, toGender);
        UserTestSupport.click(gender, R.id.family_view);
        UserTestSupport.click(gender, R.id.next_button);
        Intent toAge = next(gender, SetUserAgeActivity.class);
        assertEquals(1, toAge.getIntExtra("Identity", -1));
        assertEquals(2, toAge.getIntExtra("gender", -1));
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
