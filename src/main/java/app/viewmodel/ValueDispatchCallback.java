/*
 * Routes one device report into a DeviceSettingsViewModel LiveData, chosen by the type fixed at
 * construction. 0 goes to powerState, 1 to batteryData, 2 to lightMode, 3 to voiceModeData, 4 to
 * ancMode, 5 to eqModeData, 6 to nameData, and any other value to spaceMode. The value must be of
 * the class its type expects, or the cast throws ClassCastException.
 */
package app.viewmodel;

import com.selviro.sanshui.data.BatteryInfo;

import control.LedMode;
import control.NoiseMode;
import control.SoundMode;
import control.SpatialMode;
import control.Toggle;
import app.device.control.DeviceNameSink;

public final class ValueDispatchCallback implements DeviceNameSink {
    public final int type;
    public final DeviceSettingsViewModel viewModel;

    public ValueDispatchCallback(DeviceSettingsViewModel viewModel, int type) {
        this.type = type;
        this.viewModel = viewModel;
    }

    public final void onValue(Object value) {
        switch (this.type) {
            case 0: {
                Boolean isOn = (Boolean) value;
                // Posted from every thread, so the reports of one turn of the main loop reach the
                // screens as one (the firmware screen shows its loading dialog once).
                this.viewModel.powerState.postValue(isOn);
                return;
            }
            case 1: {
                BatteryInfo bat = (BatteryInfo) value;
                // Every type writes to its field with no null check, so the target LiveData must
                // already be created, or a NullPointerException follows.
                this.viewModel.batteryData.i(bat);
                return;
            }
            case 2: {
                LedMode mode = (LedMode) value;
                this.viewModel.lightMode.i(mode);
                return;
            }
            case 3: {
                SoundMode mode = (SoundMode) value;
                this.viewModel.voiceModeData.i(mode);
                return;
            }
            case 4: {
                NoiseMode mode = (NoiseMode) value;
                this.viewModel.ancMode.i(mode);
                return;
            }
            case 5: {
                Toggle on = (Toggle) value;
                this.viewModel.eqModeData.i(on);
                return;
            }
            case 6: {
                String name = (String) value;
                this.viewModel.nameData.i(name);
                return;
            }
            default: {
                SpatialMode mode = (SpatialMode) value;
                this.viewModel.spaceMode.i(mode);
                return;
            }
        }
    }

}
