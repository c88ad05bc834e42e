// Stand-in for the JieLi RCSP Bluetooth SDK (not served by any registry): a noise-control (ANC) mode the device offers.
package com.jieli.bluetooth.bean.base;

/** One voice (noise-control) mode of a device: its mode number and the gain range it allows. */
public class VoiceMode {
    private int mode;
    private int leftMax;
    private int rightMax;
    private int leftCurVal;
    private int rightCurVal;

    public VoiceMode() {
    }

    public VoiceMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public VoiceMode setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int getLeftMax() {
        return leftMax;
    }

    public int getRightMax() {
        return rightMax;
    }

    public int getLeftCurVal() {
        return leftCurVal;
    }

    public int getRightCurVal() {
        return rightCurVal;
    }

    @Override
    public String toString() {
        return "VoiceMode{mode=" + mode + ", leftMax=" + leftMax + ", rightMax=" + rightMax + ", leftCurVal=" + leftCurVal
                + ", rightCurVal=" + rightCurVal + "}";
    }
}
