/*
 * Runs one of several query stages chosen by the mode integer. The mode fixes the stage name and
 * request id in the constructor, the packet built in buildRequest and the way onResponse decodes
 * the reply. Each request is queued on outQueue and stored in pendingPackets under stageName,
 * where onResponse finds it for status updates. Decoded ANC and game-mode results go to each
 * DeviceNotifier listener, while partner, share-mode and auto-pause state go out through
 * MmiListenerManager notify methods. Mode 0 takes the default branch in the constructor, and mode
 * 4 takes the default branches in buildRequest and onResponse.
 */
package app.command;

import app.control.LorvevelDeviceControlImpl;
import app.control.DeviceNotifier;
import app.control.FlowRequest;
import app.control.LorvevelSdkManager;

import lorvevel.mmi.DeviceHandler;
import lorvevel.mmi.MmiListenerManager;
import lorvevel.mmi.MmiManager;

import anc.AncPacket;
import device.DeviceEntry;
import logging.LogUtils;
import packet.CommandPacket;
import packet.CommandStatus;
import util.ByteUtils;

import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.lorvevel.sdk.api.message.LorvevelAncStatusMsg;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class MmiStageCommand extends BaseStage {

    /**
     * All three switches read this value. Any value outside 0 to 4 takes every default branch,
     * which gives it request id 0x0E06 and the IR on/off reply handling.
     */
    public final int mode;

    public MmiStageCommand(MmiManager manager, int mode) {
        super(manager);
        this.mode = mode;
        switch (mode) {
            case 1: {
                stageName = "GetAvaDst";
                this.requestId = 0x0D00;
                this.commandType = (byte) 0x5B;
                break;
            }
            case 2: {
                stageName = "GetGameMode";
                requestId = 0x0901;
                commandType = (byte) 0x5B;
                break;
            }
            case 3: {
                stageName = "MmiStageGetShareMode";
                requestId = 0x1401;
                commandType = (byte) 0x5B;
                break;
            }

            case 4: {
                stageName = "MmiStage_IR_GetOnOff";
                requestId = 0x2C11;
                commandType = (byte) 0x5B;
                break;
            }

            // Mode 0 lands here as well, so its request uses id 0x0E06 and keeps the stageName set
            // by the base class.
            default: {
                requestId = 0x0E06;
                commandType = (byte) 0x5B;
                break;
            }
        }
    }

    @Override
    public void buildRequest() {
        ConcurrentLinkedQueue<Object> q = this.outQueue;
        Map<String, Object> pendingResponsePackets = this.pendingPackets;

        switch (mode) {
            // The payload is 00 0B 01, and onResponse for this mode accepts only a reply whose
            // byte 7 is 0x0b.
            case 0: {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(0x00);
                out.write(0x0b);
                out.write(0x01);
                byte[] payload = out.toByteArray();
                CommandPacket racePak = new CommandPacket((byte) 0x5A, this.requestId, payload);
                q.offer(racePak);
                pendingResponsePackets.put(stageName, racePak);
                break;
            }
            case 1: {
                // GetAvaDst
                AncPacket req = new AncPacket(3);
                // The mode 1 reply path decodes the partner list only and leaves the status of
                // this stored entry untouched.
                q.offer(req);
                pendingResponsePackets.put(stageName, req);
                break;
            }
            case 2: {
                // The payload is the two bytes that ByteUtils.shortToBytes returns for 6, and the
                // id literal 0x0901 equals the requestId the constructor sets for this mode.
                byte[] header = ByteUtils.shortToBytes((short) 6);
                CommandPacket racePak = new CommandPacket((byte) 0x5A, 0x0901, header);
                q.offer(racePak);
                pendingResponsePackets.put(stageName, racePak);
                break;
            }
            case 3: {
                // The share-mode query is sent with a null body.
                CommandPacket racePak = new CommandPacket((byte) 0x5A, this.requestId, null);
                q.offer(racePak);
                pendingResponsePackets.put(stageName, racePak);
                break;
            }
            default: {
                // Mode 4, and any mode other than 0 to 3, sends a null-bodied request with the id
                // chosen in the constructor.
                CommandPacket racePak = new CommandPacket((byte) 0x5A, this.requestId, null);
                q.offer(racePak);
                pendingResponsePackets.put(stageName, racePak);
                break;
            }
        }
    }

    @Override
    public void onResponse(int responseId, byte[] rsp, byte responseType, int responseSize) {
        // This is the offset where mode 1 starts reading type/value pairs; the other modes do not
        // use it.
        int i = 6;
        CommandPacket command;
        switch (mode) {
            case 0: {
                // Byte 7 is read before any check, so the reply must be at least eight bytes long.
                byte ancType = rsp[7];
                command = (CommandPacket) pendingPackets.get(stageName);
                // A byte 7 other than 0x0b counts as failure: result becomes -1, the packet is
                // marked NotSend and no listener is notified.
                if (ancType != 0x0b) {
                    this.succeeded = false;
                    this.result = -1;
                    command.status = CommandStatus.NotSend;
                } else {
                    logger.d(stageName, "MmiStageAncOff resp status: " + responseType);
                    MmiListenerManager hub = listenerManager;
                    // Listeners are notified only when the response type is 0. They get no ANC
                    // settings when the packet is then marked NotSend.
                    Iterator<DeviceHandler> iterator = hub.listeners.values().iterator();

                    while (responseType == 0 && iterator.hasNext()) {
                        DeviceHandler handler = iterator.next();
                        if (handler != null) {
                            LorvevelDeviceControlImpl control = ((DeviceNotifier) handler).manager;
                            FlowRequest flow = LorvevelSdkManager.runningFlow;
                            // Without a running flow, this listener is only logged and skipped,
                            // and the loop moves on to the next listener.
                            if (flow == null) {
                                control.logger.d(control.logTag, "state = mRunningFlow is null");
                                continue;
                            }
                            // The params of the running flow must map ANC_PASSTHRU_FILTER to an
                            // Integer. Only the value 0 sends the listener its current
                            // ancSettings, wrapped as a one-element list in an ANC status message.
                            if (((Integer) flow.params.get("ANC_PASSTHRU_FILTER")).intValue() == 0) {
                                LinkedList<LorvevelAncSettings> settings = new LinkedList<>();
                                settings.add(control.ancSettings);
                                LorvevelAncStatusMsg msg = new LorvevelAncStatusMsg(settings);
                                control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                            }
                        }
                    }
                    // The status depends on responseType alone: 0 gives Success and anything else
                    // gives NotSend, whether or not any listener was notified.
                    if (responseType == 0) {
                        command.status = CommandStatus.Success;
                    } else {
                        command.status = CommandStatus.NotSend;
                    }
                }
                break;
            }
            case 1: {
                List<DeviceEntry> deviceEntries = new ArrayList<DeviceEntry>();
                // Pairs are read from index 6 while a full pair remains. An 11-byte reply yields
                // pairs at 6-7 and 8-9, and its last byte is dropped. A reply of 7 bytes or fewer
                // yields no pairs.
                while (i < rsp.length - 1) {
                    DeviceEntry entry = new DeviceEntry();
                    entry.type = rsp[i];
                    entry.value = rsp[i + 1];
                    deviceEntries.add(entry);

                    i += 2;
                }

                DeviceEntry partner = null;

                // The first entry of type 5 is taken as the partner, and any later type-5 entries
                // are ignored.
                for (DeviceEntry p : deviceEntries) {
                    if (p.type == 5) {
                        partner = p;
                        break;
                    }
                }

                if (partner == null) {
                    logger.d(stageName, "partner not existing");
                }

                // This is written even when null, so a reply without a type-5 entry clears any
                // earlier partner before the hub is told whether one exists.
                mmiManager.partner = partner;
                MmiListenerManager hub = mmiManager.hub;

                if (partner != null) {
                    hub.notifyPartnerIsExisting(true);
                } else {
                    hub.notifyPartnerIsExisting(false);
                }

                break;
            }
            case 2: {
                LogUtils.logBytes(rsp, new StringBuilder("resp packet: "), logger, stageName);
                // Replies with another id change nothing. Byte 8 is the status: 0 means success,
                // and any other value marks the packet Error with succeeded false.
                if (responseId == requestId) {
                    CommandPacket pendingPak = (CommandPacket) pendingPackets.get(this.stageName);
                    if (rsp[8] == 0) {
                        succeeded = true;
                        pendingPak.status = CommandStatus.Success;
                        // The game mode is reported only when byte 6 equals 6, and it is taken
                        // from byte 9. Example: a byte 9 of 0 is sent as SMART_SWITCH_STATUS
                        // content 1, because the byte is widened to int before the addition.
                        if (rsp[6] == 6) {
                            byte gameMode = rsp[9];
                            MmiListenerManager hub = listenerManager;
                            Iterator<DeviceHandler> iterator = hub.listeners.values().iterator();

                            while (iterator.hasNext()) {
                                DeviceHandler handler = iterator.next();
                                if (handler != null) {
                                    LorvevelDeviceControlImpl control = ((DeviceNotifier) handler).manager;
                                    control.logger.d(control.logTag, "function = notifyGameModeState");
                                    if (LorvevelSdkManager.runningFlow == null) {
                                        control.logger.d(control.logTag, "state = mRunningFlow is null");
                                        continue;
                                    }
                                    LorvevelBaseMsg msg = new LorvevelBaseMsg();
                                    msg.setMessageId(LorvevelMessageID.SMART_SWITCH_STATUS);
                                    msg.setMsgContent(gameMode + 1);
                                    control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                                }
                            }
                        }
                    } else {
                        succeeded = false;
                        pendingPak.status = CommandStatus.Error;
                    }
                }
                break;
            }
            case 3: {
                logger.d(stageName, "resp packet: " + toHexString(rsp));
                if (responseId == this.requestId) {
                    CommandPacket pendingPak = (CommandPacket) pendingPackets.get(stageName);
                    // Byte 6 is the status here: nonzero marks the packet Error with result -1,
                    // and zero passes byte 7 on as the share mode. Neither branch changes
                    // succeeded.
                    if (rsp[6] != 0) {
                        logger.d(stageName, "status= " + rsp[6]);
                        pendingPak.status = CommandStatus.Error;
                        this.result = -1;
                    } else {
                        pendingPak.status = CommandStatus.Success;
                        byte shareMode = rsp[7];
                        MmiListenerManager hub1 = listenerManager;
                        hub1.notifyShareModeState(shareMode);
                    }
                }
                break;
            }
            default: {
                LogUtils.logBytes(rsp, new StringBuilder("MmiStage_IR_GetOnOff resp packet: "), logger, stageName);
                command = (CommandPacket) pendingPackets.get(stageName);
                // Only a reply of exactly 7 bytes counts. Its last byte, index 6, is the IR state
                // passed to notifyAutoPauseState. Any other length sets result to -1 and marks the
                // packet NotSend.
                if (rsp.length != 7) {
                    this.succeeded = false;
                    this.result = -1;
                    command.status = CommandStatus.NotSend;
                } else {
                    command.status = CommandStatus.Success;
                    this.succeeded = true;
                    this.result = 0;

                    byte irMode = rsp[6];
                    MmiListenerManager hub2 = listenerManager;
                    hub2.notifyAutoPauseState(irMode);
                }
            }
        }
    }

    // Formats the bytes as hex for the response log.
    private static String toHexString(byte[] data) {
        // Each byte becomes two uppercase hex digits with no separator, and negative bytes print
        // in their unsigned form, so 0x0A followed by 0xFF gives 0AFF.
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }
}
