// Stand-in for the earbud chip vendor's SDK (com.lorvevel.sdk, not served by any registry): how a firmware
// update runs: type, single or dual target, the binary of each side, foreground or background,
// the battery threshold and how much flash a partial read takes.
package com.lorvevel.sdk.api.ota;

public class FotaSettings {

    public enum FotaTypeEnum { Typical }

    public enum FotaTargetEnum { Single, Dual }

    public enum FotaModeEnum { Active, Background, Adaptive }

    private final FotaTypeEnum fotaType;
    private final FotaTargetEnum fotaTarget;
    private final String leftBinFilePath;
    private final String rightBinFilePath;
    private boolean backgroundFOTA;
    private int batteryLevelThrd = 30;
    private int partialReadFlashLengthKB = 4;

    public FotaSettings(FotaTypeEnum type, FotaTargetEnum target, String leftBinFilePath, String rightBinFilePath) {
        this.fotaType = type;
        this.fotaTarget = target;
        this.leftBinFilePath = leftBinFilePath;
        this.rightBinFilePath = rightBinFilePath;
    }

    public FotaTypeEnum getFotaType() {
        return fotaType;
    }

    public FotaTargetEnum getFotaTarget() {
        return fotaTarget;
    }

    public String getLeftBinFilePath() {
        return leftBinFilePath;
    }

    public String getRightBinFilePath() {
        return rightBinFilePath;
    }

    public boolean isBackgroundFOTA() {
        return backgroundFOTA;
    }

    public void setBackgroundFOTA(boolean background) {
        this.backgroundFOTA = background;
    }

    /** Background when asked for, otherwise active. */
    public FotaModeEnum getFotaMode() {
        return backgroundFOTA ? FotaModeEnum.Background : FotaModeEnum.Active;
    }

    public int getBatteryLevelThrd() {
        return batteryLevelThrd;
    }

    public void setBatteryLevelThrd(int level) {
        this.batteryLevelThrd = level;
    }

    public int getPartialReadFlashLengthKB() {
        return partialReadFlashLengthKB;
    }
}
