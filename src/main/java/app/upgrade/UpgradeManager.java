/*
 * Drives an upgrade transfer. The constructor builds the pipeline and registers the event bus plus
 * four publishers, including ProtocolEventListener, on the given registry. Payload-size reports
 * flow through calculateChunkSize into chunkState and the pipeline target's size holder, and are
 * announced on eventBus as AVAILABLE and then SET events. Upload requests wait in uploadQueue, and
 * processUploadQueue sends one through helper, guarded by the uploading flag and only in the
 * UPLOAD state. abort and reset stop the transport and empty the queue, and setState publishes
 * progress whenever the state actually changes.
 */
package app.upgrade;

import android.support.v4.media.m_2;
import android.util.Log;

import androidx.appcompat.widget.u_2;

import app.callback2.TaskCallback;
import app.core.MultiTaskHolder;
import app.detector.TaggedTask;
import app.device5.TaggedHolder;

import audio.EqController;

import channels.ChannelConfig;

import events.ChunkSizeEvent;
import events.ErrorEvent;
import events.UpgradeEventBus;

import generic.GenericBinding;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import logic.RetryPolicy;

import messaging.TaggedMessage;

import scheduling.BackgroundScheduler;

import app.task.StatusTask;

import transfer.ReadTask;
import transfer.WriteTask;

import ui.DialogBinding;

import upgrade.OptionState;
import upgrade.UpgradeProgress;
import upgrade.UpgradeState;

public final class UpgradeManager {
    public final UpgradeEventBus eventBus = new UpgradeEventBus(21);
    public final RetryPolicy retryPolicy = new RetryPolicy();
    /**
     * Holds UploadRequest objects waiting to be sent; processUploadQueue polls at most one per
     * call.
     */
    public final ConcurrentLinkedQueue uploadQueue = new ConcurrentLinkedQueue();
    /**
     * Becomes true when a send starts; set back to false by the not-ready path in
     * processUploadQueue and by reset.
     */
    public final AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * primary holds the available data length (received length − 4); secondary holds the default
     * length written by ProtocolEventListener.
     */
    public final TaggedTask chunkState = new TaggedTask(10);
    public UpgradeTransport helper;
    public UpgradeState state;
    public final TaskCallback pipeline;
    /** Watches for a reply during validation; cancelled when the link drops. */
    public final java.util.Timer timeoutWatcher = new java.util.Timer("upgrade-timeout", true);
    /** Runs the reconnection steps on the main thread. */
    public final android.os.Handler reconnectionHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    /** The link to the earbud dropped during the upgrade and has not come back yet. */
    public static volatile boolean reconnecting;

    /** The link came back after a reboot or a drop. */
    public static void onReconnected() {
        reconnecting = false;
    }

    public UpgradeManager(TaskCallback registry) {
        this.state = null;
        TaggedMessage taggedMessage = new TaggedMessage(5, this);
        BackgroundScheduler scheduler = new BackgroundScheduler(1, this);
        BackgroundFeatureHandler featureHandler = new BackgroundFeatureHandler(this);
        ProtocolEventListener protocolListener = new ProtocolEventListener(this);
        TaskCallback ownCallback = new TaskCallback(4, this);
        StatusTask statusTask = new StatusTask(20);
        this.pipeline = new TaskCallback(ownCallback, statusTask);
        // Registers the bus as subscriber and four handlers as publishers, each holding this
        // manager.
        registry.registerSubscriber(this.eventBus);
        registry.registerPublisher(taggedMessage);
        registry.registerPublisher(scheduler);
        registry.registerPublisher(featureHandler);
        registry.registerPublisher(protocolListener);
        ((AtomicBoolean) ((DialogBinding) this.pipeline.target).controller.f).set(false);
        Log.i("UpgradeManager", "Debug logs are now deactivated.");

    }

    /**
     * 根据收到的长度计算分块大小，限制在 11 到 250 之间
     */
    public static void calculateChunkSize(UpgradeManager manager, int length) {
        ((AtomicInteger) manager.chunkState.primary).set(length - 3 - 1);
        // The 4 subtracted above (3 + 1) come off the received length, so 254 gives 250, announced
        // next as AVAILABLE whether or not the manager is ready.
        UpgradeEventBus eventBus = manager.eventBus;
        OptionState available = OptionState.AVAILABLE;
        int availableSize = ((AtomicInteger) manager.chunkState.primary).get();
        eventBus.dispatch(new ChunkSizeEvent(available, availableSize, 2));
        // The clamp and the SET event happen only when ready; otherwise only the AVAILABLE size is
        // recorded.
        if (manager.isReady()) {
            int chunkSize = ((AtomicInteger) manager.chunkState.primary).get();
            // Examples: length 10 → 6 → raised to 11; length 100 → 96 → kept; length 254 → 250 →
            // stays 250, and anything larger is cut to 250.
            if (chunkSize < 11) {
                Log.w("ChunkSize",
                        String.format("calculateChunkSize: expected length (%1$s) is too small, data length set to: %2$s",
                        Integer.valueOf(250), Integer.valueOf(chunkSize)));
                chunkSize = 11;
            } else if (chunkSize < 250) {
                Log.w("ChunkSize",
                        String.format("calculateChunkSize: expected length (%1$s) is too big, data length set to: %2$s",
                        Integer.valueOf(250), Integer.valueOf(chunkSize)));
            } else {
                chunkSize = 250;
            }

            EqController lengthHolder = ((DialogBinding) manager.pipeline.target).sizeHolder;
            // Written under the holder's lock, so a reader that takes the same lock sees a whole
            // update.
            synchronized (lengthHolder) {
                lengthHolder.dataLength = chunkSize;
            }

            ((AtomicInteger) manager.chunkState.primary).get();
            UpgradeEventBus setBus = manager.eventBus;
            OptionState set = OptionState.SET;
            setBus.dispatch(new ChunkSizeEvent(set, chunkSize, 2));
        }

    }


