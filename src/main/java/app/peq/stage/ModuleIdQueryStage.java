/*
 * Queries the module with command 0x901 and a two-byte zero payload, then records the module
 * status byte from a reply that matches.
 */
package app.peq.stage;

import packet.CommandPacket;
import peq.PeqManager;
import util.ByteUtils;

public final class ModuleIdQueryStage extends PeqStage {
    public ModuleIdQueryStage(PeqManager peqManager) {
        super(peqManager);
        tag = "";
        cmdId = 0x901;
    }

    @Override
    public final CommandPacket buildRequest() {
        CommandPacket commandPacket = new CommandPacket((byte) 0x5A, cmdId, null);
        byte[] id = ByteUtils.shortToBytes((short) 0);  // {0x00, 0x00}
        commandPacket.setPayload(new byte[]{id[0], id[1]});
        return commandPacket;
    }

    @Override
    public final void onPacketReceived(int cmdId, byte[] rx, byte flag, int status) {
        logger.d(tag, "rx packet: " + ByteUtils.toHexString(rx));
        if (cmdId != 0x901)
            return;
        // At least 10 bytes are needed so that rx[9], which is read as the status, is in range.
        if (rx.length < 10)
            return;
        int off = 8;
        if (rx[off] != 0x00)
            return;
        // The id is built from bytes 7 and 6, with byte 7 passed first. A nonzero id, like a
        // nonzero byte 8, leaves the stage unfinished.
        short id = ByteUtils.bytesToShort(rx[off - 1], rx[off - 2]);
        logger.d(tag, "module id = " + id);
        if (id != 0x00)
            return;
        peqManager.moduleStatus = rx[off + 1];
        done = true;
    }
}
