/*
 * Relay variant of the erase status query aimed at the partner: the constructor stores the
 * caller's input stream and the partner slot. Besides queuing and recording the packet, enqueue
 * switches the manager's FOTA target to the partner.
 */
package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import command2.EraseStatusCommand;
import app.device.DeviceRole2;
import fota.AgentCommand;
import app.fota2.FotaManager;
import java.io.InputStream;

/**
 * Opcode {@code 0x0433}/{@code 0x5D}. Relay form of the erase status query, aimed at the partner.
 */
public final class GetEraseStatusRelay extends EraseStatusCommand{

    public GetEraseStatusRelay(FotaManager m, InputStream i) {
        super(m);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x0433;
        rspId = 0x5D;
        commandName = "23_GetEraseStatusRelay";
        inputStream = i;
        hasResponse = true;
        slot = DeviceRole2.PARTNER.getId();
        command = AgentCommand.TwsGetEraseStatus;
    }

    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName, pkt);
        // Set after queuing on every enqueue, so each call leaves manager.fotaTarget at PARTNER
        // whatever it held before.
        manager.fotaTarget = DeviceRole2.PARTNER;
    }

}
