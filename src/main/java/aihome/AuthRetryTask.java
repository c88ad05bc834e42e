package aihome;

import app.devicescan.MultiTaskCallback;

/**
 * Run by the authorization state (s_2.r) once the running check has its answer: the AI home
 * screen's check callback (kind 0) hears it again, as authorized or as failed.
 */
public final class AuthRetryTask implements Runnable {
    public final int kind;
    public final MultiTaskCallback callback;

    public AuthRetryTask(int kind, MultiTaskCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (helper.SystemUtils.authState.h()) {
            callback.onAuthorized();
        } else {
            callback.onFail(helper.SystemUtils.authState.b, "authorization check ended");
        }
    }
}
