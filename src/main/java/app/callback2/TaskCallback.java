/*
 * A single listener object serves many screens and engines: the int kind, fixed at construction,
 * picks which branch each callback method runs, and target holds the object that branch casts to
 * and acts on. Most branches update account, login and record screens, show tip or loading
 * dialogs, feed recorded audio and volume to speech sessions, or report token and drawing results.
 * Some constructors build their own target instead: a key cache, a main-thread Handler, a
 * forwarding wrapper, a binder or a pair of callbacks. A keyed registry links subscriptions and
 * publications inside that cache under its lock, and two copy-on-write lists collect subscribers
 * and publishers without duplicates.
 */
package app.callback2;

import android.view.View;
import app.ui.listener.RecordListInputListener;
import app.ui.listener.UserInfoEditListener;
import app.ui.listener.DeferredAction;
import app.ui.listener.ActionCallback;
import app.ui.listener.AIHomeCallbacks;
import app.ui.listener.DialogCallback;
import app.ui.listener.SwitchCallback;
import app.ui.listener.AuthPayCallback;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.widget.y_2;

import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.AuthDeviceListActivity;
import com.selviro.ai.ui.AuthPayActivity;
import com.selviro.ai.ui.BindPhoneActivity;
import com.selviro.ai.ui.EditEmailActivity;
import com.selviro.ai.ui.EditPasswordActivity;
import com.selviro.ai.ui.EditPhoneActivity;
import com.selviro.ai.ui.LoginActivity;
import com.selviro.ai.ui.RecordActivity;
import com.selviro.ai.ui.RecordListActivity;
import com.selviro.ai.ui.RegisterActivity;
import com.selviro.ai.ui.RetrievePasswordActivity;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.sanshui.R;

import app.ai.callback.DispatchCallback;
import app.ai.callback.Logger;

import app.dialog.CommonEditCallback;
import app.dialog.CommonEditDialogFragment;
import app.dialog.ConfirmListener;
import app.dialog.LoadingDialogFragment;
import app.dialog.SearchListener;
import app.dialog.TipDialogFragment;

import app.viewmodel2.FreeTalkListener;
import app.viewmodel2.RecordingViewModel;
import app.viewmodel2.ResultCallback;

import ih.HttpCallListener;
import ih.HttpAnswer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import text.StringUtils;
import util.UiRunnable;

import app.binder.TaskBinder;

import app.core.MultiTaskHolder;

import databinding.ActivityRecordBinding;
import databinding.EditPasswordBinding;
import databinding.ActivityRegisterBinding;
import databinding.LoginBinding;
import databinding.RetrievePasswordBinding;

import app.speech.LoginManager;
import app.speech.LoginPlatform;
import app.speech.AuthListener;
import app.speech.AppSettings;
import app.speech.SettingsHolder;

import app.ai.model.AsrSession;
import app.ai.model.FreeTalkModel;
import app.ai.model.GptDrawCallback;
import app.ai.model.RtasrSession;
import app.ai.model.ResultConsumer;
import model.ResultListener;
import app.ai.model.ChatStateListener;

import app.collection.ListPair;

import util.AppUtils;

import views.ViewFinder;

import util.WindowUtils;

import app.pubsub.BaseSubscription;
import app.pubsub.Publication;
import app.pubsub.key.PublicationKey;
import app.pubsub.subscription.Subscription;

import egl.LanguagePickCallback;

import app.task.StatusTask;

import media2.AudioRecordListener;

import app.listeners.KeyedResultCache;

public final class TaskCallback implements AuthListener, HttpCallListener, AudioRecordListener, DialogCallback, ActionCallback, ConfirmListener, ResultCallback, SearchListener, CommonEditCallback, ChatStateListener {
    // Selects which behaviour each callback method runs for the target object.
    public final int kind;
    /**
     * Its concrete type depends on kind, and every method casts it without a check, so a kind
     * paired with the wrong target type fails with ClassCastException when the callback fires.
     */
    public final Object target;

