/*
 * Connects the AI home screen's dialogs, recorder and voice assistant back to AIHomeActivity,
 * holding only that activity and an index fixed at construction. A finished voice task goes to the
 * activity's static task handler, and a menu choice opens one of three translation screens. After
 * a grant, the stored index picks which follow-up callback runs through the activity's permission
 * helper. Recorded audio goes to the activity's speech engine handle in fixed-size frames, with a
 * read after every write. Dismissing the dialog shows the content view again; most other hooks do
 * nothing.
 */
package app.ui.listener;

import android.app.Activity;
import android.view.View;

import databinding.AIHomeBinding;
import media2.AudioRecordListener;
import app.dialog.ChoiceListener;
import app.dialog.ConfirmListener;
import app.ai.callback.Logger;
import app.ai.callback.DispatchCallback;
import util.WindowUtils;

import com.iflytek.aikit.core.AiAudio;
import com.iflytek.aikit.core.AiHandle;
import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.AiRequest;
import com.iflytek.aikit.core.AiStatus;
import com.selviro.ai.data.VoiceAssistantTask;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.ai.ui.base.BaseActivity;

import java.util.Arrays;

/**
 * Shared callback for the AI home screen. For onGranted, the index chosen at construction selects
 * which task runs.
 */
public final class AIHomeCallback implements DialogCallback, AudioRecordListener, ChoiceListener, ConfirmListener, ActionCallback {
    /**
     * Read only by onGranted to choose a follow-up; onChoice uses its own parameter of the same
     * name instead.
     */
    public final int index;
    public final AIHomeActivity activity;
    @Override
    public final void onTaskReady(VoiceAssistantTask startTask) {
        AIHomeActivity activity = this.activity;
        Logger.debug(activity.tag, "onListenEnd " + startTask);
        // The task is passed on unchanged; all handling happens in the activity's static
        // handleVoiceTask.
        AIHomeActivity.handleVoiceTask(activity, startTask);
    }

    @Override
    public final void onEmpty() {
    }

    @Override
    public final void onConfirm2() {
    }

    @Override
    public final void onGranted() {
        AIHomeActivity activity = this.activity;
        // Index to follow-up mapping: 0 to 4 give DispatchCallback codes 24, 25, 26, 28 and 29,
        // and 9 to 12 give ChangeListener codes 1 to 4. Every other index, including 5 to 8, falls
        // to ChangeListener code 5.
        switch (this.index) {
            case 0:
                // When checkEarphoneReady returns true the method stops here, so no follow-up is
                // created and no permission request is made. The same check starts every branch.
                if (AIHomeActivity.checkEarphoneReady(activity)) {
                    return;
                }
                AIHomeActivity.runWithPermission(activity, new DispatchCallback(24, this));
                return;
            case 1:
                if (AIHomeActivity.checkEarphoneReady(activity)) {
                    return;
                }
                AIHomeActivity.runWithPermission(activity, new DispatchCallback(25, this));
                return;
            case 2:
                if (AIHomeActivity.checkEarphoneReady(activity)) {
                    return;
                }
                AIHomeActivity.runWithPermission(activity, new DispatchCallback(26, this));
                return;
            case 3:
                if (AIHomeActivity.checkEarphoneReady(activity)) {
                    return;
                }
                AIHomeActivity.runWithPermission(activity, new DispatchCallback(28, this));
                return;
            case 4:
                if (AIHomeActivity.checkEarphoneReady(activity)) {
                    return;
                }
                AIHomeActivity.runWithPermission(activity, new DispatchCallback(29, this));
                return;
            case 9:
                if (AIHomeActivity.checkEarphoneReady(activity)) {
                    return;
                }
                AIHomeActivity.runWithPermission(activity, new ChangeListener(1, this));
                return;
            case 10:
                if (AIHomeActivity.checkEarphoneReady(activity)) {
                    return;
                }
                AIHomeActivity.runWithPermission(activity, new ChangeListener(2, this));
                return;
            case 11:
                if (AIHomeActivity.checkEarphoneReady(activity)) {
                    return;
                }
                AIHomeActivity.runWithPermission(activity, new ChangeListener(3, this));
                return;
            case 12:
                if (AIHomeActivity.checkEarphoneReady(activity)) {
                    return;
                }
                AIHomeActivity.runWithPermission(activity, new ChangeListener(4, this));
                return;
            // Reached for any index not listed above, such as 5, 8 or a negative value.
            default:
                if (AIHomeActivity.checkEarphoneReady(activity)) {
                    return;
                }
                AIHomeActivity.runWithPermission(activity, new ChangeListener(5, this));
                return;
        }
    }

