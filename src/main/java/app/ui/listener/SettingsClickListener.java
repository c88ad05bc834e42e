package app.ui.listener;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.List;

import app.audio.RecordConfig;
import app.dialog.SettingsDialogFragment;
import app.dialog.TipDialogFragment;
import app.speech.AppSettings;
import app.speech.SettingsHolder;

import com.bumptech.glide.e_2;
import com.selviro.ai.ui.SettingsActivity;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.ServiceActivity;

/**
 * Rows of the AI settings screen: 0 back, 1 voice speed, 2 broadcast preference, 3 privacy
 * policy, 4 user agreement, 5 contact us (the customer service page), 6 version, 7 server type.
 * The three choices open the picker with the current value chosen; its OK is handled by
 * ViewClickDispatcher 11 through SettingsDialogListener.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int action;

    public SettingsClickListener(SettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        AppSettings settings = SettingsHolder.settings;
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1: {
                // Stored speeds 30, 50, 70 are slow, normal, fast; anything else shows normal.
                int speed = settings.localeMode;
                showPicker(activity.speedOptions, speed == 30 ? 0 : speed == 70 ? 2 : 1, 1);
                return;
            }
            case 2: {
                int route = settings.retryCount;
                showPicker(activity.audioOutputOptions, route >= 0 && route <= 2 ? route : 0, 0);
                return;
            }
            case 3:
                e_2.l(activity);
                return;
            case 4:
                e_2.m(activity);
                return;
            case 5:
                activity.startActivity(new Intent(activity, ServiceActivity.class));
                return;
            case 6: {
                TipDialogFragment dialog = activity.serverSettingsStore;
                if (dialog.isAdded()) {
                    return;
                }
                String versionName;
                try {
                    versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    versionName = "";
                }
                dialog.title = activity.getString(R.string.tip);
                dialog.showCancel = false;
                dialog.content = "V" + versionName;
                dialog.i(activity.k(), activity.tag);
                return;
            }
            default: {
                int type = settings.serverType;
                showPicker(activity.serverTypeOptions,
                        type == RecordConfig.stateFirst ? 1 : type == RecordConfig.stateSecond ? 2 : 0, 2);
            }
        }
    }

    /** Opens the picker with {@code items}, {@code position} chosen, for the setting {@code type}. */
    private void showPicker(List items, int position, int type) {
        SettingsDialogFragment dialog = activity.ttsSettingsStore;
        if (dialog.isAdded() || items == null) {
            return;
        }
        dialog.items = items;
        dialog.defaultPosition = position;
        dialog.listener = new SettingsDialogListener(activity, type);
        dialog.show(activity.getSupportFragmentManager(), activity.tag);
    }
}
