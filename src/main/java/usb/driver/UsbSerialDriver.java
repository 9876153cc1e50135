/*
 * Base class for per-vendor USB serial drivers. It holds the baud rate (default 38400) and timeout
 * (default 0) that the setters change, and subclasses choose, configure and claim the interface.
 */
package usb.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

/**
 * 各个厂家usb数据处理基类
 */
public abstract class UsbSerialDriver {

	protected long baudRate = 38400L;

	protected int timeOut = 0;

	public void setBaudRate(long baudRate){
		this.baudRate = baudRate;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public abstract UsbInterface getInterface(UsbDevice mUsbDevice);

	public abstract boolean config(UsbDeviceConnection mConnection);
	
	public abstract void claimInterface(UsbDeviceConnection Conn, UsbInterface mInterface);
}
