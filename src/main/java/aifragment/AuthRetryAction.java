package aifragment;

import app.devicescan.MultiTaskCallback;

/**
 * The home AI fragment's retry (kind 0): once the running authorization check has its answer
 * (s_2.r), the fragment's check callback hears it again, as authorized or as failed. The AI home
 * screen's retry (aihome.AuthRetryTask) is this one.
 */
public class AuthRetryAction implements Runnable {
    public final int kind;
    public final MultiTaskCallback callback;

    public AuthRetryAction(int kind, MultiTaskCallback callback) {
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
