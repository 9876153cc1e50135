package com.mirelor.common.ui.activities;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.mirelor.R;

@RunWith(RobolectricTestRunner.class)
public class LightWebBaseActivityTest {

    @Test
    public void titleBarBackClosesThePage() {
        LightWebBaseActivity page = Robolectric.buildActivity(LightWebBaseActivity.class).setup().get();
        page.getSupportActionBar().getCustomView().findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }
}
