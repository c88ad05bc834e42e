// Stand-in for JieLi's OTA library (com.jieli.jl_bt_ota, not served by any registry): how an
// upgrade is to run; here the firmware file to send.
package com.jieli.jl_bt_ota.model;

public class BluetoothOTAConfigure {
    private String firmwareFilePath;

    public String getFirmwareFilePath() {
        return firmwareFilePath;
    }

    public BluetoothOTAConfigure setFirmwareFilePath(String path) {
        this.firmwareFilePath = path;
        return this;
    }
}
