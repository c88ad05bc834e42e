/*
 * Builds a 10-byte body: buffer index, sub-command, then the first four bytes of startAddress and
 * of totalLen; shorter arrays throw, and payload keeps startAddress.
 */
package lorvevel.packet;

import packet.CommandPacket;

public final class SubCommandRequest extends CommandPacket {

    public final byte subCommand;

    public SubCommandRequest(FotaTask task, byte subCmd, byte buffIdx, byte[] startAddress, byte[] totalLen) {
        super((byte) 0x5A, task.packetId, null);
        subCommand = subCmd;
        byte[] body = new byte[10];
        body[0] = buffIdx;
        body[1] = subCmd;
        System.arraycopy(startAddress, 0, body, 2, 4);
        System.arraycopy(totalLen, 0, body, 6, 4);
        setData(body);
        payload = startAddress;
    }
}
