/*
 * Drives a queue of request stages over a device connection and turns incoming notify packets into
 * listener callbacks. The queue* methods add stages and then call pollNextStage, which starts the
 * head stage only while currentStage is null, so one stage is in flight at a time. send passes a
 * stage to the transport, and startRspTimer arms a single response timeout. onStageFinished
 * cancels that timer, frees the slot and starts the next queued stage. The static onNotifyPacket
 * and onPartnerList parse raw packets and report through the process-wide MmiListenerManager that
 * every instance shares.
 */
package lorvevel.mmi;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.command.BaseStage;
import app.command.CommandCallback;
import app.command.FirmwareInfoRequest;
import app.command.GetBatteryCommand;
import app.command.GetBatteryRelayCommand;
import app.command.GetDefaultDeviceNameRequest;
import app.command.GetUserDeviceNameRequest;
import app.command.MmiStageRequest;
import app.command.RecordPartViewHolder;
import app.command.ResponseMatcher;
import app.command.SimpleRequestStage;

import host.DeviceConnection;

import controller.MmiController;

import app.device.DeviceRole2;

import app.lorrodor.HostEventHandler;
import app.lorrodor.RacePacketDispatcher;
import app.lorrodor.ResponseTimeoutTask;

import device.DeviceEntry;

import logging.LogUtils;

