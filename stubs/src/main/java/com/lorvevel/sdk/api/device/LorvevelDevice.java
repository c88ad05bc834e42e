// Stand-in for the earbud chip vendor's SDK (com.lorvevel.sdk, not served by any registry): one earbud as the
// SDK knows it: address, preferred link, role, channel and the identities it reported.
package com.lorvevel.sdk.api.device;

import com.lorvevel.sdk.api.utils.AudioChannel;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.DeviceRole;

public class LorvevelDevice {

    private String targetAddr;
    private ConnectionProtocol preferredProtocol = ConnectionProtocol.PROTOCOL_SPP;
    private Object apiStrategy;
    private AudioChannel channel;
    private DeviceRole role;
    private boolean connectable;
    private String deviceMAC;
    private String deviceVid;
    private String devicePid;
    private String deviceMid;
    private String firmwareVer;
    private String deviceName;
    private byte batteryInfo;

    public String getTargetAddr() {
        return targetAddr;
    }

    public void setTargetAddr(String targetAddr) {
        this.targetAddr = targetAddr;
    }

    public ConnectionProtocol getPreferredProtocol() {
        return preferredProtocol;
    }

    public void setPreferredProtocol(ConnectionProtocol protocol) {
        this.preferredProtocol = protocol;
    }

    /** How the app's commands are turned into the chip's (the app's own strategy object). */
    public void setApiStrategy(Object strategy) {
        this.apiStrategy = strategy;
    }

    public void setChannel(AudioChannel channel) {
        this.channel = channel;
    }

    public void setRole(DeviceRole role) {
        this.role = role;
    }

    public void setConnectable(boolean connectable) {
        this.connectable = connectable;
    }

    public void setDeviceMAC(String mac) {
        this.deviceMAC = mac;
    }

    public void setDeviceVid(String vid) {
        this.deviceVid = vid;
    }

    public void setDevicePid(String pid) {
        this.devicePid = pid;
    }

    public void setDeviceMid(String mid) {
        this.deviceMid = mid;
    }

    public void setFirmwareVer(String version) {
        this.firmwareVer = version;
    }

    /** The firmware version the earbud reported. */
    public String getFirmwareVer() {
        return firmwareVer;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /** Battery level (%) the earbud last reported. */
    public byte getBatteryInfo() {
        return batteryInfo;
    }

    public void setBatteryInfo(byte level) {
        this.batteryInfo = level;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public AudioChannel getChannel() {
        return channel;
    }

    @Override
    public String toString() {
        return "LorvevelDevice{addr=" + targetAddr + ", protocol=" + preferredProtocol + ", role=" + role
                + ", channel=" + channel + ", connectable=" + connectable + ", mac=" + deviceMAC
                + ", vid=" + deviceVid + ", pid=" + devicePid + ", mid=" + deviceMid + ", fw=" + firmwareVer + '}';
    }
}
