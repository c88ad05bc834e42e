/*
 * Runs one stage of the upgrade flow as a cycle of build, send and reply. execute clears the
 * previous run and lets the subclass fill the shared queue and the pending map. sendPending drains
 * the queue through manager.connection and then starts the manager's response timer. Each reply
 * goes through parseResponse, which reads the status byte and passes it to onResponse. onResponse
 * marks commands in pending, and isCompleted reports success only once every recorded command is
 * Success. The flags failed, hasError and waitingResp are shared between these steps and cleared
 * by reset.
 */
package app.fota.stage;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.fota.FotaListenerManager;
import app.fota.FotaManager;
import fotaenums.FotaError;
import fotaenums.FotaEvent;
import fotaenums.StageEnum;
import packet.CommandPacket;
import packet.CommandStatus;

/**
 * 描述: 单耳升级流程（app.fota.FotaManager）的一个阶段（stage.FotaCommand、app.fota.stage.FotaCommand 指向这里）。
 * 子类在构造时设置名字 name、命令 id packetId、期望的回复类型 packetGroup，在 enqueueRequest 里把命令放进 queue
 * 并按名字记到 pending，在 onResponse 里按回复设置命令状态或 failed / failReason。
 * start 发出全部命令并等待回复；每条期望的回复经 parseResponse 交给 onResponse；全部命令成功即完成。
 */
public abstract class FotaCommand implements FotaAction {
    /** 双耳 / 单耳流程里要传输的步数，用于换算总进度 */
    public static int dualSteps;
    /**
     * These fields are static, so every stage shares them; delayMs is applied after each command
     * in every sendPending call.
     */
    public static int singleSteps;
    /** 连续两条命令之间的间隔（毫秒） */
    public static int delayMs;

    public final FotaManager manager;
    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    public final FotaListenerManager listenerManager;

    /**
     * The default onResponse looks up pending by this name, so a subclass that stores its command
     * under another key never gets it marked.
     */
    public String name = getClass().getSimpleName();
    /** 用于上报的阶段 */
    public StageEnum stageName;
    public int packetId;
    public int packetGroup = 0x5B;
    public FotaEvent command;
    public int timeoutMs = 5000;

    /** 待发的命令（pendingCommands 是同一个队列） */
    public final ConcurrentLinkedQueue<CommandPacket> queue = new ConcurrentLinkedQueue<>();
    /**
     * This is the same object as queue, so polling either one drains both.
     */
    public final ConcurrentLinkedQueue<CommandPacket> pendingCommands = queue;
    /** 已生成的命令，按名字 */
    public final Map<String, CommandPacket> pending = new ConcurrentHashMap<>();
    public final Map<FotaSkipType, LinkedList> skipStages = new ConcurrentHashMap<>();
    protected FotaSkipType skipType = FotaSkipType.None;
    protected FotaSkipType pendingSkipType = FotaSkipType.None;

    public boolean failed;
    public boolean hasError;
    public FotaError failReason;
    public FotaError stageResult;
    /**
     * Set after the first successful send; cleared by reset, abort, onRespFailed, and by
     * isCompleted once all commands succeed.
     */
    public volatile boolean waitingResp;
    /** 等待耳机断开（角色切换、提交后重启） */
    public volatile boolean waitingDisconnect;
    /** 阶段空闲，等待角色切换后再继续 */
    public volatile boolean stageIdle;
    public int stageNum;
    public int subNum;
    /** 本阶段已发出的命令数 */
    public int sentCount;

    protected FotaCommand(FotaManager manager) {
        this.manager = manager;
        this.listenerManager = manager.listenerManager;
    }

    /** 生成本阶段的命令：放进 queue，按名字记到 pending */
    public abstract void enqueueRequest();

    /** 处理一条回复：status 是回复的状态字节，data 是整包 */
    public void onResponse(int raceId, byte[] data, byte status, int len) {
        // 通用处理：按名字取回本阶段的命令，状态 0 记成功，其他记未发送
        CommandPacket packet = pending.get(name);
        // A reply for a name that was never recorded is ignored; a non-zero status puts the
        // command back to NotSend, so isCompleted stays false.
        if (packet != null) {
            packet.status = status == 0 ? CommandStatus.Success : CommandStatus.NotSend;
        }
    }

