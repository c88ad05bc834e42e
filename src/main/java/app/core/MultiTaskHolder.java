/*
 * Bundles many small roles into one class: the int type picks the role, and data and target hold
 * the two objects that role works on. Constructors fix the role. Type 14 wraps the app's shared
 * preferences with one reusable editor and is exposed as a lazily created singleton. Other
 * int-built holders keep an insertion-ordered song map plus a list for shuffled order, and the
 * FrameLayout-built holder edits that view's margin layout params. The remaining roles are
 * callbacks: user-info upload results, compression results, API responses and I/O failures, dialog
 * confirmations that start follow-up requests, and firmware upgrade events relayed to a
 * FirmwareUpgradeCallback.
 */
package app.core;

import app.ui.listener.UserInfoCallback;
import app.ui.listener.DeviceCallbackHandler;

import app.ai.callback.Logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.s_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.PairCallback;
import app.callback2.CallbackDispatcher;
import app.callback2.TaskCallback;
import app.compress.CompressListener;
import app.config.DialogConfig;
import app.detector.TaggedTask;
import app.devicescan.MultiTaskCallback;
import app.device.ui.LocationSettingsListener;
import app.dialog.ConfirmListener;
import app.find.FindState;
import app.http.ApiCall;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;
import app.io.IoFailureListener;
import app.net.ResponseListener;
import app.permission.ChainTask;
import app.permission.PermissionBuilder;
import app.result.ResultHolder;
import app.speech.EntityRepository;
import app.speech.ResultCallback2;
import app.task.TaskRunnable;
import app.ui.actions.HomeAiFragment;
import app.ui.callback.FirmwareUpgradeCallback;
import app.ui.callback.FirmwareUpgradeRunnable;
import app.ui.callback.MultiCallback;
import app.view.RootViewOwner;
import app.widget.GenericBinding;

import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.lzx.starrysky.SongInfo;
import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.proguard.ah_2;
import com.tencent.bugly.proguard.al;
import com.tencent.bugly.proguard.r_2;
import com.selviro.ai.database.entity.RecordInfoEntity;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.UserInfoActivity;

import app.net.CommandType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import upgrade.UpgradeError;

import app.finder.ViewFinder;

import core.AppContext;

import app.config.DialogParams;

import core.AppState;

/**
 * Implements several unrelated callback interfaces at once, but each method casts data and target
 * to the types of one role, so calling it on a holder built for another role fails at a cast or a
 * null dereference.
 */
public final class MultiTaskHolder implements ah_2, ResultCallback2, ConfirmListener, RootViewOwner, IUpgradeCallback, IoFailureListener, CompressListener, ResponseListener {
    /**
     * Created on the first getInstance call as a type-14 preferences holder and reused after that.
     */
    public static MultiTaskHolder instance;
    // Selects the role of this holder; what data and target contain depends on it
    public final int type;
    public Object data;
    public final Object target;

    /**
     * Type-3 holder that carries a permission builder in data and the chain task in target; no
     * method in this class branches on type 3, so these objects are only carried along.
     */
    public MultiTaskHolder(PermissionBuilder permissionBuilder, ChainTask chainTask) {
        this.type = 3;
        AppContext.checkNotNull(permissionBuilder, "pb");
        AppContext.checkNotNull(chainTask, "chainTask");
        this.data = permissionBuilder;
        this.target = chainTask;
    }

    /**
     * Argument order is data, type, target; the other general constructor takes target, data,
     * type, and Java picks between them by whether the int sits in the middle or the last
     * position.
     */
    public MultiTaskHolder(Object data, int type, Object target) {
        this.type = type;
        this.data = data;
        this.target = target;
    }

    /**
     * Upload result: on failure nothing changes. On success every UserInfoBean in data gets field
     * f set to one timestamp taken before the loop, so the whole batch shares the same value, and
     * each bean is then passed to r_2.a together with target.
     */
    @Override
    public final void a(boolean success, String message) {
        if (success) {
            al.c("[UserInfo] Successfully uploaded user info.");
            long currentTimeMillis = System.currentTimeMillis();
            for (UserInfoBean userInfoBean : (List<UserInfoBean>) this.data) {
                userInfoBean.f = currentTimeMillis;
                r_2.a((r_2) this.target, userInfoBean, true);
            }
        }
    }

    /**
     * Type 12 holds an upgrade manager (DispatchCallback's upgrade kinds other than 12) as target.
     */
    public MultiTaskHolder(app.upgrade.UpgradeManager manager) {
        // Only the (Object, Object, int) constructor accepts null in the second slot and 12 last,
        // so this call yields target = manager, data = null, type = 12.
        this(manager, null, 12);
    }

