// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): an environment (noise) detection report: mode,
// level and state, then the left and right values.
package com.lorvevel.sdk.api.message;

public class LorvevelEnvironmentDetectionInfo {
    private final int mode;
    private final int level;
    private final int state;
    private final int leftValue;
    private final int rightValue;

    public LorvevelEnvironmentDetectionInfo(int mode, int level, int state, int leftValue, int rightValue) {
        this.mode = mode;
        this.level = level;
        this.state = state;
        this.leftValue = leftValue;
        this.rightValue = rightValue;
    }

    public int getMode() { return mode; }
    public int getLevel() { return level; }
    public int getState() { return state; }
    public int getLeftValue() { return leftValue; }
    public int getRightValue() { return rightValue; }
}
