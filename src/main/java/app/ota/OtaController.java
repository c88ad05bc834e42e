package app.ota;

import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;

/**
 * The JL OTA controller a firmware upgrade runs through: the file to send is set first, then
 * startOTA reports progress and the outcome to the callback.
 */
public interface OtaController {
    void setFirmwarePath(String path);

    void startOTA(IUpgradeCallback callback);
}
