package com.google.android.material.textfield;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.ai.callback.Logger;
import app.detector.TaggedTask;
import app.dialog.TipDialogFragment;
import app.speech.AudioSourceHolder;
import app.speech.TtsManagerHolder;
import app.ui.PermissionCallback;

import com.selviro.ai.ui.VoiceTranslationActivity;
import com.selviro.sanshui.R;

/**
 * A touch listener of the build's short name, chosen by kind. Kind 1: the voice translation
 * screen's hold-to-talk button. Pressing starts recognition of the source language with
 * translation into the target language (the rest of the screen is dimmed and locked); lifting
 * or cancelling the touch ends it (resetTalkUi). Without the microphone permission it is asked
 * for, and a refusal is explained.
 */
public final class h_2 implements View.OnTouchListener, PermissionCallback {
    public final int kind;
    public final Object target;

    public h_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (kind != 1) {
            return false;
        }
        VoiceTranslationActivity activity = (VoiceTranslationActivity) target;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    new TaggedTask(activity).createRequest(Manifest.permission.RECORD_AUDIO).request(this);
                    return true;
                }
                startTalk(activity);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activity.isTalking) {
                    Logger.debug(activity.tag, "stopASR");
                    activity.resetTalkUi();
                }
                return true;
            default:
                return true;
        }
    }

    /** The reverse of resetTalkUi: dims and locks the screen, then starts recognition. */
    private static void startTalk(VoiceTranslationActivity activity) {
        TtsManagerHolder.ttsManager.stop(null);
        activity.binding.ivVoiceLevel.setVisibility(View.VISIBLE);
        activity.binding.llLanguageSelect.setAlpha(0.5f);
        activity.binding.llLanguageIn.setEnabled(false);
        activity.binding.llLanguageOut.setEnabled(false);
        activity.binding.ivChange.setEnabled(false);
        activity.binding.llTalk.setAlpha(0.5f);
        activity.binding.ivClear.setAlpha(0.5f);
        activity.binding.ivClear.setEnabled(false);
        activity.binding.ivBack.setAlpha(0.5f);
        activity.binding.ivBack.setEnabled(false);
        activity.isTalking = true;
        Logger.info(activity.tag, "startASR");
        AudioSourceHolder.instance.prepareRecord();
        activity.viewModel.store.start(activity.role.name(), activity.sourceLang, true, activity.targetLang);
    }

    @Override
    public void onPermissionGranted() {
        // The press that asked is over; the next press talks.
    }

    @Override
    public void onPermissionDenied() {
        VoiceTranslationActivity activity = (VoiceTranslationActivity) target;
        TipDialogFragment dialog = activity.permissionDialog;
        if (!dialog.isAdded()) {
            dialog.title = activity.getString(R.string.tip);
            dialog.showCancel = false;
            dialog.content = activity.getString(R.string.voice_assistant_permission_prompt);
            dialog.i(activity.k(), activity.tag);
        }
    }
}
