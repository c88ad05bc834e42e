/*
 * Timer task for a RaceFotaManager whose action depends on taskType. Type 0 sends the FOTA cancel
 * command unless a cancel is already pending. Every other type handles a response timeout for the
 * current stage: it skips the transmit-interval query, fails a commit or role handover after more
 * than 3 attempts, restarts a handover, or retries. The failure paths cast the manager to
 * DualFotaManager, so they need one to notify listeners.
 */
package lorvevel.fota.manager;

import com.lorvevel.liblogger.LorvevelLogger;

import app.device.DeviceRole2;
import fota.core.FotaStage;
import fota.core.FotaTask;
import logging.LogUtils;

import java.util.TimerTask;

public final class FotaTimeoutTask extends TimerTask {

    public final RaceFotaManager manager;
    /**
     * 0 selects the cancel path and any other value selects the timeout/retry path.
     */
    public final int taskType;

    public FotaTimeoutTask(RaceFotaManager raceFotaManager, int type) {
        taskType = type;
        manager = raceFotaManager;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        int type = this.taskType;
        RaceFotaManager raceFotaManager = this.manager;
        switch (type) {
            case 0:
                raceFotaManager.logger.d("LorvevelRaceFotaMgr", "function = CancelTask:run()");
                RaceFotaManager.defaultRole = DeviceRole2.AGENT;
                // When a cancel is already pending, no second cancel command is sent, but
                // cancelTimer is still cleared.
                if (!raceFotaManager.cancelPending) {
                    raceFotaManager.connection.clearQueue("LorvevelFOTA");
                    raceFotaManager.startSendCancelCmd2();
                }
                raceFotaManager.cancelTimer = null;
                return;
            default:
                raceFotaManager.logger.d("LorvevelRaceFotaMgr", "function = RetryTask: run()");
                FotaTask fotaTask = raceFotaManager.currentStage;
                // A stage that finished before the timer fired needs no retry.
                if (fotaTask == null || !fotaTask.isCompleted()) {
                    FotaTask fotaTask2 = raceFotaManager.currentStage;
                    LorvevelLogger loggerImpl = raceFotaManager.logger;
                    // Command id 7196, logged as the transmit-interval query, is optional: its
                    // timeout cancels timers and starts the next queued stage, and when the queue
                    // is empty, nothing further starts.
                    if (fotaTask2 != null && ((FotaStage) fotaTask2).commandId == 7196) {
                        loggerImpl.d("LorvevelRaceFotaMgr", "state = RACE_FOTA_QUERY_TRANSMIT_INTERVAL timeout; skip it!");
                        raceFotaManager.cancelRespTimers();
                        raceFotaManager.cancelLongPacketTimer();
                        FotaTask fotaTask3 = (FotaTask) raceFotaManager.stageQueue.poll();
                        raceFotaManager.currentStage = fotaTask3;
                        if (fotaTask3 != null) {
                            raceFotaManager.notifyAppListenerStatus("Started: ".concat(fotaTask3.getClass().getSimpleName()));
                            ((FotaStage) raceFotaManager.currentStage).start();
                            return;
                        }
                        return;
                    } else if (raceFotaManager.isDoingCommit) {
                        loggerImpl.d("LorvevelRaceFotaMgr", "state = mIsDoingCommit is true");
                        LogUtils.appendAndLog(new StringBuilder("variable = mCounterForRhoOrCommit: "), raceFotaManager.rhoCount, loggerImpl, "LorvevelRaceFotaMgr");
                        // rhoCount rises once for each commit attempt, so the 4th timeout gives
                        // up. A count of 3 or less falls through to the checks below.
                        if (raceFotaManager.rhoCount > 3) {
                            raceFotaManager.isDoingCommit = false;
                            FotaErrorCode reason = FotaErrorCode.COMMIT_FAIL;
                            raceFotaManager.notifyError(reason.toString());
                            ((DualFotaManager) raceFotaManager).notifyError(reason);
                            raceFotaManager.sendCancelCmd((byte) 2);
                            return;
                        }
                    }
                    // During a role handover, the handover is restarted until more than 3 attempts
                    // have failed, and then the run fails with RHO_FAIL.
                    if (raceFotaManager.roleSwitching) {
                        loggerImpl.d("LorvevelRaceFotaMgr", "state = mIsDoingRoleSwitch is true");
                        if (raceFotaManager.rhoCount > 3) {
                            raceFotaManager.notifyError("RHO more than 3 times");
                            FotaErrorCode reason = FotaErrorCode.RHO_FAIL;
                            ((DualFotaManager) raceFotaManager).notifyError(reason);
                            raceFotaManager.sendCancelCmd((byte) 2);
                            return;
                        }
                        RaceFotaManager.startAsync(raceFotaManager);
                        return;
                    }
                    // Any other unfinished stage is retried.
                    RaceFotaManager.retryAction2(raceFotaManager);
                    return;
                }
                return;
        }
    }
}
