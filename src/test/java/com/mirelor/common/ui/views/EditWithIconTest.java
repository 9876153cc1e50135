package com.mirelor.common.ui.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.mirelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditWithIconTest {

    @Test
    public void aBottomBorderIsDrawnUnderTheField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditWithIcon field = new EditWithIcon(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.borderlinePosition, "bottom").build());
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(field);
        parent.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 720, 200);
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 200, Bitmap.Config.ARGB_8888));
        parent.draw(canvas);
        assertEquals(1, shadowOf(canvas).getLinePaintHistoryCount());
    }
}
