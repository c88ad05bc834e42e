package app.flow;

import com.lorvevel.liblogger.LorvevelLogger;

import app.device.DeviceRole2;
import app.lorrodor.HostEventHandler;
import app.lorrodor.RacePacketDispatcher;
import app.lorrodor.ResponseTimeoutTask;
import app.mmi2.DeviceSettings;
import app.mmi2.KeyMapCommand;
import app.mmi2.KeyMapRelayCommand;
import app.mmi2.Mmi158xStageNode;
import app.mmi2.PeerKeyMapCommand;
import app.mmi2.PeerKeyMapRelayCommand;
import host.DeviceConnection;
import device.DeviceEntry;
import logging.LogUtils;
import mmi.MmiListener;
import mmi.MmiListenerManager;
import util.ByteUtils;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs the device-settings stages of 158x earbuds (key maps) one at a time over one link. Stages
 * wait in flowQueue; startFlow() starts the next one when none is current, the packet dispatcher
 * (kind 7) feeds the replies to it, and the response timer (kind 5) retries or gives up.
 * mmi.Mmi1568Manager runs the AB1568 stages the same way.
 */
public class FlowController {

    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    /** Name of the manager: its tag on the link and in the log */
    public final String name;
    /** The shared MMI listener registry */
    public final MmiListenerManager listenerMgr;
    public final MmiListenerManager listenerManager;
    public final DeviceConnection transport;
    public DeviceEntry partner;

    /** Waiting stages (the three names are one queue) */
    public final ConcurrentLinkedQueue flowQueue = new ConcurrentLinkedQueue();
    public final ConcurrentLinkedQueue stageQueue = flowQueue;
    public final ConcurrentLinkedQueue queue = flowQueue;
    public Mmi158xStageNode currentStage;

    /** Guards currentStage (the two names are one lock) */
    public final ReentrantLock stageLock = new ReentrantLock();
    public final ReentrantLock lock = stageLock;
    public final ReentrantLock timerLock = new ReentrantLock();
    public Timer rspTimer;
    public ResponseTimeoutTask rspTimerTask;
    public int rspTimeoutMs = 2000;

    /** A timeout or failure ends the whole batch */
    public boolean retryStopped;
    public boolean stopOnFail;
    /** Set by the device control once its listener is registered */
    public volatile boolean initialized;
    /** Roles whose device info has arrived */
    public final EnumSet<DeviceRole2> readyRoles = EnumSet.noneOf(DeviceRole2.class);

    public FlowController(DeviceConnection transport) {
        this(transport, "AirohaMmiMgr158x", 7);
    }

    /** Registers the packet dispatcher and host event handler of this kind */
    protected FlowController(DeviceConnection transport, String name, int kind) {
        this.name = name;
        synchronized (MmiListenerManager.lock) {
            if (MmiListenerManager.instance == null) {
                MmiListenerManager.instance = new MmiListenerManager();
            }
        }
        this.listenerMgr = MmiListenerManager.instance;
        this.listenerManager = this.listenerMgr;
        this.transport = transport;
        transport.addRacePacketListener(name, new RacePacketDispatcher(kind, this));
        transport.addHostEventListener(name, new HostEventHandler(kind, this));
    }

    /** The listeners of the manager's registry */
    public Collection listeners() {
        return listenerMgr.listeners.values();
    }

    public final void log(String tag, String message) {
        logger.d(tag, message);
    }

    /** Writes the gesture list to the agent, and to the partner through the agent when it exists. */
    public final void makeFlow_setGestureStatus(boolean partnerExisting) {
        flowQueue.offer(new KeyMapCommand(this));
        flowQueue.offer(new PeerKeyMapCommand(this));
        if (partnerExisting) {
            flowQueue.offer(new KeyMapRelayCommand(this));
            flowQueue.offer(new PeerKeyMapRelayCommand(this));
        }
        startFlow();
    }

    /** A device's info has arrived; queued stages may run now. */
    public final void notifyDeviceReady(DeviceRole2 role) {
        logger.d("AirohaMmiMgr158x", "notifyDeviceReady: " + role);
        synchronized (readyRoles) {
            readyRoles.add(role);
        }
        startFlow();
    }

