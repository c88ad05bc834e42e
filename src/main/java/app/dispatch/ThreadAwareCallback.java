/*
 * Callback that supplies a payload and a thread mode, which defaults to the UI thread.
 */
package app.dispatch;

import app.event.Payload;

public interface ThreadAwareCallback {
    default ThreadMode2 getThreadMode() {
        return ThreadMode2.UI_THREAD;
    }
    Payload getPayload();
}
