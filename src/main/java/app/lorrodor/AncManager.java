/*
 * Coordinates ANC requests over one device connection. Stages wait in a queue, at most one of them
 * is current at a time, and handleDeviceData decodes environment status packets for registered
 * listeners. The constructor attaches a packet dispatcher and a state handler to the transport
 * under the "LorvevelAncMgr" key, and destroy3 removes both. stageLock and this object's monitor
 * guard the current stage and the queue, while timerLock guards the response timer.
 * ResponseTimeoutTask of kind 0 uses these same fields to retry or abandon a stage.
 */
package app.lorrodor;

import com.lorvevel.liblogger.LorvevelLogger;

import lorvevel.anc.stage.AncRequest;
import lorvevel.anc.stage.BaseAncStage;
import lorvevel.anc.stage.EnvironmentStatusStage;
import controller.MmiController;
import device.DeviceEntry;
import host.DeviceConnection;
import model.EnvironmentInfo;
import util.ByteUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class AncManager implements MmiController {
    public final ReentrantLock timerLock;
    public final ReentrantLock stageLock;
    public final ConcurrentLinkedQueue stageQueue;
    public final LorvevelLogger logger;
    public final DeviceConnection transport;
    public final AncListenerMgr listenerMgr;
    public Timer responseTimer;
    public ResponseTimeoutTask responseTimerTask;
    /**
     * The stage in flight; pollStageQueue takes a new one only while this is null.
     */
    public AncRequest currentStage;
    public int timeoutMs;
    /**
     * The kind 0 timeout task reads this when a stage gives up: true sends notifyStopped with the
     * stage tag, and false calls onResponseTimeout on each listener.
     */
    public boolean retryStopped;

    public AncManager(DeviceConnection transport) {
        logger = LorvevelLogger.getInstance();
        timeoutMs = 2000;
        retryStopped = false;
        stageLock = new ReentrantLock();
        timerLock = new ReentrantLock();
        // The listener manager is a singleton created lazily under AncListenerMgr.lock, so
        // constructors running at the same time share one instance.
        synchronized (AncListenerMgr.lock) {
            if (AncListenerMgr.instance == null) {
                AncListenerMgr.instance = new AncListenerMgr();
            }
        }
        listenerMgr = AncListenerMgr.instance;
        stageQueue = new ConcurrentLinkedQueue();
        RacePacketDispatcher packetListener = new RacePacketDispatcher(0, this);
        HostEventHandler eventListener = new HostEventHandler(0, this);
        this.transport = transport;
        transport.addStateListener("LorvevelAncMgr", eventListener);
        transport.addDataListener("LorvevelAncMgr", packetListener);
    }

    /**
     * Decodes one environment status packet only when all four checks pass: at least 16 bytes,
     * byte 1 equal to 93, opcode 3605 or 3608, and byte 6 equal to 3. Otherwise it returns false
     * and has no side effects. Temperature and pressure are two-byte values divided by 100, so a
     * raw 2534 gives 25.34. The two FF fields keep their raw short values.
     */
    public static boolean handleDeviceData(AncManager mgr, int opcode, byte[] response) {
        if (response.length >= 16 && response[1] == 93
                && (opcode == 3605 || opcode == 3608) && response[6] == 3) {
            double temperature = ByteUtils.bytesToShort(response[8], response[7]) / 100.0;
            double pressure = ByteUtils.bytesToShort(response[10], response[9]) / 100.0;
            byte status = response[11];
            short leftFF = ByteUtils.bytesToShort(response[13], response[12]);
            short rightFF = ByteUtils.bytesToShort(response[15], response[14]);
            EnvironmentInfo envInfo = new EnvironmentInfo(
                    status, temperature, pressure, leftFF, rightFF);
            mgr.logger.d("LorvevelAncMgr", "notifyUpdateDeviceData: module id = " + 300);
            AncListenerMgr listenerMgr = mgr.listenerMgr;
            for (AncListener l : listenerMgr.listeners.values()) {
                if (l != null) {
                    l.onEnvironmentInfoUpdated(envInfo);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Acts only when classHit is 91 or 93 and moduleHit is 3328. It reports only through the log
     * whether any entry has type 5, and it returns or stores nothing.
     */
    public static void handlePartnerData(AncManager mgr, int moduleHit, byte[] response, int classHit) {
        if ((classHit == 91 || classHit == 93) && moduleHit == 3328) {
            // Entries follow the 6-byte header as (type, value) byte pairs.
            ArrayList<DeviceEntry> list = new ArrayList<>();
            // Stopping at length - 1 keeps idx + 1 in range. For an 11-byte response, pairs start
            // at 6 and 8 and byte 10 is ignored. Six bytes or fewer give an empty list and the
            // "partner not existing" log.
            for (int idx = 6; idx < response.length - 1; idx += 2) {
                DeviceEntry entry = new DeviceEntry();
                entry.type = response[idx];
                entry.value = response[idx + 1];
                list.add(entry);
            }
            DeviceEntry found = null;
            for (DeviceEntry e : list) {
                if (e.type == 5) {
                    found = e;
                    break;
                }
            }
            if (found == null) {
                mgr.logger.d("LorvevelAncMgr", "partner not existing");
            } else {
                mgr.logger.d("LorvevelAncMgr", "partner found");
            }
        }
    }

    /**
     * Runs under the shared manager's monitor; a null tag or listener returns without error.
     */
    public final void addListener(String tag, AncListener listener) {
        AncListenerMgr mgr = this.listenerMgr;
        synchronized (mgr) {
            if (tag == null || listener == null) return;
            if (mgr.listeners.contains(tag)) return;
            mgr.logger.d("LorvevelAncListenerMgr", "addListener: tag = " + tag);
            mgr.listeners.put(tag, listener);
        }
    }

    /**
     * Queues an environment status stage and tries to start it at once; the stage stays queued
     * while another stage is current.
     */
    public final void enqueueStage() {
        stageQueue.offer(new EnvironmentStatusStage(this));
        pollStageQueue();
    }

    public final void enqueueStageWithFlag(boolean flag) {
        stageQueue.offer(new EnvironmentStatusStage(this, flag));
        pollStageQueue();
    }

    /**
     * This method holds the same monitor that destroy3 and the timeout task take when they clear
     * the queue. The stage lock is tried at once and then for up to 5 s; if both attempts fail,
     * the queue is left untouched. A new stage is taken only when none is current, and
     * refreshQueue is then called on it.
     */
    public final synchronized void pollStageQueue() {
        logger.d("LorvevelAncMgr", "startPollStageQueue");
        try {
            ReentrantLock lock = stageLock;
            if (lock.tryLock()
                    || lock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                if (currentStage == null) {
                    currentStage = (AncRequest) stageQueue.poll();
                    ((BaseAncStage) currentStage).refreshQueue();
                } else {
                    logger.d("LorvevelAncMgr", "mCurrentStage is " + ((BaseAncStage) currentStage).logTag);
                }
            }
        } catch (Exception e1) {
            logger.e(e1);
        } finally {
            // A timeout or interrupt can leave the lock unacquired, so ownership is checked before
            // unlocking.
            if (stageLock.isHeldByCurrentThread()) {
                stageLock.unlock();
            }
        }
    }

    /**
     * Waits up to 3 s for timerLock; when no timer is set, it does nothing beyond logging.
     */
    public final void stopResponseTimer() {
        ReentrantLock lock = timerLock;
        logger.d("LorvevelAncMgr", "stopRspTimer()");
        try {
            if (lock.tryLock()
                    || lock.tryLock(3000L, TimeUnit.MILLISECONDS)) {
                if (responseTimer != null) {
                    responseTimer.cancel();
                    responseTimer = null;
                }
                if (responseTimerTask != null) {
                    responseTimerTask.cancel();
                    responseTimerTask = null;
                }
            }
        } catch (Exception e1) {
            logger.e(e1);
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }

    /** Detaches from the link: timer stopped, queued stages dropped, both listeners removed. */
    @Override
    public final void destroy3() {
        logger.d("LorvevelAncMgr", "destroy()");
        // Stopping the timer first keeps a pending timeout task from running against the cleared
        // stage.
        stopResponseTimer();
        synchronized (this) {
            stageQueue.clear();
            currentStage = null;
        }
        transport.removeDataListener("LorvevelAncMgr");
        transport.removeStateListener("LorvevelAncMgr");
    }
}
