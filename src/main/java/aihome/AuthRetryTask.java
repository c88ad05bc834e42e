package aihome;

import app.devicescan.MultiTaskCallback;

/**
 * The AI home screen's retry after the authorization check: aifragment.AuthRetryAction's work.
 */
public final class AuthRetryTask extends aifragment.AuthRetryAction {
    public AuthRetryTask(int kind, MultiTaskCallback callback) {
        super(kind, callback);
    }
}
