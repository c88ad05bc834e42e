/*
 * Runs a firmware update over a device connection as a queue of stages. Each start method replaces
 * the queue through renewStageQueue2, offers stage objects in order, and then takes the head into
 * currentStage and starts it. Stages report back through the static helpers:
 * actionAfterStageNotCompleted2 sends the stage's next command or arms a retry timer, retryAction2
 * retries, sends a cancel or ends the run, and regenStageQueue drops queued stages that the
 * current stage lists for a chosen StageType. timerLock guards the retry and response timers, and
 * longPacketLock guards the long packet worker thread. Several static helpers cast the manager to
 * DualFotaManager, so they expect that subclass.
 */
package lorvevel.fota.manager;

import androidx.appcompat.widget.u_2;

import app.control.FotaInfoCallback;

import app.device.DeviceRole2;

import app.fota.PacketWorkerThread;

import app.fota.stage.CheckIntegrityStage;
import app.fota.stage.FotaStepStage;
import app.fota.stage.WriteStateStage;

import app.peq.config.TransferConfig;

import app.lorrodor.HostEventHandler;
import app.lorrodor.RacePacketDispatcher;

import com.lorvevel.liblogger.LorvevelLogger;

import host.DeviceConnection;

import fota.tws.TwsCheckStage;
import fota.tws.TwsCompareStep;
import fota.tws.TwsEraseStatusStep;
import fota.tws.TwsFinishStage;
import fota.tws.TwsStartStage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import race.RaceCommand2;

import fota.FotaAction;
import fota.FotaCommand;

import fota.core.CancelStage;
import fota.core.FotaStage;
import fota.core.FotaTask;
import fota.core.RaceCommandPacket;
import fota.core.ResumeStage;
import fota.core.StageType;

import util.ByteUtils;

public abstract class RaceFotaManager {
    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    public static DeviceRole2 defaultRole = DeviceRole2.AGENT;

    public u_2 appContext;
    public DeviceConnection connection;

    /**
     * Start at 0xFFFF (65535), and no code in this class writes them.
     */
    public int agentProgress=0xFFFF;
    public int partnerProgress=0xFFFF;
    public int mirrorProgress=0xFFFF;
    public StageType stageType;
    public String extraInfo;

    /**
     * Raw queue that stays null until renewStageQueue2 first replaces it with a
     * ConcurrentLinkedQueue. Stages run in the order they were offered.
     */
    public Queue stageQueue;
    /**
     * The stage most recently polled from stageQueue. Every use casts it to FotaStage, so any
     * FotaTask put in the queue must also be a FotaStage, or a ClassCastException follows.
     */
    public FotaTask currentStage;

    /**
     * Opened by startDualFota, swapped by handleAgentChannelChanged, and closed and nulled by
     * releaseResources.
     */
    public InputStream agentFileStream,partnerFileStream;

    public final RacePacketDispatcher agentCallback;
    public final HostEventHandler partnerCallback;

    /**
     * The constructor fixes both values. retryDelayMs (9000 ms) is the delay before the retry
     * timer fires once a stage's command queue is empty.
     */
    public final int retryDelayMs;
    public final int respTimeoutMs;
    public int resumeCount;
    /**
     * When true, actionAfterStageNotCompleted2 sends the next command only once the stage has no
     * responses outstanding, whatever the opcode.
     */
    public boolean longPacketMode = false;

    public int bufferMode = 1;

    /**
     * retryTimer and respTimer both schedule FotaTimeoutTask with argument 1, and cancelTimer
     * schedules it with argument 0 after 2000 ms. A cancelled java.util.Timer cannot schedule
     * again, so each timer is replaced with a new Timer rather than reused.
     */
    public Timer retryTimer,cancelTimer,respTimer;

    public PacketWorkerThread longPacketTimer;

    /**
     * Set by cancelFota2 when a cancel arrives while roleSwitching is true.
     */
    public boolean cancelPending = false;
    /**
     * Chooses the status byte in sendCancelCmd (0x03 when true, 0x01 when false) and is passed to
     * the CancelStage.
     */
    public boolean cancelRetry = false;
    /**
     * Set by doRoleSwitch2 and cleared by sendCancelCmd.
     */
    public boolean roleSwitching = false;
    /**
     * While true, cancelFota2 returns at once. The commit starts set it, and sendCancelCmd clears
     * it.
     */
    public boolean isDoingCommit = false;
    public boolean rhoOn;

    /**
     * Set false whenever a commit, cancel, role switch, version query or dual FOTA builds a new
     * queue. No code in this class sets it true.
     */
    public boolean stagesPending = false;
    public boolean finished = false;

    public boolean savedRhoFlag;
    public TransferConfig agentFileInfo = new TransferConfig(1);
    public TransferConfig partnerFileInfo = new TransferConfig(0);
    public boolean commitAllowed = true;
    /**
     * Volatile because it is written from worker and timer threads (startAsync, retryAction2) and
     * read elsewhere.
     */
    public volatile boolean isRunning = false;

