/*
 * One stage class covers several small device queries and commands, selected by an int mode that
 * buildRequest and onResponse both switch on. The two-argument constructor sets up the read modes
 * 0 to 4 (ANC status, default name, user name, pass-through gain, VA index) and fills param with a
 * key or module id. The three-argument constructor takes a caller's param for mode 6 (set
 * pass-through gain), mode 7 (an NV-key write) or any other mode, which gets the reload tag.
 * buildRequest queues one CommandPacket and stores it in packetMap under the tag. onResponse
 * retrieves that packet, sets its status, and pushes the parsed result to the listener manager or
 * straight to each listener.
 */
package app.mmi;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.lorvevel.sdk.api.message.LorvevelAncStatusMsg;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import packet.CommandPacket;
import packet.CommandStatus;
import app.control.AB155xDeviceControl;
import app.control.LorvevelSdkManager;
import app.device.DeviceRole2;
import logging.LogUtils;
import mmi.MmiListener;
import mmi.MmiListenerManager;
import mmi.MmiManager;
import util.ByteUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MultiModeStage extends MmiStage {
    public final int mode;
    /**
     * Holds the key id, module id or caller value that buildRequest sends, depending on mode.
     */
    public short param;

    public MultiModeStage(MmiManager mgr, int mode) {
        super(mgr);
        // Modes 1, 2 and 4 use command 2560, with param holding a key id. Mode 3 and every other
        // mode, including 0, use command 2305 with param 7 or 5.
        switch (mode) {
        case 1: {
            this.param = -3582;
            this.cmdId = 2560;
            this.cmdType = 91;
            break;
        }
        case 2: {
            this.param = -3581;
            this.cmdId = 2560;
            this.cmdType = 91;
            break;
        }
        case 3: {
            this.param = 7;
            this.tag = "MmiStageGetPassThruGain";
            this.cmdId = 2305;
            this.cmdType = 91;
            break;
        }
        case 4: {
            this.param = -3350;
            this.cmdId = 2560;
            this.cmdType = 91;
            break;
        }
        default: {
            this.param = 5;
            this.cmdId = 2305;
            this.cmdType = 91;
            break;
        }
        }

        this.mode = mode;
    }

    /**
     * Mode 6 sends param as a gain with command 3590. Mode 7 sends it as an NV-key write with
     * command 2563. Any other mode uses command 2569 and the MmiStageReloadNv tag, and onResponse
     * handles mode 5 that way.
     */
    public MultiModeStage(MmiManager mgr, short param, int mode) {
        super(mgr);
        this.mode = mode;
        switch (mode) {
        case 6: {
            this.param = param;
            this.cmdId = 3590;
            this.cmdType = 91;
            break;
        }
        case 7: {
            this.cmdId = 2563;
            this.cmdType = 91;
            this.param = param;
            this.isNvKeyWrite = true;
            break;
        }
        default: {
            this.tag = "MmiStageReloadNv";
            this.param = param;
            this.cmdId = 2569;
            this.cmdType = 91;
            break;
        }
        }
    }

    @Override
    public void buildRequest() {
        Map packetMap = this.packetMap;
        ConcurrentLinkedQueue stageQueue = this.stageQueue;
        CommandPacket packet;
        switch (this.mode) {
        case 0: {
            // Mode 0 asks for module 5 and mode 3 asks for module 7. onResponse checks that the
            // reply echoes the same module id in bytes 6 and 7.
            byte[] moduleBytes = ByteUtils.shortToBytes(((short)5));
            packet = new CommandPacket(((byte)90), this.cmdId, moduleBytes);
            stageQueue.offer(packet);
            packetMap.put(this.tag, packet);
            break;
        }
        case 1: {
            // The read request is four bytes: the key from param followed by the length 100. It is
            // sent with the literal 2560, which equals cmdId for these modes.
            byte[] nvKey = ByteUtils.shortToBytes(this.param);
            byte[] length = ByteUtils.shortToBytes(((short)100));
            byte[] payload = new byte[4];
            payload[0] = nvKey[0];
            payload[1] = nvKey[1];
            payload[2] = length[0];
            payload[3] = length[1];
            packet = new CommandPacket(((byte)90), 2560, payload);
            stageQueue.offer(packet);
            packetMap.put(this.tag, packet);
            break;
        }
        case 2: {
            byte[] nvKey = ByteUtils.shortToBytes(this.param);
            byte[] length = ByteUtils.shortToBytes(((short)100));
            byte[] payload = new byte[4];
            payload[0] = nvKey[0];
            payload[1] = nvKey[1];
            payload[2] = length[0];
            payload[3] = length[1];
            packet = new CommandPacket(((byte)90), 2560, payload);
            stageQueue.offer(packet);
            packetMap.put(this.tag, packet);
            break;
        }
        case 3: {
            byte[] moduleBytes = ByteUtils.shortToBytes(((short)7));
            packet = new CommandPacket(((byte)90), this.cmdId, moduleBytes);
            stageQueue.offer(packet);
            packetMap.put(this.tag, packet);
            break;
        }
        case 4: {
            // Mode 4 does not read param; it hard-codes the same key value -3350 that the
            // constructor stores.
            byte[] nvKey = ByteUtils.shortToBytes(((short)-3350));
            byte[] length = ByteUtils.shortToBytes(((short)100));
            byte[] payload = new byte[4];
            payload[0] = nvKey[0];
            payload[1] = nvKey[1];
            payload[2] = length[0];
            payload[3] = length[1];
            packet = new CommandPacket(((byte)90), 2560, payload);
            stageQueue.offer(packet);
            packetMap.put(this.tag, packet);
            break;
        }
        case 5: {
            // Mode 5 sends param alone as the two-byte payload.
            byte[] paramBytes = ByteUtils.shortToBytes(this.param);
            packet = new CommandPacket(((byte)90), this.cmdId, paramBytes);
            stageQueue.offer(packet);
            packetMap.put(this.tag, packet);
            break;
        }
        case 6: {
            // The mode 6 payload is the bytes 0 and 15 (16 - 1) followed by the two bytes of
            // param. onResponse expects the reply to echo 0 and 15 at offsets 6 and 7.
            byte[] gainPayload = new byte[4];
            gainPayload[0] = 0;
            gainPayload[1] = 16 - 1;
            System.arraycopy(ByteUtils.shortToBytes(this.param), 0, gainPayload, 2, 2);
            packet = new CommandPacket(((byte)90), this.cmdId, gainPayload);
            stageQueue.offer(packet);
            packetMap.put(this.tag, packet);
            break;
        }
        default: {
            // Every mode above 6 sends param with command 2563, whatever cmdId holds, and queues
            // the packet through enqueueRequest.
            byte[] paramBytes = ByteUtils.shortToBytes(this.param);
            packet = new CommandPacket(((byte)90), 2563, null);
            packet.setPayload(paramBytes);
            this.enqueueRequest(packet);
        }
        }
    }

    @Override
    public final void onResponse(int respId, byte[] respData, byte respType, int count) {
        CommandPacket commandPacket;
        switch (this.mode) {
        case 0: {
            LogUtils.logBytes(respData, new StringBuilder("MmiStageGetAncStatus resp packet: "), this.logger, this.tag);
            // Mode 0 returns without touching the packet for a reply to another command, a nonzero
            // byte 8, or a module id other than 5 in bytes 6 and 7.
            if(this.cmdId != respId) {
                return;
            }

            if (respData[8] != 0) {
                return;
            }

            short mdouleId = ByteUtils.bytesToShort(respData[7], respData[6]);
            android.support.v4.media.c_2.x("module id = ", mdouleId, this.logger, this.tag);
            if(mdouleId != 5) {
                return;
            }

            commandPacket = (CommandPacket) this.packetMap.get(this.tag);
            // The status argument decides between Success and NotSend, but the ANC state is
            // reported either way.
            if (respType == 0) {
                commandPacket.status = CommandStatus.Success;
                this.done = true;
                this.resultCode = 0;
            } else {
                commandPacket.status = CommandStatus.NotSend;
            }

            // Byte 9 is the ANC state. A 12-byte reply also carries a gain in bytes 10 and 11; a
            // reply of any other length reports the fixed gain 100.
            byte ancStatus = respData[9];
            if(respData.length == 12) {
                short gain = ByteUtils.bytesToShort(respData[11], respData[10]);
                this.listenerMgr.notifyAncSettings(ancStatus, gain);
            } else {
                this.listenerMgr.notifyAncSettings(ancStatus, ((short)100));
            }
            break;
        }
        case 1: {
            StringBuilder packetLog = new StringBuilder();
            packetLog.append("GetDefaultDeviceName ");
            packetLog.append(this.relay ? "Relay" : "");
            packetLog.append(" resp packet: ");
            packetLog.append(ByteUtils.bytesToHex(respData));
            this.logger.d(this.tag, packetLog.toString());
            // Mode 1 needs command 2560 and at least 8 bytes, so that the length in bytes 6 and 7
            // can be read.
            if(respId != 2560) {
                return;
            }

            if(respData.length < 8){
                return;
            }

            commandPacket = (CommandPacket) this.packetMap.get(this.tag);
            short nameLength = ByteUtils.bytesToShort(respData[7], respData[6]);
            LorvevelLogger logger = this.logger;
            StringBuilder lengthLog = new StringBuilder();
            lengthLog.append("GetDefaultDeviceName ");
            lengthLog.append(this.relay ? "Relay" : "");
            lengthLog.append(" resp length: ");
            lengthLog.append(nameLength);
            logger.d(this.tag, lengthLog.toString());
            String deviceName;
            if (nameLength != 0) {
                // The name spans bytes 8 up to 8 + length, so a length of 5 gives bytes 8 to 12
                // and a length of 0 gives an empty name. The relay flag picks the partner role id;
                // otherwise the agent role id is used.
                int nameEnd = nameLength + 8;
                byte[] ascii = Arrays.copyOfRange(respData, 8, nameEnd);
                deviceName = ByteUtils.bytesToAscii(ascii);
            } else {
                deviceName = "";
            }

            byte agent;
            if (this.relay) {
                agent = DeviceRole2.PARTNER.getId();
            } else {
                agent = DeviceRole2.AGENT.getId();
            }
            // notifyDeviceName gets true for this default name, where mode 2 passes false for the
            // user name. Both name modes mark the packet Success and set resultCode 0 without
            // reading the status argument.
            this.listenerMgr.notifyDeviceName(agent, true, deviceName);
            commandPacket.status = CommandStatus.Success;
            this.resultCode = 0;
            break;
        }
        case 2: {
            StringBuilder packetLog = new StringBuilder();
            packetLog.append("GetUserDeviceName ");
            packetLog.append(this.relay ? "Relay" : "");
            packetLog.append(" resp packet: ");
            packetLog.append(ByteUtils.bytesToHex(respData));
            LorvevelLogger logger = this.logger;
            logger.d(this.tag, packetLog.toString());
            if(respId != 2560) {
                return;
            }

            if(respData.length < 8){
                return;
            }

            // In this branch mdouleId holds the name length read from bytes 6 and 7, not a module
            // id.
            short mdouleId = ByteUtils.bytesToShort(respData[7], respData[6]);
            StringBuilder strMsg1 = new StringBuilder("GetUserDeviceName ");
            strMsg1.append((!relay) ? "" : "Relay");
            strMsg1.append(" resp length: ");
            strMsg1.append(mdouleId);
            logger.d(this.tag, strMsg1.toString());

            commandPacket = (CommandPacket) this.packetMap.get(this.tag);
            String deviceName = "";
            if(mdouleId != 0) {
                // The user name is decoded as UTF-8. If that throws, the same bytes are decoded
                // with ByteUtils.bytesToAscii instead.
                byte[] ascii = Arrays.copyOfRange(respData, 8, mdouleId + 8);

                try {
                    deviceName = new String(ascii, "UTF-8");
                } catch (Exception e) {
                    logger.e(e);
                    deviceName = ByteUtils.bytesToAscii(ascii);
                }
            }

            byte agent;
            if(this.relay) {
                agent = DeviceRole2.PARTNER.getId();
            } else {
                agent = DeviceRole2.AGENT.getId();
            }
            this.listenerMgr.notifyDeviceName(agent, false, deviceName);
            commandPacket.status = CommandStatus.Success;
            this.resultCode = 0;
            break;
        }
        case 3: {
            LogUtils.logBytes(respData, new StringBuilder("resp packet: "), this.logger, this.tag);
            // Mode 3 accepts only command 2305 with byte 8 equal to 0 and module id 7. The gain is
            // then read from bytes 9 and 10.
            if(respId != 2305 || respData[8] != 0) {
                return;
            }

            short mdouleId = ByteUtils.bytesToShort(respData[7], respData[6]);
            android.support.v4.media.c_2.x("module id = ", mdouleId, this.logger, this.tag);
            if(mdouleId != 7) {
                return;
            }

            short gain = ByteUtils.bytesToShort(respData[10], respData[9]);
            commandPacket = (CommandPacket) this.packetMap.get(this.tag);
            if (respType == 0) {
                commandPacket.status = CommandStatus.Success;
                this.done = true;
                this.resultCode = 0;
            } else {
                commandPacket.status = CommandStatus.NotSend;
            }

            for (MmiListener listener : (Collection<MmiListener>) this.listenerMgr.listeners.values()) {
                if(listener == null) {
                    continue;
                }

                AB155xDeviceControl deviceControl = (AB155xDeviceControl) listener;
                LorvevelLogger controlLogger = deviceControl.logger2;
                controlLogger.d(deviceControl.tag, "function = notifyGetPassThruGain");
                if (LorvevelSdkManager.runningFlow == null) {
                    controlLogger.d(deviceControl.tag, "state = mRunningFlow is null");
                    continue;
                }

                // The raw gain is in hundredths, so 250 becomes 2.5. Each listener's ANC settings
                // take it as the pass-through gain, then apply the device control's filter and the
                // gain queried for that filter. The whole settings object is then sent as an ANC
                // status message. A listener is skipped while runningFlow is null.
                double passThruGain = gain / 100.0;
                LorvevelAncSettings ancSettings = deviceControl.ancSettings;
                ancSettings.setPassthruGain(passThruGain);
                int filter = deviceControl.getAncFilterOrdinal();
                double queryGain = ancSettings.queryGain(filter);
                ancSettings.setFilter(filter);
                ancSettings.setGain(queryGain);
                LinkedList<LorvevelAncSettings> list = new LinkedList<>();
                list.add(ancSettings);
                LorvevelAncStatusMsg msg = new LorvevelAncStatusMsg(list);
                deviceControl.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
            }
            break;
        }
        case 4: {
            StringBuilder packetLog = new StringBuilder();
            packetLog.append("MmiStageGetVaIndex ");
            packetLog.append(this.relay ? "Relay" : "");
            packetLog.append(" resp packet: ");
            packetLog.append(ByteUtils.bytesToHex(respData));

            this.logger.d(this.tag, packetLog.toString());
            if(respId != 2560) {
                return;
            }

            // -1 is reported when the key does not hold a one-byte index.
            byte noIndex = (byte)-1;
            short mdouleId = ByteUtils.bytesToShort(respData[7], respData[6]);
            // A reply is accepted when the key length in bytes 6 and 7 is 0 or the reply is
            // exactly 9 bytes long. Only a length of 1 reads the index from byte 8; every other
            // accepted length reports -1. Any accepted reply finishes the stage with Success,
            // whatever the status argument.
            if(mdouleId != 0 && respData.length != 9) {
                return;
            }

            LorvevelLogger logger = this.logger;
            StringBuilder strMsg1 = new StringBuilder("MmiStageGetVaIndex ");
            strMsg1.append(this.relay ? "Relay" : "");
            strMsg1.append(" nvkeyLength: ");
            strMsg1.append(mdouleId);
            logger.d(this.tag, strMsg1.toString());
            if(mdouleId == 1) {
                byte vaIndex = respData[8];
                MmiListenerManager listenerMgr = this.listenerMgr;

                byte agent;
                if(this.relay){
                    agent = DeviceRole2.PARTNER.getId();
                } else
                {
                    agent = DeviceRole2.AGENT.getId();
                }

                listenerMgr.notifyVaIndex(agent, vaIndex);
            } else {
                MmiListenerManager listenerMgr = this.listenerMgr;

                byte agent;
                if(this.relay){
                    agent = DeviceRole2.PARTNER.getId();
                } else
                {
                    agent = DeviceRole2.AGENT.getId();
                }
                listenerMgr.notifyVaIndex(agent, noIndex);
            }

            ((CommandPacket)this.packetMap.get(this.tag)).status = CommandStatus.Success;
            this.done = true;
            this.resultCode = 0;
            break;
        }
        case 5: {
            LorvevelLogger logger = this.logger;
            StringBuilder strMsg = new StringBuilder("MmiStageReloadNv ");
            strMsg.append((!relay) ? "" : "Relay");
            strMsg.append(" resp status: ");
            strMsg.append(respType);
            logger.d(this.tag, strMsg.toString());

            commandPacket = (CommandPacket) this.packetMap.get(this.tag);
            MmiListenerManager listenerMgr = this.listenerMgr;

            byte agent;
            if(this.relay) {
                agent = DeviceRole2.PARTNER.getId();
            } else {
                agent  = DeviceRole2.AGENT.getId();
            }
            // Mode 5 tells each listener, through onAudioPath, whether the status was 0, then sets
            // the packet status the same way. Only a status of 0 sets done.
            boolean isSuccess = respType == 0;

            for (MmiListener listener : (Collection<MmiListener>) listenerMgr.listeners.values()) {
                if(listener == null) {
                    continue;
                }
                if(isSuccess) {
                    listener.onAudioPath(agent, true);
                } else
                {
                    listener.onAudioPath(agent, false);
                }
            }

            if(respType == 0) {
                commandPacket.status = CommandStatus.Success;
                this.done = true;
                this.resultCode = 0;
            } else
            {
                commandPacket.status = CommandStatus.NotSend;
            }
            break;
        }
        case 6: {
            LogUtils.logBytes(respData, new StringBuilder("MmiStageSetAncPassThruGain resp packet: "), logger, tag);
            commandPacket = (CommandPacket) packetMap.get(tag);
            // Mode 6 needs its own command id echoed back, with bytes 6 and 7 equal to 0 and 15,
            // the values buildRequest sent. Otherwise the stage is marked not done with resultCode
            // -1 and nothing is reported.
            if(respId != cmdId || respData[6] != 0 || respData[7] != 15) {
                this.done = false;
                this.resultCode = -1;
                commandPacket.status = CommandStatus.NotSend;
                break;
            }

            byte highByte = respData[9];
            byte lowByte = respData[8];
            for (MmiListener listener : (Collection<MmiListener>) this.listenerMgr.listeners.values()) {
                if(listener == null) {
                    continue;
                }

                AB155xDeviceControl deviceControl = (AB155xDeviceControl) listener;
                LorvevelLogger controlLogger = deviceControl.logger2;
                controlLogger.d(deviceControl.tag, "function = notifySetAncPassThruGain");
                if (LorvevelSdkManager.runningFlow == null) {
                    controlLogger.d(deviceControl.tag, "state = mRunningFlow is null");
                    continue;
                }

                LorvevelAncSettings ancSettings = deviceControl.ancSettings;
                // Only report settings that are not being saved
                if (!ancSettings.isSaveOrNot()) {
                    LinkedList<LorvevelAncSettings> list = new LinkedList<>();
                    list.add(ancSettings);
                    LorvevelAncStatusMsg msg = new LorvevelAncStatusMsg(list);
                    deviceControl.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                }
            }

            // The packet status follows the status argument; done and resultCode are not changed
            // on this path.
            if(respType == 0) {
                commandPacket.status = CommandStatus.Success;
            } else
            {
                commandPacket.status = CommandStatus.NotSend;
            }
            break;
        }
        default: {
            // Modes 7 and above only log and set the packet status from the status argument.
            // resultCode becomes 0 on success, but this branch does not set done.
            String statusLog = android.support.v4.media.c_2.e("RACE_NVKEY_RECLAIM resp status: ", respType);
            this.logger.d(this.tag, statusLog);
            commandPacket = (CommandPacket) this.packetMap.get(this.tag);

            if(respType == 0) {
                commandPacket.status = CommandStatus.Success;
                this.resultCode = 0;
            } else
            {
                commandPacket.status = CommandStatus.NotSend;
            }
            break;
        }
        }

    }

    /**
     * Queues the packet and stores it under the tag for onResponse, the same steps the other
     * branches do inline.
     */
    public void enqueueRequest(CommandPacket mmiPacket) {
        this.stageQueue.offer(mmiPacket);
        this.packetMap.put(this.tag, mmiPacket);
    }
}
