/*
 * Drives MMI exchanges with the device as a queue of stages that run one at a time. Request
 * methods such as startDevice, sendCommand and startRho offer stage objects to stageQueue and call
 * pollStages, which starts the head stage only when enabled is set and no currentStage is running;
 * onStageFinished clears the finished stage, reports success through the shared MmiListenerManager
 * and starts the next. A response timer guarded by timerLock is restarted by startRspTimer and
 * cancelled by stopRspTimer. Static helpers match incoming packets by type and module id and pass
 * decoded results to the registered listeners. destroy detaches from the transport and empties the
 * shared listener map.
 */
package mmi;

import app.device.DeviceRole2;
import app.lorrodor.HostEventHandler;
import app.lorrodor.RacePacketDispatcher;
import app.lorrodor.ResponseTimeoutTask;
import app.mmi.DefaultDeviceNameStage;
import app.mmi.DeviceInfoStage;
import app.mmi.MmiQueuedCommand;
import app.mmi.MmiStage;
import app.mmi.MmiStageCommand;
import app.mmi.MmiStageNode;
import app.mmi.MmiStageSetKeyMap;
import app.mmi.MmiStageSetKeyMapRelay;
import app.mmi.MmiStageSetLinkMode;
import app.mmi.MmiStageSetPeerKeyMap;
import app.mmi.MmiStageSetPeerKeyMapRelay;
import app.mmi.MultiModeStage;
import app.mmi.PartnerInfoStage;
import app.mmi.ReloadNvRelayStage;
import app.mmi.SetOnOffStage;
import app.mmi.UserDeviceNameStage;

import controller.MmiController;

import device.DeviceEntry;

import com.lorvevel.liblogger.LorvevelLogger;

import host.DeviceConnection;

