/*
 * Plain holder for one device to place on a map: a display name, a latitude and longitude pair, an
 * int image resource id and a MAC string. Each field is read and written through its own getter
 * and setter, with no checks. toString lists all five fields.
 */
package com.selviro.sanshui.data;

/**
 * A device placed on the find-device map: its name, position, picture and MAC.
 */
public class DeviceMarker {
    private String deviceName;
    /**
     * Latitude and longitude stay 0.0 until set, so an unset marker reads as the point 0,0.
     */
    private double latitude;
    private double longitude;
    private int imageResId;
    private String mac;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "DeviceMarker{" + "deviceName=" + deviceName + ", " + "latitude=" + latitude + ", " + "longitude=" + longitude + ", " + "imageResId=" + imageResId + ", " + "mac=" + mac + "}";
    }
}
