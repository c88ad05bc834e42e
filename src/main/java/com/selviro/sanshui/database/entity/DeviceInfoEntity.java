/*
 * Mutable record for one device: its MAC and BLE MAC, product id, name, location text, longitude
 * and latitude held as strings, a last-record time and a license. It is either built empty and
 * filled through setters, or copied field by field from a DeviceInfo.
 */
package com.selviro.sanshui.database.entity;

import com.selviro.sanshui.data.DeviceInfo;

import org.jetbrains.annotations.NotNull;

public class DeviceInfoEntity {

  @NotNull
  private String mac;

  private int productId;

  private String deviceName;
  private String location;

  /**
   * Coordinates are kept as strings and copied as given, with no parsing or range check.
   */
  private String longitude;

  private String latitude;
  private long lastRecordTime;

  private String license;

  private String bleMac;

  /**
   * Leaves every field at its Java default, with strings null and numbers 0, until the setters
   * fill them.
   */
  public DeviceInfoEntity() {
  }

  /**
   * Copies all nine values through the setters; chatter must not be null, or the first getter call
   * throws NullPointerException.
   */
  public DeviceInfoEntity(DeviceInfo chatter) {
    this.setMac(chatter.getMac());
    this.setBleMac(chatter.getBleMac());
    this.setProductId(chatter.getProductId());
    this.setDeviceName(chatter.getDeviceName());
    this.setLocation(chatter.getLocation());
    this.setLongitude(chatter.getLongitude());
    this.setLatitude(chatter.getLatitude());
    this.setLastRecordTime(chatter.getLastRecordTime());
    this.setLicense(chatter.getLicense());
  }

  public String getBleMac() {
    return bleMac;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public long getLastRecordTime() {
    return lastRecordTime;
  }

  public String getLatitude() {
    return latitude;
  }

  public String getLicense() {
    return license;
  }

  public String getLocation() {
    return location;
  }

  public String getLongitude() {
    return longitude;
  }

  public String getMac() {
    return mac;
  }

  public int getProductId() {
    return productId;
  }

  public void setBleMac(String bleMac) {
    this.bleMac = bleMac;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public void setLastRecordTime(long lastRecordTime) {
    this.lastRecordTime = lastRecordTime;
  }

  public void setLatitude(String latitude) {
    this.latitude = latitude;
  }

  public void setLicense(String license) {
    this.license = license;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public void setLongitude(String longitude) {
    this.longitude = longitude;
  }

  public void setMac(String mac) {
    this.mac = mac;
  }

  public void setProductId(int productId) {
    this.productId = productId;
  }
}