import logging.LogUtils;
import util.ByteUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class MmiManager implements MmiController {
    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    /**
     * Shared with every other MmiManager, since the constructor reuses
     * MmiListenerManager.instance.
     */
    public final MmiListenerManager listenerMgr;
    public final DeviceConnection transport;
    /**
     * Entry with channel type 5 found by the last matching handlePartnerStatus call, or null when
     * none was present.
     */
    public DeviceEntry partner;
    /**
     * FIFO of pending stages; pollStages and onStageFinished take from its head one at a time.
     */
    public final ConcurrentLinkedQueue stageQueue;
    public Timer rspTimer;
    /**
     * Stage now running; null means idle, so the next poll may start one.
     */
    public MmiStageNode currentStage;
    public ResponseTimeoutTask rspTimerTask;
    /**
     * Delay in milliseconds for each response timer, 2000 unless changed.
     */
    public int rspTimeoutMs;
    public boolean busy;
    /** Set once the device control listens; no stage starts before */
    public volatile boolean enabled;
    /**
     * stageLock serializes stage starts in pollStages; timerLock guards rspTimer and rspTimerTask.
     */
    public final ReentrantLock stageLock;
    public final ReentrantLock timerLock;

    public MmiManager(DeviceConnection transport) {
        // The null check runs under MmiListenerManager.lock so two constructors running at once
        // cannot create two listener managers.
        synchronized(MmiListenerManager.lock) {
            if (MmiListenerManager.instance == null) {
                MmiListenerManager.instance = new MmiListenerManager();
            }
        }

        this.listenerMgr = MmiListenerManager.instance;
        this.stageQueue = new ConcurrentLinkedQueue();
        this.rspTimeoutMs = 2000;
        this.busy = false;
        this.stageLock = new ReentrantLock();
        this.timerLock = new ReentrantLock();
        HostEventHandler eventHandler = new HostEventHandler(4, this);
        RacePacketDispatcher packetDispatcher = new RacePacketDispatcher(4, this);
        this.transport = transport;
        // Both listeners are registered under the key "LorvevelMmiMgr", and destroy() removes them
        // by the same key.
        transport.addRacePacketListener("LorvevelMmiMgr", packetDispatcher);
        transport.addHostEventListener("LorvevelMmiMgr", eventHandler);
    }

    public void startPairing() {
        this.stageQueue.offer(new MmiStageCommand(this, 1));
        this.pollStages();
    }

    @Override
    public final void destroy3() {
        destroy();
    }

    /**
     * Exceptions are logged, not thrown, so a failure in one step skips the steps after it.
     */
    public void destroy() {
        this.logger.d("LorvevelMmiMgr", "destroy()");

        try {
            this.stopRspTimer();
            if (this.transport != null) {
                this.transport.unregisterModule("LorvevelMMI");
                this.transport.removeRacePacketListener("LorvevelMmiMgr");
                this.transport.removeHostEventListener("LorvevelMmiMgr");
            }

            MmiListenerManager listenerManager = this.listenerMgr;
            listenerManager.logger.d("LorvevelMmiListenerMgr", "clearListener");
            // Clearing the shared map removes the listeners of every MmiManager using the same
            // listener manager, not only this one's.
            synchronized(listenerManager) {
                listenerManager.listeners.clear();
                listenerManager.logger.d("LorvevelMmiListenerMgr", "cleared");
            }
        } catch (Exception e) {
            this.logger.e(e);
        }

    }

    /**
     * A PARTNER target queues only PartnerInfoStage, AGENT only DeviceInfoStage, and any other
     * value, including null, queues both in that order.
     */
    public void stopDevice(DeviceRole2 target) {
        if (target != DeviceRole2.PARTNER) {
            this.stageQueue.offer(new DeviceInfoStage(this, 0));
        }

        if (target != DeviceRole2.AGENT) {
            this.stageQueue.offer(new PartnerInfoStage(this));
        }

        this.pollStages();
    }

    /**
     * Same selection as stopDevice: the two MultiModeStage steps are queued unless target is
     * PARTNER, the two name stages unless it is AGENT.
     */
    public void startDevice(DeviceRole2 target) {
        if (target != DeviceRole2.PARTNER) {
            this.stageQueue.offer(new MultiModeStage(this, 1));
            this.stageQueue.offer(new MultiModeStage(this, 2));
        }

        if (target != DeviceRole2.AGENT) {
            this.stageQueue.offer(new DefaultDeviceNameStage(this));
            this.stageQueue.offer(new UserDeviceNameStage(this));
        }

        this.pollStages();
    }

    public void notifyRole(DeviceRole2 target) {
        this.stageQueue.offer(new SetOnOffStage(this, target.getId(), 0));
        this.pollStages();
    }

    /**
     * With needPreset, three preset stages go ahead of the two that carry the command, so five run
     * in order; otherwise only the last two. The length is narrowed to short, so it must stay
     * within 32767 or it wraps negative; command must not be null.
     */
    public void sendCommand(int targetType, boolean needPreset, byte[] command) {
        if (needPreset) {
            this.stageQueue.offer(new MmiStageCommand(this, 2));
            this.stageQueue.offer(new MmiStageSetLinkMode(this, (short)command.length));
            this.stageQueue.offer(new MmiQueuedCommand(this, targetType, command));
        }

        this.stageQueue.offer(new MultiModeStage(this, (short)command.length, 7));
        this.stageQueue.offer(new DeviceInfoStage(this, targetType, command, 0));
        this.pollStages();
    }

    public void notifyRhoDone(boolean status) {
        Iterator iterator = this.listenerMgr.listeners.values().iterator();

        while(iterator.hasNext()) {
            MmiListener listener = (MmiListener)iterator.next();
            if (listener != null) {
                listener.onRhoDone(status);
            }
        }

    }

    /**
     * Key map stages for this device and its peer and a MultiModeStage run first; keepStatus
     * appends three relay stages, the last reusing the same short value as the MultiModeStage.
     */
    public void startRho(boolean keepStatus) {
        this.stageQueue.offer(new MmiStageSetKeyMap(this));
        this.stageQueue.offer(new MmiStageSetPeerKeyMap(this));
        this.stageQueue.offer(new MultiModeStage(this, (short)-3353, 5));
        if (keepStatus) {
            this.stageQueue.offer(new MmiStageSetKeyMapRelay(this));
            this.stageQueue.offer(new MmiStageSetPeerKeyMapRelay(this));
            this.stageQueue.offer(new ReloadNvRelayStage(this, (short)-3353));
        }

        this.pollStages();
    }

    /**
     * Returns true when the packet matches this notification (channelSource 90, packetType 2304,
     * at least 9 bytes, ByteUtils.bytesToInt over bytes 7 and 6 equal to 10) so the caller can
     * treat it as handled; any other packet returns false.
     */
    public static boolean isDeviceAudioPathNotify(MmiManager mgr, int packetType, byte[] packet, int channelSource) {
        boolean status = false;
        if (channelSource == 90 && packetType == 2304) {
            int requestLen = packet.length;
            if (requestLen >= 9) {
                if (ByteUtils.bytesToInt(packet[7], packet[6]) == 10) {
                    mgr.logger.d("LorvevelMmiMgr", "isDeviceAudioPathNotify");
                    byte ch = packet[8];
                    // The listeners are walked but not called back
                    Iterator iterator = mgr.listenerMgr.listeners.values().iterator();

                    while(iterator.hasNext()) {
                        MmiListener listener = (MmiListener)iterator.next();
                    }

                    status = true;
                }
            }
        }

        return status;
    }

    public static boolean isDeviceRhoDone(MmiManager mgr, int channelSource, byte[] packet, int packetType) {
        boolean status = false;
        // Here the parameter named packetType must be 90 and channelSource must be 2304, and the
        // packet needs at least 10 bytes.
        if (packetType == 90 && channelSource == 2304 && packet.length >= 10) {
            mgr.logger.d("LorvevelMmiMgr", "isDeviceRhoDone()");
            int module = ByteUtils.bytesToInt(packet[7], packet[6]);
            if (module != 20) {
                mgr.logger.d("LorvevelMmiMgr", "module != 20");
                return status;
            }

            byte result = packet[8];
            byte ch = packet[9];
            LorvevelLogger mgrLogger = mgr.logger;
            String resultHex = ByteUtils.toHex(result);
            String msg = "result = " + resultHex + ", agentChannel = " + ByteUtils.toHex(ch);
            mgrLogger.d("LorvevelMmiMgr", msg);
            // Byte 8 is the result, 0 meaning success; byte 9 is the agent channel.
            status = result == 0;
            MmiListenerManager listenerManager = mgr.listenerMgr;
            String rhoMsg = "notifyRhoDone: status= " + status + ", agentChannel= " + (int) ch;
            listenerManager.logger.d("LorvevelMmiListenerMgr", rhoMsg);
            Iterator iterator = listenerManager.listeners.values().iterator();

            while(iterator.hasNext()) {
                MmiListener listener = (MmiListener)iterator.next();
            }

            // Listeners hear onRhoDone only when the result is 0, and get true only for channel 1:
            // result 0 with channel 2 gives onRhoDone(false), result 3 gives no callback.
            if (status) {
                status = ch == 1;
                mgr.notifyRhoDone(status);
            }

            // Any packet with module 20 counts as handled, whatever the result.
            status = true;
        }

        return status;
    }

    public static boolean handleStatusUpdate(MmiManager mgr, int packetType, byte[] packet) {
        // Needs exactly 10 bytes, id 92 or 93 in byte 1, packetType 2305 and byte 8 equal to 0.
        if (packet.length == 10) {
            byte pktId = packet[1];
            if ((pktId == 92 || pktId == 93) && packetType == 2305 && packet[8] == 0) {
                LorvevelLogger mgrLogger = mgr.logger;
                mgrLogger.d("LorvevelMmiMgr", "Get notify for status update from device.");
                LogUtils.logBytes(packet, new StringBuilder("notify packet = "), mgrLogger, "LorvevelMmiMgr");
                // Module id is in bytes 6-7, the status code in byte 9
                int module = ((packet[7] & 0xFF) << 8) + (packet[6] & 0xFF);
                LogUtils.logByte(android.support.v4.media.c_2.n("notifyUpdateDeviceStatus: module id = ", module,
                        ", status code = "), packet[9], mgrLogger, "LorvevelMmiMgr");
                // The module is built unsigned, so byte 6 = 0x34 and byte 7 = 0x12 give 0x1234,
                // while byte 9 is sign-extended and 0xFF reaches listeners as -1.
                int statusCode = packet[9];
                Iterator iterator = mgr.listenerMgr.listeners.values().iterator();

                while(iterator.hasNext()) {
                    MmiListener listener = (MmiListener)iterator.next();
                    if (listener != null) {
                        listener.onDeviceStatusUpdate(module, statusCode);
                    }
                }

                // True tells the caller the packet was consumed, even when there are no listeners.
                return true;
            }
        }

        return false;
    }

    public static void handlePartnerStatus(MmiManager mgr, int module, byte[] packet, int channelMode) {
        // Only packets with channelMode 91 or 93 and module 3328 are read; anything else leaves
        // partner untouched.
        if ((channelMode == 91 || channelMode == 93) && module == 3328) {
            // Payload from byte 6 is a list of (channel, role status) pairs; channel 5 marks the partner
            ArrayList tempList = new ArrayList();

            DeviceEntry item;
            // The bound length - 1 keeps i + 1 in range, so a trailing odd byte is ignored: an
            // 11-byte packet yields pairs at 6 and 8 and skips byte 10.
            for(int i = 6; i < packet.length - 1; i += 2) {
                item = new DeviceEntry();
                item.type = packet[i];
                item.value = packet[i + 1];
                tempList.add(item);
            }

            item = null;
            Iterator iterator = tempList.iterator();

            // The first pair with type 5 wins; bytes 3, 1, 5, 0 from index 6 give a partner entry
            // with value 0.
            while(iterator.hasNext()) {
                DeviceEntry tmp = (DeviceEntry)iterator.next();
                if (tmp.type == 5) {
                    item = tmp;
                    break;
                }
            }

            LorvevelLogger mgrLogger = mgr.logger;
            if (item == null) {
                mgrLogger.d("LorvevelMmiMgr", "partner not existing");
            } else {
                mgrLogger.d("LorvevelMmiMgr", "partner found");
            }

            // partner is overwritten on every matching packet, becoming null when no type 5 pair
            // exists, before listeners are told.
            mgr.partner = item;
            if (item != null) {
                mgr.listenerMgr.notifyPartnerExisting(true);
            } else {
                mgr.listenerMgr.notifyPartnerExisting(false);
            }
        }

    }

    /**
     * Tries stageLock at once, then waits up to 5 seconds; if it is still held, nothing starts and
     * queued stages wait for a later poll or onStageFinished.
     */
    public synchronized void pollStages() {
        this.logger.d("LorvevelMmiMgr", "startPollStageQueue");

        try {
            if (this.stageLock.tryLock() ||
                    this.stageLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                // Until enabled is set, stages only accumulate in the queue.
                if (!this.enabled) {
                    this.logger.d("LorvevelMmiMgr", "not enabled yet");
                } else if (this.currentStage == null) {
                    this.currentStage = (MmiStageNode) this.stageQueue.poll();
                    ((MmiStage)this.currentStage).start();
                } else {
                    this.logger.d("LorvevelMmiMgr", "mCurrentStage is " + ((MmiStage)this.currentStage).stageName);
                }
            }
        } catch (Exception e) {
            this.logger.e(e);
        } finally {
            // Unlocking only when held avoids IllegalMonitorStateException after a timed-out
            // tryLock.
            if (this.stageLock.isHeldByCurrentThread()) {
                this.stageLock.unlock();
            }
        }

    }

    public void stopRspTimer() {
        this.logger.d("LorvevelMmiMgr", "stopRspTimer()");

        try {
            // If timerLock cannot be taken within 3 seconds, the current timer is left running.
            if (this.timerLock.tryLock() || this.timerLock.tryLock(3000L, TimeUnit.MILLISECONDS)) {
                if (this.rspTimer != null) {
                    this.rspTimer.cancel();
                    this.rspTimer = null;
                }

                if (this.rspTimerTask != null) {
                    this.rspTimerTask.cancel();
                    this.rspTimerTask = null;
                }
            }
        } catch (Exception e) {
            this.logger.e(e);
        } finally {
            if (this.timerLock.isHeldByCurrentThread()) {
                this.timerLock.unlock();
            }
        }

    }

    /** Hands one packet turn of the stage to the link's transmit scheduler. */
    public void send(MmiStage stage) {
        this.transport.enqueue(stage);
    }

    /** (Re)starts the response timer; on expiry ResponseTimeoutTask retries or gives up the stage. */
    public void startRspTimer() {
        // Cancelling first makes a restart replace the previous timer; a new Timer is built
        // because a cancelled java.util.Timer cannot schedule again.
        this.stopRspTimer();
        try {
            if (this.timerLock.tryLock() || this.timerLock.tryLock(3000L, TimeUnit.MILLISECONDS)) {
                try {
                    this.rspTimer = new Timer();
                    this.rspTimerTask = new ResponseTimeoutTask(2, this);
                    // Fires once after rspTimeoutMs, 2000 ms by default.
                    this.rspTimer.schedule(this.rspTimerTask, this.rspTimeoutMs);
                } finally {
                    this.timerLock.unlock();
                }
            }
        } catch (Exception e) {
            this.logger.e(e);
        }
    }

    /** A stage ended without waiting for a reply: report it and start the next one. */
    public void onStageFinished(MmiStage stage) {
        this.stopRspTimer();
        // Only the running stage clears currentStage, so a late finish from another stage leaves
        // the active one in place.
        if (this.currentStage == stage) {
            this.currentStage = null;
        }
        if (stage.isDone) {
            // Success is reported only for stages marked isDone, keyed by the stage's tag.
            this.listenerMgr.notifySuccess(stage.tag);
        }
        // The next stage starts here directly, without pollStages' stageLock or enabled check.
        if (this.currentStage == null && !this.stageQueue.isEmpty()) {
            this.currentStage = (MmiStageNode) this.stageQueue.poll();
            ((MmiStage) this.currentStage).start();
        }
    }
}
