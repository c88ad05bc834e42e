/*
 * Shows a bottom-anchored dialog with three option buttons and runs its work on two background
 * threads. onResume optionally speaks a welcome line, submits DialogTask 0 to a single-thread
 * executor and starts a 60-second timeout on a private HandlerThread. onDestroyView cancels that
 * timeout and submits DialogTask 1. restartListening calls the TTS manager's stop and schedules
 * restartTask after 500 ms.
 */
package app.dialog;

import android.os.Bundle;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.speech.TtsManagerHolder;
import app.ui.listener.AudioRecorderListener;
import assistant.VoiceAssistantDialogBinding;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.selviro.sanshui.R;
import media2.AudioRecorder;
import screen.WindowUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceAssistantDialogFragment extends DialogFragment {
    public static final int DEFAULT_ARG = 0;

    public VoiceAssistantDialogBinding binding;
    /**
     * volatile, so a write on one thread is visible to reads on the worker, handler or main
     * thread.
     */
    public volatile boolean running = false;
    public volatile boolean cancelled = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single-thread executor runs submitted tasks one at a time in order, so DialogTask 1 from
     * onDestroyView follows any earlier DialogTask 0.
     */
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    public boolean isInputActive = false;
    /**
     * Each instance starts its own HandlerThread in the constructor; timeoutTask and restartTask
     * run on that thread, not the main one.
     */
    public final Handler workerHandler;
    public final DialogTask timeoutTask = new DialogTask(this, 2);
    public final DialogTask restartTask = new DialogTask(this, 3);
    /**
     * Its callback is set in the constructor to an AudioRecorderListener holding this fragment.
     */
    public final AudioRecorder helper = new AudioRecorder();
    public ChoiceListener dismissListener;
    public RTASR recognizer;
    /**
     * When true, onResume speaks the welcome string. onDestroyView resets it, so it must be set
     * again for each showing.
     */
    public boolean speakWelcome;

    public VoiceAssistantDialogFragment() {
        helper.callback = new AudioRecorderListener(24, this);
        HandlerThread workerThread = new HandlerThread("VoiceAssistantDialogFragment");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        binding = VoiceAssistantDialogBinding.inflate(requireActivity().getLayoutInflater());
        builder.setView(binding.getRoot());

        // ChoiceClickListener gets indexes 0, 1 and 2, one per option view, and each holds this
        // fragment.
        binding.optionOne.setOnClickListener(new ChoiceClickListener(this, 0));
        binding.optionTwo.setOnClickListener(new ChoiceClickListener(this, 1));
        binding.optionThree.setOnClickListener(new ChoiceClickListener(this, 2));

        AlertDialog dialog = builder.create();
        // Outside taps close this dialog; onStart later sets its size and position.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.4F);
        return dialog;
    }

    public final void scheduleTimeout() {
        // Removing first makes each call push the deadline to 60 s from now: calls at 0 s and 45 s
        // leave a single run at 105 s.
        workerHandler.removeCallbacks(timeoutTask);
        workerHandler.postDelayed(timeoutTask, 60000L);
    }

    public final void restartListening() {
        // Skipped when detached. Calls less than 500 ms apart collapse into one restartTask, which
        // runs 500 ms after the last call.
        if (!isAdded()) {
            return;
        }
        isInputActive = false;
        TtsManagerHolder.ttsManager.stop(null);
        scheduleTimeout();
        workerHandler.removeCallbacks(restartTask);
        workerHandler.postDelayed(restartTask, 500L);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissListener = null;
        speakWelcome = false;
        workerHandler.removeCallbacks(timeoutTask);
        worker.execute(new DialogTask(this, 1));
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // dismissListener is notified on each dismissal while it is non-null.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the dialog repeats the welcome (if enabled),
        // DialogTask 0 and the timeout reset.
        if (speakWelcome) {
            TtsManagerHolder.ttsManager.speak("VoiceAssistantDialogFragment", getString(R.string.ivw_welcome_word), "cn");
        }
        worker.execute(new DialogTask(this, 0));
        scheduleTimeout();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        WindowManager.LayoutParams params = window.getAttributes();
        // Pinned to the bottom centre with zero offsets, full width and content height;
        // WindowUtils.setFullScreen is then applied to the window.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        WindowUtils.setFullScreen(window, true);
    }

    /**
     * Shows this dialog under the given tag.
     */
    public final void showDialog(androidx.fragment.app.FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /** show under its short name. */
    public final void i(androidx.fragment.app.FragmentManager manager, String tag) {
        // i is another name for show.
        show(manager, tag);
    }
}
