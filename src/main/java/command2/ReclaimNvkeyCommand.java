package command2;

import app.firmware.FlashState;
import app.fota2.FotaManager;
import packet.CommandPacket;
import util.ByteUtils;

/**
 * Makes room in the NV storage for a value of the given length (0x0A03, length little-endian)
 * before it is written.
 */
public class ReclaimNvkeyCommand extends FlashState {
    public final short length;

    public ReclaimNvkeyCommand(FotaManager fotaManager, short length) {
        super(fotaManager);
        this.length = length;
        stageName = "ReclaimNvkey";
        commandId = 0x0A03;
        expectedType = 0x5B;
    }

    @Override
    public void buildCommands() {
        enqueue(new CommandPacket((byte) 0x5A, 0x0A03, ByteUtils.shortToBytes(length)));
    }
}
