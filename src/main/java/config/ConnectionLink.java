package config;

import link.TransportType;

/**
 * Where and how a host connects: the device address, the link type and the largest piece a
 * packet is cut into before it is written.
 */
public class ConnectionLink {
    public String bdAddr;
    public TransportType linkType;
    public int packetSize;

    public ConnectionLink(String bdAddr, TransportType linkType, int packetSize) {
        this.bdAddr = bdAddr;
        this.linkType = linkType;
        this.packetSize = packetSize;
    }
}
