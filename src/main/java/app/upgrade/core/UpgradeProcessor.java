package app.upgrade.core;

import app.upgrade.UpgradeSession;
import app.upgrade.error.UpgradeErrorEvent;
import app.upgrade.message.UpgradeMessage;
import app.upgrade2.EndReason;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Works through the upgrade protocol of an UpgradeSession (owner): flags is the job's flag set
 * (androidx.appcompat.widget.u_2, b "upgrading"), pauseFlag holds in first the AtomicBoolean of a
 * paused upload. Messages read from the device are kept in order; an unreadable one fails the run.
 */
public final class UpgradeProcessor {
    public final Object flags;
    public final Object pauseFlag;
    public final Object owner;
    public final List<UpgradeMessage> received = new ArrayList<>();
    public volatile EndReason endReason;
    public volatile UpgradeErrorEvent lastError;

    public UpgradeProcessor(Object flags, Object pauseFlag, UpgradeSession owner) {
        this.flags = flags;
        this.pauseFlag = pauseFlag;
        this.owner = owner;
    }

    /** Ends the run: the upgrading flag is cleared and the reason kept. */
    public void complete(EndReason reason) {
        endReason = reason;
        ((AtomicBoolean) ((androidx.appcompat.widget.u_2) flags).b).set(false);
    }

    /** Goes on with the upload where it paused. */
    public void resume() {
        ((UpgradeSession) owner).holder.processUploadQueue();
    }

    public synchronized void handleMessage(UpgradeMessage message) {
        received.add(message);
    }

    public void handleError(UpgradeErrorEvent error) {
        lastError = error;
        complete(EndReason.FAILED);
    }
}
