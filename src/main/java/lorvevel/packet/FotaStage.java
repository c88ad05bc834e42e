/*
 * Builds, sends and reads one step of a device update exchange (partition queries, state queries,
 * side check, commit, role switch), chosen by a mode number from 0 to 9 that fixes the step's
 * name, packet id, group, event and, for modes 8 and 9, a 15000 ms timeout. enqueueRequest must
 * run before onResponse: it queues the request and files it in pending under the step name, and
 * onResponse looks it up there to mark it Success or NotSend. Replies write partition layout, side
 * and state values into the shared FotaManager, which the code also casts to FotaManagerEx to pick
 * the next single or dual action. isRespStatusSuccess replaces the success check for the two
 * disconnect-waiting steps.
 */
package lorvevel.packet;

import android.support.v4.media.c_2;

import device.DeviceRole;
import app.fota.stage.FotaCommand;
import app.control.FotaFailureHandler;
import app.control.LorvevelFotaControl;
import app.fota.FotaListener;
import app.fota.FotaListenerManager;
import app.fota.FotaManager;
import app.fota.FotaManagerEx;
import app.fota.ListenerEntry;
import packet.CommandPacket;
import packet.CommandStatus;
import fotastate.FotaAction;
import fotaenums.FotaError;
import fotaenums.FotaEvent;
import fotaenums.DualAction;
import logging.LogUtils;
import util.ByteUtils;

import java.util.Collection;

/**
 * Every switch in this class keys on the same mode numbering, so the constructor, enqueueRequest,
 * isRespStatusSuccess and onResponse must stay in step when a mode is added or renumbered.
 */
public final class FotaStage extends FotaCommand {

    /**
     * Fixed for the object's lifetime; a new step needs a case in the constructor and in each
     * handler that treats it specially.
     */
    public final int mode;

    public FotaStage(FotaManager fotaManager, int mode) {
        super(fotaManager);
        // Any mode other than 1 to 9, including 0 and negative values, takes the inquiry settings
        // in the default branch.
        switch (mode) {
        default:
            name = "10_InquiryFota";
            packetId = 0x1C00;
            packetGroup = 0x5B;
            command = FotaEvent.InquiryFota;
            break;
        case 1:
            name = "10_QueryState";
            packetId = 0x1C04;
            packetGroup = 0x5B;
            command = FotaEvent.QueryState;
            break;
        case 2:
            name = "11_StartTranscation";
            packetId = 0x1C0A;
            packetGroup = 0x5B;
            command = FotaEvent.StartTranscation;
            break;
        case 3:
            name = "19_Commit";
            packetId = 0x1C02;
            packetGroup = 0x5B;
            command = FotaEvent.Commit;
            break;
        case 4:
            name = "20_CheckAgentChannel";
            // Mode 4 sets no packetGroup, so it keeps whatever value the base class left.
            packetId = 0x0CD4;
            command = FotaEvent.CheckAgentChannel;
            break;
        case 5:
            name = "20_TwsQueryPartition";
            packetId = 0x1C14;
            packetGroup = 0x5D;
            command = FotaEvent.TwsQueryPartition;
            break;
        case 6:
            name = "20_TwsQueryState";
            packetId = 0x1C12;
            packetGroup = 0x5D;
            command = FotaEvent.TwsQueryState;
            break;
        case 7:
            name = "20_TwsStartTranscation";
            packetId = 0x1C10;
            packetGroup = 0x5D;
            command = FotaEvent.TwsStartTranscation;
            break;
        case 8:
            name = "29_RoleSwitch";
            packetId = 0x0CD7;
            packetGroup = 0x5D;
            command = FotaEvent.RoleSwitch;
            // This 15000 ms is also how long isRespStatusSuccess waits for a disconnect in this
            // mode and in mode 9; the other modes keep the base timeout.
            timeoutMs = 15000;
            break;
        case 9:
            name = "29_TwsCommit";
            packetId = 0x1C11;
            packetGroup = 0x5B;
            command = FotaEvent.TwsCommit;
            timeoutMs = 15000;
            break;
        }
        this.mode = mode;
    }

