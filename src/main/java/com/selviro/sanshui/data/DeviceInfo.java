/*
 * Saved earbud record that can be passed between screens, since it is Serializable. It holds the
 * classic and BLE addresses, the product id, the name, the last known place with its coordinates
 * and record time, and the license. The DeviceInfoEntity constructor copies only the persisted
 * fields. imageResId, productName and connected are left for the caller to fill in.
 */
package com.selviro.sanshui.data;

import java.io.Serializable;
import com.selviro.sanshui.database.entity.DeviceInfoEntity;

/**
 * 保存过的耳机：经典蓝牙地址和 BLE 地址、产品 id、名字、最后所在位置（地址文字和经纬度）与记录时间、
 * 授权码、产品图，以及当前是否已连接（不入库）
 */
public class DeviceInfo implements Serializable {
    /**
     * The classic Bluetooth address, which DeviceListItem copies as its mac.
     */
    private String mac;
    /**
     * The BLE address, kept separately from the classic address above.
     */
    private String bleMac;
    private int productId;
    private String deviceName;
    private String location;
    /**
     * The coordinates are kept as strings, as the entity gives them, and are never parsed here.
     */
    private String longitude;
    private String latitude;
    /**
     * Copied unchanged from the entity. No unit is applied or checked in this class.
     */
    private long lastRecordTime;
    private String license;
    /**
     * Not taken from the entity, so it stays 0 until setImageResId is called.
     */
    private int imageResId;
    private String productName;
    /**
     * Runtime state only. It is false after building from an entity and must be set from the
     * current connection.
     */
    private boolean connected;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public long getLastRecordTime() {
        return lastRecordTime;
    }

    public void setLastRecordTime(long lastRecordTime) {
        this.lastRecordTime = lastRecordTime;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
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
    public DeviceInfo() {
    }

    /** 从数据库记录恢复 */
    public DeviceInfo(DeviceInfoEntity entity) {
        // Copies the nine persisted fields one by one. The entity must not be null, since each
        // getter is called directly.
        this.mac = entity.getMac();
        this.bleMac = entity.getBleMac();
        this.productId = entity.getProductId();
        this.deviceName = entity.getDeviceName();
        this.location = entity.getLocation();
        this.longitude = entity.getLongitude();
        this.latitude = entity.getLatitude();
        this.lastRecordTime = entity.getLastRecordTime();
        this.license = entity.getLicense();
    }

    @Override
    public String toString() {
        // Leaves out productName, so that field never shows in log lines.
        return "DeviceInfo{" + "mac=" + mac + ", bleMac=" + bleMac + ", productId=" + productId + ", deviceName=" + deviceName + ", location=" + location + ", longitude=" + longitude + ", latitude=" + latitude + ", lastRecordTime=" + lastRecordTime + ", license=" + license + ", imageResId=" + imageResId + ", connected=" + connected + "}";
    }
}
