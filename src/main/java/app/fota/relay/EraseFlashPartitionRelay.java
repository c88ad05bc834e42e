package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import app.command2.EraseFlashPartitionCommand;
import app.device.DeviceRole2;
import fota.AgentCommand;
import app.fota2.FotaManager;

/**
 * Opcode {@code 0x0404}/{@code 0x5D}. Relay form of the flash partition erase, aimed at the
 * partner. Packets are stored under the given key.
 */
public final class EraseFlashPartitionRelay extends EraseFlashPartitionCommand {

    public EraseFlashPartitionRelay(FotaManager m) {
        super(m);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x0404;
        rspId = 0x5D;
        commandName = "21_EraseFlashPartitionRelay";
        hasResponse = true;
        // These are set after super(), so the partner slot and the Tws command replace whatever
        // EraseFlashPartitionCommand chose.
        slot = DeviceRole2.PARTNER.getId();
        command = AgentCommand.TwsErasePartition;
    }

    @Override
    public void enqueueKeyed(CommandPacket p, String key) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(key, pkt);
    }


}
