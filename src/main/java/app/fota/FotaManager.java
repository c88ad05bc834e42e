/*
 * Drives a RACE firmware upgrade as a queue of stage objects that run one at a time. runNext polls
 * stageQueue and starts the stage, the stage's replies come back through packetCallback once
 * onHostInitialized has registered it on the connection, and a main-thread response timer calls
 * retryAction, which restarts the current stage until retryLimit is passed and then cancels the
 * upgrade. A disconnect while doingCommit is set marks the upgrade finished. Subclasses supply the
 * queries run after a connection (queryAfterConnected2) and the mapping of stage progress to
 * overall progress (updateOverallProgress).
 */
package app.fota;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.u_2;

import com.lorvevel.liblogger.LorvevelLogger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

import app.device.DeviceRole2;
import app.fota.stage2.FotaStartStage;
import app.peq.config.TransferConfig;
import app.fota.stage.FotaAction;
import app.fota.stage.FotaCommand;
import app.fota.stage.FotaSkipType;
import app.lorrodor.RacePacketDispatcher;
import host.DeviceConnection;
import fotaenums.FotaError;
import fotaenums.StageEnum;
import host.HostCallback;
import lorvevel.fota.mode.FotaMode;
import lorvevel.packet.FotaStage;
import packet.CommandPacket;

/**
 * 描述: 单耳 / 双耳固件升级（RACE FOTA）流程的基类。阶段（FotaCommand）排在 stageQueue（commandQueue 是同一个队列），
 * 逐个执行；耳机的 RACE 回复由 RacePacketDispatcher（类型 1）交回，当前阶段完成后执行下一个。
 * 回复超时按 retryLimit 重试当前阶段，超过次数则取消升级。提交（commit）后耳机重启断开即升级完成。
 * 子类给出连上耳机后的查询（queryAfterConnected2）和总进度的换算（updateOverallProgress）。
 */
public abstract class FotaManager {
    /**
     * Tag on every log line this class writes.
     */
    public static final String TAG = "LorvevelRaceFotaMgr";
    /** 升级命令 id：取消、提交、双耳提交 */
    public static final int RACE_FOTA_CANCEL = 0x1C03;
    /**
     * Both commit ids are accepted by isFinishPacket, so either a single or a dual commit can end
     * the upgrade.
     */
    public static final int RACE_FOTA_COMMIT = 0x1C02;
    public static final int RACE_FOTA_TWS_COMMIT = 0x1C11;
    /**
     * onPacket sends replies with this id to onRhoResponse; all other ids pass through it
     * untouched.
     */
    public static final int RACE_RHO = 0x0CD7;

    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    /**
     * ReentrantLock counts holds, which is why releaseFlowLock unlocks it in a loop.
     */
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * The constructor takes its Context from this model, and onHostInitialized looks up the
     * connection through it by address.
     */
    public final u_2 deviceModel;
    public final Context context;
    public String address;
    /**
     * Null until onHostInitialized finds it; sendCancelCommand, resetConnection and
     * releaseResources each check for null first.
     */
    public DeviceConnection connection;

    /**
     * commandQueue starts as this same object; buildStageQueue later points only commandQueue at a
     * new queue and leaves stageQueue drained.
     */
    public Queue<FotaAction> stageQueue = new ConcurrentLinkedQueue<>();
    public Queue<FotaAction> commandQueue = stageQueue;
    /**
     * Set by runNext; null before the first stage, once the queue has run empty, and after
     * resetStageQueue or resetState.
     */
    public FotaAction currentStage;

    public final FotaListenerManager listenerManager;
    public final FotaListenerManager listenerMgr;
    public final FotaListenerManager listener;
    /** 耳机连接状态回调，连接时交给连接管理器 */
    public final HostCallback stateCallback;
    /**
     * Added to the connection in onHostInitialized and removed under the same key by
     * releaseResources.
     */
    public final RacePacketDispatcher packetCallback = new RacePacketDispatcher(1, this);

    /** 进度换算的起点和发送间隔 */
    public static final class Progress {
        public int startPercent;
        public int delay;
    }

    /**
     * Separate starting percent and delay for single and dual upgrades.
     */
    public final Progress progressSingle = new Progress();
    public final Progress progressDual = new Progress();

