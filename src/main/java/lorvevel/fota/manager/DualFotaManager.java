/*
 * Runs a firmware-over-the-air update for one device reached over BLE or SPP. start4 resets all
 * run state, picks packet timing from its flags, and then either queries device state at once
 * through onFinished or first opens the connection. onFinished and queryDualFotaInfo fill
 * stageQueue with query stages and start polling it. onProgress uses buildProgressInfo to map each
 * stage's progress into a 0–99 overall percent for the listeners in listeners2. Commit and
 * ping-timer changes run under stateLock with a tryLock and then a 5-second wait, and the final
 * result reaches listeners through notifyDeviceRebooted or notifyError.
 */
package lorvevel.fota.manager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.media.h_2;

import androidx.appcompat.widget.u_2;

import app.control.BaseFotaControl;
import app.control.LorvevelSdkManager;
import app.control.TransferCallback;
import app.device.DeviceRole2;
import app.fota.stage.CheckIntegrityStage;
import app.fota.stage.EraseFlashStage;
import app.fota.stage.FotaStepStage;
import app.fota.stage.WriteFlashStage;
import app.lorrodor.ResponseTimeoutTask;

import com.lorvevel.sdk.api.utils.FotaStatus;

import fota.core.FotaStage;
import fota.core.FotaTask;
import fota.core.RaceCommandPacket;
import lorvevel.fota.mode.FotaMode;
import fota.FotaAction;
import fota.FotaCommand;
import fota.tws.TwsEraseStage;
import fota.tws.TwsPingStage;
import fota.tws.TwsProgramStage;
import fota.tws.TwsQueryStage;
import link.BleConnectionLink;
import link.ConnectionLink;
import link.SppConnectionLink;
import app.progress.ProgressCalc;
import race.RaceCommand2;
import link.TransportType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class DualFotaManager extends RaceFotaManager {

    /**
     * Static and not final, so it is shared by every manager instance; RelayFotaManager's
     * constructor overwrites it for all of them, and it is also the key under which callbacks are
     * registered on the connection.
     */
    public static String logTag = "AirohaFotaMgr1568";
    /** The log tag under the name the FOTA controls use. */
    public static final String TAG = "AirohaFotaMgr1568";
    /**
     * start4 casts it by transport: TransportType.GATT goes to BleConnectionLink and every other
     * transport to SppConnectionLink. Its address seeds pendingTag.
     */
    public final ConnectionLink fotaTarget; // 其實只會是 BleConnectionLink or SppConnectionLink
    /**
     * Holds TransferCallback objects, and every loop casts them to that type. Null entries are
     * skipped, and clearHandlers empties the list.
     */
    public final List listeners2 = Collections.synchronizedList(new ArrayList<>());
    /**
     * Active's value 1; start4 copies it into both file infos' retryCount when long-packet mode is
     * chosen.
     */
    public int fotaMode = FotaMode.Active.getValue();
    /**
     * Static, so it is shared across instances; start4 replaces the 524288 default with packetSize
     * * 1024, for example 4 gives 4096.
     */
    public static int chunkSize = 524288;
    /**
     * Created by startPingTimerTask, then cancelled and set to null by onCommitStarted.
     */
    public Timer pingTimer;
    public ResponseTimeoutTask pingTask;

    /**
     * notifyDualAction2 sets this to null when a commit ends.
     */
    public String filePath;
    /** Address of the device the run is for (the connection is looked up by it). */
    public String pendingTag;
    /**
     * Set true only when start4 gets both disableLongPkt and isDualFota as true; otherwise it
     * stays false.
     */
    public boolean isDualFota;

    /** The role handover finished: the run goes on. */
    @Override
    public void fotaCompleted() {
        logger.d(logTag, "function = fotaCompleted()");
        // Clearing this stops FotaTimeoutTask from treating later timeouts as handover retries.
        roleSwitching = false;
        onFotaCompleted();
    }

    /** After a reconnect, retry or handover: reads the state(s) again, which leads to the next step. */
    @Override
    public void startSingleFota() {
        // onFinished returns without doing anything while stages are still queued, so a call made
        // mid-run leaves those stages in place.
        onFinished();
    }

    @Override
    public void startSingleFotaOrStub() {
        startSingleFota();
    }

    /**
     * setupFile runs inside the constructor, so callbacks are registered under the logTag value
     * current at that moment.
     */
    public DualFotaManager(u_2 context, ConnectionLink target) {
        super(context);
        appContext = context;
        fotaTarget = target;
        setupFile(fotaTarget.address);
    }

    public final void setupFile(final String address) {
        pendingTag = address;
        // The result may be null; callbacks are then registered only once start4 creates a
        // connection.
        connection = appContext.k(pendingTag);
        if (connection != null) {
            connection.registerCallback(logTag, partnerCallback);
            connection.registerStateCallback(logTag, agentCallback);
        }
    }

    /**
     * retry is stored as commitProgress, packetSize is in KB, and enableRho becomes cancelRetry,
     * which later chooses the dual query and TWS commit paths over the single ones. A true
     * disableLongPkt selects the long-packet settings.
     */
    public final void start4(int retry, int packetSize, boolean disableLongPkt, boolean enableRho, boolean isDualFota) {
        logger.d(logTag, "function = start()");
        // These resets stop flags left over from an earlier run, such as commit, role switch or
        // cancel, from steering this one.
        commitProgress = retry;
        rhoCount = 0;
        agentFotaState = FotaAction.UNKNOWN;
        partnerFotaState = FotaCommand.UNKNOWN;
        chunkSize = packetSize * 1024;
        cancelRetry = enableRho;
        cancelPending = false;
        isDoingCommit = false;
        roleSwitching = false;
        stagesPending = false;
        finished = false;
        RaceCommand2.completed = false;
        // Cleared first and set again only inside the long-packet branch, so the isDualFota
        // argument has no effect when disableLongPkt is false.
        this.isDualFota = false;
        if (disableLongPkt) {
            agentFileInfo.retryCount = partnerFileInfo.retryCount = fotaMode;
            if (isDualFota) {
                this.isDualFota = true;
                // The dual run uses Adaptive priority and the single run uses Background, and both
                // use the 200 ms timeouts below.
                agentFileInfo.priority = partnerFileInfo.priority = FotaMode.Adaptive;
            } else {
                // Single FOTA
                agentFileInfo.priority = partnerFileInfo.priority = FotaMode.Background;
            }
            agentFileInfo.timeoutMs = 200;
            partnerFileInfo.timeoutMs = 200;
            longPacketMode = true;
            bufferMode = 3;
            // packetInterval is static on FotaStage, so this setting applies to every stage, not
            // only this manager's stages.
            FotaStage.packetInterval = 200;
        } else {
            // Short-packet settings: 2 retries, Active priority, zero timeouts and no packet
            // interval.
            agentFileInfo.retryCount = 2;
            partnerFileInfo.retryCount = 2;
            agentFileInfo.priority = FotaMode.Active;
            agentFileInfo.timeoutMs = 0;
            partnerFileInfo.priority = FotaMode.Active;
            partnerFileInfo.timeoutMs = 0;
            longPacketMode = false;
            bufferMode = 0;
            FotaStage.packetInterval = 0;
        }

        // The fresh, empty queue lets the onFinished call below pass its empty-queue check and
        // queue the state queries.
        renewStageQueue2();
        isRunning = true;

        // When appContext.q returns true for pendingTag, querying starts now; otherwise a
        // connection is created and the queries start through the callbacks.
        if (appContext.q(pendingTag)) {
            onFinished();
        } else {
            // Passes partnerCallback keyed by logTag into the connection factory; both callbacks
            // are registered again on the returned connection.
            final HashMap uuidMap = new HashMap<>();
            uuidMap.put(logTag, partnerCallback);
            pendingTag = fotaTarget.address;
            // 產生 BLE or SPP 的連接物件
            if (fotaTarget.transport == TransportType.GATT) {
                connection = appContext.d((BleConnectionLink) fotaTarget, uuidMap);
            } else {
                connection = appContext.d((SppConnectionLink) fotaTarget, uuidMap);
            }
            if (connection != null) {
                connection.registerCallback(logTag, partnerCallback);
                connection.registerStateCallback(logTag, agentCallback);
            }
        }
    }

    /**
     * progress is logged as a battery threshold and passed to the commit path. If the lock is not
     * acquired within 5 s, no commit starts, and any exception is logged, not rethrown.
     */
    public final void startCommitProcess(int progress) {
        logger.d(logTag, "function = startCommitProcess: batteryThrd: " + progress);
        try {
            if (stateLock.tryLock() || stateLock.tryLock(5000, TimeUnit.MILLISECONDS)) {
                // Stops the current stage and the ping timer first, so that neither a ping nor
                // stage traffic overlaps the commit commands.
                onCommitStarted();
                cancelRespTimers();
                cancelLongPacketTimer();
                // Drops commands still queued under the FOTA tag so that they are not sent after
                // the commit starts.
                connection.clearQueue("LorvevelFOTA");
                rhoCount = 0;
                finished = true;
                // cancelRetry holds start4's enableRho: true gives the TWS commit, and false marks
                // the partner as committing and runs the single commit.
                if (cancelRetry) {
                    startTwsCommit2(progress);
                } else {
                    partnerFotaState = FotaCommand.Commit; // update partner current state
                    startSingleCommit2(progress);
                }
                defaultRole = DeviceRole2.AGENT;
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            // Unlocks only if this thread holds the lock, which covers a timed tryLock that failed
            // or threw.
            if (stateLock.isHeldByCurrentThread()) {
                stateLock.unlock();
            }
        }
    }

    /**
     * Splits 0–99 into an erase share and a program share, with 99–100 kept for the integrity
     * check. Example: eraseCount 30 and programCount 90 give phase1 = 30/120*100 = 25 and phase2 =
     * 74, so erase covers 0–25 and program covers 25–99. With eraseCount of 20 or less, phase1 is
     * 0 and erase stages fall through to the -1 offset.
     */
    public ProgressCalc buildProgressInfo(FotaTask stage) {
        int phase1 = 0, phase2;
        int BASE = FotaStage.eraseCount;
        boolean isDFU = BASE > 20;

        if (isDFU) {
            phase1 = (int) ((float) BASE / (FotaStage.programCount + (float) BASE) * 100);
        }
        phase2 = 99 - phase1;
        if (stage instanceof TwsEraseStage && isDFU) {
            return new ProgressCalc(this, 0, phase1, 3);
        } else if (stage instanceof TwsProgramStage) {
            return new ProgressCalc(this, phase1, phase2, 3);
        } else if (stage instanceof CheckIntegrityStage) {
            return new ProgressCalc(this, 99, 1, 3);
        } else if (stage instanceof EraseFlashStage && isDFU) {
            return new ProgressCalc(this, 0, phase1, 3);
        } else if (stage instanceof WriteFlashStage) {
            return new ProgressCalc(this, phase1, phase2, 3);
        }
        // A negative offset tells onProgress to report nothing for this stage.
        return new ProgressCalc(this, -1, 0, 3);
    }

    /**
     * Called only when a commit ends with both progress values at 0x101. For each listener it
     * clears the SDK singleton's fotaRunning flag and reports STATUS_SUCCEED.
     */
    public final void notifyDeviceRebooted() {
        for (Object fotaListener : listeners2) {
            if (fotaListener != null) {
                BaseFotaControl fotaControl = ((TransferCallback) fotaListener).control;
                fotaControl.logger.d(fotaControl.logTag, "function = onDeviceRebooted");
                LorvevelSdkManager sdkManager = LorvevelSdkManager.instance;
                sdkManager.fotaRunning = false;
                BaseFotaControl.notifyStatus(fotaControl, sdkManager.fotaStatus = FotaStatus.STATUS_SUCCEED);
            }
        }
    }

    public final void notifyError(FotaErrorCode error) {
        logger.d(logTag, "function = notifyError: error: " + error.toString());
        for (Object fotaListener : listeners2) {
            if (fotaListener != null) {
                ((TransferCallback) fotaListener).onFailed(error);
            }
        }
    }

    /**
     * Used by startCommitProcess, startPingTimerTask and stopTimer. It stops the running stage and
     * the ping timer and task, and it clears the command queue only if a ping timer was running.
     */
    @Override
    public final void onCommitStarted() {
        logger.d(logTag, "function = stopPingTimerTask()");
        try {
            if (stateLock.tryLock() || stateLock.tryLock(5000, TimeUnit.MILLISECONDS)) {
                if (currentStage != null) {
                    ((FotaStage) currentStage).stop();
                }
                if (pingTimer != null) {
                    pingTimer.cancel();
                    pingTimer = null;
                    connection.clearQueue("LorvevelFOTA");
                }
                if (pingTask != null) {
                    pingTask.cancel();
                    pingTask = null;
                }
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            if (stateLock.isHeldByCurrentThread()) {
                stateLock.unlock();
            }
        }
    }

    /**
     * Queues step 7, then queries and RaceCommandPacket stages for byte 0 and byte 1, then step 8.
     * renewStageQueue2 first discards any earlier stages.
     */
    public void queryDualFotaInfo() {
        stagesPending = false;
        logger.d(logTag, "function = queryDualFotaInfo");
        renewStageQueue2();
        RaceCommand2.completed = false;

        stageQueue.offer(new FotaStepStage(this, 7));
        stageQueue.offer(new TwsQueryStage(this, (byte) 0));
        stageQueue.offer(new TwsQueryStage(this, (byte) 1));
        stageQueue.offer(new RaceCommandPacket(this, (byte) 0, 1));
        stageQueue.offer(new RaceCommandPacket(this, (byte) 1, 1));
        stageQueue.offer(new FotaStepStage(this, 8));
        startPollStageQueue();
    }

    /**
     * Cancels any earlier ping timer through onCommitStarted before creating a new one, so only
     * one ping timer runs at a time.
     */
    public final void startPingTimerTask() {
        logger.d(logTag, "function = startPingTimerTask()");
        try {
            if (stateLock.tryLock() || stateLock.tryLock(5000, TimeUnit.MILLISECONDS)) {
                onCommitStarted();
                isRunning = true;
                TwsPingStage.pingCounter.set(0);
                pingTask = new ResponseTimeoutTask(1, this);
                pingTimer = new Timer();
                // The first run is 9 s after scheduling, and later runs follow every 9 s until
                // onCommitStarted cancels it.
                pingTimer.scheduleAtFixedRate(pingTask, 9 * 1000, 9 * 1000);
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            if (stateLock.isHeldByCurrentThread()) {
                stateLock.unlock();
            }
        }
    }

    @Override
    public final void onRetry() {
        // Reports INTERRUPTED to every listener.
        logger.d(logTag, "function = notifyAppListenerInterrupted, variable = Interrupted: all partitions are the same, skip the other stages.");
        for (Object fotaListener : listeners2) {
            if (fotaListener != null) {
                ((TransferCallback) fotaListener).onFailed(FotaErrorCode.INTERRUPTED);
            }
        }
    }

    /**
     * Scales the stage's progress into its phase. The (base - fullSize) term counts items already
     * done before this pass. Example: for TwsProgramStage with programCount 90, fullSize 60, index
     * 15, offset 25 and span 74: (15+30)/90*74+25 = 62.
     */
    @Override
    public void onProgress(DeviceRole2 role, FotaTask stage, int index, int fullSize) {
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
        } else if (stage instanceof EraseFlashStage) {
            int base = FotaStage.eraseCount;
            progress = (int) ((float) (index + (base - fullSize)) / base * calc.span + calc.offset);
        } else if (stage instanceof WriteFlashStage) {
            int base = FotaStage.programCount;
            progress = (int) ((float) (index + (base - fullSize)) / base * calc.span + calc.offset);
        } else {
            progress = (int) (((float) index / fullSize * calc.span) + calc.offset);
        }
        logger.d(logTag, "state = over-all progress: " + progress + "; " + stage.getClass().getSimpleName());
        // Progress is always computed and logged, but it reaches listeners only while the agent is
        // in StartFota or TwsCommit or the partner is in StartFota.
        if (agentFotaState == FotaAction.StartFota || agentFotaState == FotaAction.TwsCommit || partnerFotaState == FotaCommand.StartFota) {
            for (Object fotaListener : listeners2) {
                if (fotaListener != null) {
                    ((TransferCallback) fotaListener).control.updateProgress(progress, role);
                }
            }
        }
    }

    @Override
    public final void onFotaError(FotaErrorCode error) {
        notifyError(error);
    }

    @Override
    public final void onFotaCompleted() {
        // Only logs through each listener's control; no status is sent.
        for (Object fotaListener : listeners2) {
            if (fotaListener != null) {
                BaseFotaControl fotaControl = ((TransferCallback) fotaListener).control;
                fotaControl.logger.d(fotaControl.logTag, "function = onRhoCompleted");
            }
        }
    }

    @Override
    public final void onFinished() {
        logger.d(logTag, "function = queryAfterConnected()");
        // A non-empty queue means stages are still running, and queuing more here would reset
        // them.
        if (stageQueue != null && !stageQueue.isEmpty()) {
            logger.d(logTag, "state = mStagesQueue is not empty");
            return;
        }

        defaultRole = DeviceRole2.AGENT;
        // The single path queues only the agent query, its RaceCommandPacket and step 1.
        if (cancelRetry) {
            queryDualFotaInfo();
        } else {
            stagesPending = false;
            logger.d(logTag, "function = querySingleFotaInfo");
            renewStageQueue2();
            RaceCommand2.completed = false;
            stageQueue.offer(new TwsQueryStage(this, (byte) 0));
            stageQueue.offer(new RaceCommandPacket(this, (byte) 0, 1));
            stageQueue.offer(new FotaStepStage(this, 1));
            startPollStageQueue();
        }

        if (!roleSwitching) {
            for (Object lis : listeners2) {
            }
        }
    }

    public void notifyDualAction2(FotaAction mActionEnum) {
        logger.d(logTag, "function = notifyDualAction()");
        logger.d(logTag, "state = actionEnum: " + mActionEnum);
        logger.d(logTag, "state = mActingDualAction: " + agentFotaState);
        logger.d(logTag, "state = mIsDoingCommit: " + isDoingCommit);

        // A repeated StartFota is ignored so that the action is not dispatched twice.
        if (FotaAction.StartFota == agentFotaState && FotaAction.StartFota == mActionEnum) {
            return;
        }

        // While a TWS commit is in progress, any next action ends the run: it succeeds only if
        // partnerProgress and mirrorProgress both equal 0x101, and otherwise it fails with
        // COMMIT_FAIL.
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
        // The state is recorded before the commitAllowed check, so it changes even when the action
        // is not dispatched.
        agentFotaState = mActionEnum;

        if (!commitAllowed) {
            logger.d(logTag, "error = mIsFlashOperationAllowed: " + commitAllowed);
            return;
        }

        // dispatch the action on the main thread after one second
        new Handler(((Context) appContext.b).getMainLooper()).postDelayed(new h_2(this, 16, mActionEnum), 1000);
    }

    /** Stops the ping timer (and the current stage), as the controls' cancel and destroy do. */
    public final void stopTimer() {
        onCommitStarted();
    }

    /** Cancels the run the stage belongs to; the earbud gets the cancel command 2 s later. */
    public final void cancelStage(FotaTask stage) {
        logger.d(logTag, "function = cancelStage(" + (stage == null ? null : stage.getClass().getSimpleName()) + ")");
        // The stage is used only in the log line above; a null stage logs as "null".
        cancelFota2(false);
    }

    @Override
    public final void clearHandlers() {
        super.clearHandlers();
        // Emptied after the base cleanup, so any later notify call reaches no listener.
        listeners2.clear();
    }
}
