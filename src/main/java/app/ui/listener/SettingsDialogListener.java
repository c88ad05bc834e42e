package app.ui.listener;

import com.selviro.ai.ui.SettingsActivity;

import app.dialog.DialogListener;

/**
 * Which setting a settings dialog changes, by type: 0 the broadcast preference, 1 the voice
 * speed, any other value the server type; activity is the settings screen to update.
 */
public final class SettingsDialogListener implements DialogListener {
    public final SettingsActivity activity;
    public final int type;

    public SettingsDialogListener(SettingsActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }
}
