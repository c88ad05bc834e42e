/*
 * Routes one View click to a handler picked by an integer kind. The target holds the list adapter,
 * view-holder wrapper or dialog the handler reads its listener from, and the payload holds the
 * clicked row's data or the dialog's view binding. Each instance is built once with (target, kind,
 * payload), and onClick casts both objects to the types its case expects, so they must match the
 * kind or a ClassCastException is thrown. Most branches stop when their listener is null.
 * Otherwise they open an activity, dismiss a dialog and hand back the chosen value, update a
 * screen and its stored preferences, start a Bluetooth connection, or schedule a stop-music timer.
 */
package com.youth.banner.adapter;

import app.ui.listener.RecordListInputListener;
import app.ui.listener.AuthDeviceListObserver;
import app.ui.listener.SettingsDialogListener;
import app.ui.listener.SettingsTask;
import app.ui.listener.SimulInterpListObserver;

import app.viewmodel.DeviceDisconnectViewModel;
import app.viewmodel.WhiteNoiseViewModel;
import app.viewmodel.AvatarUploadViewModel;
import app.viewmodel.UserEditCallback;

import androidx.recyclerview.widget.RecyclerView;

import app.control.LorvevelConnector;
import app.control.LorvevelSdkManager;

import ai.adapter.ChatCallbackHolder;
import ai.adapter.CountryCodeAdapter;
import ai.adapter.DeviceListAdapter;
import adapter.CommandCallback;

import egl.LanguagePickCallback;

import app.detector.TaggedTask;

import app.callback2.CallbackDispatcher;

import app.dialog.SearchListener;
import app.dialog.CountryCodeDialog;
import app.dialog.DeviceSelectDialogFragment;
import app.dialog.DeviceSelectListener;
import app.dialog.CommonEditDialogFragment;
import app.dialog.CommonEditCallback;
import app.dialog.LanguageSelectDialogFragment;
import app.dialog.SettingsDialogFragment;
import app.dialog.DialogListener;

import app.dialog2.LoadingDialog;
import app.dialog2.OldDeviceDialogFragment;
import app.dialog2.EditDialog;
import app.dialog2.InputListener;
import app.dialog2.ModeSelectListener;
import app.dialog2.PickerDialogFragment;
import app.dialog2.SexPickerDialogFragment;
import app.dialog2.TimeSettingDialogFragment;
import app.dialog2.SettingDialogFragment;

import app.device4.DeviceManagerHolder;
import app.device4.DeviceManager;

import app.device.control.BondRunnable;

import app.device.ui.LocationSettingsListener;
import app.device.ui.DeviceListFragment;

import app.devicescan.MultiTaskCallback;

import app.audio.RecordConfig;
import app.audio.LanguageUtils;
import app.audio.StreamDirection;

import app.core.MultiTaskHolder;

import app.speech.AppSettings;
import app.speech.SettingsHolder;

import app.ui.callback.MultiCallback;
import app.ui.callback.UserInfoPickerCallback;
import app.ui.callback.WhiteMusicConnectObserver;
import app.ui.callback.ProductListItemHandler;
import app.ui.callback.SearchListObserver;
import app.ui.callback.TimeSettingCallback;

import adapter.ProductSelectListener;
import content.QuestionListener;
import content.VideoListener;

import app.ai.callback.Logger;

import model.ProductModel;
import model.DeviceChip;
import model.AppFlags;
import devices.AirohaApiStrategy;

import connection.CommonDialogViews;


import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import util.AppUtils;

import views.ViewFinder;

import databinding.PickerBinding;
import databinding.ConvTranslationBinding;
import databinding.ActivityFreeTalkBinding;
import databinding.MachineTranslationBinding;
import databinding.SimulInterpBinding;
import databinding.VoiceTranslationBinding;
import databinding.SettingsBinding;

import checks.AppContext;

import holder.DialogBinding;

import core.AppState;

import app.bluetooth.ServiceUuids;

import json.MusicSerializer;

import com.selviro.ai.data.AudioRecordListItem;
import com.selviro.ai.data.AuthDeviceInfoListItem;
import com.selviro.ai.data.CountryCodeAndPhoneCode;
import com.selviro.ai.data.DeviceListItem;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.data.SimulInterpInfoListItem;
import com.selviro.ai.ui.AuthDeviceListActivity;
import com.selviro.ai.ui.AuthPayActivity;
import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.ai.ui.FreeTalkActivity;
import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.ai.ui.RecordListActivity;
import com.selviro.ai.ui.RecordSummaryActivity;
import com.selviro.ai.ui.SettingsActivity;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.ai.ui.SimulInterpListActivity;
import com.selviro.ai.ui.SimulInterpShowActivity;
import com.selviro.ai.ui.VoiceTranslationActivity;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.data.response.MusicData;
import com.selviro.sanshui.data.response.ProductInfo;
import com.selviro.sanshui.data.response.QuestionData;
import com.selviro.sanshui.data.response.VideoData;
import com.selviro.sanshui.ui.activity.SearchActivity;
import com.selviro.sanshui.ui.activity.UserInfoActivity;
import com.selviro.sanshui.ui.activity.WhiteMusicActivity;
import com.selviro.sanshui.viewmodel.WhiteNoiseViewModel$StopMusicWorker;