    public FotaAction agentFotaState = FotaAction.UNKNOWN;
    public FotaCommand partnerFotaState = FotaCommand.UNKNOWN;
    public int agentStatus = 0xFF;
    public int partnerStatus = 0xFF;
    public boolean rhoPending = false;
    /**
     * Raised by each commit start and each doRoleSwitch2, and never reset in this class. Once
     * doRoleSwitch2 sees a value above 3, it reports RHO_FAIL.
     */
    public int rhoCount=0;

    /** Flash partition of the agent (and partner) read by the partition query, and its length. */
    public int partitionAddress;
    public int partitionLength;
    public int partnerPartitionAddress;
    /** The agent is the right earbud (from the agent-channel check); the side seen before. */
    public boolean agentIsRight;
    public boolean previousAgentIsRight;
    /** Check the agent side once more (set before a role handover). */
    public boolean verifyAgentChannel;
    /** FOTA states the earbud(s) reported: single-device state, and agent and partner states. */
    public int historyState;
    public int agentQueriedState;
    public int partnerQueriedState;
    public boolean isTransactionStarted;

    /**
     * Default until startSingleCommit2 or startTwsCommit2 stores the caller's value.
     */
    public int commitProgress = 50;

    public String lastMessage;
    public byte lastOpcode = -1;

    /**
     * timerLock guards retryTimer and respTimer, and longPacketLock guards longPacketTimer. They
     * are reentrant, so startRespTimer2 and startLongPacketTimer can call the matching cancel
     * method while already holding the lock.
     */
    public final ReentrantLock stateLock=new ReentrantLock();
    public final ReentrantLock timerLock = new ReentrantLock();
    public final ReentrantLock longPacketLock = new ReentrantLock();

    public LinkedList<FotaInfoCallback> listeners;

    /**
     * Subclass hooks: onRhoDone calls fotaCompleted on a successful handover, and the static
     * onFotaCompleted forwards to onFotaCompleted.
     */
    public abstract void fotaCompleted();
    public abstract void startSingleFota();
    public abstract void onCommitStarted();
    public abstract void onFotaCompleted();

    /** The run ended (after an error): tells the manager. */
    public static void onFotaCompleted(RaceFotaManager manager) {
        manager.onFotaCompleted();
    }

    /** Cancels on another thread, so a packet callback is not held up by the cancel. */
    public static void cancelFotaAsync(RaceFotaManager manager, boolean retry) {
        // The thread is not kept, so the caller cannot tell when the cancel has run.
        new Thread(() -> manager.cancelFota2(retry)).start();
    }

    /** A FOTA state was read from the earbud. */
    public void onStateQueried() {
        notifyAppListenerStatus("StateQueried: history " + historyState + ", agent " + agentQueriedState + ", partner " + partnerQueriedState);
    }

    /**
     * The agent is now the other earbud (after a role handover): the files meant for each side
     * swap places, so each earbud still gets its own image.
     */
    public void handleAgentChannelChanged() {
        logger.d("LorvevelRaceFotaMgr", "function = handleAgentChannelChanged(): agentIsRight " + agentIsRight);
        // Records the side this swap was made for, before the files trade places.
        previousAgentIsRight = agentIsRight;
        // The streams and their TransferConfig objects swap together, so each stream keeps its own
        // settings. Calling this twice restores the original pairing.
        InputStream agent = agentFileStream;
        agentFileStream = partnerFileStream;
        partnerFileStream = agent;
        TransferConfig info = agentFileInfo;
        agentFileInfo = partnerFileInfo;
        partnerFileInfo = info;
    }

    public RaceFotaManager(u_2 appContext) {
        // Both delays are fixed here rather than taken from a TransferConfig.
        retryDelayMs = 9000;
        respTimeoutMs = 3500;
        agentCallback=new RacePacketDispatcher(3,this);
        partnerCallback=new HostEventHandler(3,this);

        // Throws NullPointerException for a null context, after the two callbacks have already
        // been built with this.
        Objects.requireNonNull(appContext);
        this.appContext = appContext;
        this.listeners = new LinkedList<>();
    }

    public static void startAsync(RaceFotaManager manager){
        // The run starts on its own thread, so this returns before any stage is queued.
        new Thread(manager::startSingleFota).start();
    }

    public static Timer getCancelTimer(RaceFotaManager manager) {
        return manager.cancelTimer;
    }

    public static void clearCancelTimer(RaceFotaManager manager) {
        manager.cancelTimer = null;
    }

    public static void cancelAsync(RaceFotaManager manager, boolean retry) {
        // Runs cancelFota2 on the calling thread. cancelFotaAsync is the variant that starts a
        // thread.
        manager.cancelFota2(retry);
    }

