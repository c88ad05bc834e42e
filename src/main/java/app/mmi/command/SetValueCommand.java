package app.mmi.command;

import mmi.Mmi1568Manager;
import packet.CommandPacket;
import packet.CommandStatus;

/**
 * Sets one status value on an AB1568 earbud (0x2C82: parameter id as a little-endian short, then
 * the value): with a byte the share mode (parameter 0x0C), with a flag the sidetone on/off
 * (parameter 0x07).
 */
public final class SetValueCommand extends MmiStage {

    public final short paramId;
    public final byte value;

    public SetValueCommand(Mmi1568Manager manager, byte shareMode) {
        super(manager);
        this.paramId = 0x0C;
        this.value = shareMode;
        this.tag = "MmiStageSetShareMode";
        this.expectedCmdId = 11394;
        this.expectedType = 91;
    }

    public SetValueCommand(Mmi1568Manager manager, boolean sidetoneOn) {
        super(manager);
        this.paramId = 0x07;
        this.value = (byte) (sidetoneOn ? 1 : 0);
        this.tag = "MmiStageSetSidetoneState";
        this.expectedCmdId = 11394;
        this.expectedType = 91;
    }

    @Override
    public void buildCommands() {
        CommandPacket cmd = new CommandPacket((byte) 90, expectedCmdId,
                new byte[]{(byte) paramId, (byte) (paramId >> 8), value});
        cmdQueue.offer(cmd);
        cmdMap.put(tag, cmd);
    }

    @Override
    public void parseResponse(int cmdId, byte[] data, byte statusCode, int type) {
        CommandPacket cmd = cmdMap.get(tag);
        if (cmd != null) {
            cmd.status = statusCode == 0 ? CommandStatus.Success : CommandStatus.NotSend;
        }
    }
}