public final class MmiManager
        implements MmiController {

    /**
     * Process-wide listener registry: the constructor points all three registry fields at the same
     * singleton, so listeners added through any of them are seen by every MmiManager.
     */
    public final MmiListenerManager hub;
    /** The same registry as hub */
    public final MmiListenerManager listenerMgr;
    /**
     * Third alias of the same shared registry, alongside hub and listenerMgr.
     */
    public final MmiListenerManager listenerManager;

    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    public final DeviceConnection transport;

    /**
     * Delay in milliseconds for the single-shot response timer armed by startRspTimer.
     */
    public int timeoutMs = 2000;
    public boolean busy = false;

    /**
     * Stages waiting to run, in FIFO order. Every poll-and-start happens under this queue's
     * monitor, so two callers cannot both take the head.
     */
    public final ConcurrentLinkedQueue stageQueue = new ConcurrentLinkedQueue<>();
    /**
     * Guards pollTimer and timerTask, which startRspTimer replaces and cancelTimers clears.
     */
    public final Object lock = new Object();

    /**
     * The stage now in flight. Null means idle, and only then does a poll start another stage.
     */
    public ResponseMatcher currentStage;

    public Timer pollTimer;
    public ResponseTimeoutTask timerTask;

    /**
     * Partner entry found by the latest 3328 list in onPartnerList, or null when that list had
     * none.
     */
    public DeviceEntry partner;

    /**
     * Creates the shared registry under MmiListenerManager.lock so concurrent constructors cannot
     * make two instances. It then registers one HostEventHandler and one RacePacketDispatcher with
     * the connection.
     */
    public MmiManager(DeviceConnection deviceConnection) {
        // Lazily create the shared listener registry
        synchronized (MmiListenerManager.lock) {
            if (MmiListenerManager.instance == null) {
                MmiListenerManager.instance = new MmiListenerManager();
            }
        }
        this.hub = MmiListenerManager.instance;
        this.listenerMgr = this.hub;
        this.listenerManager = this.hub;

        RacePacketDispatcher packetListener = new RacePacketDispatcher(5, this);
        HostEventHandler callback = new HostEventHandler(5, this);
        this.transport = deviceConnection;

        // Both are registered under "LorvevelMmiMgr", and destroy3 removes them by that key.
        deviceConnection.addCallback("LorvevelMmiMgr", callback);
        deviceConnection.addPacketListener("LorvevelMmiMgr", packetListener);
    }

    /**
     * Returns true once a recognised notify has been dispatched, otherwise false. An exactly
     * 10-byte packet with byte 1 equal to 92 or 93, race id 2305 and byte 8 zero becomes a status
     * notify. A packet of at least 9 bytes with byte 1 equal to 93 and race id 11398 becomes a
     * data notify.
     */
    public static boolean onNotifyPacket(MmiManager manager, int raceId, byte[] packet) {
        boolean handled = true;
        boolean isNotify;
        if (packet.length == 10) {
            switch (packet[1]) {
                case 92:
                case 93:
                    isNotify = true;
                    break;
                default:
                    isNotify = false;
                    break;
            }

            // For example, byte 6 = 0x03 and byte 7 = 0x01 give module id 0x0103, that is 259. A
            // 10-byte packet that fails this test still falls through to the data-notify check
            // below.
            if (isNotify && raceId == 2305 && packet[8] == 0) {
                manager.logger.d("LorvevelMmiMgr", "Get notify for status update from device.");
                LogUtils.logBytes(packet, new StringBuilder("notify packet = "), manager.logger, "LorvevelMmiMgr");

                // Module id is stored little-endian in bytes 6..7
                int moduleId = ((packet[7] & 0xFF) << 8) + (packet[6] & 0xFF);
                (new Thread(new NotifyTask(manager, moduleId, packet))).run();
                // Calling run() executes NotifyTask on this thread, so listeners have already been
                // called when true is returned.
                return handled;
            }
        }

        // Reached when the status test fails. A packet shorter than 9 bytes is never treated as a
        // notify.
        if (packet.length >= 9) {
            switch (packet[1]) {
                case 93:
                    isNotify = true;
                    break;
                default:
                    isNotify = false;
            }

            if (isNotify && raceId == 11398) {
                manager.logger.d("LorvevelMmiMgr", "Get notify for status update from device.");
                LogUtils.logBytes(packet, new StringBuilder("notify packet = "), manager.logger, "LorvevelMmiMgr");

                // Same little-endian module id. This constructor's (packet, id) argument order
                // selects the data-update kind in NotifyTask.
                int moduleId = ((packet[7] & 0xFF) << 8) + (packet[6] & 0xFF);
                (new Thread(new NotifyTask(manager, packet, moduleId))).run();
                return handled;
            }
        }

        handled = false;
        return handled;
    }

    /**
     * Acts only on command 3328; any other command leaves partner untouched. From offset 6 the
     * payload is read as (role, id) byte pairs, and the first pair whose role byte is 5 becomes
     * partner. Listeners are then told whether one was found.
     */
    public static void onPartnerList(MmiManager manager, int command, byte[] raw) {

        if (command == 3328) {
            ArrayList<DeviceEntry> entries = new ArrayList<>();

            // Entries are (role, id) byte pairs starting at offset 6
            for (int offset = 6; offset < raw.length - 1; offset += 2) {
                DeviceEntry entry = new DeviceEntry();
                entry.type = raw[offset];
                entry.value = raw[offset + 1];
                entries.add(entry);
            }

            DeviceEntry found = null;
            Iterator<DeviceEntry> iterator = entries.iterator();

            while (iterator.hasNext()) {
                DeviceEntry entry = iterator.next();
                if (entry.type == 5) {
                    found = entry;
                    break;
                }
            }

            if (found == null) {
                manager.logger.d("LorvevelMmiMgr", "partner not existing");
            }

            // Overwritten on every 3328 packet, so a list without a type-5 entry clears a
            // previously found partner.
            manager.partner = found;
            if (found != null) {
                manager.hub.notifyPartnerIsExisting(true);
                return;
            }
            manager.hub.notifyPartnerIsExisting(false);
        }

    }

    /** Same as destroy3() */
    public final void destroy() {
        destroy3();
    }

    @Override
    public final void destroy3() {
        this.logger.d("LorvevelMmiMgr", "destroy()");
        if (this.transport != null) {
            // The session is stopped under the key LorvevelMMI. Listener and callback are removed
            // under LorvevelMmiMgr, the key the constructor registered them with.
            this.transport.stopSession("LorvevelMMI");
            this.transport.removePacketListener("LorvevelMmiMgr");
            this.transport.removeCallback("LorvevelMmiMgr");
        }

        // The registry is shared, so only this manager's key is removed, under the registry's
        // monitor. Other listeners stay registered.
        MmiListenerManager listenerManager = this.hub;
        synchronized (listenerManager) {
            listenerManager.listeners.remove("LorvevelMmiMgr");
        }
    }

    /**
     * The role byte is compared with the AGENT id. The agent gets a direct battery command, and
     * any other value gets the relay variant.
     */
    public final void queueInfoStage(byte role) {
        if (role == DeviceRole2.AGENT.getId()) {
            this.stageQueue.offer(new GetBatteryCommand(this));
        } else {
            this.stageQueue.offer(new GetBatteryRelayCommand(this));
        }

        this.pollNextStage();
    }

    /**
     * A role that is neither AGENT nor PARTNER passes both tests and queues all four stages. The
     * two MmiStageRequest stages run before the name requests.
     */
    public final void queueRoleStages(DeviceRole2 role) {
        if (role != DeviceRole2.PARTNER) {
            this.stageQueue.offer(new MmiStageRequest(this, 1));
            this.stageQueue.offer(new MmiStageRequest(this, 2));
        }

        if (role != DeviceRole2.AGENT) {
            this.stageQueue.offer(new GetDefaultDeviceNameRequest(this));
            this.stageQueue.offer(new GetUserDeviceNameRequest(this));
        }

        this.pollNextStage();
    }

    /**
     * Same role split as queueRoleStages: non-partners get the firmware info request, and
     * non-agents get the simple request stage.
     */
    public final void queueSyncStages(DeviceRole2 role) {
        if (role != DeviceRole2.PARTNER) {
            this.stageQueue.offer(new FirmwareInfoRequest(this, role, 0));
        }

        if (role != DeviceRole2.AGENT) {
            this.stageQueue.offer(new SimpleRequestStage(this, role));
        }

        this.pollNextStage();
    }

    /**
     * CommandCallback is always queued. RecordPartViewHolder follows it only when the flag is
     * true.
     */
    public final void queueStartStages(boolean disconnected2) {
        this.stageQueue.offer(new CommandCallback(this));
        if (disconnected2) {
            this.stageQueue.offer(new RecordPartViewHolder(this));
        }

        this.pollNextStage();
    }

    /**
     * Locks both this and the queue. If a stage is already running, stages queued meanwhile wait
     * for onStageFinished to start them.
     */
    public final synchronized void pollNextStage() {
        this.logger.d("LorvevelMmiMgr", "startPollStageQueue");
        synchronized (this.stageQueue) {
            if (this.currentStage == null) {
                this.currentStage = (ResponseMatcher) this.stageQueue.poll();
                ((BaseStage) this.currentStage).start();
            } else {
                this.logger.d("LorvevelMmiMgr", "mCurrentStage != null");
            }
        }
    }

    /**
     * Same check-and-start as pollNextStage, without the log lines.
     */
    public final synchronized void pollStageIfIdle() {
        synchronized (this.stageQueue) {
            if (this.currentStage == null) {
                this.currentStage = (ResponseMatcher) this.stageQueue.poll();
                ((BaseStage) this.currentStage).start();
            }

        }
    }

    /**
     * Nulls both references so a later startRspTimer builds fresh ones. With nothing armed, the
     * call does nothing.
     */
    public final void cancelTimers() {
        synchronized (this.lock) {
            if (this.pollTimer != null) {
                this.pollTimer.cancel();
                this.pollTimer = null;
            }

            if (this.timerTask != null) {
                this.timerTask.cancel();
                this.timerTask = null;
            }

        }
    }

    /** Hands one packet turn of the stage to the link's transmit scheduler. */
    public final void send(BaseStage stage) {
        this.transport.enqueue(stage);
    }

    /** (Re)starts the response timer; on expiry ResponseTimeoutTask retries or gives up the stage. */
    public final void startRspTimer() {
        synchronized (this.lock) {
            if (this.pollTimer != null) {
                this.pollTimer.cancel();
            }
            if (this.timerTask != null) {
                this.timerTask.cancel();
            }
            // A new Timer each time, because a cancelled java.util.Timer cannot schedule further
            // tasks.
            this.pollTimer = new Timer();
            this.timerTask = new ResponseTimeoutTask(3, this);
            // Single-shot: the task runs once after timeoutMs (2000 ms by default) unless it is
            // cancelled first.
            this.pollTimer.schedule(this.timerTask, this.timeoutMs);
        }
    }

    /** A stage ended without waiting for a reply: report it and start the next one. */
    public final void onStageFinished(BaseStage stage) {
        // Cancelling first drops this stage's pending timeout before the next stage starts.
        this.cancelTimers();
        synchronized (this.stageQueue) {
            // Cleared only if the finishing stage is still current, so a call from a stage that is
            // no longer in flight leaves the running stage in place.
            if (this.currentStage == stage) {
                this.currentStage = null;
            }
        }
        // Success is reported with the stage's tag only when the stage has marked itself done.
        if (stage.isDone) {
            this.hub.notifyRespSuccess(stage.tag);
        }
        synchronized (this.stageQueue) {
            // The emptiness check leaves the manager idle when nothing is queued.
            if (this.currentStage == null && !this.stageQueue.isEmpty()) {
                this.currentStage = (ResponseMatcher) this.stageQueue.poll();
                ((BaseStage) this.currentStage).start();
            }
        }
    }
}
