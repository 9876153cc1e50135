package com.mirelor.common.ui.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

    @Test
    @Config(qualifiers = "xhdpi")
    public void aRowWithABadgeTextSizeShowsItsTextAtThatSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageWithText row = new ImageWithText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.imagewithtext_leftTipsSize, "@dimen/image_with_text_setleft_tips").build());
        float size = activity.getResources().getDimensionPixelOffset(R.dimen.image_with_text_setleft_tips);
        assertEquals(size, ((TextView) row.findViewById(R.id.image_with_text_left_tips)).getTextSize(), 0f);
        assertEquals(size, ((TextView) row.findViewById(R.id.image_with_text_left_tips_secondary)).getTextSize(), 0f);
    }

    @Test
    public void aRowWithADividerModeDrawsItsDivider() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageWithText row = new ImageWithText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.imagewithtext_showMode, "both").build());
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(row);
        parent.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 720, 96);
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 96, Bitmap.Config.ARGB_8888));
        parent.draw(canvas);
        assertEquals(2, shadowOf(canvas).getLinePaintHistoryCount());
    }

    @Test
    public void sizingTheMoreIconLeavesTheLeftIconItsOwnSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageWithText row = new ImageWithText(activity, Robolectric.buildAttributeSet().build());
        row.setMoreItemLeftIconBg(0, R.dimen.image_with_text_size, R.dimen.image_with_text_size);
        View leftIcon = row.findViewById(R.id.image_with_text_left_icon);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, leftIcon.getLayoutParams().width);
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.image_with_text_size),
                row.findViewById(R.id.image_with_text_more_left_icon).getLayoutParams().width);
    }

    @Test
    public void aRowWithAMoreIconSizeKeepsTheLeftIconsSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageWithText row = new ImageWithText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.imagewithtext_moreLeftIconWidth, "@dimen/image_with_text_size")
                .addAttribute(R.attr.imagewithtext_moreLeftIconHeight, "@dimen/image_with_text_size")
                .build());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT,
                row.findViewById(R.id.image_with_text_left_icon).getLayoutParams().height);
    }
}
