package com.mirelor.blelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.mirelor.app.AppContext;
import com.mirelor.blelink.db.bean.GlucoseBindBean;
import com.mirelor.blelink.main.glucose.BleGlucoseSyncDataActivity;
import com.mirelor.data.db.bean.ModelData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.ble.db.BleBeanDbManager;
import app.data.query.DataQueryHelper;
import app.navigation3.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class BleAutoSyncTest {

    private static final String MAC = "00:11:22:33:44:55";
    private static final String GLUCOSE_SERVICE = "00001808-0000-1000-8000-00805f9b34fb";

    @Test
    public void boundMeterRecordIsParsedStoredAndShown() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The module singletons keep the first Application of the test JVM; the app shows their user.
        app.setActiveUser(BleAutoSync.getSingleton(app).appContext.getActiveUser());
        String sn = app.getActiveUser().getSn();
        BleBeanDbManager.getInstance(app).saveUserContour(sn, new GlucoseBindBean("1234", System.currentTimeMillis() / 1000 - 86400));
        BleManager.getInstance().addDevice(new BleDevice("Contour1234", MAC, -50));

        BleAutoSync.getSingleton(app).loadDevice(app.getActiveUser());
        shadowOf(Looper.getMainLooper()).idle();

        // one record, sequence 1, an hour ago, 108 mg/dL given in kg/L (SFLOAT 108e-5), capillary whole blood
        Calendar t = Calendar.getInstance();
        t.add(Calendar.HOUR_OF_DAY, -1);
        byte[] measurement = {0x02, 0x01, 0x00, (byte) t.get(Calendar.YEAR), (byte) (t.get(Calendar.YEAR) >> 8),
                (byte) (t.get(Calendar.MONTH) + 1), (byte) t.get(Calendar.DAY_OF_MONTH), (byte) t.get(Calendar.HOUR_OF_DAY),
                (byte) t.get(Calendar.MINUTE), (byte) t.get(Calendar.SECOND), 0x6C, (byte) 0xB0, 0x11};
        assertTrue(BleManager.getInstance().notifyData(MAC, GLUCOSE_SERVICE, "00002a18-0000-1000-8000-00805f9b34fb", measurement));
        assertTrue(BleManager.getInstance().notifyData(MAC, GLUCOSE_SERVICE, "00002a52-0000-1000-8000-00805f9b34fb",
                new byte[] {0x06, 0x00, 0x01, 0x01}));
        shadowOf(Looper.getMainLooper()).idle();

        ModelData stored = DataQueryHelper.getInstance(app).getLatestData(sn);
        assertEquals(6.0f, stored.getValue(), 0.01f);
        assertEquals(6, stored.getSource());

        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        assertTrue(ActivityRouter.getInstance(app).showActivity(1031, bundle));
        Intent intent = shadowOf(app).getNextStartedActivity();
        BleGlucoseSyncDataActivity activity = Robolectric.buildActivity(BleGlucoseSyncDataActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = (ExpandableListView) activity.findViewById(com.mirelor.R.id.ble_glucose_data_list);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
    }
}
