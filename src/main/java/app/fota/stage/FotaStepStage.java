/*
 * Runs one of several single-command FOTA steps chosen by stepId. The constructor sets stageName,
 * commandId, the expected race type and the timeout. sendRequest queues one command and stores it
 * in pendingCommands under stageName, and onResponse looks that command up again to drop repeat
 * replies. Parsed replies write into the shared RaceFotaManager: the storage type into lastOpcode,
 * the partition address and length, the agent side, and the queried states. The erase and
 * integrity stages read lastOpcode back. Failures are reported through failed and errorCode; the
 * return value only says whether a fresh reply was consumed.
 */
package app.fota.stage;

import android.content.Context;
import android.os.Handler;

import fota.core.DelayedStateRunnable;
import app.device.DeviceRole2;
import app.control.BaseFotaControl;
import app.control.FotaInfoCallback;
import logging.LogUtils;
import race.RaceCommand;
import race.RaceCommand2;
import lorvevel.fota.manager.DualFotaManager;
import lorvevel.fota.manager.FotaErrorCode;
import lorvevel.fota.manager.RaceFotaManager;
import fota.FotaAction;
import z4.FotaStage;
import util.ByteUtils;

import com.lorvevel.liblogger.LorvevelLogger;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.Map;

public final class FotaStepStage extends FotaStage {
    /**
     * stepId picks the branch in the constructor, in sendRequest and in onResponse, so the three
     * switches must stay in step. Step 0 falls to the constructor default (commandId 7168,
     * "00_InquiryFota") but has its own case in the other two switches, while step 9 and unknown
     * ids share the default branch of sendRequest and onResponse.
     */
    public final int stepId;

    public FotaStepStage(RaceFotaManager manager, int stepId) {
        super(manager);
        this.stepId = stepId;
        // Steps 4 to 7 and step 9 get no commandId here; sendRequest assigns it from the command
        // it builds.
        switch (stepId) {
            case 1:
                commandId = 7172;
                this.stageName = "00_QueryState";
                break;
            case 2:
                commandId = 7178;
                this.stageName = "01_StartTranscation";
                break;
            case 3:
                commandId = 7170;
                this.expectedRaceType = 90;
                this.stageName = "05_Commit";
                break;
            case 4:
                this.expectedRaceType = 93;
                // Steps 4 and 5 get a 15-second timeout; the other steps keep whatever FotaStage
                // sets.
                timeoutMs = 15*1000;
                this.stageName = "FotaStageRoleSwitch";
                break;
            case 5:
                this.expectedRaceType = 90;
                timeoutMs = 15*1000;
                this.stageName = "TwsCommit";
                break;
            case 6:
                this.expectedRaceType = 93;
                this.stageName = "FotaStageTwsQueryPartition";
                break;
            case 7:
                this.stageName = "00_CheckAgentChannel";
                break;
            case 8:
                commandId = 7186;
                this.expectedRaceType = 93;
                stageName = "00_TwsQueryState";
                break;
            case 9:
                this.expectedRaceType = 93;
                this.stageName = "01_TwsStartTranscation";
                break;
            default:
                commandId = 7168;
                this.stageName = "00_InquiryFota";
                break;
        }
    }

