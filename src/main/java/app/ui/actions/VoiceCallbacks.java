/*
 * Bridges the home AI fragment to permission, recording, choice and readiness callbacks. After
 * record permission, onGranted checks the audio route and defers a kind-specific callback through
 * runWhenReady; that callback later opens the feature screen. Recorded audio arriving in onData is
 * streamed to the fragment's AI engine handle in chunks, each written and then read before the
 * next. The choice dialog opens one of three translation screens, and dismissing the dialog shows
 * the voice assistant tip again.
 */
package app.ui.actions;

import android.view.View;
import app.ai.callback.Logger;
import media2.AudioRecordListener;
import app.databinding.HomeAiBinding;
import app.dialog.ChoiceListener;
import app.dialog.ConfirmListener;
import app.ui.listener.SwitchCallback;
import util.WindowUtils;

import com.iflytek.aikit.core.AiAudio;
import com.iflytek.aikit.core.AiHandle;
import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.AiRequest;
import com.iflytek.aikit.core.AiStatus;
import com.selviro.ai.data.VoiceAssistantTask;
import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.ai.ui.SimulInterpActivity;

import java.util.Arrays;

/**
 * Implements several listener interfaces for HomeAiFragment. Only onTaskReady, onGranted,
 * onData, onChoice and onDismiss act; the other callbacks are deliberately empty.
 */
public final class VoiceCallbacks implements PermissionCallback, AudioRecordListener, ChoiceListener, ConfirmListener, ReadyCallback {
    // Selects which feature this instance opens once permission is granted.
    public final int kind;
    public final HomeAiFragment fragment;

    public VoiceCallbacks(HomeAiFragment homeAiFragment, int i) {
        this.kind = i;
        this.fragment = homeAiFragment;
    }

