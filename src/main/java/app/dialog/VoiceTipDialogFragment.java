package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.selviro.sanshui.R;

import app.speech.SettingsHolder;
import app.speech.TtsManagerHolder;
import views.ViewFinder;

/**
 * Voice tip of the AI home screen outside Chinese locales: says the assistant is listening and
 * which wake word it answers to. It closes itself after 10 s without a refresh; listener hears
 * when it goes away.
 */
public class VoiceTipDialogFragment extends DialogFragment {
    /** 无唤醒后的自动关闭时间 */
    public static final long CLOSE_DELAY_MS = 10000L;

    public ChoiceListener listener;
    /** Speak the welcome line when the dialog comes up. */
    public boolean speakWelcome;
    public TextView tipText;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable closeTask = this::dismissAllowingStateLoss;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = requireActivity().getLayoutInflater().inflate(R.layout.ai_dialog_voice_tip, null, false);
        tipText = (TextView) ViewFinder.findRequiredView(root, R.id.tv_voice_tip);
        tipText.setText(getString(R.string.voice_wake_up_tip, SettingsHolder.settings.wakeWord));
        AlertDialog dialog = new AlertDialog.Builder(requireActivity()).setView(root).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.4f);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (speakWelcome) {
            TtsManagerHolder.ttsManager.speak("VoiceTipDialogFragment", getString(R.string.ivw_welcome_word), "en");
            speakWelcome = false;
        }
        refresh();
    }

    /** Woken again while showing: the tip stays up for another full delay. */
    public final void refresh() {
        handler.removeCallbacks(closeTask);
        if (isAdded()) {
            handler.postDelayed(closeTask, CLOSE_DELAY_MS);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        handler.removeCallbacks(closeTask);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public final void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
