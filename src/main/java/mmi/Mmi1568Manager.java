package mmi;

import com.lorvevel.liblogger.LorvevelLogger;

import app.lorrodor.HostEventHandler;
import app.lorrodor.RacePacketDispatcher;
import app.lorrodor.ResponseTimeoutTask;
import app.mmi.command.CommandProvider;
import app.mmi.command.MmiStage;
import host.DeviceConnection;
import logging.LogUtils;
import util.ByteUtils;

import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs the MMI stages of AB1568 earbuds one at a time over one link. The device control queues
 * stages in commandQueue and calls sendNext(); the packet dispatcher (kind 6) feeds replies to the
 * current stage and starts the next, the response timer (kind 4) retries or gives up.
 */
public final class Mmi1568Manager {

    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    public final MmiListenerMgr listenerMgr;
    public final DeviceConnection transport;

    /** Waiting stages (the three names are one queue) */
    public final ConcurrentLinkedQueue commandQueue = new ConcurrentLinkedQueue();
    public final ConcurrentLinkedQueue stageQueue = commandQueue;
    public final ConcurrentLinkedQueue queue = commandQueue;
    public CommandProvider currentStage;

    /** Guards currentStage (the two names are one lock) */
    public final ReentrantLock stageLock = new ReentrantLock();
    public final ReentrantLock lock = stageLock;
    public final ReentrantLock rspTimerLock = new ReentrantLock();
    public Timer rspTimer;
    public ResponseTimeoutTask rspTimerTask;
    public int rspTimeout = 2000;

    /** A failed or timed-out stage ends the whole batch */
    public boolean stopOnFail;
    public boolean retryStopped;
    public volatile boolean initialized;

    public Mmi1568Manager(DeviceConnection transport) {
        synchronized (MmiListenerMgr.LOCK) {
            if (MmiListenerMgr.instance == null) {
                MmiListenerMgr.instance = new MmiListenerMgr();
            }
        }
        this.listenerMgr = MmiListenerMgr.instance;
        this.transport = transport;
        transport.addRacePacketListener("AirohaMmiMgr1568", new RacePacketDispatcher(6, this));
        transport.addHostEventListener("AirohaMmiMgr1568", new HostEventHandler(6, this));
    }

    /** Starts the next queued stage when none is running. */
    public final void sendNext() {
        try {
            if (stageLock.tryLock() || stageLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                try {
                    if (currentStage == null) {
                        currentStage = (CommandProvider) commandQueue.poll();
                        if (currentStage != null) {
                            logger.d("AirohaMmiMgr1568", "mCurrentStage = " + ((MmiStage) currentStage).tag);
                            ((MmiStage) currentStage).prepareQueue();
                        }
                    }
                } finally {
                    stageLock.unlock();
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /** Hands one packet turn of the stage to the link's transmit scheduler. */
    public final void send(MmiStage stage) {
        transport.enqueue(stage);
    }

    public final void stopRspTimer() {
        if (rspTimer != null) {
            rspTimer.cancel();
            rspTimer = null;
        }
        if (rspTimerTask != null) {
            rspTimerTask.cancel();
            rspTimerTask = null;
        }
    }

    /** Stops the response timer under its lock. */
    public final void cancelRetryTimer() {
        try {
            if (rspTimerLock.tryLock() || rspTimerLock.tryLock(3000L, TimeUnit.MILLISECONDS)) {
                try {
                    stopRspTimer();
                } finally {
                    rspTimerLock.unlock();
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /** Link lost: timer stopped, running and waiting stages dropped. */
    public final void reset() {
        cancelRetryTimer();
        commandQueue.clear();
        currentStage = null;
    }

    /** Audio path report (race 0x0900, module 10): byte 8 is the channel. */
    public static boolean isDeviceAudioPathNotify(Mmi1568Manager mgr, int raceId, byte[] packet, byte raceType) {
        if (raceType != 0x5A || raceId != 0x0900 || packet.length < 9 || ByteUtils.bytesToInt(packet[7], packet[6]) != 10) {
            return false;
        }
        mgr.logger.d("AirohaMmiMgr1568", "isDeviceAudioPathNotify");
        for (MmiListener listener : mgr.listenerMgr.listeners.values()) {
            if (listener != null) {
                listener.onAudioPath(packet[8], true);
            }
        }
        return true;
    }

    /** Status update (race 0x0901, 10 bytes, byte 8 zero): module in bytes 6-7, status in byte 9. */
    public static boolean handleStatusUpdate(Mmi1568Manager mgr, int raceId, byte[] packet) {
        if (packet.length != 10 || (packet[1] != 0x5C && packet[1] != 0x5D) || raceId != 0x0901 || packet[8] != 0) {
            return false;
        }
        LogUtils.logBytes(packet, new StringBuilder("notify packet = "), mgr.logger, "AirohaMmiMgr1568");
        int module = ByteUtils.bytesToInt(packet[7], packet[6]);
        for (MmiListener listener : mgr.listenerMgr.listeners.values()) {
            if (listener != null) {
                listener.onDeviceStatusUpdate(module, packet[9]);
            }
        }
        return true;
    }

    /** Role handover done (race 0x0900, module 20): byte 8 result, byte 9 the agent's channel. */
    public static boolean handleRhoDone(Mmi1568Manager mgr, int raceId, byte[] packet, byte raceType) {
        if (raceType != 0x5A || raceId != 0x0900 || packet.length < 10 || ByteUtils.bytesToInt(packet[7], packet[6]) != 20) {
            return false;
        }
        mgr.logger.d("AirohaMmiMgr1568", "RHO done: result = " + packet[8] + ", agentChannel = " + packet[9]);
        if (packet[8] == 0) {
            for (MmiListener listener : mgr.listenerMgr.listeners.values()) {
                if (listener != null) {
                    listener.onRhoDone(packet[9] == 1);
                }
            }
        }
        return true;
    }
}
