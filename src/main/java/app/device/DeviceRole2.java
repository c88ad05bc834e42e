/*
 * Gives each device role a fixed one-byte id, with UNKNOWN set to 0xFF.
 */
package app.device;

public enum DeviceRole2 {
    AGENT((byte) 0x00),
    PARTNER((byte) 0x01),
    BOTH((byte) 0x02),
    UNKNOWN((byte) 0xFF);

    private final byte id;

    DeviceRole2(byte id){
        this.id = id;
    }

    public byte getId() {
        return id;
    }
}
