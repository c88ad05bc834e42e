// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): ear-tip sealing (fit) result per side.
package com.lorvevel.sdk.api.message;

public class LorvevelSealingInfo {
    private int leftSealing;
    private int rightSealing;

    public int getLeftSealing() { return leftSealing; }
    public void setLeftSealing(int value) { this.leftSealing = value; }
    public int getRightSealing() { return rightSealing; }
    public void setRightSealing(int value) { this.rightSealing = value; }
}
