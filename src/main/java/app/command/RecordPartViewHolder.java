package app.command;

import lorvevel.mmi.MmiManager;
import packet.CommandPacket;

/** The partner's key actions, written as CommandCallback does through the agent (relay 0x0D01). */
public final class RecordPartViewHolder extends CommandCallback {
    public RecordPartViewHolder(MmiManager mmiManager) {
        super(mmiManager);
        messageId = 3329;
        packetType = 93;
        requestId = 2561;
        replyType = 93;
        isPartner = true;
    }

    @Override
    public final void sendRequest() {
        enqueue(toAncPacket(new CommandPacket((byte) 90, 2561, keyMapRecord())));
    }
}
