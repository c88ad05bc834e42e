/*
 * Click handler for the voice translation screen, with the mode choosing the button. Back finishes
 * the activity, and swap exchanges the source and target languages and saves them. The two
 * language labels open the language popup for their side, and any other mode shows the activity's
 * permission tip dialog.
 */
package app.ui.listener;

import android.view.View;

import com.selviro.ai.ui.VoiceTranslationActivity;
import com.selviro.sanshui.R;

import app.dialog.TipDialogFragment;
import app.audio.StreamDirection;

public final class VoiceTranslationClickListener implements View.OnClickListener {

    public final int mode;
    public final VoiceTranslationActivity activity;

    public VoiceTranslationClickListener(VoiceTranslationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        VoiceTranslationActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                // The swap goes through a temporary, then writes both codes to the vt_lang_in and
                // vt_lang_out preferences before refreshing both labels from the new values, so
                // the stored choice and the display stay in step.
                String lang_in = activity.sourceLang;
                activity.sourceLang = activity.targetLang;
                activity.targetLang = lang_in;
                app.detector.TaggedTask.getInstance().putStringPref("vt_lang_in", activity.sourceLang);
                app.detector.TaggedTask.getInstance().putStringPref("vt_lang_out", activity.targetLang);
                activity.binding.tvLangIn.setText(app.audio.LanguageUtils.getDisplayName(activity, activity.sourceLang));
                activity.binding.tvLangOut.setText(app.audio.LanguageUtils.getDisplayName(activity, activity.targetLang));
                return;
            case 2:
                activity.showLanguagePopup(v, StreamDirection.SRC);
                return;
            case 3:
                activity.showLanguagePopup(v, StreamDirection.OUT);
                return;
            default:
                TipDialogFragment tipDialogFragment = activity.permissionDialog;
                // The shared dialog is only filled and shown when not already added, so repeated
                // taps do not show it twice; confirming goes to DeviceCallbackHandler mode 0.
                if (tipDialogFragment.isAdded()) return;
                tipDialogFragment.title = activity.getString(R.string.tip);
                tipDialogFragment.message = activity.getString(R.string.delete_confirm_tip);
                tipDialogFragment.listener = new DeviceCallbackHandler(0, activity);
                tipDialogFragment.show(activity.getSupportFragmentManager(), activity.tag);
        }
    }
}
