/*
 * Defines the shared request flow for one noise-control command stage: a subclass builds command
 * packets into a queue, and the stage puts itself on the manager's transport once per packet it
 * wants sent. Each time the transport calls getData, one packet is polled, and a response timer is
 * started if that packet needs a reply. Incoming packets go through onPacketReceived, which
 * accepts only the id and type the subclass expects. It reads the status byte and hands the packet
 * to parseResponse, then sets the success flag from the resulting status code.
 */
package lorvevel.anc.stage;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.h_2;

import app.lorrodor.AncListenerMgr;
import app.lorrodor.AncManager;
import app.lorrodor.ResponseTimeoutTask;

import com.lorvevel.liblogger.LorvevelLogger;

import packet.CommandPacket;

import host.HostScheduleTask;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import logging.LogUtils;

import link.Priority;

public abstract class BaseAncStage
implements AncRequest,
HostScheduleTask {
    /**
     * Subclasses store each built packet here under their log tag, so parseResponse can find the
     * packet it is answering and set its status.
     */
    public final LinkedHashMap commandMap;
    /**
     * Packets waiting to be sent; each getData call removes at most one.
     */
    public final ConcurrentLinkedQueue commandQueue;
    public final AncManager session;
    public final AncListenerMgr helper;
    public final LorvevelLogger logger;
    public int initQueueSize;
    public String logTag;
    /**
     * Volatile because it is written on the packet-receive path and may be read from another
     * thread.
     */
    public volatile boolean respSuccess;
    /**
     * Starts at -1 and is replaced by the status byte of each accepted response; parseResponse may
     * overwrite it before the success flag is derived.
     */
    public byte statusCode;
    public boolean awaitingResponse;
    public int retryCount;
    /**
     * This id and expectedType filter incoming packets in onPacketReceived; subclasses set them in
     * their constructors.
     */
    public int expectedId;
    public byte expectedType;
    public final Priority priority;

    public BaseAncStage(AncManager ancManager) {
        this.logTag = "AirohaAncStage1568";
        this.logger = LorvevelLogger.getInstance();
        // Creates the shared listener manager once, under its lock, so stages built on different
        // threads get the same instance.
        synchronized (AncListenerMgr.lock) {
            if (AncListenerMgr.instance == null) {
                AncListenerMgr.instance = new AncListenerMgr();
            }
        }
        this.helper = AncListenerMgr.instance;
        this.retryCount = 0;
        this.statusCode = -1;
        this.expectedId = 0;
        this.expectedType = 91;
        this.initQueueSize = 0;
        this.priority = Priority.High;
        this.awaitingResponse = false;
        this.session = ancManager;
        this.commandQueue = new ConcurrentLinkedQueue();
        this.commandMap = new LinkedHashMap();
        this.expectedType = 91;
        // Replaces the tag with the runtime class name; subclasses that assign logTag after
        // calling super override it again.
        this.logTag = this.getClass().getSimpleName();
    }

    /**
     * Increments the counter before testing it, and goes on only while the new count is zero or
     * less. In that case it rebuilds commands if the queue has drained, then posts work to the
     * main thread. The return value says whether that path was taken.
     */
    public final boolean retry() {
        this.retryCount = this.retryCount + 1;
        boolean retried = true;
        if (this.retryCount <= 0) {
            if (this.commandQueue.isEmpty()) {
                this.buildCommands();
            }
            this.logger.d(this.logTag, "start to retry");
            new Handler(Looper.getMainLooper()).post(new h_2(17, this));
        } else {
            retried = false;
        }
        return retried;
    }

    public abstract void buildCommands();

    public final void onPacketReceived(int id, byte[] packet, int type) {
        LogUtils.logBytes(packet, new StringBuilder("Rx packet: "), this.logger, this.logTag);
        // Packets that do not match both the expected id and the expected type are logged and
        // otherwise ignored.
        if (id == this.expectedId && type == this.expectedType) {
            this.respSuccess = false;
            // Packets 2304 and 2305 carry their status byte at offset 8, all others at offset 6
            if (id != 2304 && id != 2305) {
                this.statusCode = packet[6];
            } else {
                this.statusCode = packet[8];
            }
            // Parsing runs before the success flag is set, so a subclass that rewrites statusCode
            // decides the outcome. For example, a value of 0 written there makes respSuccess true.
            this.parseResponse(id, packet, this.statusCode, type);
            if (this.statusCode == 0) {
                this.respSuccess = true;
            } else {
                this.respSuccess = false;
            }
            LogUtils.logByte(new StringBuilder("mStatusCode ="), this.statusCode, this.logger, this.logTag);
            android.support.v4.media.c_2.B(new StringBuilder("mIsRespSuccess ="), this.respSuccess, this.logger, this.logTag);
        }
    }

    public abstract void parseResponse(int id, byte[] packet, byte status, int type);

    /**
     * Queues this stage itself rather than a packet; the transport later calls getData to fetch
     * the bytes.
     */
    public final void sendNextCommand() {
        this.logger.d(this.logTag, "pollCmdQueue: sendToScheduler");
        this.session.transport.enqueue(this);
    }

    /**
     * Rebuilds the commands, records how many there are, and pre-queues send requests for them.
     */
    public final void refreshQueue() {
        this.buildCommands();
        ConcurrentLinkedQueue queue = this.commandQueue;
        this.initQueueSize = queue.size();
        LorvevelLogger lorvevelLogger = this.logger;
        lorvevelLogger.d(this.logTag, "mInitQueueSize: " + this.initQueueSize);
        if (queue.size() != 0) {
            // With two or more commands the stage is queued four times. Each call pulls one
            // packet, and calls made after the queue is empty get null from getData, so with two
            // commands the third and fourth calls return null.
            if (queue.size() >= 2) {
                lorvevelLogger.d(this.logTag, " PrePollSize = 4");
                for (int i = 0; i < 4; i++) {
                    this.sendNextCommand();
                }
            } else {
                this.sendNextCommand();
            }
        }
    }

    @Override
    public final byte[] getData() {
        this.logger.d(this.logTag, "getData()");
        // Returns null once the queue is empty.
        CommandPacket commandPacket = (CommandPacket) this.commandQueue.poll();
        if (commandPacket != null) {
            if (commandPacket.isResponseRequired()) {
                this.awaitingResponse = true;
                AncManager manager = this.session;
                ReentrantLock timerLock = manager.timerLock;
                LorvevelLogger managerLogger = manager.logger;
                managerLogger.d("LorvevelAncMgr", "startRspTimer()");
                boolean locked = false;
                try {
                    // Takes the lock at once if it is free, otherwise waits up to 3000 ms. If the
                    // lock is still not held, no timer is started for this packet.
                    locked = timerLock.tryLock() || timerLock.tryLock(3000L, TimeUnit.MILLISECONDS);
                    if (locked) {
                        // Cancels any earlier response timer so that only one timeout is pending
                        // per manager.
                        manager.stopResponseTimer();
                        manager.responseTimer = new Timer();
                        ResponseTimeoutTask timeoutTask = manager.responseTimerTask = new ResponseTimeoutTask(0, manager);
                        manager.responseTimer.schedule(timeoutTask, manager.timeoutMs);
                        managerLogger.d("LorvevelAncMgr", "Rsp Timer started with timeout(ms): " + manager.timeoutMs);
                    }
                } catch (Exception exception) {
                    managerLogger.e(exception);
                } finally {
                    // Unlocks only when the lock was acquired; calling unlock without holding it
                    // would throw.
                    if (locked) {
                        timerLock.unlock();
                    }
                }
            }
            return commandPacket.toBytes((byte) 0);
        }
        this.logger.d(this.logTag, "getData(): cmd is null");
        return null;
    }

    @Override
    public final String getLockerKey() {
        return "LorvevelANC";
    }

    @Override
    public final Priority getPriority() {
        return this.priority;
    }
}
