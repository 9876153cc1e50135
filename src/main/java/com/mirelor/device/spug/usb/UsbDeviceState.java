package com.mirelor.device.spug.usb;

/**
 * The states of the USB link to the meter, in the order UsbDeviceBase goes through them.
 */
public enum UsbDeviceState {
    DISCOVERY,
    FIND_DEVICE,
    ATTACHED,
    GRANTING,
    GRANT_DENY,
    RECEIVING,
    STOPPED,
    DETACHED
}
