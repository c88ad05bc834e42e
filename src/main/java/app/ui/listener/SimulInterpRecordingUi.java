/*
 * Switches the simultaneous interpretation screen between its recording look and its idle look.
 * SimulInterpAction posts it through runOnUiThread with code 0 when starting and code 1 when
 * stopping. Both branches set the same views, so each state fully undoes the other.
 */
package app.ui.listener;

import android.view.View;

import databinding.SimulInterpBinding;

import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.sanshui.R;

public final class SimulInterpRecordingUi implements Runnable {
    public final SimulInterpActivity activity;
    public final int action;

    public SimulInterpRecordingUi(SimulInterpActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                SimulInterpActivity activity = this.activity;

                // An alpha of 0.35 dims the swap button while recording; its enabled state is left
                // unchanged.
                activity.binding.swapButton.setAlpha(0.35f);
                activity.binding.inputLangLayout.setEnabled(false);
                activity.binding.outputLangLayout.setEnabled(false);

                // The list button is disabled but not dimmed.
                activity.binding.listButton.setEnabled(false);

                // The save button is both dimmed and disabled while recording.
                activity.binding.saveButton.setAlpha(0.35f);
                activity.binding.saveButton.setEnabled(false);

                activity.binding.recordingIndicator.setVisibility(View.VISIBLE);

                activity.binding.recordHintText.setText(R.string.click_end_record);
                activity.binding.statusText.setText(R.string.recording_recognition);
                return;
            default:
                final SimulInterpActivity activity2 = this.activity;
                // An alpha of 1.0 restores full opacity to the views dimmed when recording
                // started.
                activity2.binding.swapButton.setAlpha(1.0f);
                activity2.binding.inputLangLayout.setEnabled(true);
                activity2.binding.outputLangLayout.setEnabled(true);
                activity2.binding.listButton.setEnabled(true);
                activity2.binding.saveButton.setAlpha(1.0f);
                activity2.binding.saveButton.setEnabled(true);
                activity2.binding.recordingIndicator.setVisibility(View.GONE);
                activity2.binding.recordHintText.setText(R.string.click_start_record);
                activity2.binding.statusText.setText(R.string.please_start_recording);
                return;
        }
    }
}