    @Override
    public final void onChoice(int index) {
        AIHomeActivity activity = this.activity;
        // Only choices 0, 1 and 2 open a screen; any other value returns without doing anything.
        if (index == 0) {
            WindowUtils.openActivity(activity, (Class<? extends Activity>) ConvTranslationActivity.class);
        } else if (index == 1) {
            WindowUtils.openActivity(activity, (Class<? extends Activity>) SimulInterpActivity.class);
        } else {
            if (index != 2) {
                return;
            }
            WindowUtils.openActivity(activity, (Class<? extends Activity>) MachineTranslationActivity.class);
        }
    }

    @Override
    public final void onCancel() {
    }

    /**
     * Posted only to get the engine started (index 8); once it is ready there is nothing more to
     * run than the confirm hook.
     */
    @Override
    public final void onAction() {
        onConfirm2();
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onStart2() {
    }

    // Feeds the audio to the engine in 320-byte frames, reading the result after each write
    @Override
    public final void onData(int aiCapabilityType, byte[] audioData) {
        AIHomeActivity activity = this.activity;
        AiHandle aiHandle = activity.recordHandle;
        // An empty buffer, or no open record handle on the activity, sends nothing to the engine.
        if (audioData.length == 0 || aiHandle == null) {
            return;
        }
        String str = activity.tag;
        int chunkIndex = 0;
        byte[] data = audioData;
        int length = data.length;
        // The buffer is cut into 320-byte frames at offset chunkIndex * 320. For example, 700
        // bytes gives 320 (BEGIN), 320 (CONTINUE) and 60 (END).
        while (length > 0) {
            int chunkSize = length > 320 ? 320 : length;
            // length is reduced before the status is chosen, so length == 0 marks the last frame.
            // A buffer of 320 bytes or fewer is sent as one frame marked BEGIN, because the
            // first-frame test is checked before the END test.
            length -= chunkSize;
            byte[] copyOfRange = Arrays.copyOfRange(data, chunkIndex * 320, (chunkIndex * 320) + chunkSize);
            AiRequest.Builder builder = AiRequest.builder();
            builder.payload(AiAudio.get("wav").data(copyOfRange).status(chunkIndex == 0 ? AiStatus.BEGIN : length == 0 ? AiStatus.END : AiStatus.CONTINUE).valid());
            int write = AiHelper.getInst().write(builder.build(), aiHandle);
            // A nonzero write code is logged and the rest of the buffer is dropped, with no
            // further frames or reads.
            if (write != 0) {
                Logger.error(str, "write失败：" + write);
                return;
            }
            // Results are read after every written frame with the same fixed key, and a nonzero
            // code ends the loop just as a failed write does.
            int read = AiHelper.getInst().read("e867a88f2", aiHandle);
            if (read != 0) {
                Logger.error(str, "read失败：" + read);
                return;
            }
            chunkIndex++;
        }
    }

    @Override
    public final void onVolume(double volume) {
    }

    @Override
    public final void onDismiss() {
        // Makes the binding's content view visible again when the dialog closes.
        BaseActivity activity = this.activity;
        ((AIHomeBinding) activity.binding).contentView.setVisibility(View.VISIBLE);
        com.bumptech.glide.c_2.H0(activity);
    }

    @Override
    public final void onStop() {
    }

    /**
     * Stores the activity and the branch index; neither field can change afterwards.
     */
    public AIHomeCallback(AIHomeActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

}
