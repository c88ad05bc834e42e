package app.ui.listener;

import android.app.Activity;

import androidx.lifecycle.viewmodel.c_2;
import androidx.lifecycle.viewmodel.f_2;
import androidx.lifecycle.viewmodel.r0_2;

import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.ai.ui.EditPhoneActivity;
import com.selviro.ai.ui.FreeTalkActivity;
import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.ai.ui.VoiceTranslationActivity;
import com.selviro.sanshui.R;

import java.util.ArrayList;

import app.ai.callback.Logger;
import app.detector.TaggedTask;
import app.dialog.ConfirmListener;
import app.dialog.SearchListener;
import databinding.EditPhoneBinding;
import app.viewmodel2.FreeTalkViewModel;
import util.WindowUtils;
import views.ViewFinder;

/**
 * One class behind several callbacks of the AI screens; kind decides what target is.
 * onAction (target AIHomeCallback, after the record permission): 1 nothing beyond the wake-word
 * engine's start (the home started with is_auto_wake_up), 2 machine translation (bt_mt), 3
 * conversation translation (bt_ct), 4 voice translation (bt_vt), any other kind simultaneous
 * interpretation (bt_si). onConfirm of a tip: 10 closes the edit password screen (target
 * PasswordCallback), 13 deletes the free talk history (target FreeTalkActivity), 16 closes the
 * register screen (target
 * RegisterCallback). As a request callback, kind 2 takes the answer to the code request of the
 * edit phone screen (target EditPhoneActivity). As the country code dialog's listener, kind 12
 * shows the chosen code on the edit phone screen.
 */
public final class ChangeListener implements aihome.PendingAction, ConfirmListener, SearchListener, f_2 {
    public final int kind;
    public final Object target;

    public ChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAction() {
        Activity activity = ((AIHomeCallback) this.target).activity;
        switch (this.kind) {
            case 1:
                // Started with is_auto_wake_up: getting here has started the wake-word engine,
                // which is all that is asked for.
                return;
            case 2:
                WindowUtils.openActivity(activity, MachineTranslationActivity.class);
                return;
            case 3:
                WindowUtils.openActivity(activity, ConvTranslationActivity.class);
                return;
            case 4:
                WindowUtils.openActivity(activity, VoiceTranslationActivity.class);
                return;
            default:
                WindowUtils.openActivity(activity, SimulInterpActivity.class);
                return;
        }
    }

    @Override
    public final void onConfirm() {
        switch (this.kind) {
            case 10:
                ((PasswordCallback) this.target).activity.finish();
                return;
            case 13:
                // The saved cache is emptied first, then the map and the list, so the toast
                // follows a fully cleared state.
                FreeTalkActivity activity = (FreeTalkActivity) this.target;
                FreeTalkViewModel viewModel = activity.viewModel;
                TaggedTask.getInstance().putStringPref("free_talk_cache", "");
                viewModel.itemsById.clear();
                viewModel.getItems().i(new ArrayList<>());
                ViewFinder.showToast(activity, activity.getString(R.string.delete_success));
                return;
            case 16:
                ((RegisterCallback) this.target).activity.finish();
                return;
            default:
                return;
        }
    }

    /** Closing a tip without confirming leaves the screen as it is. */
    @Override
    public final void onEmpty() {
    }

    @Override
    public final void a(c_2 call, Throwable t) {
        // Kind 2: the code request failed before an answer came.
        EditPhoneActivity activity = (EditPhoneActivity) this.target;
        Logger.debug(activity.tag, "sendCode error = " + t.getMessage());
        activity.showTipDialog(activity.getString(R.string.get_vcode_failed), null);
    }

    @Override
    public final void d(c_2 call, r0_2 response) {
        // Kind 2: error code 0 starts the 60 s countdown of the send button; any other answer is
        // shown as the server's reason, an unreadable one as a plain failure.
        EditPhoneActivity activity = (EditPhoneActivity) this.target;
        CommonResponse body = response.m() ? (CommonResponse) response.c : null;
        if (body == null) {
            activity.showTipDialog(activity.getString(R.string.get_vcode_failed), null);
        } else if (body.getErrorCode() == 0) {
            activity.countDownTimer.start();
            activity.showTipDialog(activity.getString(R.string.get_vcode_success), null);
        } else {
            activity.showTipDialog(ResponseCode.getCodeString(activity, body.getErrorCode()), null);
        }
    }

    @Override
    public final void onQueryChanged(String code) {
        // Kind 12: the country code picked in the dialog, shown with its plus sign.
        EditPhoneActivity activity = (EditPhoneActivity) this.target;
        activity.binding.countryCodeText.setText("+" + code);
    }
}
