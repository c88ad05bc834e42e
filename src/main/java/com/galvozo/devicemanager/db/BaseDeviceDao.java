/*
 * Reads and writes base_device rows, either as whole BaseDevice objects or by address, and hands
 * the full row list out as LiveData.
 */
package com.galvozo.devicemanager.db;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Access to the base_device table.
 */
public interface BaseDeviceDao {
    void insertBaseDevice(BaseDevice device);

    void updateBaseDevice(BaseDevice device);

    void deleteBaseDevice(BaseDevice device);

    void deleteBaseDevice(String address);

    void deleteAll();

    BaseDevice getBaseDevice(String address);

    LiveData<List<BaseDevice>> getBaseDevices();
}
