// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): the find-my-buds request: which bud (channel) and
// how it should signal (behaviour).
package com.lorvevel.sdk.api.message;

public class LorvevelMyBudsInfo {
    private int targetDeviceChannel;
    private int behavior;

    public int getTargetDeviceChannel() { return targetDeviceChannel; }
    public void setTargetDeviceChannel(int channel) { this.targetDeviceChannel = channel; }
    public int getBehavior() { return behavior; }
    public void setBehavior(int behavior) { this.behavior = behavior; }
}