    public DeviceRole2 activeRole = DeviceRole2.AGENT;
    public volatile boolean fotaStarted;
    public volatile boolean doingCommit;
    public volatile boolean commitStarted;
    public volatile boolean cancelPending;
    public volatile boolean finished;
    public volatile boolean stagesPending;
    public volatile boolean roleSwitching;
    public volatile boolean roleSwitchPending;
    /** HostEventHandler（类型 1）读写的状态：提交中、提交后等重连初始化、擦除中、需重置连接、要求从头重来 */
    public volatile boolean committing;
    public volatile boolean pendingInit;
    public volatile boolean erasePending;
    public volatile boolean needRetry;
    public volatile boolean restartRequested;
    public boolean pendingQuery;
    public boolean flashAllowed = true;
    public boolean dualFota;
    public boolean skipTwsBattery;
    public boolean batteryFirst;
    public boolean queryBothVersions = true;
    /** 主耳是右耳 */
    public boolean rightSide;
    public boolean agentRightSide;

    /**
     * Checked against attempt in retryAction: with 3, timeouts 1 to 3 restart the stage and the
     * 4th cancels the upgrade with reason 2.
     */
    public int retryLimit = 3;
    public int attempt;
    public int batteryThreshold;
    /**
     * Used both as the reply wait and as the ping wait.
     */
    public int respTimeoutMs = 6000;
    public int pollIntervalMs = 100;
    /** 一个阶段最多同时在途的命令数 */
    public int nextCmdLimit = 4;
    public int historyState;
    public int agentFotaState;
    public int partnerFotaState;
    public byte storageType;
    public int partitionAddress;
    public int partitionLength;
    public int partitionEnd;
    /** The image file(s) being sent: one for both earbuds (binStream) or one per side; the
     *  left/right partition sizes the earbuds reported; swapLeftRight when the agent is the
     *  left earbud, so the files go the other way round. */
    public java.io.InputStream binStream;
    public java.io.InputStream leftBinStream;
    public java.io.InputStream rightBinStream;
    public int leftPartitionSize;
    public int rightPartitionSize;
    public boolean swapLeftRight;
    /** Run the upgrade in the background (the earbuds stay usable). */
    public boolean backgroundMode;
    /** 双耳传输的设置（传输在前台还是后台进行） */
    public final TransferConfig config = new TransferConfig(1);
    /** 本次升级中角色切换（RHO）的次数，超过 3 次则升级失败 */
    public int roleSwitchCount;
    /** Firmware versions the earbuds reported. */
    public String agentVersion;
    public String partnerVersion;

    /**
     * Bound to the main looper, so the timeout, ping, retryAfter and disconnect-wait callbacks all
     * run on the main thread.
     */
    private final Handler handler;
    /**
     * One fixed Runnable instance, so removeCallbacks in stopTimers and startRespTimer can find
     * and cancel the pending timeout.
     */
    private final Runnable respTimeout = () -> retryAction(this);
    private final Runnable pingTask = new PingRetryTask(this, 0);

    protected FotaManager(String address, u_2 deviceModel) {
        this.address = address;
        this.deviceModel = deviceModel;
        this.context = (Context) deviceModel.b;
        this.handler = new Handler(Looper.getMainLooper());
        // Lazily creates the process-wide listener registry under its lock, so every manager
        // shares one instance.
        synchronized (FotaListenerManager.lock) {
            if (FotaListenerManager.instance == null) {
                FotaListenerManager.instance = new FotaListenerManager();
            }
        }
        this.listenerManager = FotaListenerManager.instance;
        this.listenerMgr = listenerManager;
        this.listener = listenerManager;
        this.stateCallback = new HostCallback() {
            @Override
            public void onHostConnected() {
                logger.d(TAG, "onHostConnected");
            }

            @Override
            public void onHostDisconnected() {
                logger.d(TAG, "onHostDisconnected, doingCommit = " + doingCommit);
                // Stops the timers first so a pending timeout cannot restart a stage against a
                // link that is gone.
                stopTimers();
                // The earbuds reboot after a commit, so a disconnect at that point counts as
                // success, not failure.
                if (doingCommit) {
                    // 提交后耳机重启：升级完成
                    finished = true;
                    doingCommit = false;
                    fotaStarted = false;
                }
            }

            @Override
            public void onHostError(int errno) {
                logger.d(TAG, "onHostError " + errno);
                stopTimers();
            }

            @Override
            public void onHostInitialized() {
                logger.d(TAG, "onHostInitialized");
                // Reuses a connection already set and looks one up only when none is held.
                if (connection == null) {
                    connection = FotaManager.this.deviceModel.getConnection(FotaManager.this.address);
                }
                if (connection != null) {
                    // Registers the reply listener again on each initialization because
                    // releaseResources removes it on disconnect.
                    connection.addDataListener("LorvevelFOTA", packetCallback);
                }
                // The queries run only while an upgrade is in progress; a plain reconnect does not
                // start one.
                if (fotaStarted) {
                    queryAfterConnected2();
                }
            }

            @Override
            public void onHostWaitingConnectable() {
                logger.d(TAG, "onHostWaitingConnectable");
            }
        };
    }

