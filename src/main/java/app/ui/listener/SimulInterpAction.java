/*
 * Click handler for the simultaneous interpretation screen. Code 0 toggles recording: stopping
 * reports the elapsed seconds, cancels the periodic task, restores the idle UI and stops the audio
 * source and ASR engine. Starting stops TTS, reposts the periodic task, shows the recording UI,
 * stamps the start time and starts audio and ASR with the chosen languages. Code 1 saves the
 * session, first stopping recording if it runs, then resets the timer. Any other code toggles
 * automatic speech of results.
 */
package app.ui.listener;

import android.content.Context;
import android.os.Handler;

import app.ai.callback.Logger;
import app.core.AppContext;
import databinding.SimulInterpBinding;
import util.AppUtils;
import app.speech.AudioSourceHolder;
import app.speech.TtsManagerHolder;
import views.ViewFinder;
import app.viewmodel2.SimulInterpCacheViewModel;
import media2.ThrottledClickListener;

import com.umeng.analytics.MobclickAgent;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.sanshui.R;

import java.util.HashMap;

public final class SimulInterpAction extends ThrottledClickListener {
    public final SimulInterpActivity activity;
    public final int action;

    public SimulInterpAction(SimulInterpActivity activity, int action) {
        super();
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onSingleClick() {
        // Read once for every branch; events are sent only while analytics.b holds.
        com.bumptech.glide.manager.s_2 analytics = AppContext.analytics;
        SimulInterpActivity activity2 = this.activity;
        switch (action) {
            case 0:
                boolean running = activity2.viewModel.asrEngine.isRunning();
                String tag = activity2.tag;
                // The activity's clickListener is the PeriodicTask that this code removes from and
                // reposts on the activity handler.
                PeriodicTask ancManager = activity2.clickListener;
                Handler handler = activity2.handler;
                if (running) {
                    // A zero start time means no timing is under way, so no duration is reported.
                    if (activity2.recordStartTime != 0) {
                        // Example: a start at 10,000 ms and a stop at 73,500 ms give 63,500 / 1000
                        // = 63 seconds, since integer division drops the fraction.
                        long currentTimeMillis = (System.currentTimeMillis() - activity2.recordStartTime) / 1000;
                        if (analytics.b) {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("duration", Long.valueOf(currentTimeMillis));
                            MobclickAgent.onEventObject((Context) analytics.d, "simultaneous_translation_duration", hashMap);
                        }
                    }
                    // Pending runs of the periodic task are removed before the UI switches to
                    // idle.
                    handler.removeCallbacks(ancManager);
                    activity2.runOnUiThread(new SimulInterpRecordingUi(activity2, 1));
                    Logger.info(tag, "stopASR");
                    AudioSourceHolder.instance.stop();

                    SimulInterpCacheViewModel simulInterpCacheViewModel = activity2.viewModel;
                    // loading follows the engine: false when it stops and true when it starts.
                    simulInterpCacheViewModel.loading = false;
                    simulInterpCacheViewModel.asrEngine.stop();
                } else {
                    // TTS is stopped before recording starts, using the same call these listeners
                    // use to silence speech.
                    TtsManagerHolder.ttsManager.postTask(null);
                    // Removing and then posting leaves one queued copy of the periodic task even
                    // if one was already pending.
                    handler.removeCallbacks(ancManager);
                    handler.post(ancManager);
                    activity2.runOnUiThread(new SimulInterpRecordingUi(activity2, 0));
                    // The start time is set only when it is zero, so stopping and restarting keeps
                    // counting from the first start until a save resets it to 0.
                    if (activity2.recordStartTime == 0) {
                        activity2.recordStartTime = System.currentTimeMillis();
                    }
                    Logger.info(tag, "startASR");
                    AudioSourceHolder.instance.start();
                    SimulInterpCacheViewModel simulInterpCacheViewModel2 = activity2.viewModel;
                    String str = activity2.sourceLang;
                    String str2 = activity2.targetLang;
                    simulInterpCacheViewModel2.loading = true;
                    // The engine gets a fixed caller name, the source language, true and the
                    // target language.
                    simulInterpCacheViewModel2.asrEngine.start("SimulInterpViewModel", str, true, str2);

                    if (analytics.b) {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("count", 1);
                        MobclickAgent.onEventObject((Context) analytics.d, "simultaneous_translation_use", hashMap);
                    }
                }
                break;
            case 1:
                // Save also reports a duration measured from the first start, so code 0's stop may
                // already have reported an overlapping span of the same session.
                if (activity2.recordStartTime != 0) {
                    long currentTimeMillis2 = (System.currentTimeMillis() - activity2.recordStartTime) / 1000;
                    if (analytics.b) {
                        HashMap<String, Object> hashMap2 = new HashMap<>();
                        hashMap2.put("duration", Long.valueOf(currentTimeMillis2));
                        MobclickAgent.onEventObject((Context) analytics.d, "simultaneous_translation_duration", hashMap2);
                    }
                }
                TtsManagerHolder.ttsManager.postTask(null);
                // Recording is stopped with the same steps as code 0, but only if the engine is
                // still running.
                if (activity2.viewModel.asrEngine.isRunning()) {
                    activity2.handler.removeCallbacks(activity2.clickListener);
                    activity2.runOnUiThread(new SimulInterpRecordingUi(activity2, 1));
                    Logger.info(activity2.tag, "stopASR");
                    AudioSourceHolder.instance.stop();

                    SimulInterpCacheViewModel simulInterpCacheViewModel3 = activity2.viewModel;
                    simulInterpCacheViewModel3.loading = false;
                    simulInterpCacheViewModel3.asrEngine.stop();
                }

                // saveSession runs only after any recording has been stopped.
                activity2.viewModel.saveSession();

                ViewFinder.showToast(activity2, activity2.getString(R.string.saved));
                // Resetting to 0 makes the next start stamp a fresh time, and the label shows zero
                // duration.
                activity2.recordStartTime = 0;
                activity2.binding.durationText.setText(AppUtils.formatDuration(0L));
                break;
            default:
                // speakerEnabled and the view model's finished flag are kept equal; switching off
                // also stops any speech in progress.
                activity2.speakerEnabled = !activity2.speakerEnabled;
                activity2.binding.speakerButton.setImageResource(activity2.speakerEnabled ? R.drawable.ai_ic_speaker_selected : R.drawable.ai_ic_speaker_mute);
                SimulInterpCacheViewModel viewModel = activity2.viewModel;
                viewModel.finished = activity2.speakerEnabled;
                if (viewModel.finished) {
                    ViewFinder.showToast(activity2, activity2.getString(R.string.automatic_broadcast_on));
                } else {
                    TtsManagerHolder.ttsManager.postTask(null);
                    ViewFinder.showToast(activity2, activity2.getString(R.string.automatic_broadcast_off));
                }
                break;
        }
    }
}
