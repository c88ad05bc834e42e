/*
 * Sends a three-byte find-me command, in the order mode, type, role, with command id 11265. It
 * reports the device's reply only by setting the status of the queued packet. buildRequest must
 * have stored that packet under the tag before a reply arrives.
 */
package app.mmi;

import packet.CommandPacket;
import packet.CommandStatus;
import mmi.MmiManager;

import java.io.ByteArrayOutputStream;

public final class FindMeStage extends MmiStage {
    public final byte mode;
    public final byte type;
    public final byte role;

    public FindMeStage(MmiManager mmiManager, byte mode, byte type, byte role) {
        super(mmiManager);
        this.cmdId = 11265;
        this.cmdType = 91;
        this.mode = mode;
        this.type = type;
        this.role = role;
    }

    @Override
    public final void buildRequest() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(this.mode);
        bos.write(this.type);
        bos.write(this.role);
        CommandPacket packet = new CommandPacket((byte) 90, this.cmdId, bos.toByteArray());
        this.stageQueue.offer(packet);
        this.packetMap.put(this.tag, packet);
    }

    @Override
    public final void onResponse(int cmdId, byte[] data, byte cmdType, int count) {
        String tag = this.tag;
        String message = android.support.v4.media.c_2.e("RACE_FIND_ME resp status: ", cmdType);
        logger.d(tag, message);
        CommandPacket packet = (CommandPacket) this.packetMap.get(this.tag);
        // Here the byte argument carries the reply status: 0 marks the packet Success and anything
        // else marks it NotSend. The data bytes are not read, and done and resultCode are left
        // unchanged.
        if (cmdType == 0) {
            packet.status = CommandStatus.Success;
        } else {
            packet.status = CommandStatus.NotSend;
        }
    }
}
