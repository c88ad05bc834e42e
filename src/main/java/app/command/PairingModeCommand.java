package app.command;

import lorvevel.mmi.MmiManager;
import packet.CommandPacket;

/**
 * Switches the earbud's pairing mode: 0x2C86 with sub-command 2/3 (as the pairing-mode read) and
 * the state byte. On success listeners hear the new state.
 */
public final class PairingModeCommand extends BaseStage {

    public final boolean on;

    public PairingModeCommand(MmiManager manager, boolean on) {
        super(manager);
        this.on = on;
        this.messageId = 11398;
        this.packetType = 0x5B;
        this.name = "MmiStageSetPairingModeState";
    }

    @Override
    public void sendRequest() {
        enqueue(new CommandPacket(CommandPacket.TYPE_CMD, messageId, new byte[]{2, 3, (byte) (on ? 1 : 0)}));
    }

    @Override
    public void onResponse(int raceId, byte[] packet, byte status, int raceType) {
        if (status == 0) {
            listenerManager.notifyPairingModeState((byte) (on ? 1 : 0));
        }
    }
}