    /** Handles the role handover done notification; completes the FOTA on success. */
    public static boolean onRhoDone(RaceFotaManager manager, int raceId, byte[] payload, int type) {
        // Acts only when type is 0x5A and raceId is 0x0900, and returns false for anything else.
        // It reads payload offsets 6 to 9, so a matching payload must hold at least 10 bytes.
        boolean isHandling = false;
        if(type == 0x5A && raceId == 0x0900) {
            // ByteUtils.toShort builds the state from bytes 7 and 6. Any value other than 0x14
            // (20) ends handling with false before the result byte is read.
            short deviceState= ByteUtils.toShort(payload[7],payload[6]);
            LorvevelLogger logger = manager.logger;
            if(deviceState!=0x14) {
                logger.d("LorvevelRaceFotaMgr", "state = module is not 20");
                return isHandling;
            }
            byte result=payload[8];
            byte agentChannel = payload[9];

            logger.d("LorvevelRaceFotaMgr", "notify = RhoDone, race_id = 0x" + ByteUtils.toHexShort((short)raceId) + ", race_type = 0x" + ByteUtils.toHexByte((byte)type) + ", variable = result: "+ByteUtils.toHexByte(result)+"; agentChannel: "+ByteUtils.toHexByte(agentChannel));

            // A non-zero result byte returns false and leaves the run unchanged. Only a zero
            // result completes the FOTA.
            if(result!=0x00){
                isHandling = false;
            } else {
                manager.fotaCompleted();
                isHandling = true;
            }
        }
        return isHandling;
    }

    /** Handles a FOTA cancel notified by the device. */
    public static boolean onDeviceCancelFota(RaceFotaManager manager, int raceId, byte[] payload, int type) {
        boolean isHandling = false;
        // Acts only for type 0x5A and raceId 0x1C03. Payload bytes 6, 7 and 8 must exist.
        if(type == 0x5A && raceId == 0x1C03) {
            // Each byte prints as two hex digits. For example, bytes 0x01, 0x02 and 0x03 give
            // "sender:01; recipient:02; reason:03".
            String variable = String.format("sender:%02X; recipient:%02X; reason:%02X", payload[6],payload[7],payload[8]);
            manager.logger.d("LorvevelRaceFotaMgr", "notify = Device Cancel FOTA, race_id = 0x" + ByteUtils.toHexShort((short)raceId) + ", race_type = 0x" + ByteUtils.toHexByte((byte)type) + ", variable = "+variable);

            manager.notifyError(variable);
            //send FOTA Cancel CNF & stop current stage.
            RaceCommand2 cmd2 = new RaceCommand2((byte)0x5B,0x1C03,new byte[]{0x00});
            manager.connection.sendData(cmd2.encode());
            // The stage is stopped and the queue emptied between the two replies, so no queued
            // stage runs after the device's cancel.
            if(manager.currentStage !=null){
                ((FotaStage) manager.currentStage).stop();
            }
            manager.stageQueue.clear();
            // The second packet echoes the sender, recipient and reason bytes back with type 0x5D.
            RaceCommand2 cmd3 = new RaceCommand2((byte)0x5D,0x1C03,
                    new byte[]{payload[6],payload[7],payload[8]});
            manager.connection.sendData(cmd3.encode());

            // Reasons 0x00 to 0x04 map to specific error codes, and any other byte gives the
            // unknown-reason code. Each branch casts to DualFotaManager.
            switch(payload[8]) //reason
            {
                case 0x00:
                    ((DualFotaManager) manager).notifyError(FotaErrorCode.DEVICE_CANCELLED);
                    break;
                case 0x01:
                    ((DualFotaManager) manager).notifyError(FotaErrorCode.Device_Cancelled_FOTA_FAIL);
                    break;
                case 0x02:
                    ((DualFotaManager) manager).notifyError(FotaErrorCode.Device_Cancelled_FOTA_TIMEOUT);
                    break;
                case 0x03:
                    ((DualFotaManager) manager).notifyError(FotaErrorCode.Device_Cancelled_PartnerLoss);
                    break;
                case 0x04:
                    ((DualFotaManager) manager).notifyError(FotaErrorCode.Device_Cancelled_FOTA_NOT_ALLOWED);
                    break;

                default:
                    ((DualFotaManager) manager).notifyError(FotaErrorCode.FotaCanceled_ByDevice_UnKnownReason);
                    break;
            }
            isHandling = true;
        }
        return isHandling;
    }

    /**
     * Cancel with reason byte 0x01. retryAction2 uses 0x02 when retries run out.
     */
    public static void sendDefaultCancelCmd(RaceFotaManager manager){manager.sendCancelCmd((byte)0x01);}

    public static void notifyListenersCompleted(RaceFotaManager manager, String error){
        manager.logger.d("LorvevelRaceFotaMgr", "function = notifyAppListenerCompleted("+error+")");

        for (FotaInfoCallback listener : manager.listeners) {
        }
    }

    public static void actionAfterStageNotCompleted2(RaceFotaManager manager, int opcode) {
        LorvevelLogger logger = manager.logger;
        logger.d("LorvevelRaceFotaMgr", "function = actionAfterStageNotCompleted(" + opcode + ")");

        // An empty command queue means the stage has sent everything. A fresh retry timer fires
        // FotaTimeoutTask after retryDelayMs (9000 ms) unless cancelRespTimers drops it first.
        if (((FotaStage) manager.currentStage).commandQueue.isEmpty()) {
            logger.d("LorvevelRaceFotaMgr", "state = mCurrentStage isCmdQueueEmpty");
            // Cancelling the old timer keeps at most one retry pending from this path.
            if (manager.retryTimer != null) {
                manager.retryTimer.cancel();
            }
            manager.retryTimer = new Timer();
            manager.retryTimer.schedule(new FotaTimeoutTask(manager,1), manager.retryDelayMs);
        } else if(manager.longPacketMode) {
            logger.d("LorvevelRaceFotaMgr", "state = LongPacketMode");
            // In long packet mode the next command waits until waitingRespCount reaches 0. A count
            // of 2, for example, only logs and keeps waiting.
            if (((FotaStage) manager.currentStage).waitingRespCount == 0) {
                manager.cancelLongPacketTimer();
                logger.d("LorvevelRaceFotaMgr", "state = send next LongPacket cmd");
                ((FotaStage) manager.currentStage).sendNextCommand();
            } else {
                logger.d("LorvevelRaceFotaMgr", "state = WaitingRespCount= " + ((FotaStage) manager.currentStage).waitingRespCount);
            }
        } else {
            // Outside long packet mode, only a response whose opcode equals the stage's raceType
            // advances the stage. Any other opcode leaves it waiting for its timers.
            if (opcode == ((FotaStage) manager.currentStage).raceType) {
                logger.d("LorvevelRaceFotaMgr", "state = send next cmd");
                ((FotaStage) manager.currentStage).sendNextCommand();
            }
        }
    }

