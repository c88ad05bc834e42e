// Stand-in for JieLi's OTA library (com.jieli.jl_bt_ota, not served by any registry): only the members the app calls, written from its callers.
package com.jieli.jl_bt_ota.interfaces;

import com.jieli.jl_bt_ota.model.base.BaseError;

/** Progress and outcome of one firmware upgrade. */
public interface IUpgradeCallback {
    void onStartOTA();

    void onNeedReconnect(String address, boolean reconnect);

    void onProgress(int stage, float progress);

    void onStopOTA();

    void onCancelOTA();

    void onError(BaseError error);
}
