package app.ui.listener;

import com.selviro.ai.ui.AuthDeviceListActivity;

/**
 * Handler of taps in the authorised-device list: it holds the screen that opens payment for a
 * device that is not activated for good.
 */
public final class AuthDeviceListObserver {
    public final AuthDeviceListActivity activity;

    public AuthDeviceListObserver(AuthDeviceListActivity activity) {
        this.activity = activity;
    }
}