    public static void retryAction2(RaceFotaManager manager){
        manager.logger.d("LorvevelRaceFotaMgr", "function = retryAction()");

        // A lost connection or missing stage only logs. Timers and isRunning are left as they are.
        if(!manager.connection.isConnected()) {
            manager.logger.d("LorvevelRaceFotaMgr", "state = device is disconnected");
        } else if(manager.currentStage == null) {
            manager.logger.d("LorvevelRaceFotaMgr", "state = mCurrentStage is null");
        } else {
            try {
                // A timeout while the cancel stage itself runs is reported as a user cancel, and
                // the run ends without another cancel command.
                if(manager.currentStage instanceof CancelStage) {
                    manager.notifyError( "FOTA Cancelled by User");
                    ((DualFotaManager) manager).notifyError(FotaErrorCode.USER_CANCELED);

                    manager.connection.release("LorvevelFOTA");
                    manager.isRunning = false;
                } else if(((FotaStage) manager.currentStage).isRetryExhausted()) {
                    manager.notifyError( manager.currentStage.getClass().getSimpleName() + " retry failed");
                    ((DualFotaManager) manager).notifyError(FotaErrorCode.CMD_RETRY_FAIL);

                    manager.sendCancelCmd((byte)0x02);

                    manager.connection.release("LorvevelFOTA");
                    manager.isRunning = false;

                } else {
                    // Otherwise the connection is released and the same stage is retried, while
                    // the queue and currentStage stay unchanged.
                    manager.connection.release("LorvevelFOTA");
                    ((FotaStage) manager.currentStage).retry();
                }
            } catch (Exception e) {
                manager.logger.e(e);
            }
        }
    }

    /**
     * Marks the run as running and starts the head of the queue. The queue must hold at least one
     * stage, because the polled value is started without a null check.
     */
    public final void startPollStageQueue(){
        logger.d("LorvevelRaceFotaMgr", "function = startPollStagetQueue()");
        isRunning = true;
        stageQueue.size();
        currentStage = (FotaTask) stageQueue.poll();
        ((FotaStage) currentStage).start();

    }

    /**
     * Returns false only when there is no current stage. It returns true even when timerLock
     * cannot be taken within 3000 ms and no timer was scheduled.
     */
    public final boolean startRespTimer2(){
        boolean isStarted = true;
        if(currentStage != null) {
            int timeout = ((FotaStage) currentStage).respTimeout;

            try {
                // Tries the lock without waiting first, then waits up to 3000 ms.
                if(timerLock.tryLock() || timerLock.tryLock(3000, TimeUnit.MILLISECONDS)) {
                    // Also cancels any pending retryTimer, so only the new response timer is left
                    // running.
                    cancelRespTimers();
                    logger.d("LorvevelRaceFotaMgr", "timer = startRespTimer(" + timeout + ")");
                    respTimer = new Timer();
                    respTimer.schedule(new FotaTimeoutTask(this,1), timeout);
                }
            } catch (Exception e) {
                logger.e(e);
            } finally {
                // Unlocks once for this method's own hold. The nested cancelRespTimers already
                // released its own reentrant hold.
                if (timerLock.isHeldByCurrentThread()) {
                    timerLock.unlock();
                }
            }
        } else {
            isStarted = false;
        }
        return isStarted;
    }

    public final void startSendCancelCmd2(){
        logger.d("LorvevelRaceFotaMgr", "function = startSendCancelCmd()");
        stagesPending = false;
        renewStageQueue2();

        // The cancel stage is the only stage in the new queue, and it carries the cancelRetry
        // value that cancelFota2 stored.
        stageQueue.offer(new CancelStage(this,cancelRetry));
        startPollStageQueue();    }

    /**
     * Queues a start stage for role 0 and step stage 3. The commit also raises rhoCount: one
     * commit followed by three role switches reaches 4, and doRoleSwitch2 then reports RHO_FAIL.
     */
    public final void startSingleCommit2(int commitProgress) {
        logger.d("LorvevelRaceFotaMgr", "function = startSingleCommit("+commitProgress+")");
        stagesPending = false;
        isDoingCommit = true;
        this.commitProgress = commitProgress;
        renewStageQueue2();
        stageQueue.offer(new TwsStartStage(this,(byte)0));
        stageQueue.offer(new FotaStepStage(this,3));
        // polls the first stage without marking the FOTA as running
        stageQueue.size();
        currentStage = (FotaTask) stageQueue.poll();
        ((FotaStage) currentStage).start();

        rhoCount++;
    }