    @Override
    public final void sendRequest() {
        // A raw Map view of pendingCommands. Every branch stores its command under stageName,
        // which is the key onResponse looks up.
        Map commands = this.pendingCommands;
        int t = this.stepId;
        switch (t) {
            case 0: {
                logger.d("", "fota_step = Query Partition Info");
                byte[] payload1 = new byte[]{(byte) 0x00};
                RaceCommand raceCommand1 = new RaceCommand(1, payload1);
                this.commandQueue.offer(raceCommand1);
                commands.put(this.stageName, raceCommand1);
                break;
            }
            case 1: {
                logger.d("", "fota_step = FOTA QueryState");
                RaceCommand raceCommand2 = new RaceCommand(2);
                this.commandQueue.offer(raceCommand2);
                commands.put(this.stageName, raceCommand2);
                break;
            }
            case 2: {
                RaceCommand raceCommand3 = new RaceCommand(3);
                this.commandQueue.offer(raceCommand3);
                commands.put(this.stageName, raceCommand3);
                break;
            }
            case 3: {
                logger.d("", "fota_step = Commit");
                // Step 3 builds its command directly from the commandId 7170 set in the
                // constructor, with a one-byte zero payload.
                RaceCommand2 raceCommand4 = new RaceCommand2((byte) 90, this.commandId, new byte[]{(byte) 0x00});
                this.commandQueue.offer(raceCommand4);
                commands.put(this.stageName, raceCommand4);
                break;
            }
            case 4: {
                logger.d("", "fota_step = RHO");
                RaceCommand raceCommand5 = new RaceCommand(12);
                // From step 4 on, commandId is overwritten with the id the built RaceCommand
                // reports, replacing any value the constructor set, such as 7186 for step 8.
                this.commandId = raceCommand5.commandId;
                this.commandQueue.offer(raceCommand5);
                commands.put(this.stageName, raceCommand5);
                break;
            }
            case 5: {
                logger.d("", "fota_step = TWS Commit");
                RaceCommand raceCommand6 = new RaceCommand(7);
                this.commandId = raceCommand6.commandId;
                this.commandQueue.offer(raceCommand6);
                commands.put(this.stageName, raceCommand6);
                break;
            }
            case 6: {
                logger.d("", "fota_step = TWS Query Partition Info");
                byte[] payload2 = new byte[]{(byte) 0x00};
                RaceCommand raceCommand7 = new RaceCommand(8, payload2);
                this.commandId = raceCommand7.commandId;
                this.commandQueue.offer(raceCommand7);
                commands.put(this.stageName, raceCommand7);
                break;
            }
            case 7: {
                RaceCommand raceCommand8 = new RaceCommand(5);
                this.commandId = raceCommand8.commandId;
                this.commandQueue.offer(raceCommand8);
                commands.put(this.stageName, raceCommand8);
                break;
            }
            case 8: {
                logger.d("", "fota_step = FOTA TwsQueryState");
                RaceCommand raceCommand9 = new RaceCommand(9);
                this.commandId = raceCommand9.commandId;
                this.commandQueue.offer(raceCommand9);
                commands.put(this.stageName, raceCommand9);
                break;
            }
            default: {
                RaceCommand raceCommand10 = new RaceCommand(10);
                this.commandId = raceCommand10.commandId;
                this.commandQueue.offer(raceCommand10);
                commands.put(this.stageName, raceCommand10);
                break;
            }
        }
    }

