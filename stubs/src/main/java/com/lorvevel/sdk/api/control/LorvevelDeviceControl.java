// Stand-in for the earbud chip vendor's SDK (com.lorvevel.sdk, not served by any registry): the
// operations on a connected earbud that the app's device controls implement. Each answer goes to
// the listener given.
package com.lorvevel.sdk.api.control;

import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.lorvevel.sdk.api.message.LorvevelCmdSettings;
import com.lorvevel.sdk.api.message.LorvevelGestureSettings;
import com.lorvevel.sdk.api.message.LorvevelSidetoneInfo;

import java.util.List;

public interface LorvevelDeviceControl {

    /** The manager of the MMI command flows. */
    Object getLorvevelMmiMgr();

    void getDeviceInfo(LorvevelDeviceListener listener);

    void getBatteryInfo(LorvevelDeviceListener listener);

    void setDeviceName(String name, LorvevelDeviceListener listener);

    void setDeviceLink(byte[] linkKey, int linkKeyType, LorvevelDeviceListener listener);

    void getTwsConnectStatus(LorvevelDeviceListener listener);

    void getRunningOTAInfo(LorvevelDeviceListener listener);

    void getAncSetting(LorvevelDeviceListener listener);

    void setAncSetting(LorvevelAncSettings settings, boolean save, LorvevelDeviceListener listener);

    void getAutoPlayPauseStatus(LorvevelDeviceListener listener);

    void setAutoPlayPauseStatus(boolean enable, LorvevelDeviceListener listener);

    void getAutoPowerOffStatus(LorvevelDeviceListener listener);

    void setAutoPowerOffStatus(int minutes, LorvevelDeviceListener listener);

    void getShareModeState(LorvevelDeviceListener listener);

    void setShareMode(byte state, LorvevelDeviceListener listener);

    void getSidetoneState(LorvevelDeviceListener listener);

    void setSidetoneState(LorvevelSidetoneInfo info, LorvevelDeviceListener listener);

    void getSealingStatus(LorvevelDeviceListener listener);

    void getSealingStatusWithMusic(String audioFilePath, LorvevelDeviceListener listener);

    void getTouchStatus(LorvevelDeviceListener listener);

    void setTouchStatus(int setting, LorvevelDeviceListener listener);

    void getAdvancedPassthroughStatus(LorvevelDeviceListener listener);

    void setAdvancedPassthroughStatus(int setting, LorvevelDeviceListener listener);

    void getEnvironmentDetectionStatus(LorvevelDeviceListener listener);

    void setEnvironmentDetectionStatus(int setting, LorvevelDeviceListener listener);

    void getEnvironmentDetectionInfo(LorvevelDeviceListener listener);

    void getSmartSwitchStatus(LorvevelDeviceListener listener);

    void setSmartSwitchStatus(int status, LorvevelDeviceListener listener);

    void getFindMyBuds(LorvevelDeviceListener listener);

    void setFindMyBuds(int targetDeviceType, int behavior, LorvevelDeviceListener listener);

    void getMultiAIStatus(LorvevelDeviceListener listener);

    void setMultiAIStatus(int aiIndex, LorvevelDeviceListener listener);

    void getLinkHistory(LorvevelDeviceListener listener);

    void getPairingModeState(LorvevelDeviceListener listener);

    void setPairingModeState(int state, LorvevelDeviceListener listener);

    void sendCustomCommand(LorvevelCmdSettings settings, LorvevelDeviceListener listener);

    void getGestureStatus(int gestureId, LorvevelDeviceListener listener);

    void setGestureStatus(List<LorvevelGestureSettings> gestures, LorvevelDeviceListener listener);

    void resetGestureStatus(int gestureId, LorvevelDeviceListener listener);
}
