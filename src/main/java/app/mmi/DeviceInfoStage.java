/*
 * Reads or writes one keyed record on the device, chosen by mode. Modes 0 and 1 send a read of
 * nvKeyId and parse the reply; the data constructors set mode 2, which sends a write of the given
 * bytes. buildRequest and onResponse both switch on the final mode field, so a stage handles its
 * reply the same way it built its request. roleOrData holds a DeviceRole2 for reads and a byte[]
 * for writes, and each branch casts it to match. The write path raises the manager's response
 * timeout to 5000 ms while waiting and sets it to 1000 ms when the reply arrives.
 */
package app.mmi;

import packet.CommandPacket;
import packet.CommandStatus;
import app.control.AB155xDeviceControl;
import app.control.LorvevelSdkManager;
import app.device.DeviceRole2;
import mmi.MmiListener;
import mmi.MmiListenerManager;
import mmi.MmiManager;
import anc.AncPacket;
import util.ByteUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DeviceInfoStage extends MmiStage {
    public final int mode;
    public int nvKeyId;
    // Device role for the read modes, key data for the write mode
    public Serializable roleOrData;

    /**
     * Same as the two-argument write constructor, except that the stage gets priority 3.
     */
    public DeviceInfoStage(MmiManager manager, int nvId, byte[] deviceInfo, int param) {
        super(manager);
        this.mode = 2;
        setParams(nvId, deviceInfo);
        this.priority = 3;
    }

    public DeviceInfoStage(MmiManager manager, int nvId, byte[] deviceInfo) {
        super(manager);
        this.mode = 2;
        setParams(nvId, deviceInfo);
    }

    public DeviceInfoStage(MmiManager manager, int mode) {
        super(manager);
        this.mode = mode;

        // Mode 1 reads key 0xE18C and every other mode starts with key 0xF500. Both start with the
        // AGENT role, which a subclass such as PartnerInfoStage can overwrite.
        if(mode == 1) {
            this.nvKeyId = 0xE18C;
            this.roleOrData = DeviceRole2.AGENT;
        } else {
            this.nvKeyId = 0xF500;
            this.roleOrData = DeviceRole2.AGENT;
        }
    }

    @Override
    public void buildRequest() {
        Map packetMap = this.packetMap;
        ConcurrentLinkedQueue stageQueue = this.stageQueue;
        CommandPacket ancPacket;
        switch(this.mode) {
            case 0: {
                byte[] nvKeyBytes = ByteUtils.shortToBytes(((short)this.nvKeyId));
                ancPacket = this.buildPacket(nvKeyBytes);
                stageQueue.offer(ancPacket);
                packetMap.put(this.tag, ancPacket);
                break;
            }
            case 1: {
                byte[] nvKeyBytes = ByteUtils.shortToBytes(((short)this.nvKeyId));
                ancPacket = this.buildPacket(nvKeyBytes);
                stageQueue.offer(ancPacket);
                packetMap.put(this.tag, ancPacket);
                break;
            }
            default: {
                // The write path casts roleOrData to byte[], so it relies on setParams having
                // stored the data. It sends through sendRequest and allows 5000 ms for the reply.
                AncPacket commonPacket = new AncPacket(this.nvKeyId, (byte[])this.roleOrData, 2);
                this.sendRequest(commonPacket);
                this.mmiManager.rspTimeoutMs = 5000;
                break;
            }
        }
    }

    /**
     * Sets the write command ids (2561, type 91) and marks the stage as an NV-key write. Both data
     * constructors call it.
     */
    public final void setParams(int nvKeyId, byte[] data) {
        this.cmdId = 2561;
        this.cmdType = 91;
        this.nvKeyId = nvKeyId;
        this.roleOrData = data;
        this.isNvKeyWrite = true;
    }

    @Override
    public final void onResponse(int respId, byte[] resp_data, byte respStatus, int count) {
        short length;
        CommandPacket packet;
        switch(this.mode) {
        case 0: {
            // The record length is read from bytes 2 and 3. Only a 44-byte record is accepted; any
            // other length returns before the packet status is touched.
            length = ByteUtils.bytesToShort(resp_data[3], resp_data[2]);
            android.support.v4.media.c_2.x("resp length: ", length, logger, this.tag);
            if (length != 44) {
                return;
            }

            packet = (CommandPacket) this.packetMap.get(this.tag);
            if (length > 40) {
                // Bytes 8 to 27 and 28 to 47 are decoded as two 20-byte strings and passed, with
                // the role id, to each listener's onError. Arrays.copyOfRange zero-pads if
                // resp_data ends before byte 48.
                byte[] firstBytes = Arrays.copyOfRange(resp_data, 8, 28);
                byte[] secondBytes = Arrays.copyOfRange(resp_data, 28, 48);
                String firstString = ByteUtils.bytesToAscii(firstBytes);
                String secondString = ByteUtils.bytesToAscii(secondBytes);
                this.done = true;
                this.resultCode = 0;
                packet.status = CommandStatus.Success;
                MmiListenerManager listenerMgr = this.listenerMgr;
                DeviceRole2 role = (DeviceRole2) this.roleOrData;

                for (MmiListener listener : (Collection<MmiListener>) listenerMgr.listeners.values()) {
                    if (listener != null) {
                        listener.onError(role.getId(), firstString, secondString);
                    }
                }
                break;
            }

            packet.status = CommandStatus.NotSend;
            break;
        }
        case 1: {

            // Here the length comes from bytes 6 and 7 and must be exactly 6. Those six bytes,
            // starting at offset 8, go to each listener's ANC settings. A listener is skipped with
            // a log line while the SDK manager's runningFlow is null.
            length = ByteUtils.bytesToShort(resp_data[7], resp_data[6]);
            android.support.v4.media.c_2.x("resp length: ", length, logger, this.tag);
            packet = (CommandPacket) this.packetMap.get(this.tag);
            if(length != 6) {
                packet.status = CommandStatus.NotSend;
                break;
            }

            byte[] ancData = new byte[6];
            System.arraycopy(resp_data, 8, ancData, 0, 6);
            this.done = true;
            this.resultCode = 0;
            packet.status = CommandStatus.Success;
            for (MmiListener listener : (Collection<MmiListener>) this.listenerMgr.listeners.values()) {
                if(listener == null){
                    continue;
                }

                AB155xDeviceControl control = (AB155xDeviceControl) listener;
                if (LorvevelSdkManager.runningFlow == null) {
                    control.logger2.d(control.tag, "state = mRunningFlow is null");
                } else
                {
                    control.ancSettings.setAncData(ancData);
                }
            }
            break;
        }
        default: {
            // A write counts as sent only when the status byte is 0. Either way, the response
            // timeout goes back to 1000 ms.
            String statusLog = android.support.v4.media.c_2.e("RACE_NVKEY_WRITEFULLKEY resp status: ", respStatus);
            logger.d(this.tag, statusLog);
            packet = (CommandPacket) this.packetMap.get(this.tag);
            if (respStatus == 0) {
                packet.status = CommandStatus.Success;
            } else {
                packet.status = CommandStatus.NotSend;
            }

            this.mmiManager.rspTimeoutMs = 1000;
            break;
        }
        }
    }

    /**
     * Queues the packet and records it under the tag so onResponse can find it.
     */
    public void sendRequest(CommandPacket packet) {
        this.stageQueue.offer(packet);
        this.packetMap.put(this.tag, packet);
    }
}