    /** 连上耳机后的查询（版本、电量、状态） */
    public abstract void queryAfterConnected2();

    /** 阶段进度换算成总进度 */
    public abstract void updateOverallProgress(DeviceRole2 role, FotaAction action, int stepIndex, int totalSteps);

    /** 角色切换（RHO）的回复 */
    public void onRhoResponse(byte[] packet, int raceType, int raceId) {
        logger.d(TAG, "RHO resp type " + raceType + " id " + Integer.toHexString(raceId));
    }

    public final void register(String name, ListenerEntry entry) {
        listenerManager.listeners.put(name, entry);
    }

    public final void notifyStage(DeviceRole2 role, FotaAction stage, int stageNum, int subNum) {
        updateOverallProgress(role, stage, stageNum, subNum);
    }

    /** 每个回复先看是否是角色切换的回复 */
    public void onPacket(byte[] packet, byte raceType, int raceId) {
        if (raceId == RACE_RHO) {
            onRhoResponse(packet, raceType & 0xFF, raceId);
        }
    }

    /** 提交完成的通知（耳机随后重启） */
    public static boolean isFinishPacket(FotaManager m, int raceId, byte[] packet, byte raceType) {
        // True only while a commit is under way, for a type byte of 0x5D and either commit id.
        return m.doingCommit && (raceType & 0xFF) == 0x5D
                && (raceId == RACE_FOTA_COMMIT || raceId == RACE_FOTA_TWS_COMMIT);
    }

    // ---- 阶段队列 ----

    public final void runNext() {
        // Stops the timers before polling so a timeout armed for the previous stage cannot fire
        // against the new one.
        stopTimers();
        currentStage = stageQueue.poll();
        // On an empty queue currentStage stays null; a later sendNextCommand just calls runNext
        // again and logs the same message.
        if (currentStage == null) {
            logger.d(TAG, "all stages done");
            return;
        }
        logger.d(TAG, "Started: " + currentStage.getClass().getSimpleName());
        ((FotaCommand) currentStage).start();
    }

    public final void processStageQueue() {
        runNext();
    }

    public final void sendNextCommand() {
        // A missing or completed stage moves the queue on; otherwise the current stage sends what
        // it still has pending.
        if (currentStage == null || currentStage.isCompleted()) {
            runNext();
        } else {
            ((FotaCommand) currentStage).sendPending();
        }
    }

    public final void resetStageQueue() {
        stageQueue.clear();
        currentStage = null;
    }

    /** 去掉当前阶段登记为可跳过（skipType 这一组）的阶段，返回新的队列 */
    public final Queue<FotaAction> buildStageQueue(FotaSkipType skipType) {
        // Example: a queue A, B, C with B in the current stage's skip list for skipType gives the
        // new queue A, C; with no current FotaCommand or no list, every stage is kept.
        Queue<FotaAction> queue = new ConcurrentLinkedQueue<>();
        LinkedList skip = currentStage instanceof FotaCommand
                ? ((FotaCommand) currentStage).skipStages.get(skipType) : null;
        FotaAction next;
        while ((next = stageQueue.poll()) != null) {
            // contains relies on the stage objects' equality, so the skip list has to hold the
            // same stage instances that were queued.
            if (skip == null || !skip.contains(next)) {
                queue.add(next);
            }
        }
        commandQueue = queue;
        return queue;
    }

