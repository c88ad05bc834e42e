// Stand-in for the chip vendor's common library (com.lorvevel.libcommon, not served): what the common
// manager reports back (chip name, device type, NVDM version, available destination id, stop, timeout).
package com.lorvevel.libcommon;

public interface LorvevelCommonListener {
    void OnRespSuccess(String stageName);

    void onNotifyAvailableDstId(byte partnerRole, byte dstId);

    void onNotifyReadChipName(boolean success, String chipName);

    void onNotifyReadDeviceType(byte isEarbuds, byte budsKind);

    void onNotifyReadNvdmVersion(boolean success, byte version);

    void onResponseTimeout();

    void onStopped(String reason);
}