import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.ConnectionUUID;
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import com.jieli.bluetooth.impl.rcsp.RCSPController;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The three public final fields are set only in the constructor, so every click on the same
 * instance takes the same branch with the same two objects.
 */
public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 24 have their own case, and any other value, negative
     * ones included, reaches the time-setting default branch.
     */
    public final int kind;
    /**
     * The adapter, holder wrapper or dialog fragment for the branch; its concrete type depends on
     * kind and is only checked by the cast at click time.
     */
    public final Object target;
    /**
     * The clicked row's item, a RecyclerView holder, or a dialog's view binding, again cast per
     * kind.
     */
    public final Object payload;

    /**
     * The parameter order (target, kind, payload) differs from the field declaration order, so
     * callers must pass the owner first and the integer second.
     */
    public ViewClickDispatcher(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        int one = 1;
        Object payloadValue = payload;
        Object targetValue = target;
        // Every case casts before doing anything else, so a mismatched target or payload fails
        // with ClassCastException before any dialog is dismissed or any preference is written.
        switch (kind) {
            case 0:
                {
                    // The banner library's own listener on the item view reports the page to its
                    // OnBannerListener; a tap on a child view is passed on to it.
                    RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) payloadValue;
                    // A click that is already on the item view does nothing here, so the forwarded
                    // performClick cannot loop back through this branch if this listener is also
                    // set on the item view.
                    if (view != holder.itemView) {
                        holder.itemView.performClick();
                    }
                    return;
                }
            case 1:
                {
                    ChatCallbackHolder holder = (ChatCallbackHolder) targetValue;
                    AudioRecordListItem item = (AudioRecordListItem) payloadValue;
                    // The record list's listener is stored in the holder's payload; when none is
                    // attached the tap is ignored.
                    RecordListInputListener listener = (RecordListInputListener) holder.payload;
                    if (listener != null) {
                        long id = item.getId();
                        int defaultValue = RecordListActivity.DEFAULT_VALUE;
                        Context context = listener.activity;
                        // getClass() is called only for its side effect: a null context throws
                        // NullPointerException here, before the Intent is built.
                        context.getClass();
                        Intent intent = new Intent(context, RecordSummaryActivity.class);
                        // The record id goes in as a long extra under "id", so the summary screen
                        // must read it with a long getter.
                        intent.putExtra("id", id);
                        context.startActivity(intent);
                    }
                    return;
                }
            case 2:
                {
                    ChatCallbackHolder holder = (ChatCallbackHolder) targetValue;
                    AuthDeviceInfoListItem item = (AuthDeviceInfoListItem) payloadValue;
                    AuthDeviceListObserver observer = (AuthDeviceListObserver) holder.payload;
                    if (observer != null) {
                        int flag = AuthDeviceListActivity.DEFAULT_VALUE;
                        Context context = observer.activity;
                        context.getClass();
                        // Devices with permanent activation only get a toast, and every other
                        // device opens the payment screen for that device.
                        if (item.isPermanent()) {
                            ViewFinder.showToast(context, context.getString(R.string.device_permanent_activation));
                        } else {
                            Intent intent = new Intent(context, AuthPayActivity.class);
                            // The payment screen receives the device's name, MAC, bid and pid as
                            // four string-keyed extras.
                            intent.putExtra("device_name", item.getName());
                            intent.putExtra("device_mac", item.getMac());
                            intent.putExtra("device_bid", item.getBid());
                            intent.putExtra("device_pid", item.getPid());
                            context.startActivity(intent);
                        }
                    }
                    return;
                }
            case 3:
                {
                    CountryCodeAdapter adapter = (CountryCodeAdapter) targetValue;
                    CountryCodeAndPhoneCode code = (CountryCodeAndPhoneCode) payloadValue;
                    CallbackDispatcher callback = adapter.listener;
                    if (callback != null) {
                        CountryCodeDialog dialog = (CountryCodeDialog) callback.target;
                        int defaultIndex = CountryCodeDialog.defaultIndex;
                        // The country-code dialog is closed first and then reports the chosen
                        // entry's phone code, not its country code, through the search listener.
                        dialog.dismiss();
                        SearchListener search = dialog.listener;
                        if (search != null) {
                            search.onQueryChanged(code.getPhoneCode());
                        }
                    }
                    return;
                }
            case 4:
                {
                    DeviceListAdapter adapter = (DeviceListAdapter) targetValue;
                    DeviceListItem item = (DeviceListItem) payloadValue;
                    CallbackDispatcher callback = adapter.listener;
                    if (callback != null) {
                        DeviceSelectDialogFragment dialog = (DeviceSelectDialogFragment) callback.target;
                        int defaultArg = DeviceSelectDialogFragment.DEFAULT_ARG;
                        // The device-select dialog is dismissed even when it has no listener, and
                        // only then is the tapped item passed on.
                        dialog.dismiss();
                        DeviceSelectListener listener = dialog.listener;
                        if (listener != null) {
                            listener.onDeviceSelected(item);
                        }
                    }
                    return;
                }
            case 5:
                {
                    ChatCallbackHolder holder = (ChatCallbackHolder) targetValue;
                    LanguageListItem item = (LanguageListItem) payloadValue;
                    CallbackDispatcher callback = (CallbackDispatcher) holder.payload;
                    if (callback != null) {
                        LanguageSelectDialogFragment dialog = (LanguageSelectDialogFragment) callback.target;
                        // Selection happens only while the language dialog has a callback. The
                        // chosen item is recorded even when the list below is null or empty.
                        if (dialog.callback != null) {
                            dialog.selectedLanguage = item;
                            List languages = dialog.languages;
                            if (languages != null && !languages.isEmpty()) {
                                // The copy is shallow: a new list object for submitList, holding
                                // the same item objects, whose selected flags are changed in place
                                // below.
                                ArrayList list = new ArrayList<>(dialog.languages);
                                // Each item is compared by language code with the tap. For
                                // example, with en, zh and ja shown, tapping zh sets false, true,
                                // false, and duplicate codes would all be marked selected.
                                for (LanguageListItem item1 : (ArrayList<LanguageListItem>) list) {
                                    if (item1.getLang().equals(item.getLang())) {
                                        item1.setIsSelect(true);
                                        continue;
                                    }
                                    item1.setIsSelect(false);
                                }
                                // Submitting a different list object than the adapter already
                                // holds is what lets the adapter take the new state; resubmitting
                                // the same instance is ignored by ListAdapter.
                                dialog.adapter.submitList(list);
                            }
                        }
                    }
                    return;
                }
            case 6:
                {
                    ChatCallbackHolder holder = (ChatCallbackHolder) targetValue;
                    LanguageListItem item = (LanguageListItem) payloadValue;
                    CommandCallback callback = (CommandCallback) holder.payload;
                    if (callback != null) {
                        // The picker's kind chooses the translation screen: 5 conversation, 6 free
                        // talk, 7 machine translation, 8 simultaneous interpretation, and any
                        // other value voice translation.
                        LanguagePickCallback picker = (LanguagePickCallback) callback;
                        int pickKind = picker.kind;
                        Object dirObj = picker.direction;
                        Object windowObj = picker.window;
                        Object pickTarget = picker.target;
                        switch (pickKind) {
                            case 5:
                                {
                                    ConvTranslationActivity activity = (ConvTranslationActivity) pickTarget;
                                    PopupWindow window = (PopupWindow) windowObj;
                                    StreamDirection direction = (StreamDirection) dirObj;
                                    activity.getClass();
                                    // The language popup is dismissed before the pick is applied,
                                    // so it closes even if the screen update fails.
                                    window.dismiss();
                                    String lang = item.getLang();
                                    // Only SRC changes the source side, and any other direction,
                                    // null included, changes the target side.
                                    if (direction == StreamDirection.SRC) {
                                        activity.inLanguage = lang;
                                        activity.binding.srcLangText.setText(LanguageUtils.getLanguageName(activity, lang));
                                        activity.binding.srcLangLabel.setText(LanguageUtils.getLanguageName(activity, activity.inLanguage));
                                    } else {
                                        activity.outLanguage = lang;
                                        activity.binding.dstLangText.setText(LanguageUtils.getLanguageName(activity, lang));
                                        activity.binding.dstLangLabel.setText(LanguageUtils.getLanguageName(activity, activity.outLanguage));
                                    }
                                    String inLang = activity.inLanguage;
                                    String outLang = activity.outLanguage;
                                    // After either side changes, both recognition languages are
                                    // copied from the current in/out pair, so they always follow
                                    // the conversation screen's choice.
                                    activity.asrLanguageIn = inLang;
                                    activity.asrLanguageOut = outLang;
                                    // Both sides are written back under the ct_ keys on every
                                    // pick, so the unchanged side is re-saved with its current
                                    // value.
                                    TaggedTask.getInstance().putStringPref("ct_lang_in", activity.inLanguage);
                                    TaggedTask.getInstance().putStringPref("ct_lang_out", activity.outLanguage);
                                    break;
                                }
                            case 6:
                                {
                                    FreeTalkActivity activity = (FreeTalkActivity) pickTarget;
                                    PopupWindow window = (PopupWindow) windowObj;
                                    StreamDirection direction = (StreamDirection) dirObj;
                                    int defaultFlag = FreeTalkActivity.DEFAULT_FLAG;
                                    activity.getClass();
                                    window.dismiss();
                                    String lang = item.getLang();
                                    // As with the other screens, SRC updates the source code and
                                    // text, and every other direction updates the destination.
                                    if (direction == StreamDirection.SRC) {
                                        activity.srcLang = lang;
                                        activity.binding.srcLangText.setText(LanguageUtils.getLanguageName(activity, lang));
                                    } else {
                                        activity.dstLang = lang;
                                        activity.binding.dstLangText.setText(LanguageUtils.getLanguageName(activity, lang));
                                    }
                                    // The free-talk pair is persisted under the ft_ keys, both
                                    // values each time.
                                    TaggedTask.getInstance().putStringPref("ft_lang_in", activity.srcLang);
                                    TaggedTask.getInstance().putStringPref("ft_lang_out", activity.dstLang);
                                    break;
                                }
                            case 7:
                                {
                                    MachineTranslationActivity activity = (MachineTranslationActivity) pickTarget;
                                    PopupWindow window = (PopupWindow) windowObj;
                                    StreamDirection direction = (StreamDirection) dirObj;
                                    activity.getClass();
                                    window.dismiss();
                                    String lang = item.getLang();
                                    if (direction == StreamDirection.SRC) {
                                        activity.inputLanguage = lang;
                                        activity.binding.srcLangText.setText(LanguageUtils.getLanguageName(activity, lang));
                                        // A new source language clears both the input and the
                                        // result. A new target clears only the result, since the
                                        // typed input is still valid.
                                        activity.binding.inputText.setText("");
                                        activity.binding.resultText.setText("");
                                    } else {
                                        activity.outputLanguage = lang;
                                        activity.binding.dstLangText.setText(LanguageUtils.getLanguageName(activity, lang));
                                        activity.binding.resultText.setText("");
                                    }
                                    // The machine-translation pair is saved under the mt_ keys
                                    // after the text fields are cleared.
                                    TaggedTask.getInstance().putStringPref("mt_lang_in", activity.inputLanguage);
                                    TaggedTask.getInstance().putStringPref("mt_lang_out", activity.outputLanguage);
                                    break;
                                }
                            case 8:
                                {
                                    SimulInterpActivity activity = (SimulInterpActivity) pickTarget;
                                    PopupWindow window = (PopupWindow) windowObj;
                                    StreamDirection direction = (StreamDirection) dirObj;
                                    int defaultIndex = SimulInterpActivity.DEFAULT_INDEX;
                                    activity.getClass();
                                    window.dismiss();
                                    String lang = item.getLang();
                                    if (direction == StreamDirection.SRC) {
                                        activity.sourceLang = lang;
                                        activity.binding.srcLangText.setText(LanguageUtils.getLanguageName(activity, lang));
                                    } else {
                                        activity.targetLang = lang;
                                        activity.binding.dstLangText.setText(LanguageUtils.getLanguageName(activity, lang));
                                    }
                                    // The simultaneous-interpretation pair is saved under the si_
                                    // keys, both values each time.
                                    TaggedTask.getInstance().putStringPref("si_lang_in", activity.sourceLang);
                                    TaggedTask.getInstance().putStringPref("si_lang_out", activity.targetLang);
                                    break;
                                }
                            default:
                                {
                                    VoiceTranslationActivity activity = (VoiceTranslationActivity) pickTarget;
                                    PopupWindow window = (PopupWindow) windowObj;
                                    StreamDirection direction = (StreamDirection) dirObj;
                                    int defaultId = VoiceTranslationActivity.DEFAULT_ID;
                                    activity.getClass();
                                    window.dismiss();
                                    String lang = item.getLang();
                                    if (direction == StreamDirection.SRC) {
                                        activity.sourceLang = lang;
                                        activity.binding.srcLangText.setText(LanguageUtils.getLanguageName(activity, lang));
                                    } else {
                                        activity.targetLang = lang;
                                        activity.binding.dstLangText.setText(LanguageUtils.getLanguageName(activity, lang));
                                    }
                                    // The voice-translation pair, reached by any picker kind other
                                    // than 5 to 8, is saved under the vt_ keys.
                                    TaggedTask.getInstance().putStringPref("vt_lang_in", activity.sourceLang);
                                    TaggedTask.getInstance().putStringPref("vt_lang_out", activity.targetLang);
                                    break;
                                }
                        }
                    }
                    return;
                }
            case 7:
                android.support.v4.media.c_2.w(((ChatCallbackHolder) targetValue).payload);
                return;
            case 8:
                {
                    ChatCallbackHolder holder = (ChatCallbackHolder) targetValue;
                    SimulInterpInfoListItem item = (SimulInterpInfoListItem) payloadValue;
                    // The interpretation list's observer comes from the holder's payload, and the
                    // tapped entry opens the show screen with its id under "id".
                    SimulInterpListObserver observer = (SimulInterpListObserver) holder.payload;
                    if (observer != null) {
                        int flag = SimulInterpListActivity.DEFAULT_INDEX;
                        Context context = observer.activity;
                        context.getClass();
                        Intent intent = new Intent(context, SimulInterpShowActivity.class);
                        intent.putExtra("id", item.getId());
                        context.startActivity(intent);
                    }
                    return;
                }
            case 9:
                android.support.v4.media.c_2.w(((ChatCallbackHolder) targetValue).payload);
                return;
            case 10:
                {
                    CommonEditDialogFragment dialog = (CommonEditDialogFragment) targetValue;
                    androidx.appcompat.widget.u_2 binding = (androidx.appcompat.widget.u_2) payloadValue;
                    int defaultArg = CommonEditDialogFragment.DEFAULT_ARG;
                    // The edit dialog closes before its callback runs, and it closes even when no
                    // callback is attached.
                    dialog.dismiss();
                    CommonEditCallback callback = dialog.listener;
                    if (callback != null) {
                        // The text is read when the confirm button is clicked. An empty field
                        // yields an empty string rather than null.
                        callback.onConfirm(((EditText) binding.e).getText().toString());
                    }
                    return;
                }
            case 11:
                {
                    SettingsDialogFragment dialog = (SettingsDialogFragment) targetValue;
                    PickerBinding binding = (PickerBinding) payloadValue;
                    int defaultValue = SettingsDialogFragment.DEFAULT_VALUE;
                    // The settings picker closes first, and the listener's type then decides which
                    // setting the chosen wheel label updates.
                    dialog.dismiss();
                    DialogListener listener = dialog.listener;
                    if (listener != null) {
                        binding.wheelLayout.getWheelView().getCurrentPosition();
                        // The wheel's current item is cast to String, so the picker's data must be
                        // strings.
                        String currentItem = (String) binding.wheelLayout.getWheelView().getCurrentItem();
                        SettingsDialogListener settingsListener = (SettingsDialogListener) listener;
                        int type = settingsListener.type;
                        SettingsActivity activity = settingsListener.activity;
                        // Type 0 is broadcast output, type 1 is speech speed, and every other type
                        // is server type.
                        switch (type) {
                            case 0:
                                {
                                    int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                                    // Labels are matched against localized resources, so a label
                                    // that matches none changes nothing. Follow-system, speaker
                                    // and earphone map to 0, 1 and 2 in both the in-memory setting
                                    // and the "broadcast_preference" preference.
                                    if (currentItem.equals(activity.getString(R.string.follow_system))) {
                                        activity.binding.broadcastPreferenceText.setText(R.string.follow_system);
                                        SettingsHolder.settings.retryCount = 0;
                                        // putIntPref takes the value first and the key second.
                                        TaggedTask.getInstance().putIntPref(0, "broadcast_preference");
                                        break;
                                    }
                                    if (currentItem.equals(activity.getString(R.string.speaker))) {
                                        activity.binding.broadcastPreferenceText.setText(R.string.speaker);
                                        SettingsHolder.settings.retryCount = 1;
                                        TaggedTask.getInstance().putIntPref(1, "broadcast_preference");
                                        break;
                                    }
                                    if (currentItem.equals(activity.getString(R.string.earphone))) {
                                        activity.binding.broadcastPreferenceText.setText(R.string.earphone);
                                        SettingsHolder.settings.retryCount = 2;
                                        TaggedTask.getInstance().putIntPref(2, "broadcast_preference");
                                    }
                                    break;
                                }
                            case 1:
                                {
                                    int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                                    if (currentItem.equals(activity.getString(R.string.slow))) {
                                        // Speed labels map to fixed values: slow is 30, normal is
                                        // 50 and fast is 70. Each is held in the shared settings
                                        // and saved under "tts_voice_speed".
                                        SettingsHolder.settings.localeMode = 30;
                                        TaggedTask.getInstance().putIntPref(30, "tts_voice_speed");
                                        activity.binding.voiceSpeedText.setText(activity.getString(R.string.slow));
                                        break;
                                    }
                                    if (currentItem.equals(activity.getString(R.string.normal))) {
                                        SettingsHolder.settings.localeMode = 50;
                                        TaggedTask.getInstance().putIntPref(50, "tts_voice_speed");
                                        activity.binding.voiceSpeedText.setText(activity.getString(R.string.normal));
                                        break;
                                    }
                                    if (currentItem.equals(activity.getString(R.string.fast))) {
                                        SettingsHolder.settings.localeMode = 70;
                                        TaggedTask.getInstance().putIntPref(70, "tts_voice_speed");
                                        activity.binding.voiceSpeedText.setText(activity.getString(R.string.fast));
                                    }
                                    break;
                                }
                            default:
                                {
                                    int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                                    // Follow-system sets server type 0, the China option sets
                                    // RecordConfig.stateFirst, and the other option sets
                                    // RecordConfig.stateSecond.
                                    if (currentItem.equals(activity.getString(R.string.follow_system_language))) {
                                        activity.binding.serverTypeText.setText(R.string.follow_system_language);
                                        AppSettings settings = SettingsHolder.settings;
                                        String recordDirectory = RecordConfig.recordDirectory;
                                        settings.setServerType(0);
                                    } else if (currentItem.equals(activity.getString(R.string.server_type_china))) {
                                        activity.binding.serverTypeText.setText(R.string.server_type_china);
                                        SettingsHolder.settings.setServerType(RecordConfig.stateFirst);
                                    } else if (currentItem.equals(activity.getString(R.string.server_type_other))) {
                                        activity.binding.serverTypeText.setText(R.string.server_type_other);
                                        SettingsHolder.settings.setServerType(RecordConfig.stateSecond);
                                    }
                                    // SettingsTask runs on a new background thread after every
                                    // server-type pick, including a label that matched nothing.
                                    new Thread(new SettingsTask(activity, 0)).start();
                                    break;
                                }
                        }
                    }
                    return;
                }
            case 12:
                {
                    // A tap on a device row connects to that device by the chip type registered
                    // for its MAC.
                    adapter.DeviceListAdapter holder = (adapter.DeviceListAdapter) targetValue;
                    com.selviro.sanshui.data.DeviceListItem item = (com.selviro.sanshui.data.DeviceListItem) payloadValue;
                    LocationSettingsListener listener = holder.locationListener;
                    if (listener != null) {
                        int defaultId = DeviceListFragment.DEFAULT_ID;
                        DeviceListFragment fragment = listener.fragment;
                        fragment.getClass();
                        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                        // With no Bluetooth adapter, or with the adapter switched off, only the
                        // Bluetooth dialog is shown and no connection is tried.
                        if (defaultAdapter == null ? true : !defaultAdapter.isEnabled()) {
                            fragment.showBluetoothDialog();
                        } else {
                            LoadingDialog loadingDialog = fragment.loadingDialog;
                            // The loading dialog is shown only when it is not already added,
                            // because showing an added DialogFragment again throws
                            // IllegalStateException.
                            if (!loadingDialog.isAdded()) {
                                loadingDialog.show(fragment.getChildFragmentManager(), fragment.tag);
                            }
                            DeviceDisconnectViewModel disconnectModel = fragment.homeViewModel;
                            // A task of kind 22 holding the tapped item and the target MAC are
                            // stored on the connection manager before any connect call is made.
                            TaggedTask task = new TaggedTask(fragment, 22, item);
                            CommonDialogViews views = disconnectModel.connectionManager;
                            views.task = task;
                            String mac = item.getMac();
                            views.targetMac = mac;
                            HashMap devices = DeviceManager.devices;
                            DeviceManager manager = DeviceManagerHolder.deviceManager;
                            manager.getClass();
                            // The product is looked up by MAC. An unknown MAC gives null, and then
                            // no connection branch runs after the loading dialog is shown.
                            ProductModel productModel = DeviceManager.getProductByMac(mac);
                            if (productModel != null) {
                                DeviceInfo info = DeviceManager.getDeviceInfo(mac);
                                // The JL chip path goes through the shared RCSP controller, and
                                // each other chip type has its own branch below.
                                if (productModel.getDeviceChip() == DeviceChip.JL) {
                                    Logger.log("DeviceListModelImpl", "mac = " + mac);
                                    Logger.log("DeviceListModelImpl", "bleMac = " + info.getBleMac());
                                    views.task = task;
                                    views.targetMac = mac;
                                    RCSPController instance = RCSPController.getInstance();
                                    BluetoothDevice usingDevice = instance.getUsingDevice();
                                    // A device the controller is using under a different address
                                    // is disconnected before this one is handled.
                                    if (usingDevice != null && !usingDevice.getAddress().equals(mac)) {
                                        instance.disconnectDevice(usingDevice);
                                    }
                                    // If this MAC is already connected it becomes the current
                                    // device and the connected handlers run at once. Otherwise a
                                    // connect is requested and completion is reported elsewhere.
                                    if (instance.isDeviceConnected(AppUtils.getRemoteDevice(mac))) {
                                        BluetoothDevice device = AppUtils.getRemoteDevice(mac);
                                        if (device != null) {
                                            manager.setCurrentMac(mac);
                                            views.handleConnected(device);
                                            views.notifyConnected(device);
                                        }
                                    } else {
                                        instance.connectDevice(AppUtils.getRemoteDevice(mac));
                                    }
                                } else if (productModel.getDeviceChip() == DeviceChip.BT) {
                                    // BT and GALVOZO_5656C3 chips both connect over SPP using the
                                    // MAC from the list item.
                                    manager.connectSpp(AppUtils.getRemoteDevice(mac));
                                } else if (productModel.getDeviceChip() == DeviceChip.GALVOZO_5656C3) {
                                    manager.connectSpp(AppUtils.getRemoteDevice(mac));
                                } else if (productModel.getDeviceChip() == DeviceChip.BT_BLE) {
                                    // The BLE path connects using the MAC stored in the
                                    // DeviceInfo, not the list item's MAC.
                                    manager.connectBle(AppUtils.getRemoteDevice(info.getMac()));
                                } else if (productModel.getDeviceChip() == DeviceChip.OLD_DEVICE) {
                                    // Old devices are not connected here. The stored info takes
                                    // the row's name and is published as the current device info.
                                    info.setDeviceName(item.getDeviceName());
                                    DeviceManager.notifyCurrentDeviceInfo(info);
                                } else if (productModel.getDeviceChip() == DeviceChip.LORVEVEL) {
                                    // The Lorvevel path keeps the DeviceInfo on the connection
                                    // manager and works with its MAC.
                                    views.deviceInfo = info;
                                    String mac1 = info.getMac();
                                    LorvevelConnector connector = LorvevelSdkManager.instance.connector;
                                    // An already connected MAC is made current before the null
                                    // check on the device, and it is notified only when the device
                                    // resolves.
                                    if (connector.connectionManager.isConnected(mac1)) {
                                        BluetoothDevice device = AppUtils.getRemoteDevice(mac1);
                                        manager.setCurrentMac(mac1);
                                        if (device != null) {
                                            views.handleConnected(device);
                                            views.notifyConnected(device);
                                        }
                                    } else {
                                        // A new SDK device is built with the Airoha strategy, the
                                        // target address and SPP as the preferred protocol, then
                                        // connected with the SPP service UUID.
                                        LorvevelDevice device = new LorvevelDevice();
                                        device.setApiStrategy(new AirohaApiStrategy());
                                        device.setTargetAddr(mac1);
                                        device.setPreferredProtocol(ConnectionProtocol.PROTOCOL_SPP);
                                        connector.connect2(device, new ConnectionUUID(ServiceUuids.SPP_UUID));
                                        // One second after the connect call, a BondRunnable for
                                        // the same MAC is posted on the connection manager's
                                        // handler.
                                        views.handler.postDelayed(new BondRunnable(mac1, 0), 1000L);
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
            case 13:
                {
                    ChatCallbackHolder holder = (ChatCallbackHolder) targetValue;
                    com.selviro.sanshui.data.DeviceListItem item = (com.selviro.sanshui.data.DeviceListItem) payloadValue;
                    SearchListObserver observer = (SearchListObserver) holder.payload;
                    if (observer != null) {
                        SearchActivity activity = observer.activity;
                        // The search screen's loading dialog is shown unless it is already added,
                        // using the activity's class name as the fragment tag.
                        LoadingDialog loading = activity.scanner;
                        boolean added = loading.isAdded();
                        String className = activity.className;
                        if (!added) {
                            loading.show(activity.getSupportFragmentManager(), className);
                        }
                        // Products whose id equals TW92_OLD's go through the old-device dialog.
                        // Its callback, a kind-20 task holding the item, is set only when the
                        // dialog is not already showing.
                        if (item.getProductId() == ProductModel.TW92_OLD.getProductId()) {
                            OldDeviceDialogFragment dialog = activity.deviceConnector;
                            if (!dialog.isAdded()) {
                                dialog.callback = new TaggedTask(activity, 20, item);
                                dialog.show(activity.getSupportFragmentManager(), className);
                            }
                        } else {
                            // Every other product is connected straight from the search screen.
                            activity.connectDevice2(item);
                        }
                    }
                    return;
                }
            case 14:
                {
                    ChatCallbackHolder holder = (ChatCallbackHolder) targetValue;
                    QuestionData data = (QuestionData) payloadValue;
                    // Question rows pass their data to the listener in the holder's payload, and a
                    // null listener means the tap is ignored.
                    QuestionListener listener = (QuestionListener) holder.payload;
                    if (listener != null) {
                        listener.onQuestionClick(data);
                    }
                    return;
                }
            case 15:
                {
                    ChatCallbackHolder holder = (ChatCallbackHolder) targetValue;
                    ProductInfo info = (ProductInfo) payloadValue;
                    // Kinds 15, 16, 18 and 19 all open the product detail through the same handler
                    // type.
                    ProductListItemHandler handler = (ProductListItemHandler) holder.payload;
                    if (handler != null) {
                        handler.openProductDetail(info);
                    }
                    return;
                }
            case 16:
                {
                    ChatCallbackHolder holder = (ChatCallbackHolder) targetValue;
                    ProductInfo info = (ProductInfo) payloadValue;
                    ProductListItemHandler handler = (ProductListItemHandler) holder.payload;
                    if (handler != null) {
                        handler.openProductDetail(info);
                    }
                    return;
                }
            case 17:
                {
                    ChatCallbackHolder holder = (ChatCallbackHolder) targetValue;
                    ProductInfo info = (ProductInfo) payloadValue;
                    // This product list reports a selection instead of opening a detail page.
                    ProductSelectListener listener = (ProductSelectListener) holder.payload;
                    if (listener != null) {
                        listener.onProductSelected(info);
                    }
                    return;
                }
            case 18:
                {
                    ChatCallbackHolder holder = (ChatCallbackHolder) targetValue;
                    ProductInfo info = (ProductInfo) payloadValue;
                    ProductListItemHandler handler = (ProductListItemHandler) holder.payload;
                    if (handler != null) {
                        handler.openProductDetail(info);
                    }
                    return;
                }
            case 19:
                {
                    ChatCallbackHolder holder = (ChatCallbackHolder) targetValue;
                    ProductInfo info = (ProductInfo) payloadValue;
                    ProductListItemHandler handler = (ProductListItemHandler) holder.payload;
                    if (handler != null) {
                        handler.openProductDetail(info);
                    }
                    return;
                }
            case 20:
                {
                    ChatCallbackHolder holder = (ChatCallbackHolder) targetValue;
                    VideoData data = (VideoData) payloadValue;
                    // Video rows pass their data to the holder's listener when one is set.
                    VideoListener listener = (VideoListener) holder.payload;
                    if (listener != null) {
                        listener.onVideoClick(data);
                    }
                    return;
                }
            case 21:
                {
                    ChatCallbackHolder holder = (ChatCallbackHolder) targetValue;
                    MusicData data = (MusicData) payloadValue;
                    MultiCallback callback = (MultiCallback) holder.payload;
                    if (callback != null) {
                        // The music-setting dialog comes from the callback's target. It is
                        // dismissed before the selected track is applied.
                        SettingDialogFragment dialog = (SettingDialogFragment) callback.target;
                        int defaultValue = SettingDialogFragment.DEFAULT_VALUE;
                        dialog.dismiss();
                        WhiteMusicConnectObserver observer = dialog.connectObserver;
                        if (observer != null) {
                            WhiteMusicActivity activity = observer.activity;
                            WhiteNoiseViewModel viewModel = activity.viewModel;
                            viewModel.getClass();
                            // The track is serialized and saved under "current_white_noise" before
                            // the LiveData changes and playback starts, so the stored choice is
                            // written before play is called.
                            MultiTaskHolder.getInstance().writeString("current_white_noise", MusicSerializer.serialize(data));
                            viewModel.musicData.setValue(data);
                            activity.viewModel.play();
                        }
                    }
                    return;
                }
            case 22:
                {
                    EditDialog dialog = (EditDialog) targetValue;
                    android.support.v4.media.m_2 binding = (android.support.v4.media.m_2) payloadValue;
                    int defaultFlag = EditDialog.DEFAULT_FLAG;
                    dialog.dismiss();
                    // The edit dialog is dismissed first, then its input listener gets the field's
                    // text as a String.
                    InputListener listener = dialog.listener;
                    if (listener != null) {
                        listener.onInput(((EditText) binding.e).getText().toString());
                    }
                    return;
                }
            case 23:
                {
                    PickerDialogFragment dialog = (PickerDialogFragment) targetValue;
                    PickerBinding binding = (PickerBinding) payloadValue;
                    int defaultValue = PickerDialogFragment.DEFAULT_VALUE;
                    dialog.dismiss();
                    ModeSelectListener listener = dialog.pickerCallback;
                    if (listener != null) {
                        // The mode listener gets the wheel's zero-based position, not the label
                        // text.
                        int currentPosition = binding.wheelLayout.getWheelView().getCurrentPosition();
                        String currentItem = (String) binding.wheelLayout.getWheelView().getCurrentItem();
                        listener.onModeSelected(currentPosition);
                    }
                    return;
                }
            case 24:
                {
                    SexPickerDialogFragment dialog = (SexPickerDialogFragment) targetValue;
                    DialogBinding binding = (DialogBinding) payloadValue;
                    int defaultValue = SexPickerDialogFragment.DEFAULT_VALUE;
                    // The sex picker closes before the pick is handled, and it closes even without
                    // a callback.
                    dialog.dismiss();
                    UserInfoPickerCallback callback = dialog.optionCallback;
                    if (callback != null) {
                        ((OptionWheelLayout) binding.optionWheel).getWheelView().getCurrentPosition();
                        String currentItem = (String) ((OptionWheelLayout) binding.optionWheel).getWheelView().getCurrentItem();
                        UserInfoActivity activity = callback.activity;
                        String gender;
                        // Labels map to gender codes: secret gives "1", male gives "2", and any
                        // other label gives "3". For example, a female label sends "3".
                        if (currentItem.equals(activity.getString(R.string.gender_secret))) {
                            gender = String.valueOf(1);
                        } else if (currentItem.equals(activity.getString(R.string.gender_male))) {
                            gender = String.valueOf(2);
                        } else {
                            gender = String.valueOf(3);
                        }
                        AvatarUploadViewModel viewModel = activity.viewModel;
                        MultiTaskCallback taskCallback = new MultiTaskCallback(activity, 20, currentItem);
                        // The gender update is queued without blocking. UserEditCallback handles
                        // the reply and holds the code, while the kind-20 task holds the picked
                        // label.
                        viewModel.uploadClient.updateGender(gender).enqueue(new UserEditCallback(taskCallback, gender, 1));
                    }
                    return;
                }
            default:
                {
                    TimeSettingDialogFragment dialog = (TimeSettingDialogFragment) targetValue;
                    androidx.appcompat.widget.u_2 binding = (androidx.appcompat.widget.u_2) payloadValue;
                    int defaultValue = TimeSettingDialogFragment.DEFAULT_VALUE;
                    // The time dialog closes before the timer is set, and it closes even when no
                    // callback is attached.
                    dialog.dismiss();
                    TimeSettingCallback listener = dialog.callback;
                    if (listener != null) {
                        int selectedHour = ((TimeWheelLayout) binding.c).getSelectedHour();
                        int selectedMinute = ((TimeWheelLayout) binding.c).getSelectedMinute();
                        ((TimeWheelLayout) binding.c).getSelectedSecond();
                        // Hours and minutes become total minutes, so 1 h 30 min gives 90, which is
                        // stored with the start time in the shared flags; seconds are not counted.
                        // A 0:00 pick gives no delay.
                        int timerMinutes = AppFlags.sleepMinutes = selectedHour * 60 + selectedMinute;
                        AppFlags.startTime = System.currentTimeMillis();
                        listener.activity.viewModel.getClass();
                        // The delay is the chosen minutes; for 90 minutes it is 5,400,000 ms.
                        // setInitialDelay rejects a delay that would overflow when added to the
                        // current time ("The given initial delay is too large and will cause an
                        // overflow!"), which a wheel hour and minute never reach.
                        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(WhiteNoiseViewModel$StopMusicWorker.class)
                                .setInitialDelay(timerMinutes, TimeUnit.MINUTES)
                                .build();
                        // Each confirm enqueues one stop-music worker. Nothing here cancels a
                        // timer scheduled earlier.
                        WorkManager.getInstance(AppState.context).enqueue(workRequest);
                    }
                    return;
                }
        }
    }
}
