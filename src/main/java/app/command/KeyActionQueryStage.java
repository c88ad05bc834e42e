/*
 * Relays the key-action read to the partner device. It keeps the parent's read-mode parsing, but
 * swaps in relay message and reply ids and wraps the command packet before queuing it.
 */
package app.command;

import lorvevel.mmi.MmiManager;
import packet.CommandPacket;
import anc.AncPacket;

public final class KeyActionQueryStage extends KeyActionStage {
    public KeyActionQueryStage(MmiManager mmiManager) {
        super(mmiManager);
        messageId = 3329;
        packetType = 93;
        requestId = 2571;
        replyType = 93;
        isPartner = true;
    }

    @Override
    public final void sendRequest() {
        CommandPacket packet = new CommandPacket((byte) 90, 2571, (byte[]) null);
        AncPacket ancPacket = toAncPacket(packet);
        outQueue.offer(ancPacket);
        // Stored under the inherited read-mode name, so the parent's onResponse finds and marks
        // this wrapped packet.
        pendingPackets.put(name, ancPacket);
    }
}
