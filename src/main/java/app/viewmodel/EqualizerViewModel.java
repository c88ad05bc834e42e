/*
 * Exposes equalizer data from an EqModel. getEqData creates eqData once, points the model's
 * listener at this view model, observes the current comm manager's EQ setting and asks the model
 * for the current EQ info. setEqPreset forwards a preset and flags the switch. onCleared removes
 * both the RCSP callback and the comm-manager observer.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.AnyThreadLiveData;

import app.ui.callback.MultiCallback;
import com.galvozo.devicemanager.DefaultDeviceCommManager;
import model.EqPreset;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.device4.RcspEventCallback;
import app.device.control.EqModel;

import java.util.HashMap;

public final class EqualizerViewModel extends ViewModel {
    public AnyThreadLiveData eqData;
    public AnyThreadLiveData eqSwitchData;
    public final EqModel eqModel = new EqModel();

    public EqualizerViewModel() {
        EqPreset preset = EqPreset.POP_MUSIC;
    }

    public final AnyThreadLiveData getEqData() {
        if (this.eqData == null) {
            this.eqData = new AnyThreadLiveData();
            MultiCallback listener = new MultiCallback(11, this);
            EqModel impl = this.eqModel;
            impl.listener = listener;
            HashMap map = DeviceManager.devices;
            DeviceManager mgr = DeviceManagerHolder.deviceManager;
            DefaultDeviceCommManager commManager = mgr.getCurrentCommManager();
            // With no current comm manager, only the model's own getEqInfo request runs. The same
            // null check guards the removal in onCleared.
            if (commManager != null) {
                commManager.getDeviceEqSetting().observeForever(impl.deviceEqCallback);
            }
            impl.getEqInfo();
        }
        return this.eqData;
    }

    public final void setEqPreset(EqPreset preset) {
        EqModel impl = this.eqModel;
        impl.setEqPreset(preset);
        // eqSwitchData must have been assigned before this call, since it is written without a
        // null check.
        this.eqSwitchData.i(Boolean.TRUE);
    }

    @Override
    public final void onCleared() {
        EqModel impl = this.eqModel;
        RcspEventCallback eqCallback = impl.rcspEventCallback;
        impl.rcspController.removeBTRcspEventCallback(eqCallback);
        HashMap map = DeviceManager.devices;
        DeviceManager mgr = DeviceManagerHolder.deviceManager;
        DefaultDeviceCommManager commManager = mgr.getCurrentCommManager();
        if (commManager != null) {
            commManager.getDeviceEqSetting().removeObserver(impl.deviceEqCallback);
        }
    }
}
