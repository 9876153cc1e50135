package com.mirelor.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mirelor.R;
import com.mirelor.settings.activity.PurchaseEquipmentActivity;

import app.router.ModuleRouter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Routers;

@RunWith(RobolectricTestRunner.class)
public class AllEquipmentActivityTest {

    @Before
    public void freshRouters() {
        Routers.reset();
    }

    @Test
    public void meterWithoutPurchaseOpensThePurchasePage() {
        ModuleRouter.getInstance(RuntimeEnvironment.getApplication()).showActivity(null, 1023, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AllEquipmentActivity screen = Robolectric.buildActivity(AllEquipmentActivity.class, intent).setup().get();
        screen.findViewById(R.id.dev_phone_p).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PurchaseEquipmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("phone", next.getStringExtra("buy_type"));

        // from a device list (TO_DEVICE "0") the purchase-only rows are hidden
        Intent toDevice = new Intent(intent).putExtra("TO_DEVICE", "0");
        AllEquipmentActivity devices = Robolectric.buildActivity(AllEquipmentActivity.class, toDevice).setup().get();
        assertEquals(View.GONE, devices.findViewById(R.id.dev_xing_p).getVisibility());
    }
}
