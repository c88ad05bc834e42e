/*
 * Dual manager variant for relay updates. The dual query checks only the agent, the role handover
 * is skipped and the run continues on a new thread, and TwsRelayStage gets the whole 0–99 progress
 * span. The commit queues an agent query and step 5 and starts the first stage directly.
 * setFilePaths stores the device and relay image paths and rejects a path whose file is missing.
 */
package lorvevel.fota.manager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.media.h_2;

import androidx.appcompat.widget.u_2;

import app.control.TransferCallback;
import app.device.DeviceRole2;
import app.fota.stage.FotaStepStage;
import fota.core.FotaStage;
import fota.core.FotaTask;
import fota.core.RaceCommandPacket;
import fota.FotaAction;
import fota.tws.TwsEraseStage;
import fota.tws.TwsProgramStage;
import fota.tws.TwsQueryStage;
import fota.tws.TwsRelayStage;
import link.ConnectionLink;
import app.progress.ProgressCalc;
import race.RaceCommand2;

import java.io.File;

public final class RelayFotaManager extends DualFotaManager {
    /**
     * setFilePaths replaces this value; a null value skips the existence check.
     */
    public String relayFilePath = "";

    public final static int relayMode = 0;

    public RelayFotaManager(u_2 context, ConnectionLink target) {
        super(context, target);
        // logTag is static, so this change also applies to plain DualFotaManager instances. The
        // callbacks registered by setupFile during super() keep the earlier tag.
        logTag = "AirohaFotaMgr1568Relay";
    }

    @Override
    public final void startTwsCommit2(int progress) {
        logger.d(logTag, "function = startTwsCommit(): batteryThrd: " + progress);
        stagesPending = false;
        isDoingCommit = true;
        renewStageQueue2();

        stageQueue.offer(new TwsQueryStage(this, (byte) 0));
        stageQueue.offer(new FotaStepStage(this, 5));

        int n = stageQueue.size();
        // The first stage is polled and started here, not through startPollStageQueue, so the
        // commit begins at once.
        currentStage = (FotaTask) stageQueue.poll();
        ((FotaStage) currentStage).start();
        rhoCount++;
    }

    @Override
    public final ProgressCalc buildProgressInfo(FotaTask stage) {
        // A relay stage gets the full 0–99 span; every other stage uses the parent's split.
        if (stage instanceof TwsRelayStage) {
            return new ProgressCalc(this, 0, 99, 3);
        }
        return super.buildProgressInfo(stage);
    }

    /**
     * Follows the same flow as the parent's version; only the code argument to the posted task
     * differs (17 rather than 16).
     */
    @Override
    public final void notifyDualAction2(FotaAction mActionEnum) {
        logger.d(logTag, "function = notifyDualAction()");
        logger.d(logTag, "state = actionEnum: " + mActionEnum);
        logger.d(logTag, "state = mActingDualAction: " + agentFotaState);
        logger.d(logTag, "state = mIsDoingCommit: " + isDoingCommit);

        if (FotaAction.StartFota == agentFotaState && FotaAction.StartFota == mActionEnum) {
            return;
        }

        if (isDoingCommit && FotaAction.TwsCommit == agentFotaState) {
            isRunning = false;
            isDoingCommit = false;
            filePath = null;
            agentFotaState = FotaAction.UNKNOWN;
            logger.d(logTag, "state = mActingDualAction: " + agentFotaState);
            if (partnerProgress == 0x101 && mirrorProgress == 0x101) {
                notifyDeviceRebooted();
            } else {
                notifyError(FotaErrorCode.COMMIT_FAIL);
            }
            return;
        }
        agentFotaState = mActionEnum;

        if (!commitAllowed) {
            logger.d(logTag, "error: mIsFlashOperationAllowed: " + commitAllowed);
            return;
        }

        // dispatch the action on the main thread after one second
        new Handler(((Context) appContext.b).getMainLooper()).postDelayed(new h_2(this, 17, mActionEnum), 1000);
    }

    @Override
    public final void queryDualFotaInfo() {
        stagesPending = false;
        logger.d(logTag, "function = queryDualFotaInfo");
        renewStageQueue2();
        RaceCommand2.completed = false;

        // Only byte 0 is queried, and without the parent's step 7.
        stageQueue.offer(new TwsQueryStage(this, (byte) 0));
        stageQueue.offer(new RaceCommandPacket(this, (byte) 0, 1));
        stageQueue.offer(new FotaStepStage(this, 8));
        startPollStageQueue();
    }

    /**
     * Both fields are assigned before the checks, so after an IllegalArgumentException they still
     * hold the rejected path.
     */
    public final void setFilePaths(String bin, String binPhone) {
        filePath = bin;
        relayFilePath = binPhone;
        if (filePath != null) {
            if (!new File(filePath).exists()) {
                throw new IllegalArgumentException("file(filePath) not found");
            }
        }
        if (relayFilePath != null) {
            if (!new File(relayFilePath).exists()) {
                throw new IllegalArgumentException("file(relayFilePath) not found");
            }
        }
    }

    @Override
    public final void doRoleSwitch2() {
        logger.d(logTag, "function = doRoleSwitch(): don't need RHO, continue to relay fota");
        // Timers are cancelled first so that no retry timeout fires while the replacement work
        // starts on its own thread.
        cancelRespTimers();
        cancelLongPacketTimer();
        new Thread(new androidx.activity.h_2(
                22, this)).start();
    }

    /**
     * Relay stages scale by relayCount. Example: relayCount 200, fullSize 200, index 50 and span
     * 99 give 50/200*99 = 24. EraseFlashStage and WriteFlashStage have no branch here, and unlike
     * the parent, partner StartFota alone does not forward progress.
     */
    @Override
    public final void onProgress(DeviceRole2 role, FotaTask stage, int index, int fullSize) {
        ProgressCalc calc = buildProgressInfo(stage);
        if (calc.offset < 0) {
            return;
        }
        int progress = 0;
        if (stage instanceof TwsEraseStage) {
            int base = FotaStage.eraseCount;
            progress = (int) ((float) (index + (base - fullSize)) / base * calc.span + calc.offset);
        } else if (stage instanceof TwsProgramStage) {
            int base = FotaStage.programCount;
            progress = (int) ((float) (index + (base - fullSize)) / base * calc.span + calc.offset);
        } else if (stage instanceof TwsRelayStage) {
            int base = FotaStage.relayCount;
            progress = (int) ((float) (index + (base - fullSize)) / base * calc.span + calc.offset);
        } else {
            progress = (int) (((float) index / fullSize * calc.span) + calc.offset);
        }
        logger.d(logTag, "state = over-all progress: " + progress + "; " + stage.getClass().getSimpleName());
        if (agentFotaState == FotaAction.StartFota || agentFotaState == FotaAction.TwsCommit) {
            for (Object fotaListener : listeners2) {
                if (fotaListener != null) {
                    ((TransferCallback) fotaListener).control.updateProgress(progress, role);
                }
            }
        }
    }

}
