package partner;

import anc.AncPacket;
import app.command2.FotaStateCommand;
import app.device.DeviceRole2;
import app.fota2.FotaManager;
import packet.CommandPacket;

/**
 * Relay form of FotaStateCommand mode 3: ends the FOTA query on the partner. The command is sent to the partner through the agent (relay 0x0D01).
 */
public final class FinishFotaRelay extends FotaStateCommand {
    public FinishFotaRelay(FotaManager m, byte[] transactionId) {
        super(3, m, transactionId);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x1C08;
        rspId = 0x5D;
        commandName = "FinishFotaRelay";
        hasResponse = true;
        slot = DeviceRole2.PARTNER.getId();
        forPartner = true;
    }

    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName, pkt);
    }
}
