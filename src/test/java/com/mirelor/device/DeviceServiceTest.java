package com.mirelor.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.mirelor.app.AppContext;
import com.mirelor.device.spug.SPUGService;
import com.mirelor.device.spug.SPUGState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.time.Duration;

import testsupport.ContentRoutes;

/** The meters that plug into the phone: the audio-jack meter's service and the USB meter's attach receiver. */
@RunWith(RobolectricTestRunner.class)
public class DeviceServiceTest {

    private static boolean broadcast(String action, int state) {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(sent.getAction()) && sent.getIntExtra("state", -1) == state) return true;
        }
        return false;
    }

    @Test
    public void pluggedMeterIsWokenAndUnpluggingReportsIt() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        DeviceService.startService(app, true, "Mirelor");
        ServiceController<DeviceService> controller = Robolectric.buildService(DeviceService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(broadcast(DeviceService.STATE_CHANGED, DeviceService.DeviceState.COMMUNICATING.ordinal()));

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DeviceService.DeviceState.NOT_INSERTED, controller.get().g_eMirelorState);
        assertTrue(broadcast(DeviceService.STATE_CHANGED, DeviceService.DeviceState.NOT_INSERTED.ordinal()));
        controller.destroy();
    }

    /** A USB device as the system hands it in (its constructor is hidden; the serial number is never read here). */
    private static UsbDevice usbDevice(int vendorId, int productId) throws Exception {
        Class<?> serialReader = Class.forName("android.hardware.usb.IUsbSerialReader");
        Constructor<UsbDevice> c = UsbDevice.class.getDeclaredConstructor(String.class, int.class, int.class, int.class, int.class,
                int.class, String.class, String.class, String.class, UsbConfiguration[].class, serialReader,
                boolean.class, boolean.class, boolean.class, boolean.class, boolean.class);
        c.setAccessible(true);
        Object noSerial = Proxy.newProxyInstance(serialReader.getClassLoader(), new Class<?>[] {serialReader}, (proxy, m, args) -> null);
        return c.newInstance("/dev/bus/usb/001/002", vendorId, productId, 0, 0, 0, "meter", "meter", "1.0",
                new UsbConfiguration[0], noSerial, false, false, false, false, false);
    }

    @Test
    public void attachedUsbMeterAsksForPermissionAndOthersAreIgnored() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        SPUGService.startService(app);
        ServiceController<SPUGService> controller = Robolectric.buildService(SPUGService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // the service first looks for a meter already plugged in, and finds none
        ContentRoutes.waitFor(() -> SPUGService.getInstance().getState() == SPUGState.DEVICE_DETACHED);

        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, usbDevice(0x1234, 0x0A00)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SPUGState.DEVICE_DETACHED, SPUGService.getInstance().getState());

        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, usbDevice(0x8E14, 0x0A00)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SPUGState.GRANTING, SPUGService.getInstance().getState());
        assertTrue(broadcast(SPUGService.STATE_CHANGED, SPUGState.DEVICE_ATTACHED.ordinal()));
        controller.destroy();
    }
}
