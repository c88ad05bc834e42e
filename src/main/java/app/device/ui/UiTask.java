/*
 * Runnable that performs one of two UI actions chosen by kind. Kind 0 takes a
 * DeviceSettingsFragment from an IndexedCallback's payload and shows its content view in place of
 * the placeholder. Any other kind reaches the fragment through an ActionCallback whose target is a
 * DeviceSettingsListener, and opens the system Bluetooth settings.
 */
package app.device.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.ui.callback.ActionCallback;
import app.device.control.IndexedCallback;
import databinding.ControlPanelView;

public final class UiTask implements Runnable {
    public final Object target;

    public final int kind;

    public UiTask(int type, Object data) {
        this.kind = type;
        this.target = data;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:

                // If target is not an IndexedCallback holding a DeviceSettingsFragment, these
                // casts throw ClassCastException.
                DeviceSettingsFragment fragment = (DeviceSettingsFragment) ((IndexedCallback) target).payload;

                ControlPanelView controlPanelView = fragment.binding;

                controlPanelView.contentView.setVisibility(View.VISIBLE);

                controlPanelView.placeholderView.setVisibility(View.GONE);
                break;

            default:
                //打开系统蓝牙设置
                ((DeviceSettingsListener) ((ActionCallback) target).target).host.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));

        }
    }
}