    /** 当前阶段未完成：发出它剩下的命令并重新计时 */
    public static void continueStage(FotaManager m, byte raceType) {
        // The race type passed in is not used; only the current stage's pending commands are sent.
        if (m.currentStage instanceof FotaCommand) {
            ((FotaCommand) m.currentStage).sendPending();
        }
    }

    public final void stopCurrent() {
        // Aborts the stage before stopping the timers; the stage stays in currentStage.
        if (currentStage instanceof FotaCommand) {
            ((FotaCommand) currentStage).abort();
        }
        stopTimers();
    }

    /** 清掉一次升级过程中的状态（不动设置） */
    public final void resetState() {
        // Settings such as retryLimit, respTimeoutMs and dualFota are left as they are; only the
        // per-run flags, the attempt count and the queue are cleared.
        finished = false;
        stagesPending = false;
        roleSwitching = false;
        roleSwitchPending = false;
        attempt = 0;
        currentStage = null;
        stageQueue.clear();
        // Static flag shared by all command packets, so clearing it affects every connection that
        // uses CommandPacket.
        CommandPacket.awaitingResponse = false;
    }

    public final void clearRetries() {
        attempt = 0;
    }

    public final void clearPending() {
        if (currentStage instanceof FotaCommand) {
            ((FotaCommand) currentStage).pending.clear();
            ((FotaCommand) currentStage).queue.clear();
        }
    }

    /** 从头重新开始升级：清掉本次的状态后重新查询 */
    public final void restart() {
        logger.d(TAG, "restart FOTA");
        resetState();
        fotaStarted = true;
        // fotaStarted is set before the queries so that a reconnect during them queries again.
        queryAfterConnected2();
    }

    /** 重置连接：让链路重新连接 */
    public final void resetConnection() {
        if (connection != null) {
            connection.reopen();
        }
    }

    /** 过 delayMs 毫秒后继续执行阶段队列 */
    public final void retryAfter(int delayMs) {
        // The stage queue continues on the main thread after the delay, not on the caller's
        // thread.
        handler.postDelayed(this::processStageQueue, delayMs);
    }

