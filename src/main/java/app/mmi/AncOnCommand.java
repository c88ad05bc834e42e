/*
 * Builds an ANC-on request from a level and an optional extra byte, queues it, and settles that
 * packet's status from the reply. enqueue must run before onResponse, which finds the packet in
 * packetMap under stageName. Each non-null listener, cast to AB155xDeviceControl, only gets a log
 * line, and only when no flow is running.
 */
package app.mmi;

import android.support.v4.media.c_2;
import app.control.AB155xDeviceControl;
import app.control.LorvevelSdkManager;
import packet.CommandPacket;
import packet.CommandStatus;
import mmi.MmiListener;
import mmi.MmiManager;

import java.io.ByteArrayOutputStream;
import java.util.Collection;

public final class AncOnCommand extends MmiStage {

    public final byte level;
    public final byte extra;
    /**
     * Starts false, but the constructor always sets it true, so extra is written unless a caller
     * clears this public flag before enqueue.
     */
    public boolean hasExtra = false;

    public AncOnCommand(MmiManager manager, byte level, byte extra) {
        super(manager);
        this.hasExtra = true;
        this.level = level;
        this.extra = extra;
        this.packetId = 3590;
        this.expectedType = 0x5B;
    }

    @Override
    public final void enqueue() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The payload is 0, 10, level, then extra; level 3 with extra 1 gives the bytes 0, 10, 3,
        // 1.
        stream.write(0);
        stream.write(10);
        stream.write(this.level);
        if (this.hasExtra) {
            stream.write(this.extra);
        }
        byte[] data = stream.toByteArray();
        CommandPacket packet = new CommandPacket((byte) 90, this.packetId, data);
        this.commandQueue.offer(packet);
        this.packetMap.put(this.stageName, packet);
    }

    @Override
    public final void onResponse(int packetStatus, byte[] packetData, byte respType, int respStatus) {
        // A reply whose byte 7 is not the 10 written in enqueue is ignored and leaves the packet
        // status unchanged; a reply shorter than eight bytes throws
        // ArrayIndexOutOfBoundsException.
        if (packetData[7] != 10) {
            return;
        }
        this.logger.d(this.stageName, c_2.e("MmiStageAncOn resp status: ", respType));
        if (this.level >= 5) {
            for (MmiListener listener : (Collection<MmiListener>) this.listenerMgr.listeners.values()) {
                if (listener != null) {
                    AB155xDeviceControl control = (AB155xDeviceControl) listener;
                    if (LorvevelSdkManager.runningFlow == null) {
                        String tag = control.tag;
                        control.logger2.d(tag, "state = mRunningFlow is null");
                    }

                }
            }
        } else {
            for (MmiListener listener : (Collection<MmiListener>) this.listenerMgr.listeners.values()) {
                if (listener != null) {
                    AB155xDeviceControl control = (AB155xDeviceControl) listener;
                    if (LorvevelSdkManager.runningFlow == null) {
                        String tag = control.tag;
                        control.logger2.d(tag, "state = mRunningFlow is null");
                    }
                }
            }
        }

        CommandPacket packet = (CommandPacket) this.packetMap.get(this.stageName);
        // A respType of 0 marks the packet Success; any other value marks it NotSend.
        if (respType == 0) {
            packet.status = CommandStatus.Success;
        } else {
            packet.status = CommandStatus.NotSend;
        }
    }
}
