/*
 * Covers several request shapes chosen by mode, each with its own reply handling. The boolean
 * constructor gives mode 2, a one-byte on/off request whose reply reaches listeners as the new
 * state or -1. The second constructor takes its mode from the caller: 1 sends three bytes and
 * acknowledges any reply, and 0 sends one byte and reads a sender id and name from a successful
 * reply. Each request is queued and stored in requestMap under the stage name for the reply to
 * find.
 */
package app.mmi;

import android.support.v4.media.c_2;
import app.control.AB155xDeviceControl;
import app.control.LorvevelSdkManager;
import app.device.DeviceRole2;
import packet.CommandPacket;
import packet.CommandStatus;
import util.ByteUtils;
import com.lorvevel.liblogger.LorvevelLogger;
import mmi.MmiListener;
import mmi.MmiListenerManager;
import mmi.MmiManager;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SetOnOffStage extends MmiStage {

    /**
     * The single byte sent in modes other than 1 and the last of three bytes in mode 1; in mode 2
     * it is also what listeners are told on success.
     */
    public byte value;
    public final int mode;

    public SetOnOffStage(MmiManager mmiManager, boolean on) {
        super(mmiManager);
        
        mode = 2;
        stageName = "MmiStage_IR_SetOnOff";
        value = (on ? (byte) 1 : (byte) 0);
        commandId = 10;
        packetType = 91;
        responseRequired = true;
    }

    /**
     * Any anInt other than 1 takes the default branch, so 0 and 2 both get command 7175, packet
     * type 93 and stage name 00_GetFwVersion.
     */
    public SetOnOffStage(MmiManager mmiManager, byte bVal, int anInt) {
        super(mmiManager);
        
        mode = anInt;
        switch (anInt) {
            default -> {
                DeviceRole2.AGENT.getId();
                stageName = "00_GetFwVersion";
                commandId = 7175;
                value = bVal;
                packetType = 93;
            }
            case 1 -> {
                value = bVal;
                commandId = 2561;
                packetType = 91;
            }
        }
    }

    @Override
    public void send() {
        Map map = requestMap;
        ConcurrentLinkedQueue queue = this.requestQueue;
        CommandPacket commandPacket;
        byte[] buf;
        switch (mode) {
            case 1 -> {
                // Mode 1 puts two fixed bytes before value, giving a three-byte payload; every
                // other mode sends value alone.
                byte[] bytes = { -22, -14, value };
                commandPacket = new CommandPacket((byte) 90, commandId, bytes);
                queue.offer(commandPacket);
                map.put(stageName, commandPacket);
            }
            case 0 -> {
                buf = new byte[]{value};
                commandPacket = new CommandPacket((byte) 90, commandId, buf);
                queue.offer(commandPacket);
                map.put(stageName, commandPacket);
            }
            default -> {
                buf = new byte[]{value};
                commandPacket = new CommandPacket((byte) 90, commandId, buf);
                queue.offer(commandPacket);
                map.put(stageName, commandPacket);
            }
        }
    }

    @Override
    public final void onResponse(int cmdId, byte[] data, byte status, int packetType) {
        Map map = this.requestMap;
        MmiListenerManager manager = this.listenerMgr;
        String name = stageName;
        LorvevelLogger logger = super.logger;
        // Java matches switch labels by value, not by order, so mode 0 reaches case 0 even though
        // default is written first.
        switch (mode) {
            default:
                logger.d(name, c_2.l(data, new StringBuilder("MmiStage_IR_SetOnOff resp packet: ")));
                // Replies for a different command id are ignored, leaving the packet status
                // untouched.
                if (cmdId == commandId) {
                    CommandPacket packet = (CommandPacket) map.get(stageName);
                    if (status == 0) {
                        manager.notifyIrOnOff(value);
                        packet.status = CommandStatus.Success;
                    } else {
                        manager.notifyIrOnOff((byte) -1);
                        packet.status = CommandStatus.NotSend;
                    }
                }
                break;
            case 1:
                logger.d(name, new StringBuilder("MmiStageSetVaIndex ").append(super.isRelay ? "Relay" : "").append(" resp status: ").append(status).toString());
                if (super.isRelay)
                    DeviceRole2.PARTNER.getId();
                else
                    DeviceRole2.AGENT.getId();
                
                // The loop ends only through the return inside it, after every listener has been
                // visited, so case 1 never falls into case 0 and marks the stage done whatever the
                // status.
                Iterator<MmiListener> iterator = manager.listeners.values().iterator();
                while (true) {
                    MmiListener listener;
                    do {
                        if (!iterator.hasNext()) {
                            ((CommandPacket) map.get(stageName)).status = CommandStatus.Success;
                            done = true;
                            stepIndex = 0;
                            return;
                        }
                        listener = iterator.next();
                    } while (listener == null);
                    
                    if (status == 0) {
                        AB155xDeviceControl control = (AB155xDeviceControl) listener;
                        String tag = control.tag;
                        LorvevelLogger log = control.logger2;
                        log.d(tag, "function = notifySetVaIndex");
                        if (LorvevelSdkManager.runningFlow == null)
                            log.d(control.tag, "state = mRunningFlow is null");
                    } else {
                        AB155xDeviceControl control = (AB155xDeviceControl) listener;
                        String tag = control.tag;
                        LorvevelLogger log = control.logger2;
                        log.d(tag, "function = notifySetVaIndex");
                        if (LorvevelSdkManager.runningFlow == null) {
                            log.d(control.tag, "state = mRunningFlow is null");
                        }
                    }
                }
            case 0:
                logger.d(name, c_2.e("resp status: ", status));
                Object packet = map.get(stageName);
                if (status == 0) {
                    ((CommandPacket) packet).status = CommandStatus.Success;
                    
                    // The sender id is at byte 7 and the name length at byte 8, with the name from
                    // byte 9; replies of eight bytes or fewer are read as having neither.
                    byte senderId = data.length > 8 ? data[7] : 0;
                    byte nameLen = data.length > 8 ? data[8] : 0;
                    // For a 14-byte reply with 5 at byte 8, 14 - 9 = 5 bytes remain, so bytes 9 to
                    // 13 form the name. A length byte of 0x80 or more is negative in Java and is
                    // skipped.
                    if (nameLen > 0 && data.length - 9 >= nameLen) {
                        byte[] nameBytes = new byte[nameLen];
                        System.arraycopy(data, 9, nameBytes, 0, nameLen);
                        byte agentId = DeviceRole2.AGENT.getId();
                        // The name is reported only when the sender id matches the agent or
                        // partner role id.
                        if (senderId == agentId) {
                            manager.notifyRoleDeviceName(DeviceRole2.AGENT, ByteUtils.toUtf8String(nameBytes));
                        } else {
                            if (senderId == DeviceRole2.PARTNER.getId()) {
                                manager.notifyRoleDeviceName(DeviceRole2.PARTNER, ByteUtils.toUtf8String(nameBytes));
                            }
                        }
                    }
                } else {
                    ((CommandPacket) packet).status = CommandStatus.NotSend;
                }
                break;
        }
    }
}
