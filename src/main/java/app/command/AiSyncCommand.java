package app.command;

import lorvevel.mmi.MmiManager;
import packet.CommandPacket;
import util.ByteUtils;

/**
 * After the voice-assistant index was written to both earbuds, has the partner reload it from NV
 * (0x0A09 with key 0xF2EA, relayed through the agent).
 */
public final class AiSyncCommand extends BaseStage {

    public static final short AI_INDEX_KEY = (short) 0xF2EA;

    public AiSyncCommand(MmiManager manager) {
        super(manager);
        this.name = "MmiStageReloadNvRelay";
        this.relay = true;
        this.requestId = 0x0D01;
        this.commandType = 0x5D;
        this.relayCommandId = 0x0A09;
    }

    @Override
    public void prepareCommand() {
        enqueue(createRelayPacket(new CommandPacket(CommandPacket.TYPE_CMD, relayCommandId, ByteUtils.shortToBytes(AI_INDEX_KEY))));
    }
}
