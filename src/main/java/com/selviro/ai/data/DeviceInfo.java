package com.selviro.ai.data;

/**
 * AI 模块看到的耳机：地址、名字和是否已连接
 */
public class DeviceInfo {
    private String mac;
    private String deviceName;
    private boolean connected;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /** The address as text; "" while no earphone is known. */
    public String getAddressStr() {
        return mac == null ? "" : mac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" + "mac=" + mac + ", deviceName=" + deviceName + ", connected=" + connected + "}";
    }
}
