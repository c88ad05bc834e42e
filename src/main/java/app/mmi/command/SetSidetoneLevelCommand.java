/*
 * Queues one sidetone-level write for an AB1568 earbud and records success or failure from the
 * reply's status.
 */
package app.mmi.command;

import mmi.Mmi1568Manager;
import packet.CommandPacket;
import packet.CommandStatus;

/**
 * Sets the sidetone level of an AB1568 earbud (0x2C82: parameter 0x06, then the level as a
 * little-endian short).
 */
public final class SetSidetoneLevelCommand extends MmiStage {

    public final short level;

    public SetSidetoneLevelCommand(Mmi1568Manager manager, short level) {
        super(manager);
        this.level = level;
        this.tag = "MmiStageSetSidetoneLevel";
        // 11394 is 0x2C82; replies are expected with type 91, while the command goes out as type
        // 90.
        this.expectedCmdId = 11394;
        this.expectedType = 91;
    }

    @Override
    public void buildCommands() {
        // Level 300 (0x012C) gives the payload 0x06, 0x00, 0x2C, 0x01.
        CommandPacket cmd = new CommandPacket((byte) 90, expectedCmdId,
                new byte[]{0x06, 0x00, (byte) level, (byte) (level >> 8)});
        cmdQueue.offer(cmd);
        cmdMap.put(tag, cmd);
    }

    @Override
    public void parseResponse(int cmdId, byte[] data, byte statusCode, int type) {
        CommandPacket cmd = cmdMap.get(tag);
        // A nonzero status marks NotSend; a reply with no queued packet changes nothing.
        if (cmd != null) {
            cmd.status = statusCode == 0 ? CommandStatus.Success : CommandStatus.NotSend;
        }
    }
}
