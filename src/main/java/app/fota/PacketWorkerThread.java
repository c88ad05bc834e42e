/*
 * Runs one of three background loops chosen by mode: modes 0 and 1 are long-packet timers over a
 * FotaManager or a RaceFotaManager, and any other mode, including the 2 set by the host
 * constructor, drains a GeneralHost receive queue through its parser to the registered packet
 * listeners. The volatile running flag is shared with whichever thread calls interrupt(). The
 * timers start with it false and stop when interrupt() sets it true, while the parser loop starts
 * true and stops when it is set false. When a timer expires, it posts a runnable to the main
 * looper instead of running it on this thread.
 */
package app.fota;

import android.content.Context;
import android.os.Handler;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import listener.DataListenerMgr;
import app.fota.stage.FotaCommand;
import host.DeviceConnection;
import host.GeneralHost;
import host.HostPacketListener;
import packet2.PacketParser;
import lorvevel.fota.manager.RaceFotaManager;
import fota.core.FotaStage;
import fota.core.FotaTask;

/**
 * Target is cast to a different type for each mode, so mode and target must be paired as the
 * constructors or callers set them; a mismatch fails with ClassCastException in run() or
 * interrupt().
 */
public final class PacketWorkerThread
        extends Thread {
    public final int mode;
    public final Object target;
    // In the timer modes this flag requests a stop; in the parsing mode it keeps the loop alive.
    public volatile boolean running;

    public PacketWorkerThread(final int mode, final Object target) {
        super();
        this.mode = mode;
        this.target = target;
        // Timer modes begin with running false, which is the keep-waiting state of their loops.
        this.running = false;
    }

    public PacketWorkerThread(final GeneralHost host) {
        super();
        this.mode = 2;
        this.target = host;
        // Parsing mode begins with running true because its loops run only while the flag is set.
        this.running = true;
    }

    /**
     * Only mode 0 also interrupts the thread itself, which cuts short its Thread.sleep so the
     * timer leaves through its catch block; modes 1 and 2 only flip the flag and stop after the
     * current sleep of 2 ms or 1 ms.
     */
    @Override
    public final void interrupt() {
        switch (this.mode) {
            default: {
                ((GeneralHost) this.target).logger.d("GeneralHost", "state = RxParsingThread: interrupt");
                this.running = false;
                return;
            }
            case 0: {
                ((FotaManager) this.target).logger.d("LorvevelRaceFotaMgr", "LongPacketTimer: interrupt");
                this.running = true;
                super.interrupt();
                return;
            }
            case 1: {
                ((RaceFotaManager) this.target).logger.d("LorvevelRaceFotaMgr", "timer = LongPacketTimer: interrupt()");
                this.running = true;
                return;
            }
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                ((GeneralHost) this.target).logger.d("GeneralHost", "state = RxParsingThread is running");
                // The outer loop idles in 1 ms sleeps while the receive queue is empty and moves
                // to the inner drain loop once it holds data.
                while (this.running) {
                    final DeviceConnection connection = (GeneralHost) this.target;
                    int rxQueueSize;
                    // Each rxQueue access takes that queue's monitor on its own, so size, read and
                    // remove are three separate lock acquisitions rather than one atomic step.
                    synchronized (connection.rxQueue) {
                        rxQueueSize = connection.rxQueue.size();
                    }
                    if (rxQueueSize == 0) {
                        try {
                            Thread.sleep(1L);
                        } catch (Exception ex) {
                            ((GeneralHost) this.target).logger.e(ex);
                        }
                    } else {
                        // The inner loop handles one raw packet per pass and falls back to the
                        // idle loop when the queue empties or the parser's feed() returns false.
                        while (this.running) {
                            byte[] packet;
                            byte[] parsedPacket;
                            try {
                                final DeviceConnection sizeSource = (GeneralHost) this.target;
                                int pendingSize;
                                synchronized (sizeSource.rxQueue) {
                                    pendingSize = sizeSource.rxQueue.size();
                                }
                                if (pendingSize != 0) {
                                    final DeviceConnection readSource = (GeneralHost) this.target;
                                    synchronized (readSource.rxQueue) {
                                        try {
                                            packet = readSource.rxQueue.get(0);
                                        } catch (Exception ex3) {
                                            readSource.logger.e(ex3);
                                            // A failed read leaves packet null; the head is still
                                            // removed and null is then fed to the parser.
                                            packet = null;
                                        }
                                    }
                                    final DeviceConnection removeSource = (GeneralHost) this.target;
                                    synchronized (removeSource.rxQueue) {
                                        try {
                                            removeSource.rxQueue.remove(0);
                                        } catch (Exception ex2) {
                                            removeSource.logger.e(ex2);
                                        }
                                    }

                                    // A true result from feed() leads into draining parser.queue;
                                    // false ends this drain round.
                                    if (((GeneralHost) this.target).parser.feed(packet)) {
                                        // Drains parser.queue until its size is zero or below;
                                        // each packet is read with get(0) and not removed here,
                                        // and advance() is called after every dispatch.
                                        while (true) {
                                            final PacketParser sizeParser = ((GeneralHost) this.target).parser;
                                            int parsedSize;
                                            synchronized (sizeParser.queue) {
                                                parsedSize = sizeParser.queue.size();
                                            }
                                            if (parsedSize <= 0) {
                                                break;
                                            }
                                            final PacketParser parser = ((GeneralHost) this.target).parser;
                                            synchronized (parser.queue) {
                                                try {
                                                    parsedPacket = parser.queue.get(0);
                                                } catch (Exception ex4) {
                                                    parser.logger.e(ex4);
                                                    parsedPacket = null;
                                                }
                                            }
                                            // Listener exceptions are caught and logged without
                                            // leaving the drain loop, so advance() below still
                                            // runs for this packet.
                                            final DataListenerMgr registry = ((GeneralHost) this.target).dataListeners;
                                            final Iterator iterator;
                                            try {
                                                iterator = registry.listeners.entrySet().iterator();
                                                // Stop at the first listener that consumes the packet.
                                                while (iterator.hasNext()) {
                                                    if (((HostPacketListener) ((Map.Entry) iterator.next()).getValue()).onHostPacketReceived(parsedPacket))
                                                        break;
                                                }
                                            } catch (Exception e) {
                                                ((LorvevelLogger) registry.logger).e(e);
                                            }
                                            ((GeneralHost) this.target).parser.advance();
                                        }
                                    } else {
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            } catch (Exception ex5) {
                                // Any exception from the queue code, feed() or advance() restarts
                                // the inner loop, which rechecks running and the queue size.
                                continue;
                            }
                        }
                    }
                }
                ((GeneralHost) this.target).logger.d("GeneralHost", "state = RxParsingThread is stopped");
                return;
            }
            case 0: {
                // No Runnable was passed to the Thread constructor, so super.run() returns without
                // doing any work.
                super.run();
                final FotaManager manager = (FotaManager) this.target;
                manager.logger.d("LorvevelRaceFotaMgr", "LongPacketTimer run()");
                // waitedMs counts 5 ms steps within one poll interval, while elapsedMs adds up the
                // finished intervals and is compared with respTimeoutMs.
                int elapsedMs = 0;
                int waitedMs = 0;
                try {
                    while (true) {
                        // The loop exits either because interrupt() set running or because elapsed
                        // time reached the response timeout; only the second case, still not
                        // running, waits another second and posts to the main looper.
                        if (this.running || elapsedMs >= ((FotaManager) this.target).respTimeoutMs) {
                            if (!this.running && elapsedMs >= ((FotaManager) this.target).respTimeoutMs) {
                                Thread.sleep(1000L);
                                ((FotaManager) this.target).logger.d("LorvevelRaceFotaMgr", "LongPacketTimer: retryAction");
                                new Handler(((FotaManager) this.target).context.getMainLooper()).post(new androidx.activity.h_2(20, this));
                            }
                            break;
                        } else {
                            Thread.sleep(5L);
                            // The flag is checked right after each sleep, so a stop requested
                            // during the sleep ends the timer with no further work.
                            if (this.running) {
                                manager.logger.d("LorvevelRaceFotaMgr", "LongPacketTimer return");
                                return;
                            }
                            if (!((FotaManager) this.target).connection.isConnected()) {
                                manager.logger.d("LorvevelRaceFotaMgr", "LongPacketTimer: disconnected");
                                return;
                            }
                            // With pollIntervalMs 100, waitedMs reaches 100 after twenty 5 ms
                            // steps and the 21st pass adds 100 to elapsedMs, so a respTimeoutMs of
                            // 1000 is reached after ten such rounds, about 1050 ms of sleeping.
                            if (waitedMs >= ((FotaManager) this.target).pollIntervalMs) {
                                elapsedMs += waitedMs;
                                if (((FotaManager) this.target).currentStage == null) {
                                    manager.logger.d("LorvevelRaceFotaMgr", "LongPacketTimer: mCurrentStage is null ");
                                    return;
                                }
                                // remaining is the send budget left, nextCmdLimit minus the
                                // commands the stage has already sent; for example, a limit of 4
                                // with 3 sent gives 1, enough to send.
                                final int remaining = ((FotaManager) this.target).nextCmdLimit - ((FotaCommand) ((FotaManager) this.target).currentStage).sentCount;
                                // When commands are waiting and budget remains, the stage sends
                                // them and the timer ends without posting a retry; otherwise
                                // waitedMs resets and a new interval begins.
                                if (!((FotaCommand) ((FotaManager) this.target).currentStage).pendingCommands.isEmpty() && remaining > 0) {
                                    ((FotaCommand) ((FotaManager) this.target).currentStage).sendPending();
                                    manager.logger.d("LorvevelRaceFotaMgr", "LongPacketTimer: return");
                                    return;
                                }
                                waitedMs = 0;
                            } else {
                                waitedMs += 5;
                            }
                        }
                    }
                } catch (Exception ex) {
                    // In mode 0, interrupt() lands here as the InterruptedException that
                    // Thread.sleep throws.
                    manager.logger.e(ex);
                }
                manager.logger.d("LorvevelRaceFotaMgr", "LongPacketTimer: return");
                return;
            }
            case 1: {
                super.run();
                final RaceFotaManager raceManager = (RaceFotaManager) this.target;
                raceManager.logger.d("LorvevelRaceFotaMgr", "timer = LongPacketTimer: run()");
                // Mode 1 counts waitedMs in 2 ms steps up to respTimeoutMs; elapsedMs stays 0
                // unless that timeout is reached.
                int waitedMs = 0;
                int elapsedMs = 0;
                while (!this.running) {
                    try {
                        Thread.sleep(2L);
                    } catch (Exception ex6) {
                        raceManager.logger.e(ex6);
                    }
                    if (this.running) {
                        raceManager.logger.d("LorvevelRaceFotaMgr", "timer = LongPacketTimer: return");
                        return;
                    }
                    if (!raceManager.connection.isConnected()) {
                        raceManager.logger.d("LorvevelRaceFotaMgr", "timer = LongPacketTimer: disconnected");
                        return;
                    }
                    final FotaTask currentStage = raceManager.currentStage;
                    if (currentStage == null) {
                        raceManager.logger.d("LorvevelRaceFotaMgr", "timer = LongPacketTimer: mCurrentStage is null ");
                        return;
                    }
                    final FotaStage stage = (FotaStage) currentStage;
                    // A stage with no retries left ends the wait at once without sending anything.
                    if (stage.retryCount <= 0) {
                        break;
                    }
                    final int respTimeoutMs = raceManager.respTimeoutMs;
                    // With respTimeoutMs 1000, waitedMs climbs by 2 on each of 500 passes before a
                    // later pass goes on to send, about 1 s of sleeping.
                    if (waitedMs < respTimeoutMs) {
                        waitedMs += 2;
                        continue;
                    }
                    elapsedMs = 0 + respTimeoutMs;
                    // nextPacketCount is the free room in the buffer window, bufferMode minus the
                    // responses still awaited; for example, 4 minus 1 gives 3.
                    final int nextPacketCount = raceManager.bufferMode - stage.waitingRespCount;
                    if (!stage.commandQueue.isEmpty() && nextPacketCount > 0) {
                        android.support.v4.media.c_2.x("timer = LongPacketTimer next_pkt_cmd_count is ", nextPacketCount,
                                raceManager.logger, "LorvevelRaceFotaMgr");
                        ((FotaStage) raceManager.currentStage).sendNextCommand();
                        raceManager.logger.d("LorvevelRaceFotaMgr", "LongPacketTimer: return");
                    }
                    // Unlike mode 0, sending here does not end the timer quietly: the loop breaks
                    // with elapsedMs at the timeout, so the delayed retry below is still posted.
                    break;
                }
                // Skipped when interrupt() set running, so a stopped timer neither retries nor
                // restarts the response timer.
                if (!this.running) {
                    // Once the timeout has expired the delayed retry is posted. If the loop left
                    // through retryCount <= 0, elapsedMs is still 0 and the response timer starts.
                    if (elapsedMs >= raceManager.respTimeoutMs) {
                        raceManager.logger.d("LorvevelRaceFotaMgr", "timer = LongPacketTimer: delay 1000 ms to retryAction");
                        new Handler(raceManager.appContext.context.getMainLooper())
                                .postDelayed(new androidx.activity.h_2(24, this), 1000L);
                    } else {
                        raceManager.logger.d("LorvevelRaceFotaMgr", "timer = LongPacketTimer: startRspTimer to retry");
                        raceManager.startRespTimer2();
                    }
                }
                raceManager.logger.d("LorvevelRaceFotaMgr", "timer = LongPacketTimer: stopped");
                return;
            }
        }
    }
}