    public MultiTaskHolder(Object target, Object data, int type) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    /**
     * Needs at least two bytes: states[0] becomes the left state in data and states[1] the right
     * state in target, matching the labels toString prints; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public MultiTaskHolder(byte[] states) {
        this.type = 5;
        this.data = FindState.valueOf(states[0]);
        this.target = FindState.valueOf(states[1]);
    }

    public MultiTaskHolder(int type) {
        this.type = type;
        // Every type except 14 gets an empty insertion-ordered song map and a list for the
        // shuffled order; type 14 instead opens the app_shared_preferences file in private mode
        // (0) and keeps one editor for all writes.
        if (type != 14) {
            this.data = new LinkedHashMap();
            this.target = new ArrayList();
        } else {
            // AppState.appContext is dereferenced here, so it must be set before the first type-14
            // holder is built, including the one getInstance creates.
            SharedPreferences sharedPreferences = AppState.appContext.getSharedPreferences("app_shared_preferences", 0);
            this.data = sharedPreferences;
            this.target = sharedPreferences.edit();
        }
    }

    /**
     * Type 1 keeps the frame's layout params, which must be margin params for the cast to pass, so
     * the setters at the end can edit them in place and reapply them.
     */
    public MultiTaskHolder(FrameLayout frameLayout) {
        this.type = 1;
        this.target = frameLayout;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();
        this.data = marginLayoutParams;
        // Only LinearLayout params have a gravity field, so under any other parent layout the
        // gravity stays as it was.
        if (marginLayoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) marginLayoutParams).gravity = 8388611;
        }
    }

    /**
     * Type 4 leaves data null, keeps a fresh ResultHolder built with 4 in target, and registers
     * that holder with the given TaskCallback.
     */
    public MultiTaskHolder(TaskCallback taskCallback) {
        this.type = 4;
        this.data = null;
        this.target = new ResultHolder(4);
        taskCallback.register((ResultHolder) this.target);
    }

    /**
     * Type 0 keeps the callback in target and a new DialogParams in data; the params are filled
     * from the DialogConfig singleton first, and only then is mode forced to 1, whatever the
     * config held.
     */
    public MultiTaskHolder(MultiTaskCallback multiTaskCallback) {
        this.type = 0;
        this.target = multiTaskCallback;
        this.data = new DialogParams();
        DialogConfig.getInstance().apply((DialogParams) this.data);
        DialogParams dialogParams = (DialogParams) this.data;
        dialogParams.mode = 1;
        dialogParams.style = dialogParams.style;
    }

    /**
     * Lazily creates the shared preferences holder on the first call and returns the same object
     * afterwards; the read and write methods below work only on this type-14 role.
     */
    public static MultiTaskHolder getInstance() {
        if (instance == null) {
            instance = new MultiTaskHolder(14);
        }
        return instance;
    }

    /**
     * Both readers query the SharedPreferences in data and return the given default when the key
     * is missing.
     */
    public final boolean readBoolean(String key, boolean defaultValue) {
        return ((SharedPreferences) this.data).getBoolean(key, defaultValue);
    }

    public final String readString(String key, String defaultValue) {
        return ((SharedPreferences) this.data).getString(key, defaultValue);
    }

    /**
     * Both writers reuse the single editor in target; apply() updates the in-memory values at once
     * and writes to disk in the background, so a read right after a write already sees the new
     * value.
     */
    public final void writeBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.target;
        editor.putBoolean(key, value);
        editor.apply();
    }

    public final void writeString(String key, String value) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.target;
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Copies the map's values in insertion order and drops the keys; for example, songs added as
     * a, b, c give [a, b, c].
     */
    public final ArrayList collectValues() {
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.data).entrySet()) {
            arrayList.add(entry.getValue());
        }
        return arrayList;
    }

    /**
     * Rebuilds the list in target from the map's current values and then shuffles it, so songs
     * added or removed since the last call are reflected; for three songs A, B, C the list might
     * become [C, A, B].
     */
    public final void refreshShuffled() {
        List list = (List) this.target;
        if (!list.isEmpty()) {
            list.clear();
        }
        list.addAll(collectValues());
        Collections.shuffle(list);
    }

    public final SongInfo findSongInfo(String songId) {
        AppContext.checkNotNull(songId, "songId");
        // An empty id returns null without touching the map, and an id not in the map also gives
        // null, so a null result does not tell the two cases apart.
        return songId.length() == 0 ? null : (SongInfo) ((LinkedHashMap) this.data).get(songId);
    }

    /**
     * Keeps the summary in data with the record and stores it through the repository in target.
     */
    @Override
    public final void onSuccess2(Object obj) {
        // The entity passed in is modified in place before the update, so the caller's object also
        // carries the summary afterwards.
        RecordInfoEntity recordInfoEntity = (RecordInfoEntity) obj;
        recordInfoEntity.summaryData = (String) this.data;
        ((EntityRepository) this.target).database.recordDao().update(recordInfoEntity);
    }

    /**
     * Compression success: both branches pass the source and the output file's absolute path to
     * the PairCallback in data when it is non-null; only the default branch needs target to be a
     * UserInfoActivity, for its log tag.
     */
    @Override
    public final void onSuccess(File file, String source) {
        switch (this.type) {
            case 17: {
                PairCallback pairCallback = (PairCallback) this.data;
                if (pairCallback != null) {
                    pairCallback.onPairReady(source, file.getAbsolutePath());
                }
                return;
            }
            default: {
                UserInfoActivity userInfoActivity = (UserInfoActivity) this.target;
                int defaultValue = UserInfoActivity.DEFAULT_VALUE;
                Logger.info(userInfoActivity.tag, "luban onSuccess " + file.getAbsolutePath());
                PairCallback pairCallback = (PairCallback) this.data;
                if (pairCallback != null) {
                    pairCallback.onPairReady(source, file.getAbsolutePath());
                }
                return;
            }
        }
    }

    @Override
    public final View getRoot() {
        return (ConstraintLayout) this.data;
    }

    /**
     * Target is the ApiCall whose response is parsed, and data is the ErrorCallback told the
     * outcome; a parse failure goes to onFailure and a parsed result to onResponse, never both.
     */
    @Override
    public final void onResult(CommandType commandType) {
        Object call = this.target;
        MediaHelper response;
        try {
            response = ((ApiCall) call).parseResponse(commandType);
        } catch (Throwable parseError) {
            com.bumptech.glide.c_2.Q0(parseError);
            // Anything the failure callback throws is caught and printed, so nothing escapes
            // onResult to its caller.
            try {
                ((ErrorCallback) this.data).onFailure((ApiCall) call, parseError);
            } catch (Throwable callbackError) {
                com.bumptech.glide.c_2.Q0(callbackError);
                callbackError.printStackTrace();
            }
            return;
        }
        // This try is kept separate from the parse, so an exception thrown by onResponse is only
        // printed and never turned into an onFailure call.
        try {
            ((ErrorCallback) this.data).onResponse((ApiCall) call, response);
        } catch (Throwable callbackError) {
            com.bumptech.glide.c_2.Q0(callbackError);
            callbackError.printStackTrace();
        }
    }

    /**
     * Compression failure mirrors onSuccess, but passes null in place of the output path.
     */
    @Override
    public final void onError(String source, Throwable error) {
        switch (this.type) {
            case 17: {
                PairCallback pairCallback = (PairCallback) this.data;
                if (pairCallback != null) {
                    pairCallback.onPairReady(source, null);
                }
                return;
            }
            default: {
                UserInfoActivity userInfoActivity = (UserInfoActivity) this.target;
                int defaultValue = UserInfoActivity.DEFAULT_VALUE;
                Logger.error(userInfoActivity.tag, "luban error = " + error);
                PairCallback pairCallback = (PairCallback) this.data;
                if (pairCallback != null) {
                    pairCallback.onPairReady(source, null);
                }
                return;
            }
        }
    }

    /**
     * Reports the I/O exception to the ErrorCallback in data as a failure of the ApiCall in
     * target, printing and swallowing anything the callback throws.
     */
    @Override
    public final void onIoFailure(IOException exception) {
        try {
            ((ErrorCallback) this.data).onFailure((ApiCall) this.target, exception);
        } catch (Throwable callbackError) {
            com.bumptech.glide.c_2.Q0(callbackError);
            callbackError.printStackTrace();
        }
    }

    @Override
    public final String toString() {
        // Only type 5 has custom text, for example DeviceFindInfo{leftState=A, rightState=B}, with
        // each state printed by FindState's own toString; every other type uses Object's default.
        switch (this.type) {
            case 5:
                Object leftState = this.data;
                Object rightState = this.target;
                StringBuilder builder = new StringBuilder();
                builder.append("DeviceFindInfo{leftState=");
                builder.append((FindState) leftState);
                builder.append(", rightState=");
                builder.append((FindState) rightState);
                builder.append('}');
                return builder.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Cancelling the dialog does nothing, whatever the type.
     */
    @Override
    public final void onCancel() {
    }

    /**
     * The type decides which owner target holds and what data carries. Types 10 and 13 send the
     * string in data through service.q, type 11 shows a storage hint and then runs a TaggedTask
     * request for that string, and any other type treats data as a String[] of items for a new
     * binding. Each follow-up gets this holder back inside its callback object.
     */
    @Override
    public final void onConfirm() {
        int currentType = this.type;
        Object owner = this.target;
        // Read once before the switch; only types 10 and 13 use it.
        s_2 service = ViewFinder.service;
        switch (currentType) {
            case 10:
                AIHomeActivity aiHomeActivity = (AIHomeActivity) owner;
                int state = AIHomeActivity.DEFAULT_STATE;
                aiHomeActivity.showLoading();
                service.q((String) this.data, new TaskCallback(13, this));
                return;
            case 11:
                UserInfoCallback userInfoCallback = (UserInfoCallback) owner;
                com.selviro.ai.ui.UserInfoActivity activity = userInfoCallback.activity;
                com.selviro.ai.ui.UserInfoActivity.showPermissionHint(activity, activity.getString(R.string.storage_permission_prompt));
                new TaggedTask(userInfoCallback.activity).createRequest((String) this.data).execute(new CallbackDispatcher(13, this));
                return;
            case 13:
                HomeAiFragment homeAiFragment = (HomeAiFragment) owner;
                int code = HomeAiFragment.DEFAULT_CODE;
                homeAiFragment.showAudioDialog();
                service.q((String) this.data, new DeviceCallbackHandler(3, this));
                return;
            default:
                // Any type not listed above lands here, so target must be a
                // LocationSettingsListener; requireContext throws IllegalStateException if its
                // fragment is not attached to a context.
                LocationSettingsListener locationSettingsListener = (LocationSettingsListener) owner;
                Context context = locationSettingsListener.fragment.requireContext();
                GenericBinding binding = new GenericBinding(context);
                binding.setItems((String[]) this.data);
                binding.setCallback(new MultiCallback(5, this));
                return;
        }
    }

    /**
     * Errors and cancellation are both reported to the callback in data as UPGRADE_ERROR, and
     * onStopOTA reports completion. These three call the callback directly on the calling thread,
     * unlike progress and start, which are posted to the activity's UI thread.
     */
    @Override
    public final void onError(BaseError baseError) {
        Logger.log("BtUpgradeModelJLImpl", "onError " + baseError);
        ((FirmwareUpgradeCallback) this.data).onFail(UpgradeError.UPGRADE_ERROR);
    }

    @Override
    public final void onProgress(int stage, float progress) {
        // Progress arrives as a float and is rounded half up before posting; for example, 42.5
        // becomes 43 and 42.4 becomes 42.
        int round = Math.round(progress);
        FirmwareUpgradeCallback upgradeCallback = (FirmwareUpgradeCallback) this.data;
        TaskRunnable progressTask = new TaskRunnable(round, 5, upgradeCallback);
        upgradeCallback.activity.runOnUiThread(progressTask);
        Logger.log("BtUpgradeModelJLImpl", "onProgress " + stage + " " + round);
    }

    /**
     * Reconnect requests are ignored, and so is onStart below.
     */
    @Override
    public final void onNeedReconnect(String address, boolean reconnect) {
    }

    @Override
    public final void onCancelOTA() {
        Logger.log("BtUpgradeModelJLImpl", "onCancelOTA");
        ((FirmwareUpgradeCallback) this.data).onFail(UpgradeError.UPGRADE_ERROR);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStartOTA() {
        Logger.log("BtUpgradeModelJLImpl", "onStartOTA");
        FirmwareUpgradeCallback upgradeCallback = (FirmwareUpgradeCallback) this.data;
        FirmwareUpgradeRunnable startTask = new FirmwareUpgradeRunnable(upgradeCallback, 0);
        upgradeCallback.activity.runOnUiThread(startTask);
    }

    @Override
    public final void onStopOTA() {
        Logger.log("BtUpgradeModelJLImpl", "onStopOTA");
        ((FirmwareUpgradeCallback) this.data).onComplete();
    }

    /**
     * Layout setters for the type-1 holder each edit the params in data and pass them back through
     * setLayoutParams, so the view lays out again. Float sizes are rounded (120.5 becomes 121),
     * while margins are taken as given pixel values.
     */
    public final void setHeight(float height) {
        ((ViewGroup.MarginLayoutParams) this.data).height = Math.round(height);
        ((View) this.target).setLayoutParams((ViewGroup.MarginLayoutParams) this.data);
    }

    public final void setLeftMargin(int leftMargin) {
        Object layoutParams = this.data;
        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = leftMargin;
        ((View) this.target).setLayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
    }

    public final void setTopMargin(int topMargin) {
        Object layoutParams = this.data;
        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = topMargin;
        ((View) this.target).setLayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
    }

    public final void setWidth(float width) {
        ((ViewGroup.MarginLayoutParams) this.data).width = Math.round(width);
        ((View) this.target).setLayoutParams((ViewGroup.MarginLayoutParams) this.data);
    }
}