    @Override
    public final void onTaskReady(VoiceAssistantTask voiceAssistantTask) {
        // Logs the recognized task, then hands it to the fragment's dispatcher.
        int code = HomeAiFragment.DEFAULT_CODE;
        HomeAiFragment homeAiFragment = this.fragment;
        Logger.info(homeAiFragment.tag, "onListenEnd " + voiceAssistantTask);
        HomeAiFragment.dispatchTask(homeAiFragment, voiceAssistantTask);
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onGranted() {
        // Kinds 0 to 3 defer a SwitchCallback of kind 25, 26, 28 or 29. Kinds 8 to 11 defer
        // ActionCallbacks kinds 1 to 4, which open machine, conversation and voice translation and
        // simultaneous interpretation. Any other kind defers ActionCallbacks kind 5, which opens
        // AI chat. Nothing is deferred when hasAudioRouteIssue returns true.
        int kind = this.kind;
        HomeAiFragment homeAiFragment = this.fragment;
        switch (kind) {
            case 0:
                if (!HomeAiFragment.hasAudioRouteIssue(homeAiFragment)) {
                    HomeAiFragment.runWhenReady(homeAiFragment, new SwitchCallback(25, this));
                }
                return;
            case 1:
                if (!HomeAiFragment.hasAudioRouteIssue(homeAiFragment)) {
                    HomeAiFragment.runWhenReady(homeAiFragment, new SwitchCallback(26, this));
                }
                return;
            case 2:
                if (!HomeAiFragment.hasAudioRouteIssue(homeAiFragment)) {
                    HomeAiFragment.runWhenReady(homeAiFragment, new SwitchCallback(28, this));
                }
                return;
            case 3:
                if (!HomeAiFragment.hasAudioRouteIssue(homeAiFragment)) {
                    HomeAiFragment.runWhenReady(homeAiFragment, new SwitchCallback(29, this));
                }
                return;
            case 8:
                if (!HomeAiFragment.hasAudioRouteIssue(homeAiFragment)) {
                    HomeAiFragment.runWhenReady(homeAiFragment, new ActionCallbacks(1, this));
                }
                return;
            case 9:
                if (!HomeAiFragment.hasAudioRouteIssue(homeAiFragment)) {
                    HomeAiFragment.runWhenReady(homeAiFragment, new ActionCallbacks(2, this));
                }
                return;
            case 10:
                if (!HomeAiFragment.hasAudioRouteIssue(homeAiFragment)) {
                    HomeAiFragment.runWhenReady(homeAiFragment, new ActionCallbacks(3, this));
                }
                return;
            case 11:
                if (!HomeAiFragment.hasAudioRouteIssue(homeAiFragment)) {
                    HomeAiFragment.runWhenReady(homeAiFragment, new ActionCallbacks(4, this));
                }
                return;
            default:
                if (!HomeAiFragment.hasAudioRouteIssue(homeAiFragment)) {
                    HomeAiFragment.runWhenReady(homeAiFragment, new ActionCallbacks(5, this));
                }
                return;
        }
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onConfirm2() {
        onReady();
    }

    @Override
    public final void onEmpty() {
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onStart2() {
    }

    @Override
    public final void onData(int i, byte[] bArr) {
        HomeAiFragment homeAiFragment = this.fragment;
        AiHandle aiHandle = homeAiFragment.aiHandle;
        // Empty buffers are ignored, as is all audio while the fragment has no engine handle.
        if (bArr.length == 0 || aiHandle == null) {
            return;
        }
        // Feed the audio to the engine in chunks of at most 320 bytes.
        int length = bArr.length;
        int chunkIndex = 0;
        int offset = 0;
        // Example: 700 bytes gives chunks of 320, 320 and 60 bytes at offsets 0, 320 and 640,
        // marked BEGIN, CONTINUE and END.
        while (length > 0) {
            int chunkSize = 320;
            if (length <= 320) {
                chunkSize = length;
            }
            length -= chunkSize;
            byte[] chunk = Arrays.copyOfRange(bArr, offset, chunkSize + offset);
            AiRequest.Builder builder = AiRequest.builder();
            // The first chunk is always marked BEGIN, even when it is also the last. A later chunk
            // that empties the buffer is marked END, and any other chunk CONTINUE.
            builder.payload(AiAudio.get("wav").data(chunk).status(offset == 0 ? AiStatus.BEGIN : length == 0 ? AiStatus.END : AiStatus.CONTINUE).valid());
            int write = AiHelper.getInst().write(builder.build(), aiHandle);
            String str = homeAiFragment.tag;
            // A non-zero write result is logged and the rest of the buffer is dropped; a failing
            // read after the write is handled the same way.
            if (write != 0) {
                Logger.error(str, "write失败：" + write);
                return;
            }
            // Each chunk's write is followed by a read on the same handle before the next chunk is
            // sent.
            int read = AiHelper.getInst().read("e867a88f2", aiHandle);
            if (read != 0) {
                Logger.error(str, "read失败：" + read);
                return;
            }
            chunkIndex++;
            // The offset is recomputed from the chunk count, so every chunk except the last is
            // exactly 320 bytes.
            offset = chunkIndex * 320;
        }
    }

    @Override
    public final void onChoice(int i) {
        // Choice 0 opens conversation translation, 1 simultaneous interpretation, and 2 machine
        // translation; any other index does nothing.
        HomeAiFragment homeAiFragment = this.fragment;
        if (i == 0) {
            WindowUtils.startActivity(homeAiFragment.requireActivity(), ConvTranslationActivity.class);
            return;
        }
        if (i == 1) {
            WindowUtils.startActivity(homeAiFragment.requireActivity(), SimulInterpActivity.class);
        } else if (i == 2) {
            WindowUtils.startActivity(homeAiFragment.requireActivity(), MachineTranslationActivity.class);
        }
    }

    @Override
    public final void onDismiss() {
        int code = HomeAiFragment.DEFAULT_CODE;
        // Dismissal makes the voice assistant tip visible again, then passes the activity to
        // c_2.H0.
        HomeAiFragment homeAiFragment = this.fragment;
        ((HomeAiBinding) homeAiFragment.binding).llVoiceAssistantTip.setVisibility(View.VISIBLE);
        com.bumptech.glide.c_2.H0(homeAiFragment.requireActivity());
    }

    @Override
    public final void onVolume(double d) {
    }

    @Override
    public final void onStop() {
    }
}