    /** Lets go of the flow lock if this thread holds it (the control's destroy). */
    public final void releaseFlowLock() {
        while (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    /** Stops the running stage and the timers (the control's destroy). */
    public final void stopTasks() {
        stopCurrent();
    }

    /** 断开时释放：停掉计时、清掉在途命令、注销 RACE 回复的监听（重新初始化时再登记） */
    public final void releaseResources() {
        // Listener removal is skipped when there is no connection; the timers and pending commands
        // are cleared in either case.
        stopTimers();
        clearPending();
        if (connection != null) {
            connection.removeDataListener("LorvevelFOTA");
        }
    }

    /**
     * 开始双耳传输：agentPath 是主耳（agent）这一侧的固件，partnerPath 是另一侧的；按 agentRightSide 放进右/左两个输入流
     * （partnerPath 为空时两侧用同一个文件）。文件打不开则报 FOTA_BIN_FILE_NOT_FOUND，不开始。
     */
    public final void startDualFota(String agentPath, String partnerPath, TransferConfig config) {
        logger.d(TAG, "startDualFota: agent " + agentPath + ", partner " + partnerPath);
        // The transfer priority decides backgroundMode before the files are opened, so it stays
        // set even if the open fails.
        backgroundMode = config.priority == FotaMode.Background;
        try {
            // The agent file opens first; if the partner file then fails, the agent stream is
            // closed and the error rethrown to the outer catch, so both failures end in the same
            // FOTA_BIN_FILE_NOT_FOUND report.
            java.io.InputStream agent = new FileInputStream(agentPath);
            java.io.InputStream partner;
            try {
                partner = partnerPath == null ? null : new FileInputStream(partnerPath);
            } catch (IOException | RuntimeException e) {
                try {
                    agent.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
            // Example: with agentRightSide true and two paths, right gets the agent file and left
            // the partner file; with no partnerPath, binStream holds the agent file, one side gets
            // it too and the other side is null.
            binStream = partner == null ? agent : null;
            rightBinStream = agentRightSide ? agent : partner;
            leftBinStream = agentRightSide ? partner : agent;
        } catch (IOException | RuntimeException e) {
            logger.e(TAG, "open FOTA file failed: " + e.getMessage());
            fotaStarted = false;
            listenerManager.notifyError2(StageEnum.Unknown, FotaError.FOTA_BIN_FILE_NOT_FOUND);
            return;
        }
        // The state is cleared only after both files open, then the stage of kind 7 and the start
        // stage are queued in that order.
        resetState();
        stageQueue.offer(new FotaStage(this, 7));
        stageQueue.offer(new FotaStartStage(this, swapLeftRight));
        runNext();
    }

    // ---- 计时与重试 ----

    public final void startRespTimer() {
        // Removing before posting restarts the wait instead of stacking a second timeout.
        handler.removeCallbacks(respTimeout);
        handler.postDelayed(respTimeout, respTimeoutMs);
    }

    public final void stopTimers() {
        handler.removeCallbacks(respTimeout);
        stopPingTimer();
    }

    public final void startPingWait() {
        handler.removeCallbacks(pingTask);
        handler.postDelayed(pingTask, respTimeoutMs);
    }

    public final void stopPingTimer() {
        handler.removeCallbacks(pingTask);
    }

    public final void retryAction() {
        retryAction(this);
    }

    /** 回复超时：重做当前阶段，超过 retryLimit 次则取消升级 */
    public static void retryAction(FotaManager m) {
        // A timeout after the last stage or after the upgrade finished does nothing and does not
        // count as an attempt.
        if (m.currentStage == null || m.finished) {
            return;
        }
        m.attempt++;
        if (m.attempt > m.retryLimit) {
            m.logger.d(TAG, "retry limit reached, cancel FOTA");
            m.cancelFota((byte) 2);
            return;
        }
        m.logger.d(TAG, "retry " + m.attempt + ": " + m.currentStage.getClass().getSimpleName());
        ((FotaCommand) m.currentStage).start();
    }

    // ---- 角色切换、断开与取消 ----

    /** 开始角色切换：等待耳机断开后由新的主耳重连 */
    public final void startRoleSwitch() {
        // Marks the stage as waiting for the disconnect, so losing the link during the switch is
        // not handled as a failure.
        roleSwitching = true;
        roleSwitchPending = false;
        if (currentStage instanceof FotaCommand) {
            ((FotaCommand) currentStage).waitingDisconnect = true;
        }
        // The earbuds get 15 seconds to drop the link for the switch.
        awaitDisconnect(15000);
    }

    /** 等耳机断开（角色切换或提交后重启）；超时仍连着则视为失败并取消 */
    public final void awaitDisconnect(int timeoutMs) {
        handler.postDelayed(() -> {
            // Checked when the delay ends: only a link still up while a role switch or commit is
            // still pending cancels, with reason 1.
            if (connection != null && connection.isConnected() && (roleSwitching || doingCommit)) {
                logger.d(TAG, "still connected " + timeoutMs + " ms after RHO/commit");
                roleSwitching = false;
                cancelFota((byte) 1);
            }
        }, timeoutMs);
    }

    /** 取消升级：停掉当前阶段和队列，向耳机发送取消命令 */
    public final void cancelFota(byte reason) {
        // The current stage is stopped before the queue is cleared so no further stage starts
        // while the cancel goes out.
        roleSwitchCount = 0;
        stopCurrent();
        stageQueue.clear();
        sendCancelCommand(reason);
        fotaStarted = false;
        doingCommit = false;
    }

    public final void sendCancelCommand() {
        sendCancelCommand((byte) 0);
    }

    private void sendCancelCommand(byte reason) {
        // With no connection no cancel is sent, but cancelFota still clears its flags.
        if (connection == null) {
            return;
        }
        // The payload is a zero byte followed by the reason: 0 from the public overload, 1 from
        // the disconnect wait, 2 from the retry limit.
        CommandPacket cancel = new CommandPacket(CommandPacket.TYPE_CMD, RACE_FOTA_CANCEL, new byte[]{0x00, reason});
        connection.sendPacket(cancel.build((byte) 0));
        logger.d(TAG, "cancel sent, reason " + reason);
    }
}
