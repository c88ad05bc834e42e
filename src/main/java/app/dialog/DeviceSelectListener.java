/*
 * Single-method callback that receives one DeviceListItem per call.
 */
package app.dialog;

import com.selviro.ai.data.DeviceListItem;

public interface DeviceSelectListener {
    void onDeviceSelected(DeviceListItem device);
}
