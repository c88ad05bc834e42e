// Stand-in for the JieLi RCSP Bluetooth SDK (not served by any registry): the device settings an
// RCSP earbud reports (battery of both buds and the case, work mode, key settings).
package com.jieli.bluetooth.bean.response;

import java.util.ArrayList;
import java.util.List;

public class ADVInfoResponse {

    /** One key setting: which bud (keyNum), which press (action) and what it does (function). */
    public static class KeySettings {
        private final int keyNum;
        private final int action;
        private final int function;

        public KeySettings(int keyNum, int action, int function) {
            this.keyNum = keyNum;
            this.action = action;
            this.function = function;
        }

        public int getKeyNum() {
            return keyNum;
        }

        public int getAction() {
            return action;
        }

        public int getFunction() {
            return function;
        }

        @Override
        public String toString() {
            return "KeySettings{keyNum=" + keyNum + ", action=" + action + ", function=" + function + '}';
        }
    }

    private int leftDeviceQuantity;
    private int rightDeviceQuantity;
    private int chargingBinQuantity;
    private int workModel;
    private String deviceName;
    private List<KeySettings> keySettingsList = new ArrayList<>();

    public int getLeftDeviceQuantity() {
        return leftDeviceQuantity;
    }

    public ADVInfoResponse setLeftDeviceQuantity(int value) {
        leftDeviceQuantity = value;
        return this;
    }

    public int getRightDeviceQuantity() {
        return rightDeviceQuantity;
    }

    public ADVInfoResponse setRightDeviceQuantity(int value) {
        rightDeviceQuantity = value;
        return this;
    }

    public int getChargingBinQuantity() {
        return chargingBinQuantity;
    }

    public ADVInfoResponse setChargingBinQuantity(int value) {
        chargingBinQuantity = value;
        return this;
    }

    public int getWorkModel() {
        return workModel;
    }

    public ADVInfoResponse setWorkModel(int value) {
        workModel = value;
        return this;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public ADVInfoResponse setDeviceName(String value) {
        deviceName = value;
        return this;
    }

    public List<KeySettings> getKeySettingsList() {
        return keySettingsList;
    }

    public ADVInfoResponse setKeySettingsList(List<KeySettings> value) {
        keySettingsList = value == null ? new ArrayList<>() : value;
        return this;
    }

    /** A copy, so a caller's changes do not reach the device state. */
    public ADVInfoResponse copy() {
        return new ADVInfoResponse().setLeftDeviceQuantity(leftDeviceQuantity)
                .setRightDeviceQuantity(rightDeviceQuantity).setChargingBinQuantity(chargingBinQuantity)
                .setWorkModel(workModel).setDeviceName(deviceName)
                .setKeySettingsList(new ArrayList<>(keySettingsList));
    }

    @Override
    public String toString() {
        return "ADVInfoResponse{left=" + leftDeviceQuantity + ", right=" + rightDeviceQuantity
                + ", case=" + chargingBinQuantity + ", workModel=" + workModel + ", name=" + deviceName
                + ", keys=" + keySettingsList + '}';
    }
}
