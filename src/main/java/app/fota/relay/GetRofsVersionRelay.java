package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import app.command2.RofsVersionCommand;
import app.device.DeviceRole2;
import app.fota2.LorvevelFotaManager;
import util.ByteUtils;

/**
 * Opcode {@code 0x1D02}/{@code 0x5B}. Relay form of the ROFS version query; the result is stored
 * as the partner's ROFS version and reported to the listeners.
 */
public final class GetRofsVersionRelay extends RofsVersionCommand {
    public GetRofsVersionRelay(LorvevelFotaManager m) {
        super(m);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x1D02;
        rspId = 0x5B;
        commandName = "GetRofsVersionRelay";
        hasResponse = true;
    }

    @Override
    public void parseFsVersion(byte[] p){
        // An empty reply stores the literal text "Empty".
        if (p.length == 0) {
            manager.partnerRofsVersion = "Empty";
        } else {
            // The bytes are rendered as hex with spaces stripped, then decoded back to ASCII text.
            manager.partnerRofsVersion = ByteUtils.hexToAscii(ByteUtils.toHexString(p).replace(" ", ""));
        }
        // This runs on both paths after the field is set, so listeners get the stored value.
        manager.hub.notifyRofsVersion(DeviceRole2.PARTNER, manager.partnerRofsVersion);
    }

    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName, pkt);
    }

}
