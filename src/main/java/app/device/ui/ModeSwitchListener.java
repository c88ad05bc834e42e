/*
 * Handles checked changes on two toggles of DeviceSettingsFragment: kind 0 is the game mode switch
 * and any other kind is the custom switch. A change is acted on only while the switch is pressed.
 * It then passes a two-second debounce held in the static AppState.lastClickTime, which both kinds
 * share, and a communication check. A failed check sets the switch back to its previous state and
 * sends nothing. Game mode picks a command route by device chip, while the custom switch sends a
 * two-byte command through deviceModel.sendCustomCommand.
 */
package app.device.ui;

import android.widget.CompoundButton;

import app.control.LorvevelSdkManager;

import app.device.control.BatteryListener;
import app.device.control.DeviceModelImpl;

import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;

import app.detector.TaggedTask;

import app.viewmodel.DeviceSettingsViewModel;

import core.AppState;

import com.lorvevel.sdk.api.message.LorvevelCmdSettings;
import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.request.WorkModeRequest;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.selviro.sanshui.R;

import control.SoundMode;

import java.util.HashMap;

import model.DeviceChip;
import model.ProductModel;

import app.ai.callback.Logger;

import databinding.ControlPanelView;

import views.ViewFinder;

public final class ModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final DeviceSettingsFragment settingsFragment;

    public ModeSwitchListener(DeviceSettingsFragment settingsFragment, int kind) {
        this.kind = kind;
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int n = kind;
        DeviceSettingsFragment self = settingsFragment;
        switch (n) {
            case 0: {
                if (!self.binding.gameModeSwitch.isPressed()) break;
                // Ignore clicks within 2 seconds of the last one
                long currentTimeMillis = System.currentTimeMillis();
                boolean fastClick;
                // For example, with the last accepted click at 10000 ms, a change at 11500 gives a
                // difference of 1500, which is dropped and leaves the time unchanged. A change at
                // 12000 gives 2000, which is accepted and becomes the new time.
                if (currentTimeMillis - AppState.lastClickTime < 2000L) {
                    fastClick = true;
                } else {
                    AppState.lastClickTime = currentTimeMillis;
                    fastClick = false;
                }
                if (fastClick) {
                    // Nothing is sent, so the switch is put back to match the device.
                    self.binding.gameModeSwitch.setChecked(!isChecked);
                    break;
                }
                if (ViewFinder.isCommunicating(self.getContext())) {
                    self.showErrorMessage(self.getString(R.string.communicate_hint));
                    self.binding.gameModeSwitch.setChecked(!isChecked);
                    break;
                }
                DeviceSettingsViewModel viewModel = self.deviceViewModel;
                // Checked selects GAME; unchecked selects NORMAL.
                SoundMode mode = isChecked ? SoundMode.GAME : SoundMode.NORMAL;
                DeviceModelImpl deviceModel = viewModel.deviceModel;
                HashMap deviceMap = DeviceManager.deviceMap;
                DeviceManager manager = DeviceManagerHolder.deviceManager;
                ProductModel product = manager.getCurrentProduct();
                // With no current product, nothing is sent on any route.
                if (product == null) break;
                // The command route depends on the chip. JL uses RCSP setting 5 with the mode
                // value, and BT, BT_BLE and GALVOZO_5656C3 use WorkModeRequest. LORVEVEL uses a
                // custom command, and any other chip gets nothing.
                if (product.getDeviceChip() == DeviceChip.JL) {
                    RCSPController controller = deviceModel.rcspController;
                    controller.modifyDeviceSettingsInfo(controller.getUsingDevice(), 5,
                            new byte[]{(byte) mode.getValue()}, new TaggedTask(deviceModel, 18, mode));
                } else if (product.getDeviceChip() != DeviceChip.BT && product.getDeviceChip() != DeviceChip.BT_BLE
                        && product.getDeviceChip() != DeviceChip.GALVOZO_5656C3) {
                    if (product.getDeviceChip() == DeviceChip.LORVEVEL) {
                        LorvevelCmdSettings settings = new LorvevelCmdSettings();
                        // The command differs between the modes only in its seventh byte, which is
                        // -106 for GAME and -105 for any other mode. The reply goes to
                        // BatteryListener kind 0.
                        settings.setCommand(new byte[]{5, 90, 4, 0, 1, 17,
                                mode == SoundMode.GAME ? (byte) -106 : (byte) -105, 0});
                        LorvevelSdkManager.instance.getDeviceControl().sendCustomCommand(settings, new BatteryListener(deviceModel, 0));
                    }
                } else {
                    // Without a comm manager, nothing is sent on this route.
                    DeviceCommManager commManager = manager.getCurrentCommManager();
                    if (commManager != null) {
                        // Any mode other than NORMAL sends 1, so GAME sends 1 and NORMAL sends 0.
                        WorkModeRequest request = new WorkModeRequest(mode != SoundMode.NORMAL ? (byte) 1
                                : (byte) 0);
                        Logger.debug("DeviceModelImpl", "setWorkMode" + commManager);
                        commManager.sendRequest(request);
                    }
                }
                break;
            }
            default: {
                if (!self.binding.customSwitch.isPressed()) break;
                // Ignore clicks within 2 seconds of the last one
                long currentTimeMillis = System.currentTimeMillis();
                boolean fastClick;
                if (currentTimeMillis - AppState.lastClickTime < 2000L) {
                    fastClick = true;
                } else {
                    AppState.lastClickTime = currentTimeMillis;
                    fastClick = false;
                }
                if (fastClick) {
                    self.binding.customSwitch.setChecked(!isChecked);
                    break;
                }
                if (ViewFinder.isCommunicating(self.getContext())) {
                    self.showErrorMessage(self.getString(R.string.communicate_hint));
                    self.binding.customSwitch.setChecked(!isChecked);
                    break;
                }
                DeviceSettingsViewModel viewModel = self.deviceViewModel;
                // The first byte is always 4, and the second is 1 when checked and 0 otherwise;
                // for example, switching on sends {4, 1}.
                byte[] bArr = new byte[]{4, (byte) (isChecked ? 1 : 0)};
                viewModel.deviceModel.sendCustomCommand(bArr);
                break;
            }
        }
    }
}
