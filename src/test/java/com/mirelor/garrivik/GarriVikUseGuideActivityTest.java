package com.mirelor.garrivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.mirelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.navigation3.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class GarriVikUseGuideActivityTest {

    @Test
    public void guideColoursTheBracketedHintOfEachStep() {
        assertTrue(ActivityRouter.getInstance(RuntimeEnvironment.getApplication()).showActivity(1013));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GarriVikUseGuideActivity activity = Robolectric.buildActivity(GarriVikUseGuideActivity.class, intent).setup().get();

        Spanned tip = (Spanned) ((TextView) activity.findViewById(R.id.tip2)).getText();
        ForegroundColorSpan[] spans = tip.getSpans(0, tip.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(tip.toString().indexOf("（"), tip.getSpanStart(spans[0]));
    }
}
