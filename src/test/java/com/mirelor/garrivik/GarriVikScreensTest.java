package com.mirelor.garrivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.garrivik.bean.ModelGarrivikData;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.data.query.DataQueryHelper;
import device.protocol.GarriVikPackets;
import testsupport.ContentRoutes;
import testsupport.StubAccount;

/** The insulin pen (braraDex-C) screens: routes 1011-1016 and the no-data tip. */
@RunWith(RobolectricTestRunner.class)
public class GarriVikScreensTest {

    private static final String MAC = "C0:11:22:33:44:77";
    private static final String UUID = "C01122334477";

    private static String token;

    private static void penInRange() throws Exception {
        AppContext app = ContentRoutes.app();
        token = StubAccount.signIn();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BleManager.getInstance().addDevice(new BleDevice("braraDex-C", MAC, -45));
        // a scan an earlier test left running had its end dropped with that test's main looper
        BleManager.getInstance().cancelScan();
        ContentRoutes.waitFor(() -> true);
    }

    private static JSONArray storedPens() throws Exception {
        return StubAccount.post("braradex/get_insulin_pen", "token=" + token).getJSONObject("d").getJSONArray("list");
    }

    private static Bundle mac(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /** A pen packet: header, length, command 3, records, checksum over length..records. */
    private static byte[] packet(byte... records) {
        byte[] data = new byte[records.length + 5];
        data[0] = GarriVikPackets.PACKAGE_HEADER[0];
        data[1] = GarriVikPackets.PACKAGE_HEADER[1];
        data[2] = (byte) (records.length + 2);
        data[3] = 3;
        System.arraycopy(records, 0, data, 4, records.length);
        int sum = 0;
        for (int i = 2; i < data.length - 1; i++) sum += data[i] & 0xff;
        data[data.length - 1] = (byte) sum;
        return data;
    }

    @Test
    public void foundPenIsBoundAndItsDetailsOpen() throws Exception {
        penInRange();
        ConnectGarrivikActivity activity = ContentRoutes.route(1011, null);

        ContentRoutes.waitFor(activity::isFinishing);

        Intent details = ContentRoutes.next(activity);
        assertEquals(GarriVikDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(MAC, details.getStringExtra("mac_address"));
        assertEquals(1, storedPens().length());
        assertEquals("2", storedPens().getJSONObject(0).getString("type"));
    }

    @Test
    public void tipDialogsLinkLeavesOneTipThatOkCloses() throws Exception {
        ConnectGarrivikActivity activity = ContentRoutes.route(1011, null);
        activity.findViewById(R.id.help_text).performClick();
        Dialog first = ShadowDialog.getLatestDialog();

        first.findViewById(R.id.try_again_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();

        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The stand-in server keeps no uuid (it takes it for a device id), so it can't tell which pen goes: the reply closes the screen. */
    @Test
    public void unbindingThePenClosesItsDetails() throws Exception {
        token = StubAccount.signIn();
        GarriVikDetailsActivity activity = ContentRoutes.route(1012, mac("mac_address", MAC));
        assertEquals(UUID, ((TextView) activity.findViewById(R.id.mac_address)).getText().toString());

        activity.findViewById(R.id.un_bind).performClick();

        ContentRoutes.waitFor(activity::isFinishing);
    }

    @Test
    public void injectionsReadFromThePenAreListedForSaving() throws Exception {
        penInRange();
        long time = System.currentTimeMillis() / 1000 - 3600;
        GlarlLinkSyncDataActivity activity = ContentRoutes.route(1014, mac("mac_address", UUID));
        ContentRoutes.waitFor(() -> BleManager.getInstance().notifyData(MAC, GarriVikPackets.UUID_SERVICE, GarriVikPackets.UUID_NOTIFY,
                packet((byte) 1, (byte) time, (byte) (time >> 8), (byte) (time >> 16), (byte) (time >> 24), (byte) 6)));
        // 已连接，正在读取数据 and the countdown lie inside the window
        for (int id : new int[] {R.id.device_status, R.id.countdown}) {
            assertTrue(testsupport.Views.onWindow(activity.getWindow().getDecorView(), activity.findViewById(id)));
        }
        assertEquals(activity.getString(R.string.connect_linked), ((TextView) activity.findViewById(R.id.device_status)).getText().toString());
        ContentRoutes.waitFor(() -> BleManager.getInstance().notifyData(MAC, GarriVikPackets.UUID_SERVICE, GarriVikPackets.UUID_NOTIFY, packet()));

        ContentRoutes.waitFor(activity::isFinishing);
        Intent data = ContentRoutes.next(activity);
        assertEquals(GarriVikDataActivity.class.getName(), data.getComponent().getClassName());
        ArrayList<ModelGarrivikData> doses = data.getExtras().getParcelableArrayList("data");
        assertEquals(1, doses.size());
        assertEquals(6f, doses.get(0).getDoseDose(), 0f);
        assertEquals(time, doses.get(0).getTime());
    }

    /** The pen drops the link mid-sync (not asked for by the app): the retry is offered and finds the pen again. */
    @Test
    @SuppressWarnings("unchecked")
    public void penDroppingMidSyncOffersARetryThatReconnects() throws Exception {
        penInRange();
        GlarlLinkSyncDataActivity activity = ContentRoutes.route(1014, mac("mac_address", UUID));
        TextView status = activity.findViewById(R.id.device_status);
        ContentRoutes.waitFor(() -> activity.getString(R.string.connect_linked).equals(status.getText().toString()));
        java.lang.reflect.Field field = BleManager.class.getDeclaredField("connections");
        field.setAccessible(true);
        com.clj.fastble.callback.BleGattCallback link =
                ((java.util.Map<String, com.clj.fastble.callback.BleGattCallback>) field.get(BleManager.getInstance())).remove(MAC);

        link.onDisConnected(false, new BleDevice("braraDex-C", MAC, -45), null, 19);

        assertEquals(activity.getString(R.string.link_failure), status.getText().toString());
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        ContentRoutes.waitFor(() -> true);
        retry.findViewById(R.id.confirm_button).performClick();
        ContentRoutes.waitFor(() -> activity.getString(R.string.connect_linked).equals(status.getText().toString()));
    }

    private static Bundle oneDose(String sn) {
        ModelGarrivikData dose = new ModelGarrivikData();
        dose.setDoseDose(4);
        dose.setTime(System.currentTimeMillis() / 1000 - 600);
        dose.setUuid(UUID);
        dose.setUid(sn);
        ArrayList<ModelGarrivikData> doses = new ArrayList<>();
        doses.add(dose);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", doses);
        bundle.putString("address", UUID);
        return bundle;
    }

    @Test
    public void savedInjectionIsStoredAsInsulinAndSentToTheServer() throws Exception {
        AppContext app = ContentRoutes.app();
        token = StubAccount.signIn();
        String sn = app.getActiveUser().getSn();
        GarriVikDataActivity activity = ContentRoutes.route(1015, oneDose(sn));

        activity.findViewById(R.id.cancel).performClick();

        assertTrue(activity.isFinishing());
        ModelData stored = DataQueryHelper.getInstance(app).getLatestData(sn);
        assertEquals(1, stored.getDrugList().size());
        ContentRoutes.waitFor(() -> {
            try {
                return storedPens().length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Object sent = storedPens().getJSONObject(0).get("data");
        JSONArray doses = sent instanceof JSONArray ? (JSONArray) sent : new JSONArray(sent.toString());
        assertEquals(4, doses.getJSONObject(0).getDouble("dose"), 0);
    }

    /** One row ticked, then 全选 and 合并: the merged row holds each dose once (4 + 3). */
    @Test
    public void mergingAfterSelectAllAddsEachDoseOnce() throws Exception {
        StubAccount.signIn();
        Bundle doses = oneDose(ContentRoutes.app().getActiveUser().getSn());
        ModelGarrivikData second = new ModelGarrivikData();
        second.setDoseDose(3);
        second.setTime(System.currentTimeMillis() / 1000 - 300);
        second.setUuid(UUID);
        doses.<ModelGarrivikData>getParcelableArrayList("data").add(second);
        GarriVikDataActivity activity = ContentRoutes.route(1015, doses);
        android.view.View root = activity.getWindow().getDecorView();
        testsupport.Views.first(root, TextView.class, testsupport.Views.reads(activity.getString(R.string.edit))).performClick();
        android.widget.ListView list = activity.findViewById(R.id.lv_data);
        ContentRoutes.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.check).performClick();
        // the bar item around the 全选 label takes the tap
        ((android.view.View) testsupport.Views.first(root, TextView.class, testsupport.Views.reads(activity.getString(R.string.edit_select_all))).getParent()).performClick();
        activity.findViewById(R.id.merge).performClick();

        assertEquals(1, list.getAdapter().getCount());
        assertEquals(7f, ((ModelGarrivikData) list.getAdapter().getItem(0)).getDoseDose(), 0.001f);
    }

    @Test
    public void noDataTipOpensFromTheInjectionList() throws Exception {
        StubAccount.signIn();
        GarriVikDataActivity list = ContentRoutes.route(1015, oneDose(ContentRoutes.app().getActiveUser().getSn()));

        list.findViewById(R.id.btn_cannot).performClick();

        GarriVikNoDataTipActivity tip = ContentRoutes.start(ContentRoutes.next(list));
        assertEquals(tip.getString(R.string.title_insulin_pen_history), tip.getTitle().toString());
    }

    @Test
    public void targetSettingShowsTheRangeAndLinksToTheGuideline() throws Exception {
        StubAccount.signIn();
        GarriVikSettingActivity activity = ContentRoutes.route(1016, null);
        String range = ((TextView) activity.findViewById(R.id.tv_ua_for_men_target)).getText().toString();
        assertTrue(range, range.contains("120") && range.contains("420"));

        TextView tips = (TextView) activity.findViewById(R.id.tv_tips);
        Spanned text = (Spanned) tips.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tips);

        ContentRoutes.waitFor(() -> shadowOf(ContentRoutes.app()).peekNextStartedActivity() != null);
    }
}
