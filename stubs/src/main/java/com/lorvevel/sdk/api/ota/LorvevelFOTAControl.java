// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): the firmware-over-the-air upgrade control of
// one device: version queries, the transfer, applying the new firmware and status listeners.
package com.lorvevel.sdk.api.ota;

import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.utils.FotaStatus;

public interface LorvevelFOTAControl {
    interface LorvevelFOTAStatusListener {
        void onFotaStatusChanged(FotaStatus status);

        void onFotaProgressChanged(int progress);
    }

    FotaInfo requestDFUInfo();

    FotaInfo requestDFUInfo(FotaSettings.FotaTargetEnum target);

    RofsInfo requestROFSVersion(FotaSettings.FotaTargetEnum target);

    void preTransferInit();

    boolean startDataTransfer(FotaSettings settings, LorvevelFOTAStatusListener listener);

    void postTransferCleanup();

    boolean stopDataTransfer();

    boolean applyNewFirmware(int version);

    int getCurrentProgress();

    LorvevelDevice getDevice();

    FotaStatus getOTAStatus();

    void registerOTAStatusListener(LorvevelFOTAStatusListener listener);

    void unregisterOTAStatusListener(LorvevelFOTAStatusListener listener);

    void destroy();
}
