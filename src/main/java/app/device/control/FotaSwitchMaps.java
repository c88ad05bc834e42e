/*
 * Holds two static int tables, one for FirmwareSide and one for FotaStatus. Each is indexed by an
 * enum constant's ordinal and gives a case number counting up from 1. Any constant not listed
 * keeps the array default of 0.
 */
package app.device.control;

import app.upgrade.model.FirmwareSide;

import com.lorvevel.sdk.api.utils.FotaStatus;

// Ordinal lookup tables for switches over FirmwareSide and FotaStatus
public abstract class FotaSwitchMaps {
    /**
     * The table is sized from FirmwareSide.values(), so every ordinal is a valid index. LEFT_BIN
     * maps to 1 and RIGHT_BIN to 2.
     */
    public static final int[] $SwitchMap$app$upgrade$model$FirmwareSide = new int[FirmwareSide.values().length];
    public static final int[] $SwitchMap$com$lorvevel$sdk$api$utils$FotaStatus;

    static {
        // Each assignment is wrapped on its own, so a constant missing from the enum at run time
        // raises a NoSuchFieldError that is swallowed. That slot stays 0 and the remaining entries
        // are still filled.
        try {
            $SwitchMap$app$upgrade$model$FirmwareSide[FirmwareSide.LEFT_BIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$upgrade$model$FirmwareSide[FirmwareSide.RIGHT_BIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Example: indexing with FotaStatus.BATTERY_LOW.ordinal() yields 5, while any status not
        // listed below yields 0.
        $SwitchMap$com$lorvevel$sdk$api$utils$FotaStatus = new int[FotaStatus.values().length];
        try {
            $SwitchMap$com$lorvevel$sdk$api$utils$FotaStatus[FotaStatus.STATUS_STARTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lorvevel$sdk$api$utils$FotaStatus[FotaStatus.STATUS_AUTO_REBOOT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lorvevel$sdk$api$utils$FotaStatus[FotaStatus.STATUS_READY_TO_UPDATE_FILESYSTEM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lorvevel$sdk$api$utils$FotaStatus[FotaStatus.USER_CANCELLED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lorvevel$sdk$api$utils$FotaStatus[FotaStatus.BATTERY_LOW.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lorvevel$sdk$api$utils$FotaStatus[FotaStatus.STATUS_SUCCEED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lorvevel$sdk$api$utils$FotaStatus[FotaStatus.STATUS_REBOOT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
