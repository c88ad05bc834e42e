// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): one phone or host linked to the buds: its
// address, name and last two connection states.
package com.lorvevel.sdk.api.message;

public class LorvevelLinkDeviceStatus {
    private byte oldStatus;
    private byte newStatus;
    private byte[] address;
    private byte[] name;

    public LorvevelLinkDeviceStatus(byte oldStatus, byte newStatus, byte[] address, byte[] name) {
        this.oldStatus = oldStatus;
        this.newStatus = newStatus;
        this.address = address;
        this.name = name;
    }

    public byte getOldStatus() { return oldStatus; }
    public void setOldStatus(byte status) { this.oldStatus = status; }
    public byte getNewStatus() { return newStatus; }
    public void setNewStatus(byte status) { this.newStatus = status; }
    public byte[] getAddress() { return address; }
    public byte[] getName() { return name; }
}
