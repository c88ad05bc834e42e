package toggle;

import android.widget.CompoundButton;

import com.selviro.sanshui.ui.activity.DeviceFindActivity;

import control.CallState;

/**
 * The find-device screen's "ring nearby" switch (kind 2): turning it on makes the earbuds ring,
 * turning it off stops them. Only the user's own taps count; when the screen sets the switch from
 * the ring state the device reports, nothing is sent back.
 */
public final class NearFindSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final DeviceFindActivity activity;
    public final int kind;

    public NearFindSwitchListener(DeviceFindActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!buttonView.isPressed()) {
            return;
        }
        activity.deviceFindViewModel.toggleRinging(isChecked ? CallState.RINGING : CallState.NORMAL);
    }
}
