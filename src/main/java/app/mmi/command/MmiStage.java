/*
 * Base class for one MMI exchange with the device. A subclass queues packets in buildCommands, and
 * the scheduler pulls them one at a time through getData. Each reply comes back through
 * onPacketReceived, which filters it, calls the subclass's parseResponse and updates the
 * completion flags. prepareQueue starts a stage, and getData restarts the manager's response timer
 * for each packet that needs a reply. cmdQueue holds packets not yet pulled, while cmdMap keeps
 * each built packet by tag so that a reply can mark its status.
 */
package app.mmi.command;

import android.os.Handler;
import android.os.Looper;

import app.command.TaskDispatcher;

import app.lorrodor.ResponseTimeoutTask;

import com.lorvevel.liblogger.LorvevelLogger;

import link.Priority;

import host.HostScheduleTask;

import logging.LogUtils;

import mmi.Mmi1568Manager;
import mmi.MmiListenerMgr;

import packet.CommandPacket;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public abstract class MmiStage implements CommandProvider, HostScheduleTask {
    public final Mmi1568Manager mmi1568Manager;
    public String tag = "AirohaMmiStage1568";
    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    public final MmiListenerMgr manager;
    public final ConcurrentLinkedQueue<CommandPacket> cmdQueue;
    /**
     * Keyed by tag. The subclasses here put one packet under their own tag, so rebuilding replaces
     * the entry instead of adding a new one.
     */
    public final LinkedHashMap<String, CommandPacket> cmdMap;
    public volatile boolean respSuccess;
    public int retryCount;
    /**
     * Set from the reply in onPacketReceived. parseResponse may overwrite it, and the final value
     * decides respSuccess.
     */
    public byte statusCode;
    public int expectedCmdId;
    public byte expectedType;
    public int queueSize;
    public final Priority priority;
    public boolean timerStarted;
    /** Packets are out and replies are awaited */
    public volatile boolean isWaitingResp;
    /** Every packet of the stage succeeded */
    public volatile boolean isDone;

    public MmiStage(Mmi1568Manager manager) {
        // Lazily create the shared listener manager
        synchronized (MmiListenerMgr.LOCK) {
            if (MmiListenerMgr.instance == null)
                MmiListenerMgr.instance = new MmiListenerMgr();
        }
        this.manager = MmiListenerMgr.instance;

        retryCount = 0;
        statusCode = -1;
        expectedCmdId = 0;
        expectedType = 91;
        queueSize = 0;
        priority = Priority.High;
        timerStarted = false;

        mmi1568Manager = manager;
        cmdQueue = new ConcurrentLinkedQueue<>();
        cmdMap = new LinkedHashMap<>();
        expectedType = 91;
        // Subclass constructors run after this line, so a tag they assign replaces the class name.
        tag = getClass().getSimpleName();
    }

    @Override
    public final Priority getPriority() {
        return priority;
    }

    public abstract void buildCommands();

    public final void onPacketReceived(int cmdId, final byte[] data, int type) {
        LogUtils.logPacket(data, new StringBuilder("Rx packet: "), logger, tag);

        // Replies for other commands or of another type are ignored and leave the flags unchanged.
        if (cmdId != expectedCmdId || type != expectedType)
            return;

        respSuccess = false;
        // These two commands carry their status byte at offset 8
        if (cmdId == 2304 || cmdId == 2305)
            statusCode = data[8];
        else
            statusCode = data[6];

        // parseResponse can change the field statusCode, for example to -1 on a mismatched reply,
        // so respSuccess is decided only after it returns.
        parseResponse(cmdId, data, statusCode, type);
        if (statusCode == 0)
            respSuccess = true;
        else
            respSuccess = false;
        boolean allDone = respSuccess;
        // isDone needs this reply to succeed, every packet in cmdMap to be Success and nothing
        // left to send. One packet marked NotSend keeps it false even when statusCode is 0.
        for (CommandPacket sent : cmdMap.values()) {
            if (sent.status != packet.CommandStatus.Success) {
                allDone = false;
            }
        }
        isDone = allDone && cmdQueue.isEmpty();
        if (isDone) {
            isWaitingResp = false;
        }

        LogUtils.logValue(new StringBuilder("mStatusCode ="), statusCode, logger, tag);
        android.support.v4.media.c_2.B(new StringBuilder("mIsRespSuccess ="), respSuccess, logger, tag);
    }

    public final boolean retry() {
        retryCount++;
        if (retryCount <= 0) {
            if (cmdQueue.isEmpty())
                buildCommands();

            logger.d(tag, "start to retry");
            new Handler(Looper.getMainLooper()).post(new TaskDispatcher(1, this));
            return true;
        }

        return false;
    }

    public abstract void parseResponse(int cmdId, final byte[] data, byte statusCode, int type);

    public final void sendToScheduler() {
        logger.d(tag, "pollCmdQueue: sendToScheduler");
        mmi1568Manager.send(this);
    }

    public final void prepareQueue() {
        buildCommands();
        isDone = false;
        // isWaitingResp is true only when buildCommands queued something. An empty queue returns
        // before anything is scheduled.
        isWaitingResp = !cmdQueue.isEmpty();
        queueSize = cmdQueue.size();
        logger.d(tag, "mInitQueueSize: " + queueSize);

        if (cmdQueue.size() == 0)
            return;
        // With two or more packets, sendToScheduler is called exactly four times whatever the
        // queue size. A single packet is sent once.
        if (cmdQueue.size() >= 2) {
            logger.d(tag, " PrePollSize = " + 4);
            for (int i = 0; i < 4; i++)
                sendToScheduler();
        } else
            sendToScheduler();
    }

    @Override
    public final byte[] getData() {
        logger.d(tag, "getData()");

        // Returns null once the queue is drained.
        CommandPacket cmd = cmdQueue.poll();
        if (cmd == null) {
            logger.d(tag, "getData(): cmd is null");
            return null;
        }

        if (cmd.needsResponse()) {
            timerStarted = true;
            // Restart the manager's response timeout timer
            ReentrantLock lock = mmi1568Manager.rspTimerLock;
            LorvevelLogger managerLogger = mmi1568Manager.logger;
            managerLogger.d("", "startRspTimer()");
            try {
                // Takes the lock at once or waits up to 3000 ms. If neither succeeds, the timer is
                // not restarted, but the packet is still returned.
                if (lock.tryLock() || lock.tryLock(3000L, TimeUnit.MILLISECONDS)) {
                    mmi1568Manager.stopRspTimer();
                    mmi1568Manager.rspTimer = new Timer();
                    // A new Timer is created each time, and the task is scheduled once, after
                    // rspTimeout milliseconds.
                    ResponseTimeoutTask task = mmi1568Manager.rspTimerTask = new ResponseTimeoutTask(4, mmi1568Manager);
                    mmi1568Manager.rspTimer.schedule(task, mmi1568Manager.rspTimeout);
                    managerLogger.d("", "Rsp Timer started with timeout(ms): " + mmi1568Manager.rspTimeout);
                }
            } catch (Exception e) {
                managerLogger.e(e);
            } finally {
                // Unlocks only when this thread holds the lock, since both tryLock calls may have
                // failed.
                if (lock.isHeldByCurrentThread()) {
                    lock.unlock();
                }
            }
        }
        return cmd.build((byte) 0);
    }

    @Override
    public final String getLockerKey() {
        // Every stage returns the same key.
        return "AirohaMMI1568";
    }
}
