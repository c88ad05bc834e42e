/*
 * Builds a five-byte request from two caller-supplied argument bytes and, on reply, sets the
 * status of the queued packet. buildRequest puts the packet on the shared outQueue and records it
 * in pendingPackets under stageName. onResponse later fetches it from there by the same key, so
 * buildRequest must run first. Replies whose byte 7 is not 0x0a are ignored.
 */
package app.command;

import app.control.LorvevelDeviceControlImpl;
import app.control.DeviceNotifier;
import app.control.LorvevelSdkManager;

import lorvevel.mmi.DeviceHandler;
import lorvevel.mmi.MmiListenerManager;
import lorvevel.mmi.MmiManager;

import packet.CommandPacket;
import packet.CommandStatus;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class AncOnCommand extends BaseStage {

    public boolean hasExtra = false;
    public final byte suffix = 0x01;
    public final byte firstArg;
    public final byte secondArg;

    public AncOnCommand(MmiManager manager, byte first, byte second) {
        super(manager);
        // The constructor sets this for every instance, overriding the field initializer, so
        // buildRequest always writes secondArg and the payload is always five bytes long.
        this.hasExtra = true;
        this.firstArg = first;
        this.secondArg = second;
        this.requestId = 0x0E06;
        this.commandType = (byte) 0x5B;
    }

    @Override
    public void buildRequest() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Example: firstArg 3 and secondArg 2 give the payload 00 0A 03 02 01. The 0x0a written
        // here is the same value onResponse expects at index 7 of the reply.
        out.write(0x00);
        out.write(0x0a);
        out.write(this.firstArg);
        if (this.hasExtra) {
            out.write(this.secondArg);
        }

        out.write(this.suffix);
        byte[] paylod = out.toByteArray();

        CommandPacket pak = new CommandPacket(
                (byte) 0x5A, this.requestId, paylod);

        ConcurrentLinkedQueue<Object> q = this.outQueue;
        q.offer(pak);

        Map<String, Object> outgoingPackets = this.pendingPackets;
        outgoingPackets.put(stageName, pak);
    }

    @Override
    public void onResponse(int vapId, byte[] responseData, byte vpSize, int respFlag) {
        // Any reply whose byte 7 differs is dropped before logging or any status change, and
        // responseData must hold at least eight bytes for this read.
        if (responseData[7] != 0x0a) return;
        logger.d(stageName, "MmiStageAncOn resp status: " + vpSize);

        MmiListenerManager hub = this.listenerManager;
        // In both branches each non-null listener only gets a debug log entry, and only while
        // LorvevelSdkManager.runningFlow is null; no result reaches listeners from this method.
        // Each listener must be a DeviceNotifier or the cast throws.
        if (this.firstArg != 9 && this.firstArg != 10 && this.firstArg != 11) {
            Iterator<DeviceHandler> iterator = hub.listeners.values().iterator();
            while (iterator.hasNext()) {
                DeviceHandler handler = iterator.next();
                if (handler != null) {
                    LorvevelDeviceControlImpl control = ((DeviceNotifier) handler).manager;
                    if (LorvevelSdkManager.runningFlow == null) {
                        control.logger.d(control.logTag, "state = mRunningFlow is null");
                    }
                }
            }
        } else {
            Iterator<DeviceHandler> iterator = hub.listeners.values().iterator();
            while (iterator.hasNext()) {
                DeviceHandler handler = iterator.next();
                if (handler != null) {
                    LorvevelDeviceControlImpl control = ((DeviceNotifier) handler).manager;
                    if (LorvevelSdkManager.runningFlow == null) {
                        control.logger.d(control.logTag, "state = mRunningFlow is null");
                    }
                }
            }
        }

        CommandPacket pendingPak = (CommandPacket) pendingPackets.get(this.stageName);

        // The vpSize argument is read as the reply status: 0 marks the pending packet Success and
        // any other value NotSend. If buildRequest never stored a packet, the lookup yields null
        // and the status write throws.
        if (vpSize == 0x00) {
            pendingPak.status = CommandStatus.Success;
        } else {
            pendingPak.status = CommandStatus.NotSend;
        }
    }
}
