/*
 * Builds lookup tables from enum constants to small case numbers, one int array per enum, each
 * sized to the enum's values() length and indexed by ordinal(). A switch can read
 * table[constant.ordinal()] and branch on the stored number, which ties the branch to the constant
 * rather than to its position. Constants not assigned keep 0. All tables are filled once, when the
 * class is first initialised.
 */
package app.upgrade;

import protocol.ProtocolInfo;

import upgrade.ConfirmationType;

import upgradeprotocol.ConfirmationCode;
import upgradeprotocol.EndReason;
import upgradeprotocol.ResumePoint;

/**
 * 枚举 ordinal 到 switch 分支编号的映射表
 */
public abstract class SwitchMapHolder {
    /**
     * Created in its initializer, so it exists before the static block runs; the other five arrays
     * are created inside the block just before they are filled.
     */
    public static final int[] $SwitchMap$upgradeprotocol$EndReason = new int[EndReason.values().length];
    public static final int[] $SwitchMap$upgrade$ConfirmationType;
    public static final int[] $SwitchMap$upgradeprotocol$ConfirmationCode;
    public static final int[] $SwitchMap$upgradeprotocol$ResumePoint;
    public static final int[] $SwitchMap$app$upgrade$LinkAction;
    public static final int[] $SwitchMap$protocol$ProtocolInfo;

    static {
        try {
            // Catching NoSuchFieldError means an absent constant leaves its slot at 0 while the
            // remaining slots still fill and class initialisation carries on.
            $SwitchMap$upgradeprotocol$EndReason[EndReason.COMPLETE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$upgradeprotocol$EndReason[EndReason.ABORTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$upgradeprotocol$EndReason[EndReason.SILENT_COMMIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$upgradeprotocol$EndReason[EndReason.UPGRADE_IN_PROGRESS_WITH_DIFFERENT_ID.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // ConfirmationType and ConfirmationCode give the same five names the same numbers 1 to 5,
        // so a switch on either enum can use matching case numbers.
        $SwitchMap$upgrade$ConfirmationType = new int[ConfirmationType.values().length];
        try {
            $SwitchMap$upgrade$ConfirmationType[ConfirmationType.BATTERY_LOW_ON_DEVICE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$upgrade$ConfirmationType[ConfirmationType.COMMIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$upgrade$ConfirmationType[ConfirmationType.IN_PROGRESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$upgrade$ConfirmationType[ConfirmationType.TRANSFER_COMPLETE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$upgrade$ConfirmationType[ConfirmationType.WARNING_FILE_IS_DIFFERENT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$upgradeprotocol$ConfirmationCode = new int[ConfirmationCode.values().length];
        try {
            $SwitchMap$upgradeprotocol$ConfirmationCode[ConfirmationCode.BATTERY_LOW_ON_DEVICE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$upgradeprotocol$ConfirmationCode[ConfirmationCode.COMMIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$upgradeprotocol$ConfirmationCode[ConfirmationCode.IN_PROGRESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$upgradeprotocol$ConfirmationCode[ConfirmationCode.TRANSFER_COMPLETE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$upgradeprotocol$ConfirmationCode[ConfirmationCode.WARNING_FILE_IS_DIFFERENT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // ResumePoint numbers follow the listed order, START to POST_COMMIT as 1 to 6; any other
        // constant reads 0.
        $SwitchMap$upgradeprotocol$ResumePoint = new int[ResumePoint.values().length];
        try {
            $SwitchMap$upgradeprotocol$ResumePoint[ResumePoint.START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$upgradeprotocol$ResumePoint[ResumePoint.PRE_VALIDATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$upgradeprotocol$ResumePoint[ResumePoint.PRE_REBOOT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$upgradeprotocol$ResumePoint[ResumePoint.POST_REBOOT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$upgradeprotocol$ResumePoint[ResumePoint.COMMIT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$upgradeprotocol$ResumePoint[ResumePoint.POST_COMMIT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // Each of the three LinkAction constants gets a nonzero number.
        $SwitchMap$app$upgrade$LinkAction = new int[LinkAction.values().length];
        try {
            $SwitchMap$app$upgrade$LinkAction[LinkAction.CONNECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$upgrade$LinkAction[LinkAction.CONTROL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$upgrade$LinkAction[LinkAction.DISCONNECT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Only MAX_RX_PAYLOAD (1) and OPTIMUM_RX_PAYLOAD (2) are numbered; any other ProtocolInfo
        // constant maps to 0, which matches no case.
        $SwitchMap$protocol$ProtocolInfo = new int[ProtocolInfo.values().length];
        try {
            $SwitchMap$protocol$ProtocolInfo[ProtocolInfo.MAX_RX_PAYLOAD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$protocol$ProtocolInfo[ProtocolInfo.OPTIMUM_RX_PAYLOAD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
