package app.upgrade;

import app.gaia.events.Envelope;
import app.gaia.events.EventBus;
import app.upgrade.failure.UpgradeFailure;
import upgrade.EventType;
import upgrade.UpgradeProgress;
import upgrade.UpgradeState;

/**
 * One firmware upgrade run over an UpgradeManager: its state, its listener and the bus its
 * progress and failures go out on. It is running from the first state change until reset.
 */
public final class UpgradeSession {
    public final UpgradeManager holder;
    public final EventBus eventBus = new EventBus();
    public UpgradeListener listener;
    /** Works through the protocol of this run; its owner is this session. */
    public app.upgrade.core.UpgradeProcessor processor;
    public volatile UpgradeState state;

    public UpgradeSession(UpgradeManager holder) {
        this.holder = holder;
    }

    public boolean isRunning() {
        UpgradeState s = state;
        return s != null && !s.isEnd();
    }

    public void setState(UpgradeState newState) {
        state = newState;
        eventBus.publishProgress(new UpgradeProgress(EventType.STATE, newState, 0.0, null, null, null));
    }

    /** The failure goes out on the bus; the state becomes ABORTED. */
    public void reportError(UpgradeFailure failure) {
        eventBus.post(new Envelope(EventBus.FAILURE, failure));
        setState(UpgradeState.ABORTED);
    }

    public void reset() {
        state = null;
    }
}
