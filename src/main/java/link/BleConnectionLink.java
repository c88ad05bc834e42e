package link;

import java.util.UUID;

/**
 * 描述: BLE（GATT）链路（link.BleConnectionLink 指向这里）：服务和收发特征的 UUID，
 * 连接优先级（大于 0 时连接后设置，1 为高优先级）和 MTU（大于 0 时连接后申请）。
 * 默认每包 20 字节（未协商 MTU 时 23 减去 3 字节头）。
 */
public class BleConnectionLink extends ConnectionLink {
    public static final int DEFAULT_PACKET_SIZE = 20;

    public final UUID serviceUuid;
    public final UUID txUuid;
    public final UUID rxUuid;
    public int priority;
    public int mtu;

    public BleConnectionLink(String address) {
        this(address, null, null, null);
    }

    public BleConnectionLink(String address, UUID serviceUuid, UUID txUuid, UUID rxUuid) {
        super(address, TransportType.GATT, DEFAULT_PACKET_SIZE);
        this.serviceUuid = serviceUuid;
        this.txUuid = txUuid;
        this.rxUuid = rxUuid;
    }
}
