/*
 * Describes a classic Bluetooth SPP link with 1024-byte packets and an RFCOMM service UUID. An
 * omitted or null UUID falls back to the standard serial-port UUID.
 */
package link;

import java.util.UUID;

/**
 * 描述: 经典蓝牙 SPP 链路（link.SppConnectionLink 指向这里）：RFCOMM 服务 UUID，未给出时用标准串口 UUID。
 */
public class SppConnectionLink extends ConnectionLink {
    public static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final int DEFAULT_PACKET_SIZE = 1024;

    public final UUID uuid;

    public SppConnectionLink(String address) {
        this(address, SERIAL_PORT_UUID);
    }

    public SppConnectionLink(String address, UUID uuid) {
        super(address, TransportType.SPP, DEFAULT_PACKET_SIZE);
        // This fallback means uuid is never null, even when the two-argument constructor is given
        // null.
        this.uuid = uuid == null ? SERIAL_PORT_UUID : uuid;
    }
}
