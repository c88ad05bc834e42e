/*
 * getId returns the fixed byte for each role: 0 for AGENT and 1 for PARTNER.
 */
package device;

/**
 * 描述: 双耳中的角色：AGENT 与手机相连的主耳，PARTNER 经主耳转发的副耳；id 是协议里的角色字节。
 */
public enum DeviceRole {
    AGENT((byte) 0x00),
    PARTNER((byte) 0x01);

    private final byte id;

    DeviceRole(byte id) {
        this.id = id;
    }

    public byte getId() {
        return id;
    }
}
