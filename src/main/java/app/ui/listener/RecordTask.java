/*
 * Runs the recording screen's two throttled buttons, chosen by index: 0 starts, pauses or resumes
 * the view model's recorder, and any other value finishes the recording by asking for a name. The
 * record button's icon and label are set here to match the recorder state, and pausing hands the
 * UI to RecordActivity.showPausedState.
 */
package app.ui.listener;

import android.view.View;
import app.callback2.TaskCallback;
import app.dialog.CommonEditDialogFragment;
import app.dialog.TipDialogFragment;
import app.viewmodel2.RecordingViewModel;
import app.ai.model.RtAsrModel;
import app.ai.model.RtasrSession;

import android.content.Intent;
import com.selviro.ai.service.AudioRecordService;

import com.selviro.ai.ui.RecordActivity;
import com.selviro.sanshui.R;

import databinding.ActivityRecordBinding;

import media2.ThrottledClickListener;

public final class RecordTask extends ThrottledClickListener
{
    public final int index;

    public final RecordActivity activity;

    public RecordTask(RecordActivity activity, int index)
    {

        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onSingleClick()
    {
        int index = this.index;
        RecordActivity activity = this.activity;
        switch (index)
        {
            case 0:
                // A started recorder toggles: a paused one resumes and shows the recording look
                // with a pause label, and a running one pauses.
                if (activity.viewModel.recorder.isStarted())
                {
                    if (activity.viewModel.recorder.isPaused())
                    {
                        activity.viewModel.recorder.resume();
                        activity.binding.statusText.setText(R.string.recording_recognition);
                        activity.binding.recordButton.setImageResource(R.drawable.ai_ic_record_stop);
                        activity.binding.recordButtonText.setText(R.string.pause);
                    }
                    else
                    {
                        activity.viewModel.recorder.pause();
                        RecordActivity.showPausedState(activity);
                    }
                }
                else
                {
                    RecordingViewModel viewModel = activity.viewModel;
                    String language = activity.language;
                    // The first press starts the recorder with the activity's language.
                    viewModel.recorder.start(language);
                    // The recording goes on under the recording service, in the foreground.
                    AudioRecordService.sessionRecorder = viewModel.recorder instanceof RtasrSession
                            ? ((RtasrSession) viewModel.recorder).taskQueue : ((RtAsrModel) viewModel.recorder).counter;
                    // sessionRecorder is set just above, before startService is called. It takes
                    // the taskQueue of an RtasrSession, or else the counter of the recorder cast
                    // to RtAsrModel, so the recorder must be one of those two types.
                    activity.startService(new Intent(activity, AudioRecordService.class));
                    // Once started, the empty view is hidden and the indicator and finish button
                    // become visible.
                    activity.binding.emptyView.setVisibility(View.INVISIBLE);
                    activity.binding.statusText.setText(R.string.recording_recognition);
                    activity.binding.recordingIndicator.setVisibility(View.VISIBLE);
                    activity.binding.finishButton.setVisibility(View.VISIBLE);
                    activity.binding.recordButton.setImageResource(R.drawable.ai_ic_record_stop);
                    activity.binding.recordButtonText.setText(R.string.pause);
                }
                return;
            default:
            {
                // With no recorded chunks there is nothing to save, so only a tip without a cancel
                // button is shown, and the recording carries on unchanged.
                boolean empty = activity.viewModel.chunks.isEmpty();// 判断是否为空

                String tag = activity.tag;
                if (empty)
                {
                    String message = activity.getString(R.string.record_too_short);

                    TipDialogFragment tipDialog = activity.tipDialog;
                    if (!tipDialog.isAdded())
                    {
                        tipDialog.title = activity.getString(R.string.tip);
                        tipDialog.content = message;
                        tipDialog.showCancel = false;
                        tipDialog.showDialog(activity.fragmentManager(), tag);
                    }
                }
                else
                {
                    // The recorder is paused before the name prompt opens; the entered name goes
                    // to TaskCallback with action 23.
                    activity.viewModel.recorder.pause();
                    RecordActivity.showPausedState(activity);

                    CommonEditDialogFragment dialog = activity.progressDialog;
                    // Both dialogs are reused and shown only when not already added, so repeated
                    // taps open a single copy.
                    if (!dialog.isAdded())
                    {
                        dialog.title = activity.getString(R.string.record_name);
                        dialog.hint = activity.getString(R.string.please_input_record_name);
                        dialog.listener = new TaskCallback(23, activity);
                        dialog.showDialog(activity.fragmentManager(), tag);
                    }
                }
                return;
            }
        }
    }
}
