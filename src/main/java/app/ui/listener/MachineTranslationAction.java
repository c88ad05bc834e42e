/*
 * Click handler for the text-translation screen. Code 0 speaks or stops the translated text: it
 * checks that there is output and a TTS language, then either stops the playing TtsManager or
 * registers a ChatPlaybackListener and speaks. SpeakerIconUpdater, which holds such a listener,
 * swaps the speaker icon. Any other code flips the saved mt_play_type preference between
 * RecordConfig's two modes and refreshes the play button.
 */
package app.ui.listener;

import android.content.Context;

import app.audio.LanguageUtils;
import app.audio.RecordConfig;
import databinding.MachineTranslationBinding;
import app.detector.TaggedTask;
import app.speech.TtsManager;
import app.speech.TtsManagerHolder;
import text.StringUtils;
import views.ViewFinder;
import media2.ThrottledClickListener;

import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

public final class MachineTranslationAction extends ThrottledClickListener {
    public final MachineTranslationActivity activity;
    public final int action;

    public MachineTranslationAction(MachineTranslationActivity activity, int action) {
        super();
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onSingleClick() {
        switch (action) {
            case 0:
                BaseActivity activity = this.activity;
                ((MachineTranslationBinding) activity.binding).inputEdit.clearFocus();
                // The output text is what gets spoken, and an empty output means nothing has been
                // translated yet.
                String text = this.activity.binding.outputText.getText().toString();
                if (StringUtils.isEmpty(text)) {
                    Context context = this.activity;
                    ViewFinder.showToast(context, context.getString(R.string.please_translate_first));
                    return;
                }
                // An output language with no TTS mapping gives an empty string and only a toast.
                String itsLang = LanguageUtils.getTtsLanguage(this.activity.outputLanguage);
                if (StringUtils.isEmpty(itsLang)) {
                    Context context2 = this.activity;
                    ViewFinder.showToast(context2, context2.getString(R.string.not_tts_tip));
                    return;
                }
                // Toggle: stop if already playing, otherwise speak the translation
                TtsManager ttsManagerHolder = TtsManagerHolder.ttsManager;
                if (ttsManagerHolder.playing) {
                    ttsManagerHolder.postTask(null);
                } else {
                    // The listener is built with code 2 and this action, so playback events can
                    // find the activity's speaker button.
                    ttsManagerHolder.addListener(new ChatPlaybackListener(2, this));
                    MachineTranslationActivity activity2 = this.activity;
                    // Speech is tagged with the activity tag and uses the output language.
                    ttsManagerHolder.speakIfIdle(activity2.tag, text, activity2.outputLanguage);
                }
                break;
            default:
                TaggedTask taggedTask = TaggedTask.getInstance();
                int i2 = RecordConfig.modeSecond;
                // If the stored type, read as modeSecond when unset, equals modeSecond, it becomes
                // modeFirst; any other stored value becomes modeSecond. So the first click on a
                // fresh install stores modeFirst.
                if (taggedTask.getIntPref("mt_play_type", i2) == i2) {
                    TaggedTask.getInstance().putIntPref(RecordConfig.modeFirst, "mt_play_type");
                } else {
                    TaggedTask.getInstance().putIntPref(i2, "mt_play_type");
                }
                this.activity.updatePlayButton();
                break;
        }
    }
}
