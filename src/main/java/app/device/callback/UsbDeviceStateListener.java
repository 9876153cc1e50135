package app.device.callback;

import com.mirelor.device.spug.usb.UsbDeviceState;

/**
 * USB设备状态变化监听
 */

public interface UsbDeviceStateListener {
    /**
     * 状态发生变化
     * @param state 状态
     */
    void onChanged(UsbDeviceState state);


}
