package com.mirelor.general.dailysign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mirelor.R;

import com.mirelor.general.bean.DailySignCardBean;

import app.ui.adapter2.StickyGridAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;


/** The daily sign list, the sign editor and its result, started with the extras DailySignSwiperDialog and the editor use. */
@RunWith(RobolectricTestRunner.class)
public class DailySignScreensTest {

    private static DailySignCardBean card(String date) {
        DailySignCardBean bean = new DailySignCardBean();
        bean.setDate(date);
        bean.setImage("file:///sdcard/sign_" + date + ".png");
        return bean;
    }

    @Test
    public void signListGroupsTheCardsByMonthNewestFirst() {
        // 2024-01-05, 2024-02-05, 2024-01-20 (seconds)
        ArrayList<DailySignCardBean> cards = new ArrayList<>();
        cards.add(card("1704412800"));
        cards.add(card("1707091200"));
        cards.add(card("1705708800"));
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("datas", cards);
        extras.putParcelable("current_daily_sign", cards.get(2));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailySignListActivity.class).putExtras(extras);
        DailySignListActivity activity = Robolectric.buildActivity(DailySignListActivity.class, intent).setup().get();
        List<DailySignCardBean> shown = ReflectionHelpers.<StickyGridAdapter>getField(activity, "adapter").getList();
        assertEquals(3, shown.size());
        assertEquals("1707091200", shown.get(0).getDate());
        assertEquals("1705708800", shown.get(1).getDate());
        assertEquals("1704412800", shown.get(2).getDate());
        assertEquals(shown.get(1).getSection(), shown.get(2).getSection());
    }

    /** The sign editor opened with one server theme and a kept draft ("早安"). */
    private static DailySignDiyActivity editorWithDraft() throws Exception {
        testsupport.ContentRoutes.post("daily_sign/set_diy_config", null, "icon_list=%5B%22head.png%22%5D&background_list="
                + java.net.URLEncoder.encode("[{\"img_url\":\"bg.png\",\"date_color\":\"#ff0000\"}]", "UTF-8"));
        com.mirelor.app.AppContext context = (com.mirelor.app.AppContext) RuntimeEnvironment.getApplication();
        app.prefs.AppSettings.getInstance(context).setDiyDailyContent(context.getActiveUser().getSn(),
                "{\"content\":\"早安\",\"currentBgIndex\":0,\"currentHeadIndex\":0}");
        DailySignDiyActivity activity = Robolectric.buildActivity(DailySignDiyActivity.class,
                new Intent(context, DailySignDiyActivity.class)).setup().get();
        return activity;
    }

    @Test
    public void signEditorTakesItsBackgroundsFromTheServer() throws Exception {
        DailySignDiyActivity activity = editorWithDraft();
        testsupport.ContentRoutes.waitFor(() -> activity.month.getCurrentTextColor() == 0xffff0000);
        assertEquals("早安", activity.etContent.getText().toString());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void signEditorBackgroundPickerShowsTheServerThemesAndAppliesThePickedOne() throws Exception {
        testsupport.ContentRoutes.post("daily_sign/set_diy_config", null, "icon_list=%5B%22head.png%22%5D&background_list="
                + java.net.URLEncoder.encode("[{\"img_url\":\"a.png\",\"date_color\":\"#ff0000\",\"bg_start_color\":\"#111111\","
                + "\"bg_end_color\":\"#222222\"},{\"img_url\":\"b.png\",\"date_color\":\"#00ff00\",\"bg_start_color\":\"#333333\","
                + "\"bg_end_color\":\"#444444\"}]", "UTF-8"));
        // opened as the daily sign pager's DIY button opens it (no draft kept: a random theme is in use)
        DailySignDiyActivity activity = Robolectric.buildActivity(DailySignDiyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailySignDiyActivity.class)).setup().get();
        testsupport.ContentRoutes.waitFor(() -> activity.month.getText().length() > 0);
        // butterknife lets one click through until the main looper runs again: an earlier test's click may have held it
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        activity.findViewById(R.id.bg_picker).performClick();
        RecyclerView picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rv_color_picker);
        layOut(picker);
        assertEquals(2, picker.getAdapter().getItemCount());
        View second = picker.findViewHolderForAdapterPosition(1).itemView;
        assertArrayEquals(new int[]{0xff333333, 0xff444444},
                ((GradientDrawable) second.findViewById(R.id.image).getBackground()).getColors());
        second.findViewById(R.id.image).performClick();
        layOut(picker);
        assertEquals(0xff00ff00, activity.month.getCurrentTextColor());
        assertEquals(View.VISIBLE, picker.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.selected).getVisibility());
        assertEquals(View.INVISIBLE, picker.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selected).getVisibility());
    }

    /** Sharing a kept sign draws the sign card into a picture and opens the result with it. */
    @Test
    public void sharingASignOpensTheResultWithItsPicture() throws Exception {
        DailySignDiyActivity activity = editorWithDraft();
        testsupport.ContentRoutes.waitFor(() -> activity.etContent.getText().length() > 0);
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        activity.findViewById(R.id.tv_share).performClick();
        testsupport.ContentRoutes.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DailySignDiySuccessActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(new File(result.getStringExtra("bitmap")).length() > 0);
    }

    private static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 400);
    }

    @Test
    public void signResultShowsTheSavedImageAndClosesTheEditorToo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sign.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailySignDiySuccessActivity.class)
                .putExtra("bitmap", file.getPath());
        DailySignDiySuccessActivity activity = Robolectric.buildActivity(DailySignDiySuccessActivity.class, intent).setup().get();
        assertTrue(activity.image.getDrawable() != null);
        activity.close.performClick();
        assertTrue(activity.isFinishing());
    }
}
