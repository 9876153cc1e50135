package com.mirelor.common.ui.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.mirelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageWithTextTest {

    @Test
    public void aRowWithABadgeSizeIsLaidOutWithThatSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageWithText row = new ImageWithText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.imagewithtext_leftTipsWidth, "@dimen/image_with_text_size")
                .addAttribute(R.attr.imagewithtext_leftTipsHeight, "@dimen/image_with_text_size")
                .build());
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 720, row.getMeasuredHeight());
        int size = activity.getResources().getDimensionPixelOffset(R.dimen.image_with_text_size);
        assertEquals(size, row.findViewById(R.id.image_with_text_left_tips).getWidth());
        assertEquals(size, row.findViewById(R.id.image_with_text_left_tips_secondary).getHeight());
    }
}