    @Override
    public final boolean onResponse(byte[] payload, byte status, int raceType) {
        LorvevelLogger lorvevelLogger = this.logger;
        int t = this.stepId;
        // master is the shared manager. Steps 1 and 8 cast it to DualFotaManager, which throws
        // ClassCastException unless the manager is that subclass.
        RaceFotaManager master = this.manager;
        switch (t) {
            case 0: {
                if (status == 0) {
                    // Assumes sendRequest already stored a command under stageName, since a null
                    // here would throw. A repeat reply fails the isResponded check and returns
                    // false.
                    RaceCommand2 command = (RaceCommand2) this.pendingCommands.get(stageName);
                    if (!command.isResponded()) {
                        command.markResponded();
                        byte partition_id = payload[7];
                        String string1 = android.support.v4.media.c_2.e("variable = partition ID: ", partition_id);
                        lorvevelLogger.d(this.stageName, string1);
                        byte storage_type = payload[8];
                        // The storage type becomes lastOpcode, the byte that the integrity and
                        // erase stages send.
                        master.lastOpcode = storage_type;
                        android.support.v4.media.c_2.x("variable = storageType: ", storage_type, lorvevelLogger, this.stageName);
                        byte[] partition_address_array = new byte[4];
                        System.arraycopy(payload, 9, partition_address_array, 0, 4);
                        // The address and length come from bytes 9 to 12 and 13 to 16 through
                        // ByteUtils.bytesToInt. System.arraycopy throws outside the try, so the
                        // reply must be at least 17 bytes.
                        int partition_address = master.partitionAddress = ByteUtils.bytesToInt(partition_address_array);
                        string1 = "variable = partitionAddress: " + ByteUtils.bytesToHex(partition_address_array) + " =  " + partition_address;
                        lorvevelLogger.d(this.stageName, string1);
                        byte[] partition_length_array = new byte[4];
                        System.arraycopy(payload, 13, partition_length_array, 0, 4);
                        int partition_length = master.partitionLength = ByteUtils.bytesToInt(partition_length_array);
                        string1 = "variable = partitionLength: " + ByteUtils.bytesToHex(partition_length_array) + "  = " + partition_length;
                        lorvevelLogger.d(this.stageName, string1);
                        InputStream binStream = master.agentFileStream;
                        int limit;
                        // The limit is the partition length less one 4096-byte block whichever
                        // side the agent is on; for a 65536-byte partition it is 61440.
                        if (master.agentIsRight) {
                            limit = master.partitionLength;
                        } else {
                            limit = master.partitionLength;
                        }
                        limit -= 4096;
                        try {
                            // Both sizes are read from agentFileStream.available(), so both checks
                            // below compare the same rounded size with the same limit.
                            int rightSize = binStream.available();
                            int leftSize = binStream.available();
                            // round the bin sizes up to whole 4 KB blocks
                            if (rightSize % 4096 != 0) {
                                // For example, 10000 bytes gives 10000 / 4096 = 2, so the size
                                // becomes (2 + 1) * 4096 = 12288; an exact multiple such as 8192
                                // is left as is.
                                rightSize = (rightSize / 4096 + 1) * 4096;
                            }
                            if (leftSize % 4096 != 0) {
                                leftSize = (leftSize / 4096 + 1) * 4096;
                            }
                            // A limit of zero or less skips the check. An oversized bin sets
                            // failed and the error code but still returns true, because the reply
                            // itself was consumed.
                            if (limit > 0 && rightSize > limit) {
                                lorvevelLogger.e(this.stageName, "error = Right Bin File Size is too large");
                                this.failed = true;
                                this.errorCode = FotaErrorCode.FOTA_BIN_FILE_SIZE_TOO_LARGE;
                            }
                            if (limit > 0 && leftSize > limit) {
                                lorvevelLogger.e(this.stageName, "error = Left Bin File Size is too large");
                                this.failed = true;
                                this.errorCode = FotaErrorCode.FOTA_BIN_FILE_SIZE_TOO_LARGE;
                            }
                            return true;
                        } catch (Exception e) {
                            lorvevelLogger.e(e);
                            this.failed = true;
                            this.errorCode = FotaErrorCode.EXCEPTION;
                            return true;
                        }
                    }
                }
                return false;
            }
            case 1: {
                if (status == 0) {
                    RaceCommand2 command = (RaceCommand2) this.pendingCommands.get(stageName);
                    if (!command.isResponded()) {
                        command.markResponded();
                        // The two state bytes are combined little-endian below: bytes 0x02 and
                        // 0x01 give historyState 0x0102 = 258.
                        byte[] payloadToAgent = new byte[]{payload[7], payload[8]};
                        android.support.v4.media.c_2.y("fota_step = agent state: ", ByteUtils.formatBytes(payloadToAgent), master.logger, "");
                        DeviceRole2.AGENT.getId();
                        master.onStateQueried();
                        int low = payloadToAgent[0] & 0xff;
                        master.historyState = (payloadToAgent[1] & 0xff) << 8 | low;
                        DualFotaManager dual = (DualFotaManager) master;
                        dual.logger.d(DualFotaManager.logTag, "function = handleQueriedStates()");
                        LogUtils.appendAndLog(new StringBuilder("state = historyState: "), dual.historyState, dual.logger, DualFotaManager.logTag);
                        // Clears the role-switch and transaction flags before the queried state is
                        // acted on.
                        dual.roleSwitching = false;
                        dual.isTransactionStarted = false;
                        int historyState = dual.historyState;
                        // Hands historyState to a DelayedStateRunnable posted on the main looper
                        // after 1000 ms, so the state is acted on later on the main thread rather
                        // than inside this call.
                        new Handler(((Context) dual.appContext.b).getMainLooper()).postDelayed(new DelayedStateRunnable(historyState, 1, dual), 1000L);
                        return true;
                    }
                }
                return false;
            }
            case 2: {
                if (status == 0) {
                    RaceCommand2 command = (RaceCommand2) this.pendingCommands.get(stageName);
                    if (!command.isResponded()) {
                        command.markResponded();
                        return true;
                    }
                }
                return false;
            }
            case 3: {
                // On a non-zero status, commit (step 3) and TWS commit (step 5) set COMMIT_FAIL
                // and role switch (step 4) sets RHO_FAIL, then return false. Callers must check
                // failed rather than the return value.
                if (status != 0) {
                    this.failed = true;
                    this.errorCode = FotaErrorCode.COMMIT_FAIL;
                } else {
                    RaceCommand2 command = (RaceCommand2) this.pendingCommands.get(stageName);
                    if (!command.isResponded()) {
                        command.markResponded();
                        return true;
                    }
                }
                return false;
            }
            case 4: {
                if (status != 0) {
                    this.failed = true;
                    this.errorCode = FotaErrorCode.RHO_FAIL;
                } else {
                    RaceCommand2 command = (RaceCommand2) this.pendingCommands.get(stageName);
                    if (!command.isResponded()) {
                        command.markResponded();
                        return true;
                    }
                }
                return false;
            }
            case 5: {
                if (status != 0) {
                    this.failed = true;
                    this.errorCode = FotaErrorCode.COMMIT_FAIL;
                } else {
                    RaceCommand2 command = (RaceCommand2) this.pendingCommands.get(stageName);
                    if (!command.isResponded()) {
                        command.markResponded();
                        return true;
                    }
                }
                return false;
            }
            case 6: {
                // Replies of any race type other than 93 are only logged and return false.
                if (raceType != 93) {
                    android.support.v4.media.c_2.x("state = raceType: ", raceType, lorvevelLogger, this.stageName);
                } else if (status == 0) {
                    RaceCommand2 command = (RaceCommand2) this.pendingCommands.get(stageName);
                    if (!command.isResponded()) {
                        command.markResponded();
                        byte partition_id = payload[7];
                        byte storage_type = payload[8];
                        // As in step 0, the agent storage type becomes lastOpcode; it is stored
                        // even when the partition check below fails.
                        master.lastOpcode = storage_type;
                        android.support.v4.media.c_2.x("state = agent storageType: ", storage_type, lorvevelLogger, this.stageName);
                        // agent address and length, then partner storage type, address and length
                        byte[] agent_address_array = new byte[4];
                        // The fields end at byte 25 and System.arraycopy throws outside the try,
                        // so the reply must be at least 26 bytes.
                        System.arraycopy(payload, 9, agent_address_array, 0, 4);
                        byte[] agent_length_array = new byte[4];
                        System.arraycopy(payload, 13, agent_length_array, 0, 4);
                        byte partner_storage_type = payload[17];
                        byte[] partner_address_array = new byte[4];
                        System.arraycopy(payload, 18, partner_address_array, 0, 4);
                        byte[] partner_length_array = new byte[4];
                        System.arraycopy(payload, 22, partner_length_array, 0, 4);
                        int agent_address = ByteUtils.bytesToInt(agent_address_array);
                        int agent_length = ByteUtils.bytesToInt(agent_length_array);
                        // The agent partition is accepted when its storage type is 1 or its
                        // address is non-zero. Otherwise the stage sets failed and returns false
                        // without checking sizes.
                        if (storage_type == 1 || agent_address != 0) {
                            master.partitionAddress = agent_address;
                            master.partitionLength = agent_length;
                            int partner_address = ByteUtils.bytesToInt(partner_address_array);
                            int leftLimit = ByteUtils.bytesToInt(partner_length_array);
                            // Only the partner address is kept on the manager; the partner length
                            // feeds the size check alone.
                            master.partnerPartitionAddress = partner_address;
                            InputStream binStream = master.agentFileStream;
                            InputStream partnerBinStream = master.partnerFileStream;
                            try {
                                int rightLimit;
                                int rightSize;
                                int leftSize;
                                // Each bin is checked against its own side's partition. When the
                                // agent is right, the agent bin and agent length form the right
                                // pair and the partner's form the left; otherwise the pairs swap.
                                // For example, with the agent on the left, an agent length of
                                // 65536 and a partner length of 131072 give leftLimit 61440 and
                                // rightLimit 126976.
                                if (master.agentIsRight) {
                                    rightLimit = master.partitionLength - 4096;
                                    leftLimit -= 4096;
                                    rightSize = binStream.available();
                                    leftSize = partnerBinStream.available();
                                } else {
                                    int agentLimit = master.partitionLength - 4096;
                                    leftLimit -= 4096;
                                    rightSize = partnerBinStream.available();
                                    leftSize = binStream.available();
                                    rightLimit = leftLimit;
                                    leftLimit = agentLimit;
                                }
                                // round the bin sizes up to whole 4 KB blocks
                                if (rightSize % 4096 != 0) {
                                    rightSize = (rightSize / 4096 + 1) * 4096;
                                }
                                if (leftSize % 4096 != 0) {
                                    leftSize = (leftSize / 4096 + 1) * 4096;
                                }
                                if (rightLimit > 0 && rightSize > rightLimit) {
                                    lorvevelLogger.e(this.stageName, "error = Right Bin File Size is too large");
                                    this.failed = true;
                                    this.errorCode = FotaErrorCode.FOTA_BIN_FILE_SIZE_TOO_LARGE;
                                }
                                if (leftLimit > 0 && leftSize > leftLimit) {
                                    lorvevelLogger.e(this.stageName, "error = Left Bin File Size is too large");
                                    this.failed = true;
                                    this.errorCode = FotaErrorCode.FOTA_BIN_FILE_SIZE_TOO_LARGE;
                                }
                                return true;
                            } catch (Exception e) {
                                lorvevelLogger.e(e);
                                this.failed = true;
                                this.errorCode = FotaErrorCode.EXCEPTION;
                                return true;
                            }
                        }
                        this.failed = true;
                    }
                }
                return false;
            }
            case 7: {
                // Only race type 91 is handled here; other types are logged and return false.
                if (raceType != 91) {
                    android.support.v4.media.c_2.x("state = raceType: ", raceType, lorvevelLogger, this.stageName);
                } else if (status == 0) {
                    RaceCommand2 command = (RaceCommand2) this.pendingCommands.get(stageName);
                    if (!command.isResponded()) {
                        command.markResponded();
                        boolean isRight;
                        // A byte 7 equal to 1 sets isRight, and any other value clears it.
                        if (payload[7] == 1) {
                            isRight = true;
                        } else {
                            isRight = false;
                        }
                        lorvevelLogger.d(stageName, "state = agentIsRight: " + isRight);
                        master.agentIsRight = isRight;
                        // When verifyAgentChannel is on and the side differs from
                        // previousAgentIsRight, the flag is cleared first, so
                        // handleAgentChannelChanged runs once per verification.
                        if (master.verifyAgentChannel && master.previousAgentIsRight != isRight) {
                            master.verifyAgentChannel = false;
                            master.handleAgentChannelChanged();
                        }
                        String string1 = "function = notifyAgentIsRight(" + isRight + ")";
                        master.logger.d("LorvevelRaceFotaMgr", string1);
                        // Copies the side into the control.isRightSide of every non-null listener;
                        // null listeners are skipped.
                        for (FotaInfoCallback callback : master.listeners) {
                            if (callback != null) {
                                BaseFotaControl control = callback.control;
                                control.logger.d(control.logTag, "function = onAgentChannelReceived: isRightSide: " + isRight);
                                control.isRightSide = isRight;
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
            case 8: {
                if (raceType != 93) {
                    android.support.v4.media.c_2.x("state = raceType: ", raceType, this.logger, this.stageName);
                } else if (status == 0) {
                    RaceCommand2 command = (RaceCommand2) this.pendingCommands.get(stageName);
                    if (!command.isResponded()) {
                        command.markResponded();
                        // The agent state is bytes 7 to 8 and the partner state is bytes 9 to 10,
                        // each read little-endian like historyState in step 1; the reply must be
                        // at least 11 bytes.
                        byte[] payload1 = new byte[]{payload[7], payload[8]};
                        byte[] payload2 = new byte[]{payload[9], payload[10]};
                        android.support.v4.media.c_2.y("RACE_FOTA_DUAL_DEVICES_QUERY_STATE agent state: ",
                                ByteUtils.bytesToHex(payload1), master.logger, "LorvevelRaceFotaMgr");
                        DeviceRole2.AGENT.getId();
                        master.onStateQueried();
                        android.support.v4.media.c_2.y("RACE_FOTA_DUAL_DEVICES_QUERY_STATE partner state: ",
                                ByteUtils.bytesToHex(payload2), master.logger, "LorvevelRaceFotaMgr");
                        DeviceRole2.PARTNER.getId();
                        master.onStateQueried();
                        int low = payload1[0] & 0xff;
                        master.agentQueriedState = (payload1[1] & 0xff) << 8 | low;
                        master.partnerQueriedState = payload2[0] & 0xff | (payload2[1] & 0xff) << 8;
                        DualFotaManager dual = (DualFotaManager) master;
                        dual.logger.d(DualFotaManager.logTag, "function = handleTwsQueriedStates()");
                        LogUtils.appendAndLog(new StringBuilder("state = mAgentFotaState: "), dual.agentQueriedState, dual.logger, DualFotaManager.logTag);
                        LogUtils.appendAndLog(new StringBuilder("state = mPartnerFotaState: "), dual.partnerQueriedState, dual.logger, DualFotaManager.logTag);
                        dual.roleSwitching = false;
                        dual.isTransactionStarted = false;
                        // When both states are 785, the next action is TwsCommit if agentFotaState
                        // is already StartFota, and StartFota otherwise. When only the agent is at
                        // 785, it is RoleSwitch with roleSwitching set under the same condition,
                        // and StartFota otherwise. An agent state other than 785 always leads to
                        // StartFota, whatever the partner state.
                        if (dual.agentQueriedState == 785) {
                            if (dual.partnerQueriedState == 785) {
                                if (dual.agentFotaState == FotaAction.StartFota) {
                                    dual.notifyDualAction2(FotaAction.TwsCommit);
                                    return true;
                                }
                                dual.notifyDualAction2(FotaAction.StartFota);
                                return true;
                            }
                            if (dual.agentFotaState == FotaAction.StartFota) {
                                dual.roleSwitching = true;
                                dual.notifyDualAction2(FotaAction.RoleSwitch);
                                return true;
                            }
                            dual.notifyDualAction2(FotaAction.StartFota);
                            return true;
                        }
                        dual.notifyDualAction2(FotaAction.StartFota);
                        return true;
                    }
                }
                return false;
            }
            default: {
                // The default branch, used by step 9 and unknown ids, accepts only race type 93
                // with a zero status, and it only marks the command responded.
                if (raceType != 93) {
                    String string1 = android.support.v4.media.c_2.e("state = raceType: ", raceType);
                    lorvevelLogger.d(this.stageName, string1);
                } else if (status == 0) {
                    RaceCommand2 command = (RaceCommand2) this.pendingCommands.get(stageName);
                    if (!command.isResponded()) {
                        command.markResponded();
                        return true;
                    }
                }
                return false;
            }
        }
    }
}