    /**
     * Takes the target as given, so the caller must supply an object of the type that the chosen
     * kind's branches cast to.
     */
    public TaskCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 3 gets a Handler bound to the main looper; any other kind gets a new KeyedResultCache
     * built with 0. The registration methods near the end cast target to KeyedResultCache, so they
     * work only on instances made this way with a kind other than 3.
     */
    public TaskCallback(final int kind) {
        this.kind = kind;
        if (kind != 3) {
            this.target = new KeyedResultCache(0);
        }
        else {
            this.target = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Kind is always 0 here, and the target wraps the given callback in a ForwardingCallback.
     */
    public TaskCallback(TaskCallback callback) {
        this.kind = 0;
        this.target = new ForwardingCallback(callback);
    }

    /** As a registry (the upgrade manager's): who listens to the upgrade's events, and who publishes them. */
    public final java.util.List<Object> subscribers = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Copy-on-write lists let callers iterate while others register; each add copies the backing
     * array, which suits lists that change rarely.
     */
    public final java.util.List<Object> publishers = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * An object already present by equals is skipped, so each subscriber appears once, in the
     * order it was first registered.
     */
    public void registerSubscriber(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    /**
     * Applies the same equals-based duplicate check as registerSubscriber, to the publishers list.
     */
    public void registerPublisher(Object publisher) {
        if (!publishers.contains(publisher)) {
            publishers.add(publisher);
        }
    }

    /** A result holder listens like any subscriber. */
    public void register(app.result.ResultHolder holder) {
        registerSubscriber(holder);
    }

    /**
     * Kind 5, with a TaskBinder that holds both the callback and the status task as target.
     */
    public TaskCallback(TaskCallback callback, StatusTask statusTask) {
        this.kind = 5;
        this.target = new TaskBinder(callback, statusTask);
    }

    /**
     * Kind 1, with a target built from both callbacks; their order is kept as passed.
     */
    public TaskCallback(TaskCallback first, TaskCallback second) {
        this.kind = 1;
        this.target = new y_2(first, second);
    }

    /**
     * Saves the current recording under the entered name, then returns the record screen to its
     * idle state. Target must be a RecordActivity.
     */
    @Override
    public final void onConfirm(String str) {
        String formatTime;
        final RecordActivity target = (RecordActivity)this.target;
        final RecordingViewModel viewModel = target.viewModel;
        // The save result comes back through this dispatcher, which wraps this callback.
        final CallbackDispatcher listener = new CallbackDispatcher(8, this);
        // An empty name falls back to the current time as formatted by AppUtils.formatTime, so
        // every save gets a name.
        if (StringUtils.isEmpty(str)) {
            formatTime = AppUtils.formatTime(System.currentTimeMillis());
        }
        else {
            formatTime = str;
        }
        // The save request gets the name before the reset below, so it is issued while the
        // recorder still holds the recording.
        viewModel.recorder.saveRecord(new LanguagePickCallback(viewModel, formatTime, listener, 10));
        target.viewModel.recorder.reset();
        // Stops the recording service that runs alongside the screen.
        target.stopService(new android.content.Intent(target, com.selviro.ai.service.AudioRecordService.class));
        // The following lines hide the recording layout, show the start layout and set the state
        // icon and text back to the start state.
        target.binding.tvRecordTip.setText(R.string.click_start_record);
        target.binding.layoutRecording.setVisibility(View.GONE);
        target.binding.layoutStart.setVisibility(View.VISIBLE);
        target.binding.ivRecordState.setImageResource(R.drawable.ai_ic_resume);
        target.binding.tvRecordState.setText(R.string.ai_start);
    }

    @Override
    public final void onEmpty() {
        // Only kind 16 reacts, finishing the activity held by the AuthPayCallback; any other kind
        // ignores an empty result.
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 16: {
                ((AuthPayCallback)target).activity.finish();
                break;
            }
        }
    }

    @Override
    public final void onConfirm2() {}

    /**
     * Posted only to get the speech engine started (kind 15, after the auth success dialog); once
     * it is ready there is nothing more to run than the confirm hook.
     */
    @Override
    public final void onAction() {
        onConfirm2();
    }

    @Override
    public final void onGranted() {
        // Target is a DeferredAction wrapping the home activity. When the earphone check fails,
        // the action is retried through runWithPermission with a DispatchCallback of kind 27; when
        // it passes, nothing more happens here.
        final Object target = this.target;
        if (!AIHomeActivity.checkEarphoneReady((AIHomeActivity)((DeferredAction)target).target)) {
            AIHomeActivity.runWithPermission((AIHomeActivity)((DeferredAction)target).target, new DispatchCallback(27, this));
        }
    }

    @Override
    public final void onError2() {
        // Kinds 18, 19 and 21 show the modification-failed tip on the bind phone, edit email and
        // edit phone screens; any other kind treats target as a UserInfoEditListener and reports a
        // failed account deletion.
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 18: {
                final BindPhoneActivity bindPhoneActivity = (BindPhoneActivity)target;
                bindPhoneActivity.showTipDialog(bindPhoneActivity.getString(R.string.modification_failed), null);
                break;
            }
            case 19: {
                final EditEmailActivity editEmailActivity = (EditEmailActivity)target;
                editEmailActivity.showTipDialog(editEmailActivity.getString(R.string.modification_failed), null);
                break;
            }
            case 21: {
                final EditPhoneActivity editPhoneActivity = (EditPhoneActivity)target;
                editPhoneActivity.showTipDialog(editPhoneActivity.getString(R.string.modification_failed), null);
                break;
            }
            default: {
                final UserInfoActivity c = ((UserInfoEditListener)target).activity;
                c.showTip(c.getString(R.string.delete_account_fail), null);
                break;
            }
        }
    }

    @Override
    public final void onCancel() {
        final int kind = this.kind;
        final Object target = this.target;
        // Kind 15 does nothing. Every other kind treats target as the record list screen: it hides
        // the loading dialog, then asks for a record name.
        if (kind != 15) {
            final RecordListActivity recordListActivity = (RecordListActivity)target;
            recordListActivity.loadingDialog.e(false, false);
            final CommonEditDialogFragment confirmDialog = recordListActivity.confirmDialog;
            // Showing a dialog fragment that is already added throws IllegalStateException, so the
            // dialog is set up and shown only when it is not on screen.
            if (!confirmDialog.isAdded()) {
                confirmDialog.title = recordListActivity.getString(R.string.record_name);
                confirmDialog.hint = recordListActivity.getString(R.string.please_input_record_name);
                confirmDialog.listener = new RecordListInputListener(recordListActivity);
                // Not cancelable, so the prompt closes only through its own buttons.
                confirmDialog.setCancelable(false);
                confirmDialog.show(recordListActivity.getSupportFragmentManager(), recordListActivity.tag);
            }
        }
    }

    @Override
    public final void onConfirm() {
        // Kind 16 finishes the pay callback's activity, kind 17 starts payment on the pay screen,
        // and any other kind finishes the SimulInterpActivity held as target.
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 16: {
                ((AuthPayCallback)target).activity.finish();
                break;
            }
            case 17: {
                ((AuthPayActivity)target).startPay();
                break;
            }
            default: {
                ((SimulInterpActivity)target).finish();
                break;
            }
        }
    }

