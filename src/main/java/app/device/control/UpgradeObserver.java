/*
 * Observes device data for BtUpgradeModel and writes it into the model's shared objects. With kind
 * 0 it turns a packed firmware version number into a dotted string in otaInfo and pushes otaInfo
 * to the model listener. With any other kind it copies left, right and case battery levels and
 * charging flags into batteryInfo, which startUpgrade later checks. A null value changes nothing.
 */
package app.device.control;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.galvozo.devicemanager.models.DevicePower;
import com.selviro.sanshui.data.BatteryInfo;
import com.selviro.sanshui.data.response.OtaInfo;

import app.ai.callback.Logger;

public final class UpgradeObserver implements Observer {
    public final int kind;
    public final BtUpgradeModel model;

    public UpgradeObserver(BtUpgradeModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final void onChanged(Object any) {
        switch (this.kind) {
            case 0: {
                // The value must be an Integer for kind 0 and a DevicePower otherwise, or the cast
                // throws ClassCastException.
                Integer firmwareVersion = (Integer) any;
                BtUpgradeModel model = this.model;

                Logger.log("BtUpgradeModelImpl", "firmware version = " + firmwareVersion);
                if (firmwareVersion != null) {
                    int ver = firmwareVersion;
                    // Bits 16-23, 8-15 and 0-7 give major, minor and patch, and higher bits are
                    // dropped, so 0x01020A becomes 1.2.10.
                    int major = (ver >> 16) & 0xFF;
                    int minor = (ver >> 8) & 0xFF;
                    int patch = ver & 0xFF;
                    String version = major + "." + minor + "." + patch;
                    model.otaInfo.setVersion(version);
                    // The listener gets the whole otaInfo, not just the version, and only when a
                    // listener is set.
                    if (model.listener != null && !TextUtils.isEmpty(model.otaInfo.getVersion())) {
                        model.listener.onResult(model.otaInfo);
                    }
                }
                break;
            }

            default: {
                DevicePower info = (DevicePower) any;
                BtUpgradeModel model = this.model;

                Logger.log("BtUpgradeModelImpl", "DevicePower " + info);
                if (info != null) {
                    BatteryInfo batteryInfo = model.batteryInfo;
                    // A side missing from the report is stored as level 0 and not charging, so
                    // startUpgrade's 60 check fails until both earbuds report.
                    if (info.getLeftSidePower() != null) {
                        batteryInfo.setLeftBattery(info.getLeftSidePower().getPowerLevel());
                        batteryInfo.setLeftCharging(info.getLeftSidePower().isCharging());
                    } else {
                        batteryInfo.setLeftBattery(0);
                        batteryInfo.setLeftCharging(false);
                    }
                    if (info.getRightSidePower() != null) {
                        batteryInfo.setRightBattery(info.getRightSidePower().getPowerLevel());
                        batteryInfo.setRightCharging(info.getRightSidePower().isCharging());
                    } else {
                        batteryInfo.setRightBattery(0);
                        batteryInfo.setRightCharging(false);
                    }
                    if (info.getCasePower() != null) {
                        batteryInfo.setCaseBattery(info.getCasePower().getPowerLevel());
                        batteryInfo.setCaseCharging(info.getCasePower().isCharging());
                    } else {
                        batteryInfo.setCaseBattery(0);
                        batteryInfo.setCaseCharging(false);
                    }
                }
            }
        }

    }
}
