/*
 * Contract for a firmware upgrade model: load OTA info, set a listener, start or cancel an
 * upgrade, then detach.
 */
package app.device.control;

import app.ui.callback.FirmwareUpgradeCallback;
import app.ui.callback.MultiCallback;

public interface FirmwareUpgradeModel {
    void detach();
    void loadOtaInfo();
    void setListener(MultiCallback callback);
    void startUpgrade(FirmwareUpgradeCallback callback);
    void cancelUpgrade();
}
