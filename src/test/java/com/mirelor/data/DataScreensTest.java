package com.mirelor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.facade.DataSuggest;
import com.mirelor.data.main.DataExportActivity;
import com.mirelor.data.main.DataExportHistoryActivity;
import com.mirelor.data.main.DataMainActivity;
import com.mirelor.data.main.DataOperationActivity;
import com.mirelor.data.main.GsrActivity;
import com.mirelor.data.main.USBDetectActivity;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.data.test.TestActivity;
import com.mirelor.data.test.TestErrorActivity;
import com.mirelor.data.test.UserAddDataResultActivity;
import com.mirelor.data.views.DNUUADataValueView;
import com.mirelor.data.views.DataValueView;
import com.mirelor.device.spug.SPUGService;
import com.mirelor.device.spug.SPUGState;
import com.mirelor.device.spug.bean.SPUGDataModel;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.renbevex.db.model.UricAcidUnit;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.data.query.DataQueryHelper;
import app.util.PageJumper;
import app.prefs.AppSettings;
import testsupport.ContentRoutes;
import testsupport.Views;

/** The data part's screens reached by route codes (5002, 5015, 5016, 5018) or by their manifest entry. */
@RunWith(RobolectricTestRunner.class)
public class DataScreensTest {

    @Test
    public void addedReadingShowsItsResultPageWhoseHistoryOpensTheDataScreen() {
        DataOperationActivity add = ContentRoutes.route(5001, null);
        ((DataValueView) add.findViewById(R.id.data_oper_value)).getValueView().setText("6.8");
        add.findViewById(R.id.data_operation_save).performClick();

        Intent result = ContentRoutes.next(add);
        assertEquals(UserAddDataResultActivity.class.getName(), result.getComponent().getClassName());
        UserAddDataResultActivity page = ContentRoutes.start(result);
        assertFalse(page.isFinishing());
        click(page, page.getString(R.string.data_history));

        Intent history = ContentRoutes.next(page);
        assertEquals(DataMainActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("glucose", history.getStringExtra("data_history_source"));
    }

    /** The result page opened without a record closes instead of asking about it. */
    @Test
    public void resultPageWithoutARecordCloses() {
        UserAddDataResultActivity page = ContentRoutes.route(5015, null);
        assertTrue(page.isFinishing());
    }

    /** In mg/dL a uric acid value typed below the lowest one is taken as the lowest, 2 µmol/L. */
    @Test
    public void uricAcidTypedInMgBelowTheLowestIsTakenAsTheLowest() {
        AppSettings.getInstance(ContentRoutes.app()).setUricAcidUnit(UricAcidUnit.MG.getId());
        DNUUADataValueView view = new DNUUADataValueView(Robolectric.buildActivity(Activity.class).setup().get());
        float[] taken = new float[1];
        view.setOnEditTextInputListener(value -> taken[0] = value);
        view.getValueTextView().setText("0.01");
        assertEquals(2f, taken[0], 0.001f);
    }

    /** A glucose value view made in code has its ring and field, so its setters work. */
    @Test
    public void glucoseValueViewMadeInCodeTakesAValue() {
        DataValueView view = new DataValueView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setValue(6.8f);
        assertEquals("6.8", view.getValueView().getText().toString());
    }

    /** A push or link with the action DATA opens the glucose history (5013). */
    @Test
    public void aDataActionOpensTheGlucoseHistory() {
        ContentRoutes.resetRouters();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageJumper.jumpActivity("DATA", from);
        Intent history = ContentRoutes.next(from);
        assertEquals("glucose", history.getStringExtra("data_history_source"));
        DataMainActivity page = ContentRoutes.start(history);
        assertFalse(page.isFinishing());
    }

    /** An app link without an act parameter opens nothing. */
    @Test
    public void anAppLinkWithoutAnActOpensNothing() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(PageJumper.jumpActivity("dnurseapp://com.mirelor/openwith?from=banner", from));
        assertFalse(from.isFinishing());
    }