    @Override
    public final void enqueueRequest() {
        // Each branch builds one CommandPacket, offers it to the send queue and stores it in
        // pending under name, replacing any earlier packet stored for the same step; onResponse
        // relies on that entry.
        switch (mode) {
        case 0:
        {
            // Inquiry carries a one-byte payload of zero; modes 1, 2, 4, 6, 7 and 8 send no
            // payload.
            byte[] mode = new byte[]{0x00};
            CommandPacket packet = new CommandPacket((byte) 0x5A, packetId, mode);
            queue.offer(packet);
            pending.put(name, packet);
            break;
        }
        case 1:
        {
            CommandPacket packet = new CommandPacket((byte) 0x5A, packetId, null);
            queue.offer(packet);
            pending.put(name, packet);
            break;
        }
        case 2:
        {
            CommandPacket packet = new CommandPacket((byte) 0x5A, packetId, null);
            queue.offer(packet);
            pending.put(name, packet);
            break;
        }
        case 3:
        {
            byte[] majorVersion = new byte[]{0x00};
            // Commit is the only step sent with type byte 0x5C instead of 0x5A, again with a
            // single zero byte as payload.
            CommandPacket packet = new CommandPacket((byte) 0x5C, packetId, majorVersion);
            queue.offer(packet);
            pending.put(name, packet);
            break;
        }
        case 4:
        {
            CommandPacket packet = new CommandPacket((byte) 0x5A, packetId, null);
            queue.offer(packet);
            pending.put(name, packet);
            break;
        }
        case 5:
        {
            // Like mode 0, the dual partition query sends one zero byte.
            byte[] mode = new byte[]{0x00};
            CommandPacket packet = new CommandPacket((byte) 0x5A, packetId, mode);
            queue.offer(packet);
            pending.put(name, packet);
            break;
        }
        case 6:
        {
            CommandPacket packet = new CommandPacket((byte) 0x5A, packetId, null);
            queue.offer(packet);
            pending.put(name, packet);
            break;
        }
        case 7:
        {
            CommandPacket packet = new CommandPacket((byte) 0x5A, packetId, null);
            queue.offer(packet);
            pending.put(name, packet);
            break;
        }
        case 8:
        {
            CommandPacket packet = new CommandPacket((byte) 0x5A, packetId, null);
            queue.offer(packet);
            pending.put(name, packet);
            break;
        }
        // Mode 9 and any mode outside 0 to 8 land here and send no payload.
        default:
        {
            CommandPacket packet = new CommandPacket((byte) 0x5A, packetId, null);
            queue.offer(packet);
            pending.put(name, packet);
            break;
        }
        }
    }

    @Override
    public final boolean isRespStatusSuccess() {
        // Modes 8 and 9 never report success through this check, whatever the reply said; all
        // other modes defer to the base rule.
        switch (mode) {
        case 8:
            if (waitingDisconnect) {
                logger.d(name, "wait for Disconnected event with timeout 15 sec");
                // Blocks for up to timeoutMs (15000 ms) waiting for the disconnect, then records
                // the failure reason once the call returns, however the wait ended.
                manager.awaitDisconnect(timeoutMs);
                failReason = FotaError.RHO_FAIL;
            }
            return false;
        case 9:
            if (waitingDisconnect) {
                logger.d(name, "wait for Disconnected event with timeout 15 sec");
                manager.awaitDisconnect(timeoutMs);
                failReason = FotaError.COMMIT_FAIL;
            }
            return false;
        default:
            return super.isRespStatusSuccess();
        }
    }

