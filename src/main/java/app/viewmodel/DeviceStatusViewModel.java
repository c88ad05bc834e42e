/*
 * Picks a firmware-upgrade model for the current device's chip when constructed. Its status is
 * exposed through a LiveData created on first request, and onCleared detaches the model.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.AnyThreadLiveData;

import binding.DialogBinding;
import app.ui.callback.MultiCallback;
import model.DeviceChip;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.device.control.LorvevelFirmwareUpgradeModel;
import app.device.control.BtUpgradeModel;
import app.device.control.FirmwareUpgradeModel;

import java.util.HashMap;

public final class DeviceStatusViewModel extends ViewModel {
    public FirmwareUpgradeModel statusManager;
    public AnyThreadLiveData statusData;

    /**
     * The chip is read only once, so if the current device changes later this view model keeps the
     * model chosen here.
     */
    public DeviceStatusViewModel() {
        HashMap devices = DeviceManager.devices;
        DeviceManager mgr = DeviceManagerHolder.deviceManager;
        DeviceChip chip = mgr.getDeviceChip();
        // BT and GALVOZO_5656C3 share one model. Any chip other than these and LORVEVEL gets
        // DialogBinding(9).
        if (chip == DeviceChip.BT || chip == DeviceChip.GALVOZO_5656C3) {
            this.statusManager = new BtUpgradeModel();
        } else if (chip == DeviceChip.LORVEVEL) {
            this.statusManager = new LorvevelFirmwareUpgradeModel();
        } else {
            this.statusManager = new DialogBinding(9);
        }
    }

    public final AnyThreadLiveData getStatus() {
        if (statusData == null) {
            statusData = new AnyThreadLiveData();
            // The listener is set only on the first getStatus call. It is given this view model,
            // whose statusData must already exist.
            statusManager.setListener(new MultiCallback(6, this));
        }
        return statusData;
    }

    @Override
    public final void onCleared() {
        statusManager.detach();
    }
}