    /**
     * 是否准备完毕
     */
    public boolean isReady() {
        return ((DialogBinding) this.pipeline.target).controller.r();
    }

    /**
     * 发送上传队列中的下一个请求
     */
    public void processUploadQueue() {
        // 如果已经忙于上传，返回
        if (!this.uploadQueue.isEmpty()) {
            // The compare-and-set lets one caller through while uploading is false; the others
            // return and leave their requests queued.
            if (this.uploading.compareAndSet(false, true)) {
                // Requests stay queued until a helper exists and the state is UPLOAD.
                if (this.helper == null || this.state != UpgradeState.UPLOAD) {
                    Log.w("UpgradeHelper", "[sendUploadRequest] helper is not ready or not in UPLOAD state.");
                    // Cleared so a later call can try again once helper and state allow.
                    this.uploading.set(false);
                    return;
                }
                // Get the request and mark that we're executing it
                ConcurrentLinkedQueue queue = this.uploadQueue;
                UploadRequest uploadRequest = (UploadRequest) queue.poll();
                if (uploadRequest != null) {
                    UpgradeTransport upgradeHelper = this.helper;
                    if (upgradeHelper != null) {
                        if (this.state != UpgradeState.UPLOAD) {
                            Log.w("UpgradeHelper", "[sendUploadRequest] helper is not in UPLOAD state.");
                            return;
                        }
                        byte[] bytes = uploadRequest.data;
                        UploadRequestCallback executionCallback = new UploadRequestCallback(this, uploadRequest);
                        // Sends with flush true and retry false; uploading stays true afterwards,
                        // so later calls return early until the flag is cleared.
                        upgradeHelper.sendUploadRequest(bytes, /*flush*/ true, /*retry*/ false, executionCallback);
                    }


                } else {
                    Log.w("UpgradeHelper", "[processUploadRequest] Unexpected null request.");
                }
            }
        }
    }


    public void reset() {
        UpgradeTransport upgradeHelper = this.helper;
        if (upgradeHelper != null) {
            upgradeHelper.stop();
        }

        // Pending requests are discarded, not sent, and the flag is freed so a new upload can
        // start.
        this.uploadQueue.clear();
        this.uploading.set(false);
    }

    public void setState(UpgradeState newState) {
        // Setting the same state again publishes nothing; a change publishes the progress that
        // matches the new state.
        if (newState != this.state) {
            this.state = newState;
            UpgradeProgress progress = UpgradeProgress.forState(newState);
            UpgradeEventBus bus = this.eventBus;
            bus.publishProgress(progress);
        }

    }

    /**
     * 中止升级并停止传输
     */
    public void abort(TaggedHolder reason) {
        // A second abort while already ABORTING does nothing, so the error event is dispatched
        // once per abort.
        if (this.state != UpgradeState.ABORTING) {
            // The transport is stopped and the queue emptied first; then ABORTING is published, an
            // ErrorEvent with code 0 carries the reason, and the pipeline target is cleared.
            this.reset();
            UpgradeState aborting = UpgradeState.ABORTING;
            this.setState(aborting);
            UpgradeEventBus bus = this.eventBus;
            bus.dispatch(new ErrorEvent(0, reason));
            ((DialogBinding) this.pipeline.target).clear();
            stopChannelTasks();
        }
    }

    /**
     * Stops the channel's reader and writer by setting their running flags to false; a null
     * config, binding or task is skipped.
     */
    public static void stopChannelTasks() {
        ChannelConfig config = (ChannelConfig) m_2.d().b.value;
        if (config != null) {
            GenericBinding binding = config.binding;
            if (binding != null) {
                ReadTask reader = (ReadTask) binding.second;
                if (reader != null) {
                    reader.running = false;
                }

                WriteTask writer = (WriteTask) binding.first;
                if (writer != null) {
                    writer.running = false;
                }
            }
        }
    }
}