    public FotaSkipType getSkipType() {
        return skipType;
    }

    public FotaSkipType getPendingSkipType() {
        return pendingSkipType;
    }

    /** 生成命令但不发送 */
    public void execute() {
        // Reset comes first so commands and flags left from an earlier run cannot count toward
        // this run's completion.
        reset();
        enqueueRequest();
        logger.d(name, "execute: " + queue.size() + " command(s)");
    }

    /** 生成并发出本阶段的命令 */
    public void start() {
        execute();
        sendPending();
    }

    /** 发出队列里剩下的命令 */
    public void sendPending() {
        // With no connection, the stage is marked failed and nothing is sent; the queued commands
        // stay in the queue.
        if (manager.connection == null) {
            failed = true;
            hasError = true;
            return;
        }
        CommandPacket cmd;
        // poll removes each command before it is sent, so a failed send is not retried from the
        // queue, but it stays in pending as Error and blocks completion.
        while ((cmd = queue.poll()) != null) {
            boolean sent = manager.connection.sendPacket(cmd.build((byte) 0));
            cmd.status = sent ? CommandStatus.Sent : CommandStatus.Error;
            if (sent) {
                sentCount++;
                waitingResp = true;
            }
            // The pause also follows the last command, so each sent command adds delayMs to the
            // call.
            if (delayMs > 0) {
                try {
                    Thread.sleep(delayMs);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and the method returns without starting the
                    // response timer, which leaves the remaining commands queued.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        // The timer starts once after the loop, even when no command was sent successfully.
        manager.startRespTimer();
    }

    /** 回到未发送状态 */
    public void reset() {
        queue.clear();
        pending.clear();
        failed = false;
        hasError = false;
        failReason = null;
        waitingResp = false;
        waitingDisconnect = false;
        stageIdle = false;
        sentCount = 0;
    }

    /** 中止：丢掉未发的命令，不再等回复 */
    public void abort() {
        // Unlike reset, this keeps pending and the failure fields, so the outcome of an aborted
        // stage can still be read.
        queue.clear();
        waitingResp = false;
        waitingDisconnect = false;
    }

    public boolean isExpectedResponse(int raceId, byte raceType, byte[] data) {
        // Both sides are masked to one byte, so a raceType byte of (byte) 0x5B, which is 91,
        // matches the default packetGroup.
        return raceId == packetId && (raceType & 0xFF) == (packetGroup & 0xFF);
    }

    /** 取出状态字节（包头 6 字节之后）交给 onResponse */
    public void parseResponse(int raceId, byte[] data, byte raceType) {
        // Byte 6 is taken as the status: for a 7-byte reply it is data[6]. A reply of 6 bytes or
        // fewer gets 0xFF, which the default onResponse treats as non-zero and so NotSend.
        byte status = data.length > 6 ? data[6] : (byte) 0xFF;
        onResponse(raceId, data, status, data.length);
        // hasError follows failed after every reply, while stageResult is overwritten only when
        // the reply led to a failure.
        hasError = failed;
        if (failed) {
            stageResult = failReason;
        }
    }

    /** 失败后不再等回复 */
    public void onRespFailed() {
        waitingResp = false;
        logger.d(name, "resp failed: " + failReason);
    }

    public String getErrorMessage() {
        return name + (failReason == null ? " failed" : ": " + failReason);
    }

    @Override
    public boolean isRespStatusSuccess() {
        return !failed;
    }

    @Override
    public boolean isCompleted() {
        // If no command was recorded, the loop does nothing and the stage counts as complete.
        for (CommandPacket cmd : pending.values()) {
            if (cmd.status != CommandStatus.Success) {
                return false;
            }
        }
        // Checking completion has a side effect: it stops the wait for replies.
        waitingResp = false;
        return true;
    }
}
