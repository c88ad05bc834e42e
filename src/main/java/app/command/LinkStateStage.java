/*
 * Handles three related requests chosen by mode. Mode 0 reads the link history and mode 1 the
 * pairing-mode state; both send message 11398 with a three-byte payload. Mode 2, from the short
 * constructor, sends a gain value with message 3590. isExpectedResp accepts mode 0 and 1 replies
 * only when bytes 7 to 9 match the request. onResponse marks the pending packet, and for history
 * and gain it pushes results to each listener whose flow is running.
 */
package app.command;

import lorvevel.mmi.DeviceHandler;
import lorvevel.mmi.MmiListenerManager;
import lorvevel.mmi.MmiManager;
import app.control.LorvevelDeviceControlImpl;
import app.control.LorvevelSdkManager;
import app.control.DeviceNotifier;
import logging.LogUtils;
import packet.CommandPacket;
import packet.CommandStatus;
import util.ByteUtils;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.lorvevel.sdk.api.message.LorvevelAncStatusMsg;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelLinkDeviceStatus;
import com.lorvevel.sdk.api.message.LorvevelLinkHistoryInfo;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class LinkStateStage extends BaseStage {
    /**
     * Selects the branch in sendRequest, onResponse and isExpectedResp.
     */
    public final int mode;
    public final byte flag;
    /**
     * Sent as two bytes; for modes 0 and 1 it is also the value isExpectedResp expects at byte 8.
     */
    public short param;

    /**
     * History and pairing mode share flag 2 and message 11398 and differ only in param, 1 versus
     * 3.
     */
    public LinkStateStage(MmiManager mmiManager, int mode) {
        super(mmiManager);
        this.mode = mode;
        if (mode != 1) {
            param = 1;
            flag = 2;
            name = "MmiStageGetLinkHistory";
            messageId = 11398;
        } else {
            param = 3;
            flag = 2;
            name = "MmiStageGetPairingModeState";
            messageId = 11398;
        }
        packetType = 91;
    }

    /**
     * Mode 2 sends the caller's value with flag 1 under message 3590.
     */
    public LinkStateStage(MmiManager mmiManager, short value) {
        super(mmiManager);
        mode = 2;
        param = 0;
        flag = 1;

        param = value;
        messageId = 3590;
        packetType = 91;
    }

    @Override
    public final void sendRequest() {
        Map pending = pendingPackets;
        ConcurrentLinkedQueue queue = outQueue;
        switch (mode) {
            case 0:
            {
                // Param is split low byte first, so param 1 gives {2, 1, 0} and param 3 gives {2,
                // 3, 0}.
                CommandPacket pkt = new CommandPacket((byte) 90, messageId, new byte[]{flag, (byte) (param & 0xFF), (byte) (param >> 8 & 0xFF)});
                queue.offer(pkt);
                pending.put(name, pkt);
                break;
            }
            case 1:
            {
                CommandPacket pkt = new CommandPacket((byte) 90, messageId, new byte[]{flag, (byte) (param & 0xFF), (byte) (param >> 8 & 0xFF)});
                queue.offer(pkt);
                pending.put(name, pkt);
                break;
            }
            default:
            {
                // The gain payload is {0, 15, the two param bytes as ByteUtils.shortToBytes orders
                // them, flag}; onResponse checks for the 0 and 15 at reply bytes 6 and 7.
                byte[] payload = new byte[5];
                payload[0] = 0;
                payload[1] = 15;
                byte[] shortBytes = ByteUtils.shortToBytes(param);
                System.arraycopy(shortBytes, 0, payload, 2, 2);
                payload[4] = flag;
                CommandPacket pkt = new CommandPacket((byte) 90, messageId, payload);
                queue.offer(pkt);
                pending.put(name, pkt);
                break;
            }
        }
    }

    @Override
    public final void onResponse(int msgId, byte[] respPayload, byte status, int packetType) {
        switch (mode) {
            case 0: {
                LogUtils.logPacket(respPayload, new StringBuilder("resp packet: "), logger, name);
                CommandPacket cmd = (CommandPacket) pendingPackets.get(name);
                if (status == 0 && respPayload.length > 10) {
                    // Byte 10 is the entry count, and entries start at byte 11. Because the count
                    // is a signed byte, counts above 127 read as negative and yield no entries.
                    byte entryCount = respPayload[10];
                    LinkedList<byte[]> entries = new LinkedList<>();
                    // each link history entry is 37 bytes long
                    int offset = 11;
                    // The loop stops early if the payload is shorter than the count claims. With
                    // count 3 and 90 bytes, entries end at 48 and 85, but a third would end at
                    // 122, so two are kept.
                    for (int i = 0; i < entryCount && offset + 37 <= respPayload.length; i++) {
                        int end = offset + 37;
                        entries.add(Arrays.copyOfRange(respPayload, offset, end));
                        offset = end;
                    }
                    cmd.status = CommandStatus.Success;
                    succeeded = true;

                    MmiListenerManager manager = listenerManager;
                    manager.logger.d("LorvevelMmiListenerMgr", "notifyLinkHistory: count= " + (int) entryCount);

                    for (DeviceHandler deviceHandler : manager.listeners.values()) {
                        if (deviceHandler != null) {
                            LorvevelDeviceControlImpl control = ((DeviceNotifier) deviceHandler).manager;
                            LorvevelLogger controlLogger = control.logger;
                            String line = android.support.v4.media.c_2.e("function = notifyLinkHistory: count: ", entryCount);
                            String tag = control.logTag;
                            controlLogger.d(tag, line);
                            if (LorvevelSdkManager.runningFlow == null) {
                                control.logger.d(tag, "state = mRunningFlow is null");
                                continue;
                            }
                            // Each listener's control gets a fresh list, which replaces whatever
                            // gestureSettings held before.
                            control.gestureSettings = new ArrayList<>();
                            for (byte[] entry : entries) {
                                // Each 37-byte entry is one state byte, six address bytes (1 to 6)
                                // and thirty remaining bytes (7 to 36). The state byte is passed
                                // for both of the first two constructor arguments.
                                byte connectionState = entry[0];
                                byte[] macBytes = Arrays.copyOfRange(entry, 1, 7);
                                byte[] reserved = Arrays.copyOfRange(entry, 7, 37);
                                LorvevelLinkDeviceStatus linkStatus = new LorvevelLinkDeviceStatus(connectionState, connectionState, macBytes, reserved);
                                control.gestureSettings.add(linkStatus);
                            }
                            LorvevelLinkHistoryInfo linkHistoryInfo = new LorvevelLinkHistoryInfo(control.gestureSettings);
                            LorvevelBaseMsg baseMsg = new LorvevelBaseMsg();
                            baseMsg.setMessageId(LorvevelMessageID.LINK_HISTORY);
                            baseMsg.setMsgContent(linkHistoryInfo);
                            control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, baseMsg);
                        }
                    }
                } else {
                    cmd.status = CommandStatus.NotSend;
                }
                break;
            }
            case 1: {
                LogUtils.logPacket(respPayload, new StringBuilder("resp packet: "), logger, name);
                CommandPacket cmd = (CommandPacket) pendingPackets.get(name);
                if (status == 0 && respPayload.length > 10) {
                    cmd.status = CommandStatus.Success;
                    succeeded = true;
                    // The pairing state is the single byte at index 10.
                    listenerManager.notifyPairingModeState(respPayload[10]);
                } else {
                    cmd.status = CommandStatus.NotSend;
                }
                break;
            }
            default: {
                LogUtils.logPacket(respPayload, new StringBuilder("MmiStageSetAncPassThruGain resp packet: "), logger, name);
                CommandPacket cmd = (CommandPacket) pendingPackets.get(name);
                // A gain reply is accepted only with its own message id and the 0, 15 prefix at
                // bytes 6 and 7.
                if (msgId == messageId && respPayload[6] == 0 && respPayload[7] == 15) {
                    byte paramLo = respPayload[9];
                    byte paramHi = respPayload[8];

                    for (DeviceHandler deviceHandler : listenerManager.listeners.values()) {
                        if (deviceHandler != null) {
                            LorvevelDeviceControlImpl control = ((DeviceNotifier) deviceHandler).manager;
                            LorvevelLogger controlLogger = control.logger;
                            String tag = control.logTag;
                            controlLogger.d(tag, "function = notifySetAncPassThruGain");
                            if (LorvevelSdkManager.runningFlow == null) {
                                control.logger.d(tag, "state = mRunningFlow is null");
                                continue;
                            }
                            LorvevelAncSettings settings = control.ancSettings;
                            // Listeners are updated only while the control's settings are not
                            // marked saved, and the message carries the control's stored settings
                            // object.
                            if (!settings.isSaveOrNot()) {
                                LinkedList<LorvevelAncSettings> settingsList = new LinkedList<>();
                                settingsList.add(settings);
                                LorvevelAncStatusMsg statusMsg = new LorvevelAncStatusMsg(settingsList);
                                control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, statusMsg);
                            }
                        }
                    }
                    // On this path the status byte sets only the packet status; succeeded and
                    // resultCode are set only on the mismatch path below.
                    if (status == 0) {
                        cmd.status = CommandStatus.Success;
                    } else {
                        cmd.status = CommandStatus.NotSend;
                    }
                } else {
                    succeeded = false;
                    resultCode = -1;
                    cmd.status = CommandStatus.NotSend;
                }
                break;
            }
        }
    }

    @Override
    public final boolean isExpectedResp(int respMessageId, int respType, byte[] respPayload) {
        int mode = this.mode;
        boolean basicMatch;
        switch (mode) {
            case 0:
                basicMatch = respType == packetType
                        && respMessageId == messageId
                        && respPayload.length >= 10;
                if (!basicMatch) return false;
                return respPayload[7] == 2 && respPayload[8] == 1 && respPayload[9] == 0;
            case 1: {
                basicMatch = respType == packetType
                        && respMessageId == messageId
                        && respPayload.length >= 10;
                if (!basicMatch) return false;
                return respPayload[7] == 2 && respPayload[8] == 3 && respPayload[9] == 0;
            }
            default: {
                return super.isExpectedResp(respMessageId, respType, respPayload);
            }
        }
    }
}
