/*
 * Callback set through which MMI events reach a listener: device status codes, Rho completion,
 * role changes, audio path, device names, errors and flow end.
 */
package mmi;

/**
 * Interface to listen to MMI state changes.
 */
public interface MmiListener {
    void onDeviceStatusUpdate(int moduleId, int statusCode);
    void onRhoDone(boolean success);
    void onFlowEnded();
    void onRoleChanged(byte mRWRoleIndex);
    void onAudioPath(byte channel,boolean mode);
    void onDeviceName(byte role, String deviceName);
    void onError(byte ResponseId, String requestVal, String errString);
}
