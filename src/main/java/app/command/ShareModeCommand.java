package app.command;

import lorvevel.mmi.MmiManager;
import packet.CommandPacket;
import packet.CommandStatus;

/**
 * Turns a mode on or off, chosen by kind: 1 share mode (0x1400, payload the state), 0 smart switch
 * / game mode (0x0900, module 6 as a little-endian short, then the state). The earbud answers
 * with a status byte; listeners hear the new state on success.
 */
public final class ShareModeCommand extends BaseStage {

    public final boolean on;
    public final int kind;

    public ShareModeCommand(MmiManager manager, boolean on, int kind) {
        super(manager);
        this.on = on;
        this.kind = kind;
        this.requestId = kind == 1 ? 0x1400 : 0x0900;
        this.commandType = 0x5B;
        this.name = kind == 1 ? "MmiStageSetShareMode" : "MmiStageSetGameMode";
    }

    @Override
    public void buildRequest() {
        byte state = (byte) (on ? 1 : 0);
        byte[] payload = kind == 1 ? new byte[]{state} : new byte[]{6, 0, state};
        enqueue(new CommandPacket(CommandPacket.TYPE_CMD, requestId, payload));
    }

    @Override
    public void onResponse(int raceId, byte[] packet, byte status, int raceType) {
        CommandPacket sent = (CommandPacket) pendingPackets.get(name);
        if (sent == null) {
            return;
        }
        sent.status = status == 0 ? CommandStatus.Success : CommandStatus.Error;
        succeeded = status == 0;
        resultCode = status;
        if (kind == 1) {
            listenerManager.notifySetShareModeStatus(status);
        } else if (status == 0) {
            listenerManager.notifyGameModeStateChanged(on);
        }
    }
}
