// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): a control that reports device pushes to
// globally registered listeners.
package com.lorvevel.sdk.api.control;

public interface LorvevelBaseControl {
    void registerGlobalListener(LorvevelDeviceListener listener);

    void unregisterGlobalListener(LorvevelDeviceListener listener);
}