    /** Starts the next stage when none is current. */
    public final void startFlow() {
        try {
            if (stageLock.tryLock() || stageLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                try {
                    if (currentStage == null) {
                        currentStage = (Mmi158xStageNode) flowQueue.poll();
                        if (currentStage != null) {
                            logger.d("AirohaMmiMgr158x", "mCurrentStage = " + ((DeviceSettings) currentStage).tag);
                            ((DeviceSettings) currentStage).start();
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

    public final void send(DeviceSettings stage) {
        transport.enqueue(stage);
    }

    public final void startRspTimer() {
        cancelRetryTimer();
        try {
            if (timerLock.tryLock() || timerLock.tryLock(3000L, TimeUnit.MILLISECONDS)) {
                try {
                    rspTimer = new Timer();
                    rspTimerTask = new ResponseTimeoutTask(5, this);
                    rspTimer.schedule(rspTimerTask, rspTimeoutMs);
                } finally {
                    timerLock.unlock();
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }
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
            if (timerLock.tryLock() || timerLock.tryLock(3000L, TimeUnit.MILLISECONDS)) {
                try {
                    stopRspTimer();
                } finally {
                    timerLock.unlock();
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /** A stage ended without waiting for a reply: report it and start the next one. */
    public final void onStageFinished(DeviceSettings stage) {
        cancelRetryTimer();
        if (currentStage == stage) {
            currentStage = null;
        }
        if (stage.isDone) {
            listenerMgr.notifySuccess(stage.tag);
        }
        startFlow();
    }

    /** Drops the running and the waiting stages. */
    public final void stop() {
        cancelRetryTimer();
        flowQueue.clear();
        currentStage = null;
        transport.cancelByLockerKey("AirohaMMI158x");
    }

    /** Audio path report (race 0x0900, module 10): byte 8 is the channel. */
    public static boolean isDeviceAudioPathNotify(FlowController mgr, int raceId, byte[] packet, byte raceType) {
        if (raceType != 0x5A || raceId != 0x0900 || packet.length < 9 || ByteUtils.bytesToInt(packet[7], packet[6]) != 10) {
            return false;
        }
        mgr.logger.d(mgr.name, "isDeviceAudioPathNotify");
        Iterator iterator = mgr.listeners().iterator();
        while (iterator.hasNext()) {
            MmiListener listener = (MmiListener) iterator.next();
            if (listener != null) {
                listener.onAudioPath(packet[8], true);
            }
        }
        return true;
    }

    /** Status update (race 0x0901, 10 bytes, byte 8 zero): module in bytes 6-7, status in byte 9. */
    public static boolean handleStatusUpdate(FlowController mgr, int raceId, byte[] packet) {
        if (packet.length != 10 || (packet[1] != 0x5C && packet[1] != 0x5D) || raceId != 0x0901 || packet[8] != 0) {
            return false;
        }
        LogUtils.logBytes(packet, new StringBuilder("notify packet = "), mgr.logger, mgr.name);
        int module = ByteUtils.bytesToInt(packet[7], packet[6]);
        Iterator iterator = mgr.listeners().iterator();
        while (iterator.hasNext()) {
            MmiListener listener = (MmiListener) iterator.next();
            if (listener != null) {
                listener.onDeviceStatusUpdate(module, packet[9]);
            }
        }
        return true;
    }

    /** Role handover done (race 0x0900, module 20): byte 8 result, byte 9 the agent's channel. */
    public static boolean handleRhoDone(FlowController mgr, int raceId, byte[] packet, byte raceType) {
        if (raceType != 0x5A || raceId != 0x0900 || packet.length < 10 || ByteUtils.bytesToInt(packet[7], packet[6]) != 20) {
            return false;
        }
        boolean ok = packet[8] == 0;
        boolean agentRight = ok && packet[9] == 1;
        mgr.logger.d(mgr.name, "RHO done: result = " + packet[8] + ", agentChannel = " + packet[9]);
        if (ok) {
            DeviceSettings.agentIsRight = agentRight;
            Iterator iterator = mgr.listeners().iterator();
            while (iterator.hasNext()) {
                MmiListener listener = (MmiListener) iterator.next();
                if (listener != null) {
                    listener.onRhoDone(agentRight);
                }
            }
        }
        return true;
    }
}
