package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import app.command2.FotaStateCommand;
import app.fota2.FotaManager;
import util.ByteUtils;

/**
 * Opcode {@code 0x1C07}/{@code 0x5D}. Relay form of the version query; the result is stored as the
 * partner's version.
 */
public final class GetVersionRelay extends FotaStateCommand {
    public GetVersionRelay(FotaManager m, byte[] p) {
        super(2, m, p);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x1C07;
        rspId = 0x5D;
        commandName = "00_GetVersionRelay";
        hasResponse = true;
    }

    @Override
    public void parseFotaInfo(byte[] p){
        // This overwrites partnerVersion on every reply. QueryStateRelay later copies this field
        // into the dual FOTA info and the state notification.
        manager.partnerVersion = ByteUtils.hexToAscii(ByteUtils.toHexString(p).replace(" ", ""));
    }

    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName, pkt);
    }

}
