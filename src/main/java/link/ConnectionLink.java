/*
 * Carries a link's address and transport in its own fields and also passes them, with the packet
 * size, to the config.ConnectionLink parent. toString prints the concrete subclass's simple name,
 * e.g. SppConnectionLink{<address>, SPP, packetSize=1024}.
 */
package link;

/**
 * 描述: 要连接的耳机链路（link.ConnectionLink 指向这里）：地址和传输方式（SPP 或 GATT）。
 * address 与 bdAddr、transport 与 linkType 是同一个值的两种叫法。
 */
public class ConnectionLink extends config.ConnectionLink {
    public final String address;
    public final TransportType transport;

    public ConnectionLink(String address, TransportType transport, int packetSize) {
        super(address, transport, packetSize);
        this.address = address;
        this.transport = transport;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + address + ", " + transport + ", packetSize=" + packetSize + "}";
    }
}
