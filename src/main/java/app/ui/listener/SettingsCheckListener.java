package app.ui.listener;

import android.widget.CompoundButton;

import app.detector.TaggedTask;
import app.speech.SettingsHolder;

/**
 * Switches of the AI settings screen: 0 voice wake-up (settings.pendingSync), any other the
 * automatic broadcast of translations (settings.offlineMode). Each is kept in the stored prefs
 * (1 on, 0 off), which FeatureAi.init reads back.
 */
public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public static final String KEY_VOICE_WAKE_UP = "voice_wake_up";
    public static final String KEY_AUTOMATIC_BROADCAST = "automatic_broadcast";

    public final int kind;

    public SettingsCheckListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (kind == 0) {
            SettingsHolder.settings.pendingSync = isChecked;
            TaggedTask.getInstance().putIntPref(isChecked ? 1 : 0, KEY_VOICE_WAKE_UP);
        } else {
            SettingsHolder.settings.offlineMode = isChecked;
            TaggedTask.getInstance().putIntPref(isChecked ? 1 : 0, KEY_AUTOMATIC_BROADCAST);
        }
    }
}
