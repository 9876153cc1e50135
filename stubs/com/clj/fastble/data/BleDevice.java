package com.clj.fastble.data;

/**
 * Stand-in for the FastBle device: a name, a MAC address and a signal strength. A run makes one and hands
 * it to BleManager.addDevice() as if it were in range.
 */
public class BleDevice {

    private final String name;
    private final String mac;
    private final int rssi;

    public BleDevice(String name, String mac, int rssi) {
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }
}
