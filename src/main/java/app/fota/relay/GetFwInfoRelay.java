package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import app.command2.FotaStateCommand;
import app.fota2.FotaManager;
import util.ByteUtils;

/**
 * Opcode {@code 0x1C09}/{@code 0x5D}. Relay form of the FW info query.
 */
public final class GetFwInfoRelay extends FotaStateCommand {
    public GetFwInfoRelay(FotaManager m, byte[] p) {
        super(1, m, p);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x1C09;
        rspId = 0x5D;
        commandName = "00_GetFwInfoRelay";
        hasResponse = true;
    }

    @Override
    public void parseFotaInfo(byte[] p){
        int length = p.length;
        // Inputs longer than 20 bytes may hold fewer than 49 (6 + 3 + 20 + 20); the two 20-byte
        // fields are then filled only as far as the payload reaches.
        if (length > 20) {
            // 6 + 3 leading bytes, then two 20-byte fields; the decoded strings are not kept
            System.arraycopy(p, 0, new byte[6], 0, 6);
            System.arraycopy(p, 6, new byte[3], 0, 3);
            byte[] first = new byte[20];
            System.arraycopy(p, 9, first, 0, Math.min(20, length - 9));
            byte[] second = new byte[20];
            System.arraycopy(p, Math.min(29, length), second, 0, Math.max(0, Math.min(20, length - 29)));
            ByteUtils.hexToAscii(ByteUtils.toHexString(first).replace(" ", ""));
            ByteUtils.hexToAscii(ByteUtils.toHexString(second).replace(" ", ""));
        } else {
            // Payloads of 20 bytes or fewer, empty ones included, are decoded whole as one string.
            ByteUtils.hexToAscii(ByteUtils.toHexString(p).replace(" ", ""));
        }
    }

    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName, pkt);
    }

}
