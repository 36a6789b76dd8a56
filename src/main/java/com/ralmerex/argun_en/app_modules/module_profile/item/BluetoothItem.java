package com.ralmerex.argun_en.app_modules.module_profile.item;

/**
 * A Bluetooth device found by the scan: its name and address.
 */
public class BluetoothItem {

    private String deviceName;
    private String deviceId;

    /**
     * Both values are stored as given; nothing is checked or trimmed.
     */
    public BluetoothItem(String deviceName, String deviceId) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
