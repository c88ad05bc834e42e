package app.upgrade.message;

import app.upgrade2.UpgradeException;

import java.util.Arrays;

/**
 * One upgrade protocol message of the device: opcode (first byte), a 16-bit big-endian length and
 * that many payload bytes. A message shorter than its header, or than its length says, is refused.
 */
public final class UpgradeMessage {
    public final int opcode;
    public final byte[] payload;

    public UpgradeMessage(byte[] data) throws UpgradeException {
        if (data == null || data.length < 3) {
            throw new UpgradeException(data);
        }
        int length = ((data[1] & 0xff) << 8) | (data[2] & 0xff);
        if (data.length < 3 + length) {
            throw new UpgradeException(data);
        }
        this.opcode = data[0] & 0xff;
        this.payload = Arrays.copyOfRange(data, 3, 3 + length);
    }

    @Override
    public String toString() {
        return "UpgradeMessage{opcode=" + opcode + ", length=" + payload.length + "}";
    }
}
