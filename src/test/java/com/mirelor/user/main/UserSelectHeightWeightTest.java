package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mirelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSelectHeightWeightTest {

    /** Sign-up wizard: the default height and weight of a man go on to the BMI page, which shows 60 kg at 170 cm as 20.8. */
    @Test
    public void heightAndWeightGoOnToTheBmiPage() {
        Bundle extras = new Bundle();
        extras.putInt("gender", 1);
        UserSelectHeightWeight activity = UserTestSupport.openRoute(UserSelectHeightWeight.class, 2236, extras);
        UserTestSupport.click(activity, R.id.user_next);

        Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserShowBMI.class.getName(), next.getComponent().getClassName());
        assertEquals(170, next.getIntExtra("height", 0));
        assertEquals(60, next.getIntExtra("weight", 0));
        UserShowBMI bmi = UserTestSupport.open(UserShowBMI.class, next);
        assertTrue(((TextView) bmi.findViewById(R.id.user_bmi_status_contentTV)).getText().toString().contains("20.8"));
    }
}
