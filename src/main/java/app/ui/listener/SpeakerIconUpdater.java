/*
 * Sets the text-translation speaker icon after a playback event: code 0 shows the idle speaker and
 * any other code the selected one. It reaches the activity by casting the parent
 * ChatPlaybackListener's tagTarget to MachineTranslationAction, so it only works with listeners
 * built around that action.
 */
package app.ui.listener;

import databinding.MachineTranslationBinding;

import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

public final class SpeakerIconUpdater implements Runnable {
    public final ChatPlaybackListener parent;
    public final int action;

    public SpeakerIconUpdater(ChatPlaybackListener parent, int action) {
        this.action = action;
        this.parent = parent;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // A tagTarget of any other type makes this cast throw a ClassCastException.
                BaseActivity baseActivity = ((MachineTranslationAction) parent.tagTarget).activity;
                ((MachineTranslationBinding) baseActivity.binding).speakerButton.setImageResource(R.drawable.ai_ic_speaker);
                return;
            default:
                BaseActivity baseActivity2 = ((MachineTranslationAction) parent.tagTarget).activity;
                ((MachineTranslationBinding) baseActivity2.binding).speakerButton.setImageResource(R.drawable.ai_ic_speaker_selected);
                return;
        }
    }
}