    /**
     * Same as the single commit, but it queues start stages for both byte values 0 and 1 before
     * step stage 5.
     */
    public void startTwsCommit2(int commitProgress)  {
        logger.d("LorvevelRaceFotaMgr", "function = startTwsCommit("+commitProgress+")");
        stagesPending = false;
        isDoingCommit = true;
        this.commitProgress = commitProgress;
        renewStageQueue2();
        stageQueue.offer(new TwsStartStage(this,(byte)0));
        stageQueue.offer(new TwsStartStage(this,(byte)1));
        stageQueue.offer(new FotaStepStage(this,5));
        // polls the first stage without marking the FOTA as running
        stageQueue.size();
        currentStage = (FotaTask) stageQueue.poll();
        ((FotaStage) currentStage).start();

        rhoCount++;
    }

    /**
     * Builds the resumable erase and write run. Three lead stages come first, then a fixed chain
     * of erase, state, upgrade and integrity stages. Some chain stages list, per StageType, other
     * queued stages that regenStageQueue can drop once that stage picks a type.
     */
    public final void startTwsResumableErase2() {
        logger.d("LorvevelRaceFotaMgr", "function = startTwsResumableEraseFotaV2StorageExt()");
        renewStageQueue2();
        stageQueue.offer(new FotaStepStage(this,6));
        stageQueue.offer(new ResumeStage(this,true));
        stageQueue.offer(new RaceCommandPacket(this,(byte)0,0));

        FotaStage agentReadPartnerStatusStage = new TwsEraseStatusStep(this);
        FotaStage agentReadLastErasedStage = new TwsCompareStep(this);
        FotaStage agentErasePartnerFotaV2StorageStage = new FotaStepStage(this,2);
        FotaStage agentGetEraseStatusStage = new FotaStepStage(this,9);
        FotaStage agentSetPartnerFotaStateEraseWaitStage = new WriteStateStage(this,0x300,0);
        FotaStage agentSetAgentFotaStateEraseWaitStage = new WriteStateStage(this,0x300,1);
        FotaStage agentWaitPartnerEraseEndStage = new TwsCheckStage(this);
        FotaStage agentSetPartnerFotaStateWriteWaitStage = new WriteStateStage(this,0x301,0);
        FotaStage agentSetAgentFotaStateWriteWaitStage = new WriteStateStage(this,0x301,1);
        FotaStage agentSetPartnerFotaStateUpgradeStage = new WriteStateStage(this,0x310,0);
        FotaStage agentSetupUpgradeEnvironmentStage = new TwsFinishStage(this);
        FotaStage agentCheckPartnerFotaIntegrityStage = new CheckIntegrityStage(this,(byte)0);
        FotaStage agentSetAgentFotaIntegrityPassStage = new WriteStateStage(this,0x311,0);
        FotaStage agnetCheckAgentFotaIntegrityStage = new CheckIntegrityStage(this,(byte)1);
        FotaStage agentSetPartnerFotaIntegrityPassStage = new WriteStateStage(this,0x311,1);
        FotaStage agentResumeCommitStage = new FotaStepStage(this,8);

        //WritePartnerStateCheckIntegrity_stages=
        agentCheckPartnerFotaIntegrityStage.addStage(StageType.WritePartnerStateCheckIntegrity_stages,agnetCheckAgentFotaIntegrityStage);
        agentCheckPartnerFotaIntegrityStage.addStage(StageType.WritePartnerStateCheckIntegrity_stages,agentSetPartnerFotaIntegrityPassStage);
        agnetCheckAgentFotaIntegrityStage.addStage(StageType.WritePartnerStateCheckIntegrity_stages,agentSetPartnerFotaIntegrityPassStage);

        //Compare_stages=
        agentReadPartnerStatusStage.addStage(StageType.Compare_stages,agentReadLastErasedStage);
        agentReadPartnerStatusStage.addStage(StageType.Compare_stages,agentErasePartnerFotaV2StorageStage);
        agentReadPartnerStatusStage.addStage(StageType.Compare_stages,agentSetPartnerFotaStateEraseWaitStage);
        agentReadPartnerStatusStage.addStage(StageType.Compare_stages,agentSetPartnerFotaStateWriteWaitStage);

        //CompareErase_stages=
        agentReadPartnerStatusStage.addStage(StageType.CompareErase_stages,agentReadLastErasedStage);
        agentReadPartnerStatusStage.addStage(StageType.CompareErase_stages,agentGetEraseStatusStage);
        agentReadPartnerStatusStage.addStage(StageType.CompareErase_stages,agentSetPartnerFotaStateEraseWaitStage);
        agentReadPartnerStatusStage.addStage(StageType.CompareErase_stages,agentSetAgentFotaStateEraseWaitStage);
        agentReadPartnerStatusStage.addStage(StageType.CompareErase_stages,agentWaitPartnerEraseEndStage);
        agentReadPartnerStatusStage.addStage(StageType.CompareErase_stages,agentSetPartnerFotaStateWriteWaitStage);
        agentReadPartnerStatusStage.addStage(StageType.CompareErase_stages,agentSetAgentFotaStateWriteWaitStage);

        //Erase_stages=
        agentReadLastErasedStage.addStage(StageType.Erase_stages,agentGetEraseStatusStage);
        agentReadLastErasedStage.addStage(StageType.Erase_stages,agentSetPartnerFotaStateEraseWaitStage);
        agentReadLastErasedStage.addStage(StageType.Erase_stages,agentSetAgentFotaStateEraseWaitStage);
        agentReadLastErasedStage.addStage(StageType.Erase_stages,agentWaitPartnerEraseEndStage);
        agentReadLastErasedStage.addStage(StageType.Erase_stages,agentSetPartnerFotaStateWriteWaitStage);
        agentReadLastErasedStage.addStage(StageType.Erase_stages,agentSetAgentFotaStateWriteWaitStage);
        //Client_Erase_Stages=
        agentReadLastErasedStage.addStage(StageType.Client_Erase_stages,agentGetEraseStatusStage);
        agentReadLastErasedStage.addStage(StageType.Client_Erase_stages,agentSetAgentFotaStateEraseWaitStage);
        agentReadLastErasedStage.addStage(StageType.Client_Erase_stages,agentSetAgentFotaStateWriteWaitStage);
        //All_stages=
        agentReadLastErasedStage.addStage(StageType.All_stages,agentGetEraseStatusStage);
        agentReadLastErasedStage.addStage(StageType.All_stages,agentSetPartnerFotaStateEraseWaitStage);
        agentReadLastErasedStage.addStage(StageType.All_stages,agentSetAgentFotaStateEraseWaitStage);
        agentReadLastErasedStage.addStage(StageType.All_stages,agentWaitPartnerEraseEndStage);
        agentReadLastErasedStage.addStage(StageType.All_stages,agentSetPartnerFotaStateWriteWaitStage);
        agentReadLastErasedStage.addStage(StageType.All_stages,agentSetAgentFotaStateWriteWaitStage);
        agentReadLastErasedStage.addStage(StageType.All_stages,agentSetPartnerFotaStateUpgradeStage);
        agentReadLastErasedStage.addStage(StageType.All_stages,agentSetupUpgradeEnvironmentStage);
        //Sinlge_StateUpdate_stages=
        agentReadLastErasedStage.addStage(StageType.Sinlge_StateUpdate_stages,agentErasePartnerFotaV2StorageStage);
        agentReadLastErasedStage.addStage(StageType.Sinlge_StateUpdate_stages,agentSetPartnerFotaStateEraseWaitStage);
        agentReadLastErasedStage.addStage(StageType.Sinlge_StateUpdate_stages,agentSetPartnerFotaStateWriteWaitStage);

        // Queue order is the full path. Stages named in a chosen list are removed from it later,
        // and the rest run in this order.
        stageQueue.offer(agentReadPartnerStatusStage);
        stageQueue.offer(agentReadLastErasedStage);
        stageQueue.offer(agentErasePartnerFotaV2StorageStage);
        stageQueue.offer(agentGetEraseStatusStage);
        stageQueue.offer(agentSetPartnerFotaStateEraseWaitStage);
        stageQueue.offer(agentSetAgentFotaStateEraseWaitStage);
        stageQueue.offer(agentWaitPartnerEraseEndStage);
        stageQueue.offer(agentSetPartnerFotaStateWriteWaitStage);
        stageQueue.offer(agentSetAgentFotaStateWriteWaitStage);
        stageQueue.offer(agentSetPartnerFotaStateUpgradeStage);
        stageQueue.offer(agentSetupUpgradeEnvironmentStage);
        stageQueue.offer(agentCheckPartnerFotaIntegrityStage);
        stageQueue.offer(agentSetAgentFotaIntegrityPassStage);
        stageQueue.offer(agnetCheckAgentFotaIntegrityStage);
        stageQueue.offer(agentSetPartnerFotaIntegrityPassStage);
        stageQueue.offer(agentResumeCommitStage);

        startPollStageQueue();
    }

