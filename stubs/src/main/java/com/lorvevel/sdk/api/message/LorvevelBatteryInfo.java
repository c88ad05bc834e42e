// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): battery levels of the agent (master), partner
// (slave) and case (box); -1 marks a level that a report does not carry.
package com.lorvevel.sdk.api.message;

public class LorvevelBatteryInfo {
    private int masterLevel = -1;
    private int slaveLevel = -1;
    private int boxLevel = -1;

    public int getMasterLevel() { return masterLevel; }
    public void setMasterLevel(int level) { this.masterLevel = level; }
    public int getSlaveLevel() { return slaveLevel; }
    public void setSlaveLevel(int level) { this.slaveLevel = level; }
    public int getBoxLevel() { return boxLevel; }
    public void setBoxLevel(int level) { this.boxLevel = level; }
}
