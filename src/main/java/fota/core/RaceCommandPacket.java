package fota.core;

import lorvevel.fota.manager.RaceFotaManager;

/**
 * A one-command stage for one earbud (role 0 agent, 1 partner). Kind 1 reads the firmware
 * version (0x1C07); kind 0 reads the transmit interval (0x1C1C), which older firmware may not
 * answer (the manager then skips it on timeout).
 */
public final class RaceCommandPacket extends SingleCommandStage {
    public final byte role;
    public final int kind;
    public String version;
    public int interval = -1;

    public RaceCommandPacket(RaceFotaManager manager, byte role, int kind) {
        super(manager, kind == 1 ? 0x1C07 : 0x1C1C, 0x5B, new byte[]{role},
                kind == 1 ? "FotaStage_GetVersion_" + role : "FotaStage_QueryTransmitInterval");
        this.role = role;
        this.kind = kind;
    }

    @Override
    protected void onReply(byte[] packet) {
        if (kind == 1) {
            // byte 7 the role, byte 8 the length, then the version text
            int len = packet.length > 8 ? Math.min(packet[8] & 0xFF, packet.length - 9) : 0;
            version = len > 0 ? new String(packet, 9, len, java.nio.charset.StandardCharsets.US_ASCII).trim() : "";
            logger.d(name, "variable = version: " + version);
        } else if (packet.length >= 9) {
            interval = (packet[7] & 0xFF) | (packet[8] & 0xFF) << 8;
            logger.d(name, "variable = interval: " + interval);
        }
    }
}
