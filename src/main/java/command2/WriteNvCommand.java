/*
 * Writes one NV value by sending a single 0x0A01 request built from the key and the data. reset
 * clears the sent state so the same object can send the value again.
 */
package command2;

import java.io.ByteArrayOutputStream;

import app.firmware.FlashState;
import app.fota2.FotaManager;
import packet.CommandPacket;
import packet.CommandStatus;
import util.ByteUtils;

/**
 * Writes one NV value (0x0A01): the 16-bit key, little-endian, then the data.
 */
public class WriteNvCommand extends FlashState {
    public final int key;
    public final byte[] data;

    public WriteNvCommand(int key, FotaManager fotaManager, byte[] data) {
        super(fotaManager);
        this.key = key;
        this.data = data;
        stageName = "WriteNV";
        commandId = 0x0A01;
        expectedType = 0x5B;
    }

    @Override
    public void buildCommands() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only the low 16 bits of key are sent, so a key of 0x12345 goes out as the bytes of
        // 0x2345.
        out.write(ByteUtils.shortToBytes((short) key), 0, 2);
        out.write(data, 0, data.length);
        enqueue(new CommandPacket((byte) 0x5A, 0x0A01, out.toByteArray()));
    }

    /** Forgets what was sent, so the value can be written again. */
    public void reset() {
        // Both queues and the sent map are emptied and the error flag is cleared, so a later
        // buildCommands enqueues the request afresh.
        commandQueue.clear();
        retryQueue.clear();
        for (CommandPacket cmd : sentCommands.values()) {
            cmd.status = CommandStatus.NotSend;
        }
        sentCommands.clear();
        errorOccurred = false;
    }
}