    /**
     * Stops the current long packet timer thread.
     */
    public final void cancelLongPacketTimer() {

        try{
            // Waits up to 5000 ms for the lock. If it still cannot be taken, the worker thread is
            // left running.
            if(longPacketLock.tryLock() || longPacketLock.tryLock(5000, TimeUnit.MILLISECONDS)) {
                // Only a live thread is interrupted and dropped. A thread that has already
                // finished stays referenced.
                if(longPacketTimer != null && longPacketTimer.isAlive()) {
                    longPacketTimer.interrupt();//中斷現有的 LongPacketTimer 執行緒
                    longPacketTimer = null;
                    logger.d("LorvevelRaceFotaMgr", "mTimerForLongPacket = null");
                }
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            if (longPacketLock.isHeldByCurrentThread()) {
                longPacketLock.unlock();
            }
        }

    }

    public abstract void startSingleFotaOrStub();

    /**
     * Cancels both the retry timer and the response timer under timerLock, waiting up to 3000 ms.
     * If the lock is not obtained, neither timer is touched.
     */
    public final void cancelRespTimers(){
        try {
            if(timerLock.tryLock() || timerLock.tryLock(3000, TimeUnit.MILLISECONDS)) {
                if(retryTimer != null) {
                    retryTimer.cancel();
                    retryTimer = null;
                    logger.d("LorvevelRaceFotaMgr", "timer = cancel mTimerForRetryTask");
                }
                if(respTimer != null) {
                    respTimer.cancel();
                    respTimer = null;
                    logger.d("LorvevelRaceFotaMgr", "timer = cancel mTimerForRspTimeout");
                }
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            if (timerLock.isHeldByCurrentThread()) {
                timerLock.unlock();
            }
        }
    }

    public final void cancelFota2(boolean retry){

        logger.d("LorvevelRaceFotaMgr", "function = cancelFota("+retry+")");

        // Ignored during a commit. sendCancelCmd clears isDoingCommit, which lets a later cancel
        // through.
        if(isDoingCommit) {
            logger.d("LorvevelRaceFotaMgr", "variable = mIsDoingCommit: "+isDoingCommit);
            return;
        }
        logger.d("", "fota_step = cancel FOTA");
        // A cancel during a role switch is recorded in cancelPending, and the teardown below still
        // runs.
        if(roleSwitching) {
            cancelPending = true;
        }

        cancelLongPacketTimer();

        cancelRespTimers();

        if(cancelTimer != null) {
            cancelTimer.cancel();
            cancelTimer = null;
            logger.d("LorvevelRaceFotaMgr", "state = cancel mTimerSendCancelCmd");
        }

        // The stage is stopped before the queue is cleared, so nothing queued starts after the
        // cancel.
        if(currentStage!=null) {
            logger.d("LorvevelRaceFotaMgr","state = stopping: "+currentStage.getClass().getSimpleName());
            ((FotaStage) currentStage).stop();
        }
        if(stageQueue != null) {
            stageQueue.clear();
        }

        // Stored before scheduling, because the delayed cancel stage and sendCancelCmd read it.
        cancelRetry=retry;
        logger.d("LorvevelRaceFotaMgr", "state = mTimerSendCancelCmd delay 2000ms");
        // A new Timer replaces any old one cancelled above, so only one delayed cancel is ever
        // pending.
        cancelTimer = new Timer();

        cancelTimer.schedule(new FotaTimeoutTask(this,0), 2000);

    }

    public void doRoleSwitch2() {
        logger.d("LorvevelRaceFotaMgr", "function = doRoleSwitch()");
        stagesPending = false;
        roleSwitching = true;
        // Saves rhoOn before the switch, so the earlier setting is kept.
        savedRhoFlag = rhoOn;
        rhoCount++;
        // The queue is emptied even when the limit is hit, so a failed switch leaves no stage to
        // run.
        renewStageQueue2();
        // The count is raised before the check, so the fourth counted handover or commit is
        // rejected.
        if (rhoCount > 3) {
            notifyError("RHO more than 3 times");
            ((DualFotaManager) this).notifyError(FotaErrorCode.RHO_FAIL);

        } else {
            stageQueue.offer(new FotaStepStage(this,4));
            startPollStageQueue();
        }
    }

    public final void startDualFota(final String agentFilePath, final String partnerFilePath, TransferConfig partnerFileInfo, int priority) {
        logger.d("LorvevelRaceFotaMgr", "function = startDualFotaExt(...); Ver:3.2.0.2022071518");
        logger.d("LorvevelRaceFotaMgr", "variable = agentFilePath: "+agentFilePath);
        logger.d("LorvevelRaceFotaMgr", "variable = partnerFilePath: "+partnerFilePath);

        this.partnerFileInfo = partnerFileInfo;
        stagesPending = false;
        // These static FotaStage settings are shared by every stage and are set from
        // partnerFileInfo before the path check. agentFileInfo is not replaced here.
        FotaStage.timeoutMs = partnerFileInfo.timeoutMs;
        FotaStage.blockSize  = partnerFileInfo.blockSize;
        FotaStage.retryCount = partnerFileInfo.retryCount;
        FotaStage.priority = priority;

        // A null agent path throws. A file that cannot be opened is reported through notifyError
        // instead, and the method returns with both streams null.
        if (agentFilePath == null) {
            throw new IllegalArgumentException("file path null");
        }
        // Closing the old streams first means a second call does not leave earlier files open.
        closeQuietly(agentFileStream);
        closeQuietly(partnerFileStream);
        agentFileStream = null;
        partnerFileStream = null;
        try {
            agentFileStream =new FileInputStream(new File(agentFilePath));
        } catch (Exception e) {
            logger.e(e);
            notifyError(e.getMessage());
            return;
        }
        if(partnerFilePath!=null) {
            try {
                partnerFileStream =new FileInputStream(new File(partnerFilePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                closeQuietly(agentFileStream);
                agentFileStream = null;
                notifyError(e.getMessage());
                return;
            }
        }else {
            // without a partner image the agent image is used for both
            try {
                // A second, separate stream over the same file, with its own read position.
                partnerFileStream =new FileInputStream(new File(agentFilePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                closeQuietly(agentFileStream);
                agentFileStream = null;
                notifyError(e.getMessage());
                return;
            }
        }
        startTwsResumableErase2();

    }

    private void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                logger.e(e);
            }
        }
    }

    public final void getSingleFwVersion2() {
        stagesPending = false;
        logger.d("LorvevelRaceFotaMgr", "function = getSingleFwVersion()");
        renewStageQueue2();
        // Clears the static RaceCommand2.enabled flag before queuing the version read. No code in
        // this class sets it back.
        RaceCommand2.enabled = false;
        // A single command stage for the agent role with argument 1.
        stageQueue.offer(new RaceCommandPacket(this, DeviceRole2.AGENT.getId(), 1));
        startPollStageQueue();
    }

    public final void notifyError(String message) {
        String info="fota_step = Error, error = "+message;
        logger.d("",info);

        for (FotaInfoCallback listener : listeners) {
        }
    }

    public abstract void onRetry();

    public abstract void onProgress(DeviceRole2 role, FotaTask task, int progress, int total);

    public final void notifyAppListenerStatus(String evtStr) {
        logger.d("LorvevelRaceFotaMgr", "function = notifyAppListnerStatus("+evtStr+")");

        for (FotaInfoCallback listener : listeners) {
        }
    }

    public abstract void onFotaError(FotaErrorCode error);

    public final void notifyListeners() {

        for (FotaInfoCallback listener : listeners) {
        }
    }

    public abstract void onFinished();

    /**
     * Rebuilds the stage queue without the stages the current stage lists for the given type.
     */
    public final Queue regenStageQueue(StageType stageType) {
        logger.d("LorvevelRaceFotaMgr", "function = reGenStageQueue("+stageType+")");
        Queue<FotaTask> newQueue = new ConcurrentLinkedQueue<>();

        // Looks up the list that the current stage holds for this type. The current stage has
        // already been polled, so it is never among the candidates.
        LinkedList skipList = (LinkedList) ((FotaStage) currentStage).dependencies.get(stageType);

        if(skipList == null) {
            // With no list for the type, the same queue object is returned untouched.
            return stageQueue;
        } else {
            // Drains stageQueue into the new queue, keeping order. The old queue is left empty, so
            // the caller must store the returned queue.
            while(stageQueue.size() > 0) {
                FotaTask stage = (FotaTask) stageQueue.poll();
                if(skipList.contains(stage)) {
                    //nothing;
                } else {
                    newQueue.add(stage);
                }
            }


        }

        return newQueue;

    }

    public final void renewStageQueue2() {
        logger.d("LorvevelRaceFotaMgr", "function = renewStageQueue()");
        // Clears the old queue before replacing it, so any holder of the old reference sees it
        // empty.
        if(stageQueue != null) {
            stageQueue.clear();
        }
        stageQueue = new ConcurrentLinkedQueue();
    }

    public final void sendCancelCmd(byte reason){
        // Example: with cancelRetry false and reason 0x02, the payload is 0x07, 0x01, 0x02.
        int fotaStatus=cancelRetry?0x03:0x01;
        // Clearing both flags lets a later cancelFota2 act instead of returning early.
        roleSwitching = false;
        isDoingCommit = false;
        RaceCommand2 cmd = new RaceCommand2((byte)0x5A, 0x1C03,
                new byte[]{0x07, (byte) fotaStatus, reason});
        connection.sendData(cmd.encode());
    }

    /** start the long packet timer.
     */
    public final void startLongPacketTimer() {

        try{
            // Holds longPacketLock while the old worker is stopped and the new one started. Only
            // one worker is started per call, and none is started if the lock times out after 5000
            // ms.
            if(longPacketLock.tryLock() || longPacketLock.tryLock(5000, TimeUnit.MILLISECONDS)) {
                cancelLongPacketTimer();
                longPacketTimer = new PacketWorkerThread(1, this);
                longPacketTimer.start();
                logger.d("LorvevelRaceFotaMgr", "timer = new LongPacketTimer start()");
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            if (longPacketLock.isHeldByCurrentThread()) {
                longPacketLock.unlock();
            }
        }

    }


    // The names the FOTA controls (app.control) call.
    /** Cleared when a version query starts. */
    public boolean versionReady;

    public final void resetQueue() {
        stagesPending = false;
        renewStageQueue2();
    }

    public final void startNextCommand() {
        startPollStageQueue();
    }

    public final void getFwVersion() {
        getSingleFwVersion2();
    }

    /** Stops the timers and the long packet thread and closes the image files. */
    public final void releaseResources() {
        // Timers and the worker thread are stopped before the streams are closed. The queue and
        // listeners are left for clearHandlers.
        cancelLongPacketTimer();
        cancelRespTimers();
        if (cancelTimer != null) {
            cancelTimer.cancel();
            cancelTimer = null;
        }
        // A failure closing one stream is logged and does not stop the other from closing.
        for (InputStream stream : new InputStream[]{agentFileStream, partnerFileStream}) {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                logger.e(e);
            }
        }
        agentFileStream = null;
        partnerFileStream = null;
    }

    /** Forgets the info listeners and drops the queued stages. */
    public void clearHandlers() {
        // Afterwards currentStage is null, so any later run must first queue new stages.
        listeners.clear();
        if (stageQueue != null) {
            stageQueue.clear();
        }
        currentStage = null;
    }
}
