/*
 * Default driver that claims the device's first interface with force set to true. config does no
 * setup and returns false.
 */
package usb.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

/**
 * 默认的Usb驱动操作
 */
public class DefaultUsbDriver extends UsbSerialDriver {

	@Override
	public void claimInterface(UsbDeviceConnection Conn, UsbInterface Usbid) {
		Conn.claimInterface(Usbid, true);
	}

	@Override
	public boolean config(UsbDeviceConnection Conn) {
		return false;
	}

	@Override
	public UsbInterface getInterface(UsbDevice Device) {
		// A device with no interfaces yields null, which callers must check.
		if (Device.getInterfaceCount() == 0)
			return null;
		else
			return Device.getInterface(0);
	}
}
