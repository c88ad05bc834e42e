/*
 * Runs one of several click actions, picked by a kind code, on whatever screen object it was built
 * with, and inherits click throttling from ThrottledClickListener. Each kind casts target to the
 * screen class it expects, so kind and target must match or the cast fails. The actions are:
 * asking for the record permission on the AI home screen, starting or stopping speech recognition
 * on the free-talk screen, opening the device list from the user screen, switching the
 * voice-translation play preference, and a permission-gated start on the home AI fragment.
 */
package app.ui.listener;

import app.audio.RecordConfig;
import app.detector.TaggedTask;
import app.speech.AudioSourceHolder;
import app.speech.TtsManagerHolder;
import app.callback2.TaskCallback;
import media2.ThrottledClickListener;
import app.dialog.LoadingDialogFragment;
import app.ui.actions.HomeAiFragment;
import app.ai.callback.Logger;
import views.ViewFinder;
import app.viewmodel2.FreeTalkViewModel;
import util.WindowUtils;

import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.AuthDeviceListActivity;
import com.selviro.ai.ui.FreeTalkActivity;
import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.ai.ui.VoiceTranslationActivity;

/**
 * One instance serves one kind; the switch in onSingleClick is the only place the kind is read.
 */
public final class DeferredAction extends ThrottledClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onSingleClick() {
        switch (this.kind) {
            case 0:
                AIHomeActivity aIHomeActivity = (AIHomeActivity) this.target;
                TaskCallback mediaHelper = new TaskCallback(14, this);
                // The TaskCallback with code 14 gets this listener and runs once the activity's
                // record permission request finishes.
                aIHomeActivity.requestRecordPermission(mediaHelper);
                return;
            case 1:
                FreeTalkActivity freeTalkActivity = (FreeTalkActivity) this.target;
                FreeTalkViewModel csInterpProcessor = freeTalkActivity.viewModel;
                // While the view model is not ready, the click starts recognition; otherwise it
                // stops SCO audio and the recording.
                if (!csInterpProcessor.isReady()) {
                    LoadingDialogFragment loadingDialog = freeTalkActivity.asrHelper;
                    // The loading dialog is set up and shown only when not already added, with a
                    // 10000 ms timeout; recognition starts either way.
                    if (!loadingDialog.isAdded()) {
                        loadingDialog.timeoutMillis = 10000L;
                        FreeTalkRunnable uiTask = new FreeTalkRunnable(freeTalkActivity, 3);
                        freeTalkActivity.runOnUiThread(uiTask);
                    }
                    // TTS playback is stopped and SCO audio started before listening begins with
                    // the activity's source and target languages.
                    TtsManagerHolder.ttsManager.stop(null);
                    String tag = freeTalkActivity.tag;
                    Logger.info(tag, "startASR");
                    AudioSourceHolder.instance.startSco();
                    FreeTalkViewModel mediaMerger = freeTalkActivity.viewModel;
                    String srcLang = freeTalkActivity.srcLang;
                    String dstLang = freeTalkActivity.dstLang;
                    mediaMerger.engine.startListening(tag, srcLang, true, dstLang);
                    return;
                }
                Logger.info(freeTalkActivity.tag, "stopASR");
                AudioSourceHolder.instance.stopSco();
                csInterpProcessor.engine.stopRecording();
                return;
            case 2:
                UserInfoActivity userInfoActivity = (UserInfoActivity) this.target;
                androidx.appcompat.widget.s_2 searchView = ViewFinder.searchView;
                // If h() on ViewFinder.searchView returns true, the device list opens at once;
                // otherwise a TaskCallback with code 28 is passed to d().
                if (searchView.h()) {
                    WindowUtils.openActivity(userInfoActivity, AuthDeviceListActivity.class);
                    return;
                } else {
                    searchView.d(new TaskCallback(28, this));
                    return;
                }
            case 3:
                TaggedTask instance = TaggedTask.getInstance();
                int defaultMode = RecordConfig.modeSecond;
                int intPref = instance.getIntPref("vt_play_type", defaultMode);
                // Switches the stored play type between two values. A missing pref reads as
                // modeSecond and is written as modeFirst; any other stored value, including
                // modeFirst, is written as modeSecond.
                if (intPref == defaultMode) {
                    TaggedTask.getInstance().putIntPref(RecordConfig.modeFirst, "vt_play_type");
                } else {
                    TaggedTask.getInstance().putIntPref(defaultMode, "vt_play_type");
                }
                VoiceTranslationActivity voiceTranslationActivity = (VoiceTranslationActivity) this.target;
                // Refreshes the screen's play icon after the new preference is stored.
                voiceTranslationActivity.updatePlayIcon();
                return;
            default:
                HomeAiFragment outlook = (HomeAiFragment) this.target;
                // The fragment asks for the record permission; once granted (and the audio route is
                // fine) DeviceCallbackHandler continues on the fragment held by AuthDeviceViewHolder.
                DeviceCallbackHandler actionCallback = new DeviceCallbackHandler(29, new AuthDeviceViewHolder(outlook));
                outlook.requestRecordPermission(actionCallback);
        }
    }

    /** The screen the action runs on: the same object as target (TaskCallback reads it so). */
    public final Object host;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.host = target;
    }
}
