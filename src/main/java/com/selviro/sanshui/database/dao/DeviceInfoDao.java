/*
 * Declares the device_info operations: store a device, find one by mac, list all devices, and
 * delete one.
 */
package com.selviro.sanshui.database.dao;

import com.selviro.sanshui.database.entity.DeviceInfoEntity;

import java.util.List;

public interface DeviceInfoDao {
    void addDevice(DeviceInfoEntity device);

    DeviceInfoEntity getDeviceInfo(String mac);

    List<DeviceInfoEntity> getDeviceInfoList();

    void removeDevice(DeviceInfoEntity device);
}
