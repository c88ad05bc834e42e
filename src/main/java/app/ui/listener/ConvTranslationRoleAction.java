/*
 * Throttled click handler for the two talk buttons and the play type button of the conversation
 * translation screen. activity.role records who is speaking: step 0 starts or stops speaker A,
 * step 1 starts or stops speaker B, and any other step switches the stored play type. Starting
 * stops TTS, posts a ConvTranslationUiTask to lock the other side's controls, sets the ASR
 * languages and calls startAsr. Stopping posts the matching restore step, clears role, and stops
 * the audio source and the view model's engine.
 */
package app.ui.listener;

import com.bumptech.glide.manager.s_2;
import com.selviro.ai.constant.Role;
import com.selviro.ai.ui.ConvTranslationActivity;

import app.ai.callback.Logger;
import app.audio.RecordConfig;
import app.core.AppContext;
import app.detector.TaggedTask;
import app.speech.AudioSourceHolder;
import app.speech.TtsManagerHolder;
import media2.ThrottledClickListener;

public final class ConvTranslationRoleAction extends ThrottledClickListener {
	public final int step;
	public final ConvTranslationActivity activity;

	public ConvTranslationRoleAction(ConvTranslationActivity activity, int i) {
		this.step = i;
		this.activity = activity;
	}

	@Override
	public final void onSingleClick() {
		s_2 reporter = AppContext.eventReporter;
		int i = this.step;
		ConvTranslationActivity activity = this.activity;
		switch (i) {
			case 0:
				Role role = activity.role;
				// With no active speaker, A starts: asrLanguageIn takes inLanguage, asrLanguageOut
				// takes outLanguage, and UI step 4 locks B's controls.
				if (role == null) {
					TtsManagerHolder.ttsManager.stop(null);
					activity.runOnUiThread(new ConvTranslationUiTask(activity, 4));
					activity.role = Role.A;
					String str = activity.inLanguage;
					String str2 = activity.outLanguage;
					activity.asrLanguageIn = str;
					activity.asrLanguageOut = str2;
					activity.startAsr();
					reporter.u();
					return;
				} else if (role != Role.B && role == Role.A) {
					activity.runOnUiThread(new ConvTranslationUiTask(activity, 5));
					activity.role = null;
					Logger.debug(activity.tag, "stopASR");
					AudioSourceHolder.instance.stop();
					activity.viewModel.engine.stop();
					return;
				} else {
					return;
				}
			case 1:
				Role role2 = activity.role;
				// B mirrors A with the languages swapped: asrLanguageIn is outLanguage,
				// asrLanguageOut is inLanguage, and UI step 3 locks A's controls.
				if (role2 == null) {
					TtsManagerHolder.ttsManager.stop(null);
					activity.runOnUiThread(new ConvTranslationUiTask(activity, 3));
					activity.role = Role.B;
					String str3 = activity.outLanguage;
					String str4 = activity.inLanguage;
					activity.asrLanguageIn = str3;
					activity.asrLanguageOut = str4;
					activity.startAsr();
					reporter.u();
					return;
				} else if (role2 != Role.A && role2 == Role.B) {
					activity.runOnUiThread(new ConvTranslationUiTask(activity, 2));
					activity.role = null;
					Logger.debug(activity.tag, "stopASR");
					AudioSourceHolder.instance.stop();
					activity.viewModel.engine.stop();
					return;
				} else {
					return;
				}
			default:
				// Toggle between the two play types.
				if (TaggedTask.getInstance().getIntPref("ct_play_type", RecordConfig.modeSecond) == RecordConfig.modeSecond) {
					TaggedTask.getInstance().putIntPref(RecordConfig.modeFirst, "ct_play_type");
				} else {
					TaggedTask.getInstance().putIntPref(RecordConfig.modeSecond, "ct_play_type");
				}
				// A missing ct_play_type preference counts as modeSecond, so the first tap stores
				// modeFirst; the icon is redrawn after the write.
				activity.updatePlayTypeIcon();
				return;
		}
	}
}
