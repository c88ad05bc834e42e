// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): sidetone (hearing one's own voice in calls) on/off
// and level.
package com.lorvevel.sdk.api.message;

public class LorvevelSidetoneInfo {
    private boolean on;
    private short level;

    public LorvevelSidetoneInfo() {
    }

    public LorvevelSidetoneInfo(boolean on, short level) {
        this.on = on;
        this.level = level;
    }

    public boolean isOn() { return on; }
    public void setOn(boolean on) { this.on = on; }
    public short getLevel() { return level; }
    public void setLevel(short level) { this.level = level; }
}
