package app.command;

import lorvevel.mmi.MmiManager;
import packet.CommandPacket;

/**
 * A stage that writes one byte value: by default a single command packet whose payload is the
 * value, sent under the stage's command id. Subclasses change the id or wrap the packet.
 */
public class ByteValueStage extends BaseStage {

    public byte value;

    public ByteValueStage(MmiManager manager, byte value) {
        super(manager);
        this.value = value;
    }

    @Override
    public void prepareCommand() {
        enqueue(new CommandPacket(CommandPacket.TYPE_CMD, requestIdOrDefault(), new byte[]{value}));
    }
}
