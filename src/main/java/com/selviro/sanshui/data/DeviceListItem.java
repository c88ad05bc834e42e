/*
 * One row of the device list, holding the address, name, product id and connected flag. It is
 * either filled through the setters or copied from a DeviceInfo.
 */
package com.selviro.sanshui.data;

/**
 * 设备列表的一项：地址、名字、产品 id 和是否已连接
 */
public class DeviceListItem {
    private String mac;
    private String deviceName;
    private int productId;
    /**
     * A plain copy of the connected flag, not updated when the connection changes.
     */
    private boolean connected;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Leaves every field at its default, for callers that fill it through the setters.
     */
    public DeviceListItem() {
    }

    /**
     * Copies four fields once from a non-null DeviceInfo. Later changes to that DeviceInfo do not
     * reach this item.
     */
    public DeviceListItem(DeviceInfo info) {
        this.mac = info.getMac();
        this.deviceName = info.getDeviceName();
        this.productId = info.getProductId();
        this.connected = info.isConnected();
    }

    @Override
    public String toString() {
        // Prints all four fields, so a list can be checked row by row in the log.
        return "DeviceListItem{" + "mac=" + mac + ", deviceName=" + deviceName + ", productId=" + productId + ", connected=" + connected + "}";
    }
}
