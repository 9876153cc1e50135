package com.mirelor.blelink.main.braradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;

import com.mirelor.R;
import com.mirelor.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.navigation3.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class CheckBleOrLocActivityTest {

    @Test
    public void turningBluetoothOnMarksItOpen() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_insunk", true);
        assertTrue(ActivityRouter.getInstance(app).showActivity(1025, bundle));
        Intent intent = shadowOf(app).getNextStartedActivity();
        CheckBleOrLocActivity activity = Robolectric.buildActivity(CheckBleOrLocActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Button bluetooth = (Button) activity.findViewById(R.id.ble_is_open_button);
        assertEquals("未开启", bluetooth.getText().toString());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("已开启", bluetooth.getText().toString());
    }
}
