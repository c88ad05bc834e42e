/*
 * Click handler for the simultaneous interpretation screen whose codes are back, swap languages,
 * choose source, choose target and open the saved list. While the ASR engine reports recording,
 * back shows a record tip instead of finishing, and each language action shows a please-stop
 * toast, so languages never change mid-recording. Swap stores the pair as si_lang_in and
 * si_lang_out and refreshes both labels.
 */
package app.ui.listener;

import android.view.View;

import app.audio.LanguageUtils;
import app.audio.StreamDirection;
import databinding.SimulInterpBinding;
import app.detector.TaggedTask;
import util.WindowUtils;
import views.ViewFinder;

import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.ai.ui.SimulInterpListActivity;
import com.selviro.sanshui.R;

public final class SimulInterpClickListener implements View.OnClickListener {
    public final SimulInterpActivity activity;
    public final int action;

    public SimulInterpClickListener(SimulInterpActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                SimulInterpActivity activity = this.activity;
                // While recording, leaving is blocked and showRecordTip is called instead of
                // finish.
                if (activity.viewModel.asrEngine.isRecording()) {
                    activity.showRecordTip();
                    return;
                } else {
                    activity.finish();
                    return;
                }
            case 1:
                SimulInterpActivity activity2 = this.activity;
                if (activity2.viewModel.asrEngine.isRecording()) {
                    ViewFinder.showToast(activity2, activity2.getString(R.string.please_stop_record));
                    return;
                }
                // Example: source A and target B become source B and target A, and the stored
                // preferences follow; no text is moved, unlike the text-translation swap.
                String str = activity2.sourceLang;
                activity2.sourceLang = activity2.targetLang;
                activity2.targetLang = str;

                TaggedTask.getInstance().putStringPref("si_lang_in", activity2.sourceLang);
                TaggedTask.getInstance().putStringPref("si_lang_out", activity2.targetLang);
                activity2.binding.inputLangText.setText(LanguageUtils.getDisplayName(activity2, activity2.sourceLang));
                activity2.binding.outputLangText.setText(LanguageUtils.getDisplayName(activity2, activity2.targetLang));
                return;
            case 2:
                SimulInterpActivity activity3 = this.activity;
                if (activity3.viewModel.asrEngine.isRecording()) {
                    ViewFinder.showToast(activity3, activity3.getString(R.string.please_stop_record));
                    return;
                }
                activity3.showLanguagePopup(view, StreamDirection.SRC);
                return;
            case 3:
                SimulInterpActivity activity4 = this.activity;
                if (activity4.viewModel.asrEngine.isRecording()) {
                    ViewFinder.showToast(activity4, activity4.getString(R.string.please_stop_record));
                    return;
                }
                activity4.showLanguagePopup(view, StreamDirection.OUT);
                return;
            default:
                // Any code above 3 opens SimulInterpListActivity without checking whether
                // recording is under way.
                SimulInterpActivity activity5 = this.activity;
                activity5.getClass();
                WindowUtils.launch(activity5, SimulInterpListActivity.class);
                return;
        }
    }
}
