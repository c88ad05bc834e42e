package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import app.command2.BatteryLockCommand;
import app.fota2.FotaManager;

/**
 * Opcode {@code 0x0430}/{@code 0x5D}. Relay form of the lock/unlock command. The map entry holds
 * the original packet.
 */
public final class LockUnlockRelay extends BatteryLockCommand {
    public LockUnlockRelay(FotaManager m) {
        // This uses the one-argument BatteryLockCommand constructor, unlike the battery and audio
        // channel relays.
        super(m);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x0430;
        rspId = 0x5D;
        commandName = "01_Lock_UnlockRelay";
        hasResponse = true;
    }

    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        // Map lookups for this name return a CommandPacket, while the queue holds the AncPacket.
        packetMap.put(commandName, p);
    }

}