    @Test
    public void suggestionScoresTheWeeksReadings() {
        AppContext app = ContentRoutes.app();
        ModelData data = new ModelData();
        data.setUid(app.getActiveUser().getSn());
        data.setValue(6.2f);
        data.setTimePoint(TimePoint.Time_Breakfast_Before);
        data.setDataTime(System.currentTimeMillis() - 60000L);
        assertTrue(DataQueryHelper.getInstance(app).insertData(data, true) > 0);

        DataSuggest suggest = ContentRoutes.route(5016, null);
        TextView score = suggest.findViewById(R.id.data_score_suggest_content);
        ContentRoutes.waitFor(() -> score.getText().length() > 0);
        assertFalse(score.getText().toString().equals(suggest.getString(R.string.data_week_score_no_data)));
    }

    @Test
    public void exportRequestIsSentAndOpensTheHistoryOfRequests() throws Exception {
        ContentRoutes.resetRouters();
        com.mirelor.user.db.bean.User user = ContentRoutes.signIn("exporter");
        ContentRoutes.post("data/set-export-times", user, "day_times=3");
        ContentRoutes.post("data/save-export-data-history", user,
                "id=7&title=%E8%A1%80%E7%B3%96%E6%95%B0%E6%8D%AE&create_time=1700000000&export_state=1&data_url=");

        DataExportActivity export = ContentRoutes.start(new Intent(ContentRoutes.app(), DataExportActivity.class));
        TextView times = export.findViewById(R.id.tv8);
        ContentRoutes.waitFor(() -> times.getText().toString().contains("3"));
        export.findViewById(R.id.tv_submit).performClick();
        ContentRoutes.waitFor(() -> "导出申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(export.isFinishing());

        DataExportHistoryActivity history = ContentRoutes.start(ContentRoutes.next(export));
        ListView list = history.findViewById(R.id.list_view);
        ContentRoutes.waitFor(() -> list.getAdapter().getCount() == 1 && list.getVisibility() == View.VISIBLE);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("血糖数据", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.findViewById(R.id.tv_open).performClick();
        assertEquals("排队中，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readyExportDownloadsItsFileWhileAnOutdatedOneOffersNothing() throws Exception {
        ContentRoutes.resetRouters();
        com.mirelor.user.db.bean.User user = ContentRoutes.signIn("downloader");
        ContentRoutes.post("data/save-export-data-history", user,
                "id=1&title=old&create_time=1600000000&export_state=3&is_outdate=true&data_url=");
        ContentRoutes.post("data/save-export-data-history", user,
                "id=2&title=new&create_time=1700000000&export_state=3&is_outdate=false&data_url=http%3A%2F%2F127.0.0.1%2Ffiles%2F2");
        Bundle extras = new Bundle();
        extras.putInt("type", 1);
        DataExportHistoryActivity history = ContentRoutes.route(5018, extras);
        ListView list = history.findViewById(R.id.list_view);
        ContentRoutes.waitFor(() -> list.getAdapter().getCount() == 2);

        View outdated = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, outdated.findViewById(R.id.tv_outdate).getVisibility());
        assertEquals(View.GONE, outdated.findViewById(R.id.tv_open).getVisibility());
        View ready = list.getAdapter().getView(1, null, list);
        android.app.DownloadManager downloads = (android.app.DownloadManager) history.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        ready.findViewById(R.id.tv_open).performClick();
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void meterResultOnTheTestScreenOpensTheRecordToSave() {
        ModelData data = measure(null, 5.6, 1700000000000L);
        assertEquals(0, data.getDataType());
        assertEquals(5.6f, data.getValue(), 0.001f);
        assertEquals(1700000000000L, data.getDataTime());
    }

    @Test
    public void uricAcidTestResultIsRecordedAsUricAcid() {
        Bundle extras = new Bundle();
        extras.putBoolean("test_ua", true);
        ModelData data = measure(extras, 420, 1700000000000L);
        assertEquals(1, data.getDataType());
        assertEquals(420f, data.getValue(), 0.001f);
    }

    /** Opens the test screen (5002), lets the meter report a result and returns the record the screen hands on (5001). */
    private static ModelData measure(Bundle extras, double result, long time) {
        TestActivity test = ContentRoutes.route(5002, extras);
        SPUGDataModel model = new SPUGDataModel();
        model.setResult(result);
        model.setTime(time);
        ArrayList<SPUGDataModel> datas = new ArrayList<>();
        datas.add(model);
        Intent state = new Intent(SPUGService.STATE_CHANGED);
        state.putExtra("state", SPUGState.TEST_RESULT.ordinal());
        state.putExtra("datas", datas);
        test.sendBroadcast(state);

        Intent record = ContentRoutes.next(test);
        assertEquals(DataOperationActivity.class.getName(), record.getComponent().getClassName());
        return record.getParcelableExtra("data");
    }

    @Test
    public void testErrorHelpOpensThePageForItsErrorType() {
        Intent intent = new Intent(ContentRoutes.app(), TestErrorActivity.class);
        intent.putExtra("ErrorType", 2);
        TestErrorActivity help = ContentRoutes.start(intent);
        WebView web = help.findViewById(R.id.help_webView);
        assertEquals("file:///android_asset/error_solve/how1.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pluggingTheMeterWhileTheAppIsOpenStartsAUricAcidTest() {
        ContentRoutes.resetRouters();
        AppSettings.getInstance(ContentRoutes.app()).setVersionCode(1);
        Robolectric.buildActivity(DataMainActivity.class).setup();
        USBDetectActivity detect = Robolectric.buildActivity(USBDetectActivity.class).setup().get();

        Intent test = ContentRoutes.next(detect);
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        assertTrue(test.getBooleanExtra("test_ua", false));
        assertTrue(detect.isFinishing());
    }

    @Test
    public void pluggingTheMeterWithNoScreenOpenStartsTheTestFromTheHomeScreen() throws Exception {
        ContentRoutes.resetRouters();
        AppManager.getAppManager().finishAllActivity();
        AppSettings.getInstance(ContentRoutes.app()).setVersionCode(1);
        // the system's intent for the plugged meter finds this screen, and its device filter names the meter's ids
        Intent attached = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).setPackage(ContentRoutes.app().getPackageName());
        PackageManager pm = ContentRoutes.app().getPackageManager();
        ActivityInfo info = pm.resolveActivity(attached, PackageManager.GET_META_DATA).activityInfo;
        assertEquals(USBDetectActivity.class.getName(), info.name);
        XmlResourceParser filter = info.loadXmlMetaData(pm, UsbManager.ACTION_USB_DEVICE_ATTACHED);
        while (!"usb-device".equals(filter.getName())) filter.next();
        assertEquals(0x8E14, filter.getAttributeIntValue(null, "vendor-id", 0));
        assertEquals(0x0A00, filter.getAttributeIntValue(null, "product-id", 0));

        USBDetectActivity detect = Robolectric.buildActivity(USBDetectActivity.class, attached).setup().get();
        Intent main = ContentRoutes.next(detect);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Intent test = ContentRoutes.next(ContentRoutes.start(main));
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        assertTrue(test.getBooleanExtra("test_ua", false));
    }

    @Test
    public void meterPhotoTheServerCannotReadShowsTheNoResultPanel() throws Exception {
        ContentRoutes.signIn("photographer");
        File photo = File.createTempFile("gsr", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Bundle extras = new Bundle();
        extras.putString("path", photo.getPath());
        extras.putBoolean("from_camera", true);
        extras.putBoolean("from_task", false);
        GsrActivity gsr = ContentRoutes.route(12010, extras);

        ContentRoutes.waitFor(() -> gsr.findViewById(R.id.rl_result).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, gsr.findViewById(R.id.rl_result_no).getVisibility());
        assertEquals(View.GONE, gsr.findViewById(R.id.rl_result2).getVisibility());
    }

    @Test
    public void pluggingTheMeterBeforeTheAppWasEverOpenedStartsFromTheSplashScreen() {
        AppSettings.getInstance(ContentRoutes.app()).setVersionCode(0);
        USBDetectActivity detect = Robolectric.buildActivity(USBDetectActivity.class).setup().get();
        assertEquals(com.mirelor.main.ui.FlashActivity.class.getName(), ContentRoutes.next(detect).getComponent().getClassName());
        assertTrue(detect.isFinishing());
    }

    private static void click(Activity activity, String text) {
        // a clickable text, or a clickable row holding it
        View view = Views.first(activity.getWindow().getDecorView(), View.class,
                v -> v.hasOnClickListeners() && Views.first(v, View.class, Views.reads(text)) != null);
        assertNotNull("no " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
