/*
 * Relay variant of the battery query addressed to the partner: it fixes agentId to the partner
 * role and passes responses straight to the superclass handler. enqueue puts each converted packet
 * on the queue and records it under the command name.
 */
package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import packet.CommandStatus;
import app.command2.BatteryLockCommand;
import app.device.DeviceRole2;
import app.fota2.FotaManager;

/**
 * Opcode {@code 0x0CD6}/{@code 0x5D}. Relay form of the battery query, aimed at the partner.
 */
public final class GetBatteryRelay extends BatteryLockCommand {

    public GetBatteryRelay(FotaManager m) {
        // Uses the two-argument superclass constructor with 1, where GetAudioChannelRelay passes
        // 0.
        super(m, 1);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x0CD6;
        rspId = 0x5D;
        agentId = DeviceRole2.PARTNER.getId();
        commandName = "00_GetBatteryRelay";
        hasResponse = true;
    }

    @Override
    public CommandStatus handleResponse(int type, byte[] payload, byte cmd, int vendor) {
        // Delegates unchanged, so response handling is exactly that of BatteryLockCommand.
        return super.handleResponse(type,payload,cmd,vendor);
    }

    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName, pkt);
    }



}
