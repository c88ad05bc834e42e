package listener;

import com.galvozo.devicemanager.DefaultDeviceCommManager;
import com.galvozo.devicemanager.cmd.request.FactoryResetRequest;

import app.device.ui.DeviceSettingsFragment;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.dialog2.ConfirmListener;
import model.ProductModel;

/**
 * Confirm handler of a settings dialog, chosen by kind: 21 is the factory reset, which sends the
 * reset to the current device and asks for its state again.
 */
public final class FragmentAction implements ConfirmListener {
    public final DeviceSettingsFragment fragment;
    public final int kind;
    public final ProductModel product;

    public FragmentAction(DeviceSettingsFragment fragment, int kind, ProductModel product) {
        this.fragment = fragment;
        this.kind = kind;
        this.product = product;
    }

    @Override
    public final void onConfirm() {
        switch (kind) {
            case 21:
            default: {
                DeviceManager manager = DeviceManagerHolder.deviceManager;
                DefaultDeviceCommManager commManager = manager.getCurrentCommManager();
                if (commManager != null) {
                    commManager.sendRequest(new FactoryResetRequest());
                }
                if (fragment.isAdded()) {
                    fragment.deviceViewModel.refreshConnectStatus();
                }
            }
        }
    }

    @Override
    public final void onEmpty() {
    }
}
