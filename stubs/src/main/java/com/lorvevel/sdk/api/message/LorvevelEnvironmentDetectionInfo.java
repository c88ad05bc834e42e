// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): an environment (noise) detection report: the
// detection state, the two detected levels, then the left and right raw values.
package com.lorvevel.sdk.api.message;

public class LorvevelEnvironmentDetectionInfo {
    private final int state;
    private final double level;
    private final double mode;
    private final int leftValue;
    private final int rightValue;

    /** State first, then the first and second level (the order the earbud sends them). */
    public LorvevelEnvironmentDetectionInfo(int state, double level, double mode, int leftValue, int rightValue) {
        this.state = state;
        this.level = level;
        this.mode = mode;
        this.leftValue = leftValue;
        this.rightValue = rightValue;
    }

    /** The same report given as mode (second level), level (first level), state. */
    public LorvevelEnvironmentDetectionInfo(double mode, double level, int state, int leftValue, int rightValue) {
        this(state, level, mode, leftValue, rightValue);
    }

    public double getMode() { return mode; }
    public double getLevel() { return level; }
    public int getState() { return state; }
    public int getLeftValue() { return leftValue; }
    public int getRightValue() { return rightValue; }
}