    /**
     * Reply fields are read from fixed offsets starting at index 7 of respData; each handled mode
     * except 8 marks the pending packet Success when status is 0x00 and NotSend otherwise.
     * pending.get(name) yields null if enqueueRequest has not run, and the first status write
     * would then throw.
     */
    @Override
    public final void onResponse(int seqNo, byte[] respData, byte status, int len) {
        CommandPacket packet;
        boolean isRightSide;
        switch (mode) {
        case 0:
        {
            logger.d(name, c_2.e("resp status: ", status));
            packet = pending.get(name);
            if (status == 0x00) {
                packet.status = CommandStatus.Success;
                // Layout: byte 7 partition id, byte 8 storage type, bytes 9 to 12 partition
                // address and 13 to 16 partition length, so respData needs at least 17 bytes.
                byte partitionId = respData[7];
                FotaManager fotaManager = manager;
                c_2.x("partition ID: ", partitionId, logger, name);
                c_2.x("storageType: ", fotaManager.storageType = respData[8], logger, name);

                byte[] bytes = new byte[4];
                System.arraycopy(respData, 9, bytes, 0, 4);
                // Address and length are stored on the manager for later steps; the log shows the
                // raw bytes beside the decoded int.
                int partitionAddr = fotaManager.partitionAddress = ByteUtils.toInt(bytes);
                logger.d(name, "partitionAddress : " + ByteUtils.toHex(bytes) + " =  " + partitionAddr);

                bytes = new byte[4];
                System.arraycopy(respData, 13, bytes, 0, 4);
                int partitionLength = fotaManager.partitionLength = ByteUtils.toInt(bytes);
                logger.d(name, "partitionLength: " + ByteUtils.toHex(bytes) + "  = " + partitionLength);
            } else {
                packet.status = CommandStatus.NotSend;
            }
            break;
        }
        case 1:
        {
            c_2.x("resp status: ", status, logger, name);
            packet = pending.get(name);
            if (status == 0x00) {
                // Bytes 7 and 8 hold the state, low byte first.
                byte stateLow = respData[7];
                byte stateHigh = respData[8];
                byte[] state = new byte[]{stateLow, stateHigh};
                FotaManager fotaManager = manager;
                fotaManager.logger.d("LorvevelRaceFotaMgr", "setHistoryState");
                c_2.y("RACE_FOTA_QUERY_STATE resp state: ", ByteUtils.toHex(state), fotaManager.logger,
                        "LorvevelRaceFotaMgr");
                FotaListenerManager stateListeners = fotaManager.listenerManager;
                DeviceRole.AGENT.getId();
                stateListeners.notifyStateChanged();
                // state bytes are little-endian
                int low = state[0] & 0xff;
                // Example: bytes 0x11 and 0x02 give (0x02 << 8) | 0x11 = 529. The & 0xff masks
                // stop a byte such as 0xFF sign-extending to -1, so 0xFF, 0xFF yields 65535 rather
                // than a negative number.
                fotaManager.historyState = (state[1] & 0xff) << 8 | low;

                FotaManagerEx fotaManagerEx = (FotaManagerEx) fotaManager;
                fotaManagerEx.logger.d("LorvevelFotaMgrEx", "handleQueriedStates()");
                LogUtils.logValue(new StringBuilder("mHistoryState= "), fotaManagerEx.historyState,
                        fotaManagerEx.logger, "LorvevelFotaMgrEx");
                int historyState = fotaManagerEx.historyState;
                // Only 529 takes a different path, preparing the commit and reporting the transfer
                // as completed; 257, 258, 512, 528, 65535 and every other value end in
                // notifySingleAction.
                if (historyState != 257 && historyState != 258 && historyState != 512 && historyState != 65535
                        && historyState != 528) {
                    if (historyState != 529) {
                        fotaManagerEx.notifySingleAction();
                    } else {
                        fotaManagerEx.prepareForCommit();
                        fotaManagerEx.exListenerMgr.onTransferCompleted();
                    }
                } else {
                    fotaManagerEx.notifySingleAction();
                }
                // Success is set only after the state handling above, so an exception there leaves
                // the packet status unchanged.
                packet.status = CommandStatus.Success;
            } else {
                packet.status = CommandStatus.NotSend;
            }
            break;
        }
        case 3:
        {
            logger.d(name, c_2.e("resp status: ", status));
            packet = pending.get(name);
            if (status == 0x00) {
                packet.status = CommandStatus.Success;
                FotaAction action = FotaAction.RestartFota;
                for (FotaListener listener : listenerManager.listeners.values()) {
                    // nothing is done per listener
                }
            } else {
                packet.status = CommandStatus.NotSend;
            }
            break;
        }
        case 4:
        {
            logger.d(name, c_2.e("resp status: ", status));
            packet = pending.get(name);
            if (status == 0x00) {
                // Byte 7 equal to 1 means right side; any other value, including 0, is stored as
                // false.
                isRightSide = respData[7] == 1;
                FotaManager fotaManager = manager;
                fotaManager.rightSide = isRightSide;
                Collection<FotaListener> listeners =
                        fotaManager.listenerManager.listeners.values();
                // The side is pushed down two levels: to each listener entry of type 0, whose
                // target must be a FotaManagerEx, and from there to every non-null failure
                // handler's control. Each non-null listener must be a ListenerEntry or the cast
                // throws; null entries and other types are skipped.
                for (FotaListener listener : listeners) {
                    if (listener == null) continue;
                    switch (((ListenerEntry) listener).type) {
                    default:
                        continue;
                    case 0: {
                        FotaManagerEx mgr = (FotaManagerEx) ((ListenerEntry) listener).target;
                        mgr.agentRightSide = isRightSide;
                        String message = "onAgentChannelReceived: mIsAgentRightSide = " + mgr.agentRightSide;
                        mgr.logger.d("LorvevelFotaMgrEx", message);
                        boolean agentRightSide = mgr.agentRightSide;
                        for (FotaFailureHandler controlListener :
                                mgr.exListenerMgr.listeners.values()) {
                            if (controlListener != null) {
                                LorvevelFotaControl control = controlListener.connector;
                                control.logger.d("AB155xFotaControl",
                                        "function = onAgentChannelReceived: isRightSide: " + agentRightSide);
                                control.rightSide = agentRightSide;
                            }
                        }
                        continue;
                    }
                    }
                }
                packet.status = CommandStatus.Success;
            } else {
                packet.status = CommandStatus.NotSend;
            }
            break;
        }
        case 5:
        {
            logger.d(name, c_2.e("resp status: ", status));
            packet = pending.get(name);
            if (status == 0x00) {
                packet.status = CommandStatus.Success;
                // Layout: byte 7 partition id, 8 storage type, 9 to 12 start address, 13 to 16
                // size, 17 a status byte, 18 to 21 reserved, 22 to 25 end address; respData needs
                // at least 26 bytes.
                byte partitionId = respData[7];
                byte storageType = respData[8];
                FotaManager fotaManager = manager;
                // storageType is stored before the partition check, so it stays set even when that
                // check fails.
                fotaManager.storageType = storageType;
                c_2.x("agent storageType: ", storageType, logger, name);

                byte[] bytes = new byte[4];
                System.arraycopy(respData, 9, bytes, 0, 4);
                byte[] sizeBytes = new byte[4];
                System.arraycopy(respData, 13, sizeBytes, 0, 4);

                byte status2 = respData[17];

                byte[] reservedBytes = new byte[4];
                System.arraycopy(respData, 18, reservedBytes, 0, 4);
                byte[] endBytes = new byte[4];
                System.arraycopy(respData, 22, endBytes, 0, 4);

                int startAddress = ByteUtils.toInt(bytes);
                int partitionSize = ByteUtils.toInt(sizeBytes);
                int reserved = ByteUtils.toInt(reservedBytes);
                int endAddress = ByteUtils.toInt(endBytes);

                // A zero start address is accepted only with storage type 1; for example type 0
                // with start 0 sets failed and WRONG_PARTITION_ADDR and leaves the manager's
                // address, length and end unchanged, while the packet stays marked Success.
                if ((storageType == 1) || (startAddress != 0)) {
                    fotaManager.partitionAddress = startAddress;
                    fotaManager.partitionLength = partitionSize;
                    fotaManager.partitionEnd = endAddress;
                } else {
                    logger.e(name, "WRONG_PARTITION_ADDR");
                    failed = true;
                    failReason = FotaError.WRONG_PARTITION_ADDR;
                }
            } else {
                packet.status = CommandStatus.NotSend;
            }
            break;
        }
        case 6:
        {
            c_2.x("resp status: ", status, logger, name);
            packet = pending.get(name);
            if (status == 0x00) {
                // Bytes 7 and 8 are the agent state and 9 and 10 the partner state, each low byte
                // first; respData needs at least 11 bytes.
                byte agentState1 = respData[7];
                byte agentState2 = respData[8];
                byte[] agentArr = new byte[]{agentState1, agentState2};
                byte partnerState1 = respData[9];
                byte partnerState2 = respData[10];
                byte[] partnerArr = new byte[]{partnerState1, partnerState2};
                FotaManager fotaManager = manager;
                c_2.y("RACE_FOTA_DUAL_DEVICES_QUERY_STATE agent state: ",
                        ByteUtils.toHex(agentArr), fotaManager.logger, "LorvevelRaceFotaMgr");
                FotaListenerManager agentListeners = fotaManager.listenerManager;
                DeviceRole.AGENT.getId();
                agentListeners.notifyStateChanged();
                c_2.y("RACE_FOTA_DUAL_DEVICES_QUERY_STATE partner state: ",
                        ByteUtils.toHex(partnerArr), fotaManager.logger, "LorvevelRaceFotaMgr");
                FotaListenerManager partnerListeners = fotaManager.listenerManager;
                DeviceRole.PARTNER.getId();
                partnerListeners.notifyStateChanged();
                // state bytes are little-endian
                int agentLow = agentArr[0] & 0xff;
                fotaManager.agentFotaState = (agentArr[1] & 0xff) << 8 | agentLow;
                // Same low-byte-first packing as agentFotaState with the operands swapped; the
                // result is identical.
                fotaManager.partnerFotaState = partnerArr[0] & 0xff | (partnerArr[1] & 0xff) << 8;

                FotaManagerEx fotaManagerEx = (FotaManagerEx) fotaManager;
                fotaManagerEx.logger.d("LorvevelFotaMgrEx", "handleTwsQueriedStates()");
                LogUtils.logValue(new StringBuilder("mAgentFotaState= "), fotaManagerEx.agentFotaState,
                        fotaManagerEx.logger, "LorvevelFotaMgrEx");
                LogUtils.logValue(new StringBuilder("mPartnerFotaState= "), fotaManagerEx.partnerFotaState,
                        fotaManagerEx.logger, "LorvevelFotaMgrEx");
                // pick the next step from the agent and partner states
                decideNextStep:
                {
                    // Outcome of the ladder: agent 785 with partner 785 commits (prepareForCommit
                    // then TwsCommit) only when the last dual action was StartFota, otherwise it
                    // sends StartFota again; agent 785 with any other partner state sets
                    // roleSwitchPending and asks for RoleSwitch; every other pair of states ends
                    // in StartFota.
                    if (fotaManagerEx.agentFotaState == 65535) {
                        if (fotaManagerEx.partnerFotaState == 65535) {
                            fotaManagerEx.notifyDualAction(DualAction.StartFota);
                            break decideNextStep;
                        }
                        if (fotaManagerEx.partnerFotaState == 785) {
                            fotaManagerEx.notifyDualAction(DualAction.StartFota);
                            break decideNextStep;
                        }
                    }
                    if (fotaManagerEx.agentFotaState == 257) {
                        if (fotaManagerEx.partnerFotaState == 257) {
                            fotaManagerEx.notifyDualAction(DualAction.StartFota);
                            break decideNextStep;
                        }
                        if (fotaManagerEx.partnerFotaState == 785) {
                            fotaManagerEx.notifyDualAction(DualAction.StartFota);
                            break decideNextStep;
                        }
                    }
                    if (fotaManagerEx.agentFotaState == 785) {
                        if (fotaManagerEx.partnerFotaState == 785) {
                            DualAction lastStep = fotaManagerEx.actingDualAction;
                            DualAction startFota = DualAction.StartFota;
                            if (lastStep == startFota) {
                                fotaManagerEx.prepareForCommit();
                                fotaManagerEx.notifyDualAction(DualAction.TwsCommit);
                            } else {
                                fotaManagerEx.notifyDualAction(startFota);
                            }
                        } else {
                            // Set before the notify call, so the flag is already true while that
                            // call runs.
                            fotaManagerEx.roleSwitchPending = true;
                            fotaManagerEx.notifyDualAction(DualAction.RoleSwitch);
                        }
                    } else if (fotaManagerEx.agentFotaState != 785 && fotaManagerEx.partnerFotaState == 785) {
                        fotaManagerEx.notifyDualAction(DualAction.StartFota);
                    } else {
                        if (fotaManagerEx.agentFotaState == 513) {
                            if (fotaManagerEx.partnerFotaState == 513) {
                                fotaManagerEx.notifyDualAction(DualAction.StartFota);
                                break decideNextStep;
                            }
                            if (fotaManagerEx.partnerFotaState == 785) {
                                fotaManagerEx.notifyDualAction(DualAction.StartFota);
                                break decideNextStep;
                            }
                        }
                        if (fotaManagerEx.agentFotaState == 784 && fotaManagerEx.partnerFotaState == 785) {
                            fotaManagerEx.notifyDualAction(DualAction.StartFota);
                        } else {
                            fotaManagerEx.notifyDualAction(DualAction.StartFota);
                        }
                    }
                }
                packet.status = CommandStatus.Success;
            } else {
                packet.status = CommandStatus.NotSend;
            }
            break;
        }
        case 8:
            logger.d(name, c_2.e("resp status: ", status));
            // A nonzero status marks the step failed with RHO_FAIL, yet the pending packet is
            // still marked Success in every case.
            if (status != 0x00) {
                failed = true;
                failReason = FotaError.RHO_FAIL;
            }
            packet = pending.get(name);
            if (packet.status != CommandStatus.Success) {
                packet.status = CommandStatus.Success;
            }
            break;
        case 9:
        {
            logger.d(name, c_2.e("resp status: ", status));
            packet = pending.get(name);
            if (status == 0x00) {
                packet.status = CommandStatus.Success;
                DualAction step = DualAction.RoleSwitch;
                for (FotaListener listener : listenerManager.listeners.values()) {
                    // nothing is done per listener
                }
            } else {
                packet.status = CommandStatus.NotSend;
                // isRespStatusSuccess also sets COMMIT_FAIL after a disconnect wait, so a failed
                // reply status and that wait leave the same reason.
                failReason = FotaError.COMMIT_FAIL;
            }
            break;
        }
        default:
            // Modes 2 and 7 use the base reply handling unchanged.
            super.onResponse(seqNo, respData, status, len);
            break;
        }
    }

}