    @Override
    public final void onQueryChanged(final String text) {
        // Puts a plus sign before the picked text in the country code field of the screen matching
        // the kind; for example "86" is shown as "+86". Kinds 20, 22 and 25 are the password edit,
        // login and register screens, and every other kind is the password retrieval screen.
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 20: {
                final EditPasswordActivity editPasswordActivity = (EditPasswordActivity)target;
                editPasswordActivity.binding.tvCountryCode.setText("+" + text);
                break;
            }
            case 22: {
                final LoginActivity loginActivity = (LoginActivity)target;
                loginActivity.binding.tvCountryCode.setText("+" + text);
                break;
            }
            case 25: {
                final RegisterActivity registerActivity = (RegisterActivity)target;
                registerActivity.binding.tvCountryCode.setText("+" + text);
                break;
            }
            default: {
                final RetrievePasswordActivity retrievePasswordActivity = (RetrievePasswordActivity)target;
                retrievePasswordActivity.binding.tvCountryCode.setText("+" + text);
                break;
            }
        }
    }

    @Override
    public final void i(final HttpAnswer response) {
        // When response.g() returns true, the body from g.E() is parsed as JSON and its
        // access_token and openid values go to fetchUserInfo; otherwise the login fails with a
        // fixed message.
        if (response.g()) {
            final String string = response.g.E();
            try {
                final JSONObject jsonObject = new JSONObject(string);
                // getString throws JSONException when either key is absent, so a body without them
                // ends in the catch below as a login failure carrying the parser's message.
                LoginManager.fetchUserInfo((LoginManager)this.target, jsonObject.getString("access_token"), jsonObject.getString("openid"));
            }
            catch (JSONException ex) {
                ((LoginManager)this.target).notifyLoginFail(LoginPlatform.WECHAT, ex.getMessage());
            }
        }
        else {
            ((LoginManager)this.target).notifyLoginFail(LoginPlatform.WECHAT, "获取微信token请求失败");
        }
    }

    @Override
    public final void onPartial(String concat) {
        // Target must be the record list screen; the loading dialog is hidden before the failure
        // tip appears.
        final RecordListActivity recordListActivity = (RecordListActivity)this.target;
        recordListActivity.loadingDialog.e(false, false);
        // The text received is appended to the import-failed prefix, so the tip shows that prefix
        // followed by the reason given.
        concat = recordListActivity.getString(R.string.import_failed) + concat;
        final TipDialogFragment tipDialog = recordListActivity.tipDialog;
        // The tip is shown only when it is not already added, and cannot be dismissed by
        // cancelling.
        if (!tipDialog.isAdded()) {
            tipDialog.title = recordListActivity.getString(R.string.tip);
            tipDialog.message = concat;
            tipDialog.cancelable = false;
            tipDialog.show(recordListActivity.getSupportFragmentManager(), recordListActivity.tag);
        }
    }

    @Override
    public final void onStart2() {
        // Kind 9 ignores the start, kind 10 reports an active state to the free talk model, and
        // any other kind opens the session's PCM file.
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 9: {
                break;
            }
            case 10: {
                ((FreeTalkModel)target).notifyState(true);
                break;
            }
            default: {
                final RtasrSession rtasrSession = (RtasrSession)target;
                // The file sits in the app cache directory under a fixed name; opening a
                // FileOutputStream on it truncates any earlier content, so each start begins a
                // fresh file.
                final File file = new File(ViewFinder.context.getCacheDir(), "temp_record_audio.pcm");
                try {
                    rtasrSession.pcmStream = new FileOutputStream(file);
                    Logger.info("RTASRModelImplIf", "initPcmOutputStream");
                }
                catch (IOException ex) {
                    Logger.error("RTASRModelImplIf", "initPcmOutputStream error " + ex.getMessage());
                }
                return;
            }
        }
    }

    /**
     * A failed token request ends the login as a failure carrying the exception's message.
     */
    @Override
    public final void l(final IOException ex) {
        ((LoginManager)this.target).notifyLoginFail(LoginPlatform.WECHAT, ex.getMessage());
    }

    /**
     * Logs the failure and clears the owner's chatting flag; onChatDrawFinished also comes here
     * when it is handed a null file.
     */
    public final void onChatDrawFailure() {
        Logger.error("AIDrawModelImplGpt", "ChatDraw onFailure result ");
        ((GptDrawCallback)this.target).owner.chatting = false;
    }

    @Override
    public final void onData(final int n, final byte[] array) {
        // Empty arrays are skipped in every kind. Kind 9 writes audio to the AsrSession engine,
        // kind 10 to the free talk model's recognizer, and any other kind to the RtasrSession.
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 9: {
                if (array.length != 0) {
                    ((AsrSession)target).engine.write(array);
                }
                return;
            }
            case 10: {
                if (array.length != 0) {
                    ((FreeTalkModel)target).asr.write(array);
                }
                return;
            }
            default: {
                if (array.length != 0) {
                    final RtasrSession rtasrSession = (RtasrSession)target;
                    // Audio reaches the client and the PCM file only while the session is not paused.
                    if (!rtasrSession.paused) {
                        // The client is handed the whole array, while the file gets only the first
                        // n bytes; with a 1280-byte buffer and n of 640, the file grows by 640
                        // bytes.
                        rtasrSession.rtasrClient.write(array);
                        final OutputStream pcmStream = rtasrSession.pcmStream;
                        if (pcmStream != null) {
                            try {
                                // A failed write is logged and the stream is left open, so the
                                // next chunk tries again.
                                pcmStream.write(array, 0, n);
                            }
                            catch (IOException ex) {
                                Logger.error("RTASRModelImplIf", "writePcmData error " + ex.getMessage());
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onSuccess3() {
        // Kind 6 only logs that authorisation passed. Kind 13 hides the home screen's loading
        // state and shows the auth-success dialog. Any other kind opens the authorised device list
        // from the user info screen wrapped in the DeferredAction.
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 6: {
                Logger.info("AuthManager", "bindMacToLicense Auth Pass");
                return;
            }
            case 13: {
                final MultiTaskHolder multiTaskHolder = (MultiTaskHolder)target;
                ((AIHomeActivity)multiTaskHolder.target).hideLoading();
                final AIHomeActivity aiHomeActivity = (AIHomeActivity)multiTaskHolder.target;
                final TipDialogFragment authDialog = aiHomeActivity.authDialog;
                // The dialog is set up only when not already added, which also keeps it from being
                // shown twice.
                if (!authDialog.isAdded()) {
                    authDialog.type = 0;
                    // The fragment's own setCancelable(true) and the dialog's cancelable field set
                    // to false are separate settings, and both are applied before showing.
                    authDialog.setCancelable(true);
                    authDialog.cancelable = false;
                    authDialog.title = aiHomeActivity.getString(R.string.tip);
                    authDialog.message = aiHomeActivity.getString(R.string.auth_success);
                    authDialog.callback = new AIHomeCallbacks(aiHomeActivity, 2);
                    authDialog.show(aiHomeActivity.getSupportFragmentManager(), aiHomeActivity.tag);
                }
                return;
            }
            default: {
                WindowUtils.openActivity((UserInfoActivity)((DeferredAction)target).target, AuthDeviceListActivity.class);
                return;
            }
        }
    }

    @Override
    public final void onFail(final int n, final String s) {
        // Kind 6 only logs the failure. Kind 13 hides loading and passes the code and message to
        // showAuthError. Any other kind opens the pay screen for this device.
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 6: {
                Logger.info("AuthManager", "bindMacToLicense Auth Fail");
                return;
            }
            case 13: {
                final MultiTaskHolder multiTaskHolder = (MultiTaskHolder)target;
                ((AIHomeActivity)multiTaskHolder.target).hideLoading();
                AIHomeActivity.showAuthError((AIHomeActivity)multiTaskHolder.target, n, s);
                return;
            }
            default: {
                final DeferredAction deferredAction = (DeferredAction)target;
                final Intent intent = new Intent((UserInfoActivity)deferredAction.target, AuthPayActivity.class);
                // The pay screen receives device name, bid and pid from the shared settings, and
                // the MAC from the default cache, under the extras keys below.
                final AppSettings settings = SettingsHolder.settings;
                intent.putExtra("device_name", settings.deviceName);
                intent.putExtra("device_mac", (String)ViewFinder.defaultCache.c);
                intent.putExtra("device_bid", settings.bid);
                intent.putExtra("device_pid", settings.pid);
                ((UserInfoActivity)deferredAction.target).startActivity(intent);
                return;
            }
        }
    }

    @Override
    public final void onStart() {
        // Kind 8 only logs the drawing start. Any other kind shows the record list's loading
        // dialog with the file transcription tip.
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 8: {
                Logger.debug("AIDrawModelImplGpt", "ChatDraw onStart result ");
                return;
            }
            default: {
                final RecordListActivity recordListActivity = (RecordListActivity)target;
                final String string = recordListActivity.getString(R.string.audio_file_trans_tip);
                final LoadingDialogFragment loadingDialog = recordListActivity.loadingDialog;
                loadingDialog.message = string;
                // When the dialog is already showing with its view bound, the message change is
                // posted to the UI thread so the visible text updates; the show call below then
                // runs only when the dialog is not added.
                if (loadingDialog.binding != null && loadingDialog.isAdded()) {
                    loadingDialog.requireActivity().runOnUiThread(new UiRunnable(23, loadingDialog));
                }
                loadingDialog.setCancelable(false);
                if (!loadingDialog.isAdded()) {
                    loadingDialog.show(recordListActivity.getSupportFragmentManager(), recordListActivity.tag);
                }
                return;
            }
        }
    }

    @Override
    public final void onSuccess(final Object o) {
        // Kinds 18, 19 and 21 expect a CommonResponse and pass it to handleModificationResponse.
        // Any other kind expects a Boolean and reports a successful account deletion on the user
        // info screen; a payload of another type throws ClassCastException.
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 18: {
                this.handleModificationResponse((CommonResponse)o);
                return;
            }
            case 19: {
                this.handleModificationResponse((CommonResponse)o);
                return;
            }
            case 21: {
                this.handleModificationResponse((CommonResponse)o);
                return;
            }
            default: {
                final Boolean b = (Boolean)o;
                final UserInfoActivity c = ((UserInfoEditListener)target).activity;
                c.showTip(c.getString(R.string.delete_account_success), new SwitchCallback(20, this));
                return;
            }
        }
    }

    /**
     * Reports the drawn file's absolute path to the owner with code 0, the session id and the
     * prompt, and clears the chatting flag only after that report.
     */
    public final void onChatDrawFinished(final File file) {
        // A null file is handled as a failed drawing, which clears the owner's drawing flag.
        if (file == null) {
            this.onChatDrawFailure();
            return;
        }
        Logger.debug("AIDrawModelImplGpt", "ChatDraw onFinish result " + file.getAbsolutePath());
        final GptDrawCallback gptDrawCallback = (GptDrawCallback)this.target;
        gptDrawCallback.owner.notifyDrawResult(0, gptDrawCallback.sid, gptDrawCallback.prompt, file.getAbsolutePath());
        gptDrawCallback.owner.chatting = false;
    }

    public final void onChatDrawProgress(final int i) {
        Logger.debug("AIDrawModelImplGpt", "ChatDraw onProgress result " + i);
    }

    public final void handleModificationResponse(final CommonResponse commonResponse) {
        // An error code of 0 counts as success and shows the success tip with a SwitchCallback of
        // 6, 9 or 11, which runs when the tip is handled. Any other code is turned into a message
        // by ResponseCode.getCodeString and shown with no callback. Kind 18 is bind phone, 19 is
        // edit email, and any other kind is edit phone.
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 18: {
                if (commonResponse.getErrorCode() == 0) {
                    final BindPhoneActivity bindPhoneActivity = (BindPhoneActivity)target;
                    bindPhoneActivity.showTipDialog(bindPhoneActivity.getString(R.string.modification_successful), new SwitchCallback(6, this));
                }
                else {
                    final BindPhoneActivity bindPhoneActivity2 = (BindPhoneActivity)target;
                    bindPhoneActivity2.showTipDialog(ResponseCode.getCodeString(bindPhoneActivity2, commonResponse.getErrorCode()), null);
                }
                return;
            }
            case 19: {
                if (commonResponse.getErrorCode() == 0) {
                    final EditEmailActivity editEmailActivity = (EditEmailActivity)target;
                    editEmailActivity.showTipDialog(editEmailActivity.getString(R.string.modification_successful), new SwitchCallback(9, this));
                }
                else {
                    final EditEmailActivity editEmailActivity2 = (EditEmailActivity)target;
                    editEmailActivity2.showTipDialog(ResponseCode.getCodeString(editEmailActivity2, commonResponse.getErrorCode()), null);
                }
                return;
            }
            default: {
                if (commonResponse.getErrorCode() == 0) {
                    final EditPhoneActivity editPhoneActivity = (EditPhoneActivity)target;
                    editPhoneActivity.showTipDialog(editPhoneActivity.getString(R.string.modification_successful), new SwitchCallback(11, this));
                }
                else {
                    final EditPhoneActivity editPhoneActivity2 = (EditPhoneActivity)target;
                    editPhoneActivity2.showTipDialog(ResponseCode.getCodeString(editPhoneActivity2, commonResponse.getErrorCode()), null);
                }
                return;
            }
        }
    }

    @Override
    public final void onVolume(final double n) {
        // Kind 9 drops the level. Kind 10 boxes it as a Double for the model's result listener,
        // which is cast to FreeTalkListener. Any other kind passes it to the session's translation
        // listener. A null listener makes the level drop silently.
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 9: {
                break;
            }
            case 10: {
                final ResultListener resultListener = ((FreeTalkModel)target).resultListener;
                if (resultListener != null) {
                    ((FreeTalkListener)resultListener).onResult(Double.valueOf(n));
                }
                break;
            }
            default: {
                final ResultConsumer translationListener = ((RtasrSession)target).translationListener;
                if (translationListener != null) {
                    translationListener.onVolume(n);
                }
                return;
            }
        }
    }

    @Override
    public final void onStop() {
        // Mirrors onStart2: kind 9 does nothing, kind 10 reports an inactive state, and any other
        // kind closes the PCM stream that onStart2 opened.
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 9: {
                break;
            }
            case 10: {
                ((FreeTalkModel)target).notifyState(false);
                break;
            }
            default: {
                ((RtasrSession)target).closePcmStream();
                return;
            }
        }
    }

    // Adds the subscription under its key and links it to every publication already stored there.
    public final void registerSubscription(final Subscription subscription) {
        final KeyedResultCache cache = (KeyedResultCache)this.target;
        // The same lock guards publication registration, so whichever side registers second under
        // a key sees the first, and links form whatever the order.
        synchronized (cache.lock) {
            // An entry is created on first use of a key, so a subscription can register before any
            // publication exists.
            final ListPair entry = cache.getOrCreate(subscription.getKey());
            final List subscriptions = entry.first;
            if (subscriptions != null) {
                // No duplicate check here: a subscription registered twice is listed twice under
                // its key, though each publication is added to it only once.
                subscriptions.add(subscription);
            }
            final List publications = entry.second;
            if (publications != null) {
                for (final Publication publication : (List<Publication>)publications) {
                    final CopyOnWriteArrayList subscribed = subscription.publications;
                    if (!subscribed.contains(publication)) {
                        subscribed.add(publication);
                    }
                }
            }
        }
    }

    // Adds the publication under its key and hands it to every subscription stored there.
    public final void registerPublication(final Publication publication) {
        final KeyedResultCache cache = (KeyedResultCache)this.target;
        synchronized (cache.lock) {
            final ListPair entry = cache.getOrCreate(publication.getKey());
            final List subscriptions = entry.first;
            final List publications = entry.second;
            if (subscriptions != null) {
                // Each subscription already under the key gains the new publication unless it
                // holds it already.
                for (final BaseSubscription subscription : (List<BaseSubscription>)subscriptions) {
                    final CopyOnWriteArrayList subscribed = subscription.publications;
                    if (!subscribed.contains(publication)) {
                        subscribed.add(publication);
                    }
                }
            }
            // The publication joins the key's list only once, so repeated registration neither
            // duplicates it nor adds it twice to any subscription.
            if (publications != null && !publications.contains(publication)) {
                publications.add(publication);
            }
        }
    }

    /**
     * The subscription's links are cleared under the lock before the key is checked, so even an
     * unknown subscription ends up with no publications.
     */
    public final void unregisterSubscription(final Subscription subscription) {
        final KeyedResultCache cache = (KeyedResultCache)this.target;
        synchronized (cache.lock) {
            subscription.publications.clear();
            if (!cache.entries.containsKey(subscription.getKey())) {
                Log.w("PublicationManagerImpl", "[unregister] called with unregistered subscription");
            }
            else {
                final PublicationKey key = subscription.getKey();
                // If the key maps to null, an empty pair is stored so the removal below runs on
                // empty lists.
                ListPair entry = (ListPair)cache.entries.getOrDefault(key, null);
                if (entry == null) {
                    entry = new ListPair(new ArrayList<>(), new ArrayList<>());
                    cache.entries.put(key, entry);
                }
                final List subscriptions = entry.first;
                if (subscriptions != null) {
                    // List.remove drops only the first equal entry, so a subscription registered
                    // twice stays listed once; the entry and its publications remain in the cache.
                    subscriptions.remove(subscription);
                }
            }
        }
    }
}
