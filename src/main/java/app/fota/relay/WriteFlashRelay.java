package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import command2.WriteFlashCommand;
import app.device.DeviceRole2;
import app.firmware.FlashState;
import fota.AgentCommand;
import app.fota2.FotaManager;

/**
 * Opcode {@code 0x0402}/{@code 0x5B}. Relay form of the flash write, aimed at the partner. Packets
 * are stored under the given key and counted per slot in {@code FlashState.flashCounts}.
 */
public final class WriteFlashRelay extends WriteFlashCommand{

    public WriteFlashRelay(FotaManager m) {
        super(m);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x0402;
        rspId = 0x5B;
        commandName = "22_WriteFlashRelay";
        hasResponse = true;
        slot = DeviceRole2.PARTNER.getId();
        command = AgentCommand.TwsWriteFlash;
    }

    @Override
    public void enqueue(CommandPacket p, String key) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(key, pkt);
        // The index is the partner slot set in the constructor, so flashCounts must have room for
        // that id.
        FlashState.flashCounts[slot]++;
    }

}
