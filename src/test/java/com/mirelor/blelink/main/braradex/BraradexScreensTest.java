package com.mirelor.blelink.main.braradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.view.View;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.blelink.db.bean.DurgBean;
import com.mirelor.blelink.main.glucose.BleGlucoseInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.ble.db.BleBeanDbManager;
import app.ble.db.DurgDbManager;
import testsupport.ContentRoutes;
import testsupport.StubAccount;


/** The insulin-pen ring and Bluetooth meter screens (routes 1017-1022) and the two screens only the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class BraradexScreensTest {

    private static Bundle mode(int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        return bundle;
    }

    /** A signed-in user, Bluetooth on and allowed, and the device in range. */
    private static void inRange(BleDevice device) throws Exception {
        StubAccount.signIn();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(ContentRoutes.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BleManager.getInstance().addDevice(device);
    }

    /** The app scans on and on; a scan an earlier test left running ends here, so the next one reports to this screen. */
    private static void nextScan() {
        BleManager.getInstance().cancelScan();
    }

    @Test
    public void deviceListSendsAnUnboundMeterToTheBindScreen() throws Exception {
        StubAccount.signIn();
        BlelinkListActivity activity = ContentRoutes.route(1017, null);
        TextView meter = (TextView) activity.findViewById(R.id.ble_contour_list_click_insulin_dev);
        assertEquals("绑定", meter.getText().toString());

        meter.performClick();

        Intent next = ContentRoutes.next(activity);
        assertEquals(BleFindDevicesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("mode", -1));
    }

    @Test
    public void foundMeterIsBoundOnTheServerAndStored() throws Exception {
        AppContext app = ContentRoutes.app();
        inRange(new BleDevice("Contour5678", "00:11:22:33:44:66", -40));
        String sn = app.getActiveUser().getSn();

        BleFindDevicesActivity activity = ContentRoutes.route(1018, mode(1));
        nextScan();
        ContentRoutes.waitFor(() -> BleBeanDbManager.getInstance(app).getContourByUser(sn) != null);

        assertEquals("5678", BleBeanDbManager.getInstance(app).getContourByUser(sn).getSn());
        ContentRoutes.waitFor(activity::isFinishing);
        assertEquals(BleGlucoseInfoActivity.class.getName(), ContentRoutes.next(activity).getComponent().getClassName());
    }

    /** A free ring is bound and its config stored; to the next user it is bound elsewhere, and no config of it is stored for them. */
    @Test
    public void freeRingIsBoundAndToTheNextUserReportedAsBoundElsewhere() throws Exception {
        AppContext app = ContentRoutes.app();
        BleDevice ring = new BleDevice("braraDex-C", "00:11:22:33:44:88", -40);
        inRange(ring);
        BleFindDevicesActivity first = ContentRoutes.route(1018, mode(0));
        nextScan();
        ContentRoutes.waitFor(() -> BleBeanDbManager.getInstance(app).queryConfigByUidMac(app.getActiveUser().getSn(), "001122334488") != null);
        ContentRoutes.waitFor(first::isFinishing);
        BleManager.getInstance().disconnect(ring);

        ContentRoutes.signIn("next" + System.nanoTime());
        BleFindDevicesActivity activity = ContentRoutes.route(1018, mode(0));
        nextScan();
        ContentRoutes.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "笔环已绑定其他设备".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));

        assertFalse(activity.isFinishing());
        assertNull(BleBeanDbManager.getInstance(app).queryConfigByUidMac(app.getActiveUser().getSn(), "001122334488"));
    }

    @Test
    public void bluetoothSwitchedOffWhileSearchingAsksToTurnItOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleFindDevicesActivity activity = ContentRoutes.route(1018, mode(0));

        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        ContentRoutes.waitFor(() -> true);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("连接insulink需要手机蓝牙", shadowOf(dialog).getTitle().toString());
    }

    /** The pen catalogue is the back end's own data: with none stored, the screen says so and still offers a custom drug. */
    @Test
    public void emptyDrugListStillOffersACustomDrug() {
        Bundle bundle = new Bundle();
        bundle.putString("mac", "AABBCCDDEEFF");
        BleSetPenActivity activity = ContentRoutes.route(1020, bundle);
        ContentRoutes.waitFor(() -> activity.findViewById(R.id.pen_seash_list_null).getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) activity.findViewById(R.id.pen_seash_list)).getAdapter());

        activity.findViewById(R.id.addzidingyi).performClick();

        assertEquals(PenAddActivity.class.getName(), ContentRoutes.next(activity).getComponent().getClassName());
    }

    @Test
    public void customDrugWithNameDoseAndPictureIsStored() throws Exception {
        AppContext app = ContentRoutes.app();
        StubAccount.signIn();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PenAddActivity activity = ContentRoutes.route(1021, null);
        ((EditText) activity.findViewById(R.id.set_durg_name)).setText("门冬胰岛素");
        ((RadioButton) activity.findViewById(R.id.set_durg_one_unit)).performClick();

        activity.findViewById(R.id.select_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_in_dialog).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(app.getCacheDir(), "pen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        activity.findViewById(R.id.save_pen_data).performClick();

        List<DurgBean> drugs = DurgDbManager.getInstance(app).queryBeanListByUid(app.getActiveUser().getSn());
        assertEquals(1, drugs.size());
        assertEquals("门冬胰岛素", drugs.get(0).getDurgname());
        assertEquals("U", drugs.get(0).getDurguity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void customDrugWithoutAPictureIsNotStored() throws Exception {
        AppContext app = ContentRoutes.app();
        StubAccount.signIn();
        PenAddActivity activity = ContentRoutes.route(1021, null);
        ((EditText) activity.findViewById(R.id.set_durg_name)).setText("门冬胰岛素");
        ((EditText) activity.findViewById(R.id.input_set_durg_mg)).setText("5");

        activity.findViewById(R.id.save_pen_data).performClick();

        assertFalse(activity.isFinishing());
        assertTrue(DurgDbManager.getInstance(app).queryBeanListByUid(app.getActiveUser().getSn()).isEmpty());
    }

    @Test
    public void recordScreenWithoutARingCloses() {
        BleRecordActivity activity = ContentRoutes.route(1022, null);

        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordScreenOfARingClosesOnItsCloseButton() {
        Bundle bundle = new Bundle();
        bundle.putString("mac", "AABBCCDDEEFF");
        BleRecordActivity activity = ContentRoutes.route(1022, bundle);
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.dev_ble_close).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void addPenScreenHidesItsActionBar() {
        AddPenActivity activity = ContentRoutes.start(new Intent(ContentRoutes.app(), AddPenActivity.class));

        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void diagnosisWithoutLocationPermissionAsksForIt() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        apptest activity = ContentRoutes.start(new Intent(ContentRoutes.app(), apptest.class));
        assertEquals("诊断结果", ((TextView) activity.findViewById(R.id.ble_qure_title)).getText().toString());
        assertEquals("未授权", ((TextView) activity.findViewById(R.id.ble_pre_button)).getText().toString());
        assertEquals("已开启", ((TextView) activity.findViewById(R.id.ble_is_open_button)).getText().toString());

        activity.findViewById(R.id.ble_pre_button).performClick();

        assertEquals("连接设备需要授权蓝牙权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
