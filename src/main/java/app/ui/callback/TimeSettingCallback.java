package app.ui.callback;

import com.selviro.sanshui.ui.activity.WhiteMusicActivity;

/**
 * Receiver of the sleep timer dialog: the white-noise screen whose music the timer stops. The
 * dialog's confirm stores the chosen time and schedules the stop for this screen's view model.
 */
public final class TimeSettingCallback {
    public final WhiteMusicActivity activity;
    public final int kind;

    public TimeSettingCallback(WhiteMusicActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
