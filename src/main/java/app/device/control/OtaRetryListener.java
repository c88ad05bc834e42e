/*
 * Before each OTA retry, increments retryCount on the SPP connect callback that BtUpgradeModel
 * found for the current device.
 */
package app.device.control;

import com.galvozo.fota.OtaManager;

import spp.ConnectCallback;

public final class OtaRetryListener implements OtaManager.RetryCallback {
    public final ConnectCallback connectCallback;

    public OtaRetryListener(ConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    @Override
    public void beforeRetryCallback() {
        this.connectCallback.retryCount++;
    }
}
