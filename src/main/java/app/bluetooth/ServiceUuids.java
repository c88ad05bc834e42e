/*
 * Fixed UUIDs parsed once at class load; ConnectionTypes pairs SPP_UUID and GAIA_UUID with an
 * account type.
 */
package app.bluetooth;

import java.util.UUID;

public abstract class ServiceUuids {

    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final UUID GAIA_UUID = UUID.fromString("00001107-D102-11E1-9B23-00025B00A5A5");

    /** The standard Client Characteristic Configuration descriptor (enables notifications). */
    public static final UUID CLIENT_CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
