package com.galvozo.devicemanager.db;

/**
 * A device row of the base_device table: its address, name and the random bytes it was paired with.
 */
public final class BaseDevice {
    public final String address;
    public final String name;
    public final byte[] random;

    public BaseDevice(String address, String name, byte[] random) {
        this.address = address;
        this.name = name;
        this.random = random;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public byte[] getRandom() {
        return random;
    }
}
