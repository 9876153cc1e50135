package com.mirelor.data.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.data.query.DataQueryHelper;
import app.router.ModuleRouter;
import app.util.CommonUtils;
import app.util.DateUtils;
import com.mirelor.common.ui.views.WheelView;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.test.TestActivity;
import com.mirelor.data.views.AddDataTypeView;
import com.mirelor.data.views.DataValueView;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.model.FromType;
import com.mirelor.renbevex.db.model.TimePoint;

import testsupport.ContentRoutes;
import testsupport.FreshRouters;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class DataOperationActivityTest {

    @Test
    public void addedGlucoseRecordIsStoredForTheActiveUser() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertTrue(ModuleRouter.getInstance(app).showActivity(5001));
        Intent intent = shadowOf(app).getNextStartedActivity();
        DataOperationActivity activity = Robolectric.buildActivity(DataOperationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((DataValueView) activity.findViewById(R.id.data_oper_value)).getValueView().setText("6.8");
        activity.findViewById(R.id.data_operation_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ModelData stored = DataQueryHelper.getInstance(app).getLatestData(app.getActiveUser().getSn());
        assertEquals(6.8f, stored.getValue(), 0.001f);
        assertTrue(activity.isFinishing());
    }

    /** The first opening, once the window has the focus, shows the tip that the date can be changed. */
    @Test
    public void theFirstOpeningShowsTheDateTip() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        ModuleRouter.getInstance(app).showActivity(5001);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(DataOperationActivity.class, intent).setup().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals(app.getString(R.string.data_operation_date_tip), ((TextView) tip.getContentView().findViewById(R.id.content)).getText().toString());
    }

    /** A day before today picked in the date/time picker, then 保存: the record carries that day. */
    @Test
    public void aPickedPastDayIsStoredWithTheRecord() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        ModuleRouter.getInstance(app).showActivity(5001);
        Intent intent = shadowOf(app).getNextStartedActivity();
        DataOperationActivity activity = Robolectric.buildActivity(DataOperationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((DataValueView) activity.findViewById(R.id.data_oper_value)).getValueView().setText("6.1");

        activity.findViewById(R.id.date_row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // the day wheel follows the left placeholder; its days end with today
        WheelView days = (WheelView) ((ViewGroup) picker.findViewById(R.id.lv_wheel_container)).getChildAt(1);
        days.setCurrentItem(days.getCurrentItem() - 40);
        String day = CommonUtils.getYearDays(app).get(days.getCurrentItem());
        picker.findViewById(R.id.tv_confirm).performClick();
        activity.findViewById(R.id.data_operation_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ModelData stored = DataQueryHelper.getInstance(app).getLatestData(app.getActiveUser().getSn());
        assertEquals(day, DateUtils.formatDate(stored.getDataTime(), "yyyy-MM-dd"));
    }

    /** Opened at 早餐前 (as a task opens it), the time points scroll in one row: a touch on the 睡前 cell, then 保存, stores the value at 睡前. */
    @Test
    public void aTouchedTimePointIsStoredWithTheValue() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        args.putInt("time_point", TimePoint.Time_Breakfast_Before.getPointId());
        ModuleRouter.getInstance(app).showActivity(5001, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        DataOperationActivity activity = Robolectric.buildActivity(DataOperationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((DataValueView) activity.findViewById(R.id.data_oper_value)).getValueView().setText("7.2");

        View root = activity.getWindow().getDecorView();
        TextView night = Views.first(activity.findViewById(R.id.time_grid), TextView.class, Views.reads(activity.getString(R.string.data_facade_radio_sleep)));
        scrollTo(night);
        Views.tap(root, night);
        // a grid answers a tap once its cell has shown pressed for a moment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View save = activity.findViewById(R.id.data_operation_save);
        scrollTo(save);
        Views.tap(root, save);
        shadowOf(Looper.getMainLooper()).idle();

        ModelData stored = DataQueryHelper.getInstance(app).getLatestData(app.getActiveUser().getSn());
        assertEquals(7.2f, stored.getValue(), 0.001f);
        assertEquals(TimePoint.Time_Night, stored.getTimePoint());
    }

    /** A saved record, title bar 分享 → 微信: the share stand-in is handed a picture of the whole record (the page's scroll view), not 分享准备失败. */
    @Test
    public void aRecordsShareHandsOverAPictureOfTheRecord() {
        AppContext app = ContentRoutes.app();
        ModelData record = new ModelData();
        record.setUid(app.getActiveUser().getSn());
        record.setValue(6.2f);
        Bundle args = new Bundle();
        args.putParcelable("data", record);
        DataOperationActivity activity = ContentRoutes.route(5001, args);
        View root = activity.getWindow().getDecorView();
        Views.tap(root, activity.iconsRightLayout.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView().getRootView();
        Views.tap(menu, menu.findViewById(R.id.layout_wechat));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        File[] pictures = new File(CommonUtils.getImageFileDir(app)).listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, pictures.length);
        View page = ((ViewGroup) activity.findViewById(R.id.data_operation_scroll)).getChildAt(0);
        assertTrue(BitmapFactory.decodeFile(pictures[0].getPath()).getHeight() >= page.getHeight());
    }

    /** A saved record's delete control reads 删除; a touch on it, then 确定 in its dialog, removes the record. */
    @Test
    public void aTouchOnDeleteRemovesTheSavedRecord() {
        AppContext app = ContentRoutes.app();
        ModelData record = new ModelData();
        record.setUid(app.getActiveUser().getSn());
        record.setValue(6.2f);
        DataQueryHelper.getInstance(app).insertData(record, true);
        Bundle args = new Bundle();
        args.putParcelable("data", record);
        DataOperationActivity activity = ContentRoutes.route(5001, args);

        TextView delete = activity.findViewById(R.id.data_operation_delete);
        assertEquals("删除", delete.getText().toString());
        scrollTo(delete);
        Views.tap(activity.getWindow().getDecorView(), delete);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Views.tap(dialog.getWindow().getDecorView(), dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, DataQueryHelper.getInstance(app).getLatestData(app.getActiveUser().getSn()).getId());
    }

    /** A saved record with a food of the user's own that has a photo: the food's row shows the photo. */
    @Test
    public void aFoodRowShowsItsPhoto() throws Exception {
        AppContext app = ContentRoutes.app();
        File photo = new File(app.getCacheDir(), "rice.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ModelFood food = new ModelFood();
        food.setName("米饭");
        food.setFromType(FromType.User);
        food.setPic(photo.getPath());
        ModelData record = new ModelData();
        record.setUid(app.getActiveUser().getSn());
        record.setValue(6.2f);
        record.getFoodList().add(food);
        Bundle args = new Bundle();
        args.putParcelable("data", record);
        DataOperationActivity activity = ContentRoutes.route(5001, args);

        ListView foods = ((AddDataTypeView) activity.findViewById(R.id.food_type_view)).getTypeList();
        View row = foods.getAdapter().getView(0, null, foods);
        assertEquals(View.VISIBLE, row.findViewById(R.id.thumbnail).getVisibility());
    }

    /** A person's swipes, once the page has settled: the page, and a strip that scrolls sideways, move until the view sits on the screen. */
    private static void scrollTo(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void glucoseBelowTheMeterRangeIsRaisedToItsMinimum() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        ModuleRouter.getInstance(app).showActivity(5001);
        Intent intent = shadowOf(app).getNextStartedActivity();
        DataOperationActivity activity = Robolectric.buildActivity(DataOperationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        EditText value = ((DataValueView) activity.findViewById(R.id.data_oper_value)).getValueView();
        value.setText("0.8");
        assertEquals("1.1", value.getText().toString());
        activity.findViewById(R.id.data_operation_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1.1f, DataQueryHelper.getInstance(app).getLatestData(app.getActiveUser().getSn()).getValue(), 0.001f);
    }

    /** The 测量 entry reads 测量, and a touch at its centre (once the value box has taken the focus) opens the test (5002). */
    @Test
    public void aTouchOnTheTestEntryOpensTheTest() {
        FreshRouters.reset();
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        ModuleRouter.getInstance(app).showActivity(5001);
        Intent intent = shadowOf(app).getNextStartedActivity();
        DataOperationActivity activity = Robolectric.buildActivity(DataOperationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        View entry = activity.findViewById(R.id.data_oper_test);
        assertTrue(Views.first(entry, TextView.class, Views.reads(activity.getString(R.string.reminder_monitor_data_test))).isShown());
        scrollTo(entry);
        Views.tap(activity.getWindow().getDecorView(), entry);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
