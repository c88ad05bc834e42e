/*
 * Plain holder for one battery reading of the earbuds: a level and a charging flag for each of the
 * left bud, the right bud and the case. Every field is written only through its setter and read
 * through its getter. Nothing here computes or checks values.
 */
package com.selviro.sanshui.data;

/**
 * 耳机电量：左右耳和充电盒的电量百分比与是否在充电
 */
public class BatteryInfo {
    /**
     * Stored as given, with no clamp to 0–100. A value never set reads as 0, the same as an empty
     * battery.
     */
    private int leftBattery;
    private int rightBattery;
    private int caseBattery;
    /**
     * The charging flags are false until set, so a fresh object reports all three parts as not
     * charging.
     */
    private boolean leftCharging;
    private boolean rightCharging;
    private boolean caseCharging;

    public int getLeftBattery() {
        return leftBattery;
    }

    public void setLeftBattery(int leftBattery) {
        this.leftBattery = leftBattery;
    }

    public int getRightBattery() {
        return rightBattery;
    }

    public void setRightBattery(int rightBattery) {
        this.rightBattery = rightBattery;
    }

    public int getCaseBattery() {
        return caseBattery;
    }

    /**
     * The case level is set on its own, so a reading may update the buds without touching the
     * case.
     */
    public void setCaseBattery(int caseBattery) {
        this.caseBattery = caseBattery;
    }

    public boolean isLeftCharging() {
        return leftCharging;
    }

    public void setLeftCharging(boolean leftCharging) {
        this.leftCharging = leftCharging;
    }

    public boolean isRightCharging() {
        return rightCharging;
    }

    public void setRightCharging(boolean rightCharging) {
        this.rightCharging = rightCharging;
    }

    public boolean isCaseCharging() {
        return caseCharging;
    }

    public void setCaseCharging(boolean caseCharging) {
        this.caseCharging = caseCharging;
    }

    @Override
    public String toString() {
        // Lists all six fields, so two logged readings can be compared in full.
        return "BatteryInfo{" + "leftBattery=" + leftBattery + ", rightBattery=" + rightBattery + ", caseBattery=" + caseBattery + ", leftCharging=" + leftCharging + ", rightCharging=" + rightCharging + ", caseCharging=" + caseCharging + "}";
    }
}
