// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): the parametric EQ control: read, set, reset
// and replace the stored EQ settings. Its manager is the implementation's own type.
package com.lorvevel.sdk.api.control;

import com.lorvevel.sdk.api.message.LorvevelEQPayload;

public interface PEQControl extends LorvevelBaseControl {
    Object getLorvevelPeqMgr();

    void getAllEQSettings(LorvevelDeviceListener listener);

    void getRunningEQSetting(LorvevelDeviceListener listener);

    void setEQSetting(int index, LorvevelEQPayload payload, boolean save, LorvevelDeviceListener listener);

    void resetEQSetting(int index, LorvevelDeviceListener listener);

    void replaceEQSetting(int fromIndex, int toIndex, LorvevelDeviceListener listener);
}
