/*
 * Runs one of several request/response stages chosen by mode. The constructor sets packetId and
 * expectedType, and for some modes stageName and query. enqueue builds and queues the request and
 * files it in packetMap, and onResponse parses the reply for the same mode. Results go out through
 * the stored packet's status, the completed and resultCode fields, updateResult on listeners cast
 * to AB155xDeviceControl while LorvevelSdkManager.runningFlow is non-null, or
 * listenerMgr.notifyIrOnOff. Mode 1 also writes the static MmiStage.agentChannelOk, which is
 * shared by every stage.
 */
package app.mmi;

import android.support.v4.media.c_2;
import app.control.AB155xDeviceControl;
import app.control.FlowRequest;
import app.control.LorvevelSdkManager;
import packet.CommandPacket;
import packet.CommandStatus;
import device.DeviceEntry;
import logging.LogUtils;
import mmi.MmiListener;
import mmi.MmiManager;
import anc.AncPacket;
import util.ByteUtils;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.lorvevel.sdk.api.message.LorvevelAncStatusMsg;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class MmiStageCommand extends MmiStage {

    public final int mode;

    public MmiStageCommand(MmiManager manager, int mode) {
        super(manager);
        this.mode = mode;

        // Modes 1 to 5 each get their own packetId; mode 0 and any other value fall to the final
        // else, which leaves stageName unchanged. expectedType is 0x5B (91) in every branch, the
        // type that mode 1's onResponse checks for.
        if (this.mode == 1) {
            this.packetId = 3284;
            this.expectedType = 0x5B;
        } else if (this.mode == 2) {
            this.packetId = 3328;
            this.expectedType = 0x5B;
        } else if (this.mode == 3) {
            this.packetId = 2305;
            this.expectedType = 0x5B;
        } else if (this.mode == 4) {
            // Modes 4 and 5 set stageName here, which becomes their packetMap key and log tag, and
            // mark themselves as queries.
            this.stageName = "MmiStageGetSdkFullVersion";
            this.packetId = 769;
            this.expectedType = 0x5B;
            this.query = true;
        } else if (this.mode == 5) {
            this.stageName = "MmiStage_IR_GetOnOff";
            this.packetId = 2560;
            this.expectedType = 0x5B;
            this.query = true;
        } else {
            this.packetId = 3590;
            this.expectedType = 0x5B;
        }
    }

    @Override
    public final void enqueue() {
        Map packetMap = this.packetMap;
        ConcurrentLinkedQueue commandQueue = this.commandQueue;
        ByteArrayOutputStream stream;
        CommandPacket packet;
        byte[] data;

        // enqueue handles 0 to 4 by number and sends every other mode, 5 included, through
        // default, as onResponse does.
        switch (this.mode) {
            case 0:
                stream = new ByteArrayOutputStream();
                // The mode 0 payload is the two bytes 0 and 11; onResponse later requires byte 7
                // of the reply to be 11.
                stream.write(0);
                stream.write(11);
                data = stream.toByteArray();
                packet = new CommandPacket((byte) 90, this.packetId, data);
                commandQueue.offer(packet);
                packetMap.put(this.stageName, packet);
                break;

            case 1:
                // This request has no payload and is filed under the literal key
                // MmiStageCheckAgentChannel, not stageName; onResponse case 1 reads the same
                // literal, so the two must change together.
                packet = new CommandPacket((byte) 90, this.packetId, null);
                commandQueue.offer(packet);
                packetMap.put("MmiStageCheckAgentChannel", packet);
                break;

            case 2:
                // Mode 2 queues an AncPacket built from 3, not a CommandPacket, and onResponse
                // never sets its status.
                AncPacket ancPacket = new AncPacket(3);
                commandQueue.offer(ancPacket);
                packetMap.put(this.stageName, ancPacket);
                break;

            case 3:
                // The payload is the two bytes of the short 6; onResponse accepts only replies
                // whose byte 6 is 6.
                data = ByteUtils.shortToBytes((short) 6);
                packet = new CommandPacket((byte) 90, this.packetId, data);
                commandQueue.offer(packet);
                packetMap.put(this.stageName, packet);
                break;

            case 4:
                packet = new CommandPacket((byte) 90, this.packetId, null);
                commandQueue.offer(packet);
                packetMap.put(this.stageName, packet);
                break;

            default:
                // The two 2-byte values are packed irType first, then irAction, into four bytes,
                // and the packet uses the literal 2560, which equals packetId only for mode 5.
                byte[] irType = ByteUtils.shortToBytes((short) -3344);
                byte[] irAction = ByteUtils.shortToBytes((short) 1);
                byte[] combined = new byte[]{irType[0], irType[1], irAction[0], irAction[1]};
                CommandPacket irPacket = new CommandPacket((byte) 90, 2560, combined);
                commandQueue.offer(irPacket);
                packetMap.put(this.stageName, irPacket);
                break;
        }
    }

    @Override
    public final void onResponse(int responseId, byte[] packetData, byte status, int type) {
        int mode = this.mode;
        boolean agentOk = false;
        switch (mode) {
            case 0: {
                byte command = packetData[7];
                CommandPacket packet = (CommandPacket) this.packetMap.get(this.stageName);
                // A mode 0 reply whose byte 7 is not 11 fails the stage: completed false,
                // resultCode -1, packet NotSend.
                if (command != 11) {
                    this.completed = false;
                    this.resultCode = -1;
                    packet.status = CommandStatus.NotSend;
                    return;
                }

                c_2.x("MmiStageAncOff resp status: ", status, this.logger, this.stageName);
                for (MmiListener listener : (Collection<MmiListener>) this.listenerMgr.listeners.values()) {
                    // Listeners are updated only when status is 0; a non-zero status skips all of
                    // them, and the packet is then set to NotSend below.
                    if (listener != null && status == 0) {
                        AB155xDeviceControl control = (AB155xDeviceControl) listener;
                        FlowRequest flow = LorvevelSdkManager.runningFlow;
                        if (flow == null) {
                            String tag = control.tag;
                            control.logger2.d(tag, "state = mRunningFlow is null");
                            continue;
                        }

                        // The ANC_PASSTHRU_FILTER entry is unboxed, so a null entry throws
                        // NullPointerException. Only the value 0 sends a success message wrapping
                        // the control's current ancSettings.
                        if ((Integer) flow.params.get("ANC_PASSTHRU_FILTER") == 0) {
                            LinkedList<LorvevelAncSettings> settingsList = new LinkedList<>();
                            settingsList.add(control.ancSettings);
                            LorvevelAncStatusMsg statusMsg = new LorvevelAncStatusMsg(settingsList);
                            control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, statusMsg);
                        }
                    }
                }

                if (status == 0) {
                    packet.status = CommandStatus.Success;
                } else {
                    packet.status = CommandStatus.NotSend;
                }
                return;
            }
            case 1:
                // Only replies of type 91 (the expected 0x5B) are handled; other types return
                // without touching the packet, agentChannelOk or the manager.
                if (type == 91) {
                    logger.d("MmiStageCheckAgentChannel", c_2.e("resp status: ", status));
                    CommandPacket packet = (CommandPacket) this.packetMap.get("MmiStageCheckAgentChannel");
                    if (status == 0) {
                        packet.status = CommandStatus.Success;
                        // On status 0, byte 7 equal to 1 sets agentOk. The result goes to the
                        // static agentChannelOk and to notifyRhoDone, so a reply whose byte 7 is 0
                        // reports false to both.
                        if (packetData[7] == 1) {
                            agentOk = true;
                        }

                        MmiStage.agentChannelOk = agentOk;
                        this.mmiManager.notifyRhoDone(agentOk);
                    } else {
                        // A non-zero status leaves agentChannelOk as it was and does not call
                        // notifyRhoDone.
                        packet.status = CommandStatus.NotSend;
                    }
                }

                return;
            case 2: {
                // The payload is a list of (type, state) pairs; type 5 is the partner.
                ArrayList<DeviceEntry> entries = new ArrayList<>();

                // Pairs start at byte 6, and the loop stops once fewer than two bytes remain, so a
                // trailing odd byte is dropped. With 11 bytes, offsets 6 and 8 give two entries
                // and byte 10 is ignored.
                for (int offset = 6; offset < packetData.length - 1; offset += 2) {
                    DeviceEntry entry = new DeviceEntry();
                    entry.type = packetData[offset];
                    entry.value = packetData[offset + 1];
                    entries.add(entry);
                }

                DeviceEntry partner = null;
                for (DeviceEntry entry : entries) {
                    if (entry.type == 5) {
                        partner = entry;
                        break;
                    }
                }
                if (partner == null) {
                    this.logger.d(this.stageName, "partner not existing");
                }

                // The stage completes with resultCode 0 whether or not a partner was found.
                this.completed = true;
                this.resultCode = 0;
                return;
            }
            case 3: {
                this.logger.d(this.stageName, c_2.l(packetData, new StringBuilder("MmiStageGetGameMode resp packet: ")));
                // A reply counts only if its id is this packetId, byte 8 is 0 and byte 6 is 6;
                // otherwise the stage returns with the packet status, completed and resultCode
                // unchanged.
                if (responseId == this.packetId && packetData[8] == 0 && packetData[6] == 6) {
                    byte gameMode = packetData[9];
                    CommandPacket packet = (CommandPacket) this.packetMap.get(this.stageName);
                    if (status == 0) {
                        packet.status = CommandStatus.Success;
                    } else {
                        packet.status = CommandStatus.NotSend;
                    }

                    for (MmiListener listener : (Collection<MmiListener>) this.listenerMgr.listeners.values()) {
                        if (listener != null) {
                            AB155xDeviceControl control = (AB155xDeviceControl) listener;
                            String tag = control.tag;
                            LorvevelLogger logger = control.logger2;
                            logger.d(tag, "function = notifyGameModeState");
                            if (LorvevelSdkManager.runningFlow == null) {
                                logger.d(control.tag, "state = mRunningFlow is null");
                            } else {
                                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                                msg.setMessageId(LorvevelMessageID.SMART_SWITCH_STATUS);
                                // The content sent is the byte plus one, so a reply byte of 0
                                // sends 1 and a byte of 1 sends 2.
                                msg.setMsgContent(gameMode + 1);
                                control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                            }
                        }
                    }
                }

                return;
            }
            case 4: {
                c_2.x("MmiStageGetSdkFullVersion resp status: ", status, this.logger, this.stageName);
                CommandPacket packet = (CommandPacket) this.packetMap.get(this.stageName);
                // status doubles as the length of the version string. As a byte, only 1 to 127
                // pass; 0 or a negative value marks NotSend without setting completed.
                if (status > 0) {
                    // The version is taken from byte 7 up to 7 + status, so status 5 gives bytes 7
                    // to 11; copyOfRange pads with zero bytes if the reply ends before that point.
                    String version = ByteUtils.bytesToString(Arrays.copyOfRange(packetData, 7, status + 7));
                    packet.status = CommandStatus.Success;
                    this.completed = true;
                    this.resultCode = 0;

                    for (MmiListener listener : (Collection<MmiListener>) this.listenerMgr.listeners.values()) {
                        if (listener != null) {
                            AB155xDeviceControl control = (AB155xDeviceControl) listener;
                            if (LorvevelSdkManager.runningFlow == null) {
                                String tag = control.tag;
                                control.logger2.d(tag, "state = mRunningFlow is null");
                            } else {
                                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                                msg.setMessageId(LorvevelMessageID.SDK_INFO);
                                msg.setMsgContent(version);
                                control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                            }
                        }
                    }
                    return;
                }

                packet.status = CommandStatus.NotSend;
                return;
            }
            default: {
                LogUtils.logBytes(packetData, new StringBuilder("MmiStage_IR_GetOnOff resp packet: "), this.logger, this.stageName);
                CommandPacket packet = (CommandPacket) this.packetMap.get(this.stageName);
                // The IR reply must be exactly 9 bytes; any other length fails the stage with
                // resultCode -1 and NotSend.
                if (packetData.length != 9) {
                    this.completed = false;
                    this.resultCode = -1;
                    packet.status = CommandStatus.NotSend;
                } else if (ByteUtils.bytesToInt(packetData[7], packetData[6]) != 1) {
                    this.completed = false;
                    this.resultCode = -1;
                    packet.status = CommandStatus.NotSend;
                } else {
                    packet.status = CommandStatus.Success;
                    this.completed = true;
                    this.resultCode = 0;
                    // Byte 8 is the last byte of the 9-byte reply and is passed on as the IR
                    // state.
                    byte irState = packetData[8];
                    this.listenerMgr.notifyIrOnOff(irState);
                }
                return;
            }
        }
    }
}
