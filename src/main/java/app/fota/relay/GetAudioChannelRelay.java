package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import app.command2.BatteryLockCommand;
import app.fota2.FotaManager;

/**
 * Opcode {@code 0x0A00}/{@code 0x5B}. Relay form of the audio channel query.
 */
public final class GetAudioChannelRelay extends BatteryLockCommand {

    public GetAudioChannelRelay(FotaManager m) {
        // This passes 0 where GetBatteryRelay passes 1 to the same BatteryLockCommand constructor.
        super(m, 0);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x0A00;
        rspId = 0x5B;
        commandName = "00_GetAudioChannelRelay";
        hasResponse = true;
    }

    @Override
    public void setLockState(byte c) {
        // The relayed value is not used.
    }

    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName, pkt);
    }


}
