package app.ui.listener;

import android.view.View;

import databinding.SimulInterpBinding;

import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.sanshui.R;

/**
 * Applies the recording (action 0) or idle (any other value) state to the interpretation screen's
 * controls.
 */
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
                // Swap and save dim to 0.35 alpha. Language, list and save controls are disabled.
                // Swap only dims, so its click listener's isRecording check still refuses a swap.
                int i = SimulInterpActivity.DEFAULT_INDEX;

                ((SimulInterpBinding) activity.binding).swapButton.setAlpha(0.35f);
                ((SimulInterpBinding) activity.binding).inputLangLayout.setEnabled(false);
                ((SimulInterpBinding) activity.binding).outputLangLayout.setEnabled(false);

                ((SimulInterpBinding) activity.binding).listButton.setEnabled(false);

                ((SimulInterpBinding) activity.binding).saveButton.setAlpha(0.35f);
                ((SimulInterpBinding) activity.binding).saveButton.setEnabled(false);

                ((SimulInterpBinding) activity.binding).recordingIndicator.setVisibility(View.VISIBLE);

                ((SimulInterpBinding) activity.binding).recordHintText.setText(R.string.click_end_record);
                ((SimulInterpBinding) activity.binding).statusText.setText(R.string.recording_recognition);
                return;
            default:
                final SimulInterpActivity activity2 = this.activity;
                // Must undo exactly what action 0 changes: full alpha, controls enabled, indicator
                // hidden and idle texts.
                final int i2 = SimulInterpActivity.DEFAULT_INDEX;
                ((SimulInterpBinding) activity2.binding).swapButton.setAlpha(1.0f);
                ((SimulInterpBinding) activity2.binding).inputLangLayout.setEnabled(true);
                ((SimulInterpBinding) activity2.binding).outputLangLayout.setEnabled(true);
                ((SimulInterpBinding) activity2.binding).listButton.setEnabled(true);
                ((SimulInterpBinding) activity2.binding).saveButton.setAlpha(1.0f);
                ((SimulInterpBinding) activity2.binding).saveButton.setEnabled(true);
                ((SimulInterpBinding) activity2.binding).recordingIndicator.setVisibility(View.GONE);
                ((SimulInterpBinding) activity2.binding).recordHintText.setText(R.string.click_start_record);
                ((SimulInterpBinding) activity2.binding).statusText.setText(R.string.please_start_recording);
                return;
        }
    }
}
