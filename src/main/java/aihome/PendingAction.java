package aihome;

import app.ui.listener.ActionCallback;

/**
 * Work the AI home screen holds while the earbud's AI authorization is checked: it runs through
 * AIHomeActivity.postTask once authorized, or is completed without running when the check fails
 * or a payment or log-in screen takes over.
 */
public interface PendingAction extends ActionCallback {
    /**
     * Ends the wait without running the work. The AI home's features hold nothing while they wait
     * (the loading dialog is closed by the caller), so there is nothing to end.
     */
    default void complete() {
    }
}
