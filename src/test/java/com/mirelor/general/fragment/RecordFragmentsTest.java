package com.mirelor.general.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mirelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.FreshRouters;

/** The uric-acid and CGM record pages, hosted directly as nothing in the program hosts them. */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentsTest {

    private static <T extends Fragment> T host(T fragment) {
        FreshRouters.reset();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void uricAcidPageOpensTheUricAcidHistory() {
        RecordUaFragment fragment = host(new RecordUaFragment());
        fragment.getView().findViewById(R.id.diabetes).performClick();
        Intent history = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(history);
        assertEquals("ua", history.getStringExtra("data_history_source"));
    }
}
