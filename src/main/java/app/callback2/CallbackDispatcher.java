/*
 * Routes callbacks from many sources (LiveData observers, async results, activity results,
 * translation and device-comm delegates, image-reader listeners) to one target object, choosing
 * behaviour by the integer kind given at construction. Each interface method switches on kind,
 * casts target and its argument to the types that kind expects, and acts on them. A kind a method
 * does not list falls into that method's default branch, which casts target to the default type.
 * Callers must therefore pair kind with a target of the matching type, or the casts throw
 * ClassCastException. The two final fields are set once in the constructor and are the only state
 * the callback methods read from this object.
 */
package app.callback2;

import android.view.View;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.widget.s_2;
import androidx.camera.core.impl.q0_2;
import androidx.camera.core.impl.r0_2;
import androidx.lifecycle.AnyThreadLiveData;
import androidx.lifecycle.Observer;

import app.ai.callback.DispatchCallback;
import app.ai.callback.Logger;
import app.ai.model.ResultConsumer;
import app.ai.model.TranslateCallback;
import app.async.AsyncCallback;
import model.DeviceChip;
import model.EqSetting;
import ble.BleConnection;
import ble.BleOperation;
import ble.BleWriteRequest;
import app.bluetooth.DataCallback;
import app.camera.ActionRegistry;
import app.camera.ControlHolder;
import app.camera.StatusTimeout;
import app.camera.TimeoutConfig;
import app.camera.ZslControlImpl;
import app.capture.DialogBinding;
import util.ByteUtils;
import app.concurrent.TaskFuture;
import app.core.MultiTaskHolder;
import databinding.AIDrawBinding;
import databinding.MachineTranslationBinding;
import databinding.SimulInterpBinding;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.dialog.FileHelper;
import app.dialog.TipDialogFragment;
import app.device.control.EqModel;
import app.event.EventListener;
import util.AppUtils;
import app.ui.actions.HomeAiFragment;
import app.imaging.CameraException;
import app.imaging.FrameCounter;
import app.imaging.ImageHandle;
import app.imaging.ResultHolder;
import app.imaging.WindowUtils;
import app.media.PickResultCallback;
import app.picker.OptionPicker;
import app.speech.DaoProvider;
import app.speech.ResultCallback2;
import app.speech.TtsManagerHolder;
import app.task.StatusTask;
import app.ui.listener.DrawActionTask;
import app.ui.listener.RecordListInputListener;
import app.ui.listener.SwitchCallback;
import app.ui.listener.UserInfoCallback;
import text.StringUtils;
import views.ViewFinder;
import app.viewmodel2.PlaceholderViewModel;
import app.viewmodel2.RecordViewModel;
import app.viewmodel2.SimulInterpCacheViewModel;
import app.viewmodel2.SimulInterpInfoViewModel;
import app.viewmodel2.VoiceTransViewModel;

import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.models.RemoteEqSetting;
import com.selviro.ai.data.ASRData;
import com.selviro.ai.data.DeviceInfo;
import com.selviro.ai.data.RTASRData;
import com.selviro.ai.data.SimulInterpInfoListItem;
import com.selviro.ai.data.SimulInterpListItem;
import com.selviro.ai.data.TranslateData;
import com.selviro.ai.database.entity.RecordInfoEntity;
import com.selviro.ai.database.entity.SimulInterpInfoEntity;
import com.selviro.ai.ui.AIDrawActivity;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.AuthPayActivity;
import com.selviro.ai.ui.ImageBrowseActivity;
import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.ai.ui.RecordActivity;
import com.selviro.ai.ui.RecordListActivity;
import com.selviro.ai.ui.RecordSummaryActivity;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.ai.ui.SimulInterpShowActivity;
import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.FeedbackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Shared callback that dispatches to the wrapped target according to {@code kind}.
 */
public final class CallbackDispatcher implements Observer<Object>, AsyncCallback, androidx.activity.result.ActivityResultCallback<Object>, TranslateCallback, ResultCallback2, ResultConsumer, DeviceCommManager.DeviceCommDelegate, DataCallback, EventListener, q0_2 {
    /**
     * Selects the branch in each callback method; the same value means different things in
     * different methods, for example 0 expects a ControlHolder in apply but a ZslControlImpl in e.
     */
    public final int kind;
    /**
     * Object the callbacks act on; its required runtime type depends on both kind and the method
     * being called.
     */
    public final Object target;

    public CallbackDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onSuccess2(Object obj) {
        // Kinds 8 and 9 open the summary screen for a saved record id, 19 to 24 feed view models,
        // and any other kind treats the value as a real-time speech and translation update.
        switch (this.kind) {
            case 8:
                // For kind 8 the target is a TaskCallback whose own target is the recording
                // activity.
                TaskCallback taskCallback = (TaskCallback) this.target;
                Long l = (Long) obj;
                RecordActivity recordActivity = (RecordActivity) taskCallback.target;
                int recordDefault = RecordActivity.DEFAULT_VALUE;
                Logger.info(recordActivity.tag, "数据已保存 id = " + l);
                long longValue = l.longValue();
                Intent intent = new Intent(recordActivity, RecordSummaryActivity.class);
                intent.putExtra("id", longValue);
                recordActivity.startActivity(intent);
                // Finishing removes the recording screen from the back stack; kind 9 below starts
                // the same summary screen but leaves the list screen open.
                recordActivity.finish();
                return;
            case 9:
                RecordListInputListener recordListInputListener = (RecordListInputListener) this.target;
                Long savedId = (Long) obj;
                int recordListDefault = RecordListActivity.DEFAULT_VALUE;
                RecordListActivity recordListActivity = recordListInputListener.activity;
                Logger.info(recordListActivity.tag, "数据已保存 id = " + savedId);
                long savedIdValue = savedId.longValue();
                Intent summaryIntent = new Intent(recordListActivity, RecordSummaryActivity.class);
                summaryIntent.putExtra("id", savedIdValue);
                recordListActivity.startActivity(summaryIntent);
                return;
            case 19:
                ((VoiceTransViewModel) this.target).level.i((TranslateData) obj);
                return;
            case 20:
                ((CallbackDispatcher) this.target).onSuccess2((Long) obj);
                return;
            case 21:
                RecordViewModel.loadEntity((RecordViewModel) this.target, (RecordInfoEntity) obj);
                return;
            case 22:
                ((CallbackDispatcher) this.target).onSuccess2((Long) obj);
                return;
            case 23:
                PlaceholderViewModel placeholderViewModel = (PlaceholderViewModel) this.target;
                List list = (List) obj;
                ArrayList listItems = new ArrayList();
                // Copies each entity's id, title, both languages and start and end times into a
                // list item; an empty entity list yields an empty item list, which is still
                // posted.
                for (SimulInterpInfoEntity simulInterpInfoEntity : (List<SimulInterpInfoEntity>) list) {
                    SimulInterpInfoListItem simulInterpInfoListItem = new SimulInterpInfoListItem();
                    simulInterpInfoListItem.setId(simulInterpInfoEntity.id);
                    simulInterpInfoListItem.setTitle(simulInterpInfoEntity.title);
                    simulInterpInfoListItem.setSrcLanguage(simulInterpInfoEntity.srcLanguage);
                    simulInterpInfoListItem.setTranLanguage(simulInterpInfoEntity.tranLanguage);
                    simulInterpInfoListItem.setStartTime(simulInterpInfoEntity.startTime);
                    simulInterpInfoListItem.setEndTime(simulInterpInfoEntity.endTime);
                    listItems.add(simulInterpInfoListItem);
                }
                // The live data is created lazily, so the first result also allocates it before
                // posting.
                if (placeholderViewModel.urlData == null) {
                    placeholderViewModel.urlData = new AnyThreadLiveData();
                }
                placeholderViewModel.urlData.i(listItems);
                return;
            case 24:
                SimulInterpInfoViewModel.loadEntity((SimulInterpInfoViewModel) this.target, (SimulInterpInfoEntity) obj);
                return;
            default:
                SimulInterpCacheViewModel simulInterpCacheViewModel = (SimulInterpCacheViewModel) this.target;
                RTASRData realtimeData = (RTASRData) obj;
                // Updates are ignored entirely unless the cache view model is loading; source text
                // is handled only when dataState is above 0, and translation only when tranState
                // is above 1.
                if (simulInterpCacheViewModel.loading) {
                    if (realtimeData.getDataState() > 0) {
                        String sid = realtimeData.getSid();
                        String data = realtimeData.getData();
                        String srcLang = realtimeData.getSrcLang();
                        int dataState = realtimeData.getDataState();
                        // Synchronizes on the view model; the translation block below uses the
                        // same monitor, so the two never edit the cache at the same time.
                        synchronized (simulInterpCacheViewModel) {
                            if (!TextUtils.isEmpty(sid) && dataState != 0 && !TextUtils.isEmpty(data)) {
                                int size = simulInterpCacheViewModel.cachedItems.size();
                                Logger.info("SimulInterpViewModel", "size = " + size + " currentIndex " + simulInterpCacheViewModel.pageIndex);
                                SimulInterpListItem matchedItem = null;
                                // dataState 1 overwrites the source text of the item at pageIndex
                                // - 1 when that slot exists, otherwise appends a new item.
                                // Example: pageIndex 3 with 3 cached items updates index 2;
                                // pageIndex 3 with 2 items, or pageIndex 0, appends.
                                if (dataState == 1) {
                                    int currentIndex = simulInterpCacheViewModel.pageIndex;
                                    SimulInterpListItem existingItem;
                                    if (currentIndex > 0 && size >= currentIndex) {
                                        existingItem = (SimulInterpListItem) simulInterpCacheViewModel.cachedItems.get(currentIndex - 1);
                                    } else {
                                        existingItem = null;
                                    }
                                    if (existingItem == null) {
                                        SimulInterpListItem simulInterpListItem = new SimulInterpListItem(simulInterpCacheViewModel.pageIndex, sid, data, "", srcLang, "", System.currentTimeMillis());
                                        Logger.info("SimulInterpViewModel", "add new");
                                        simulInterpCacheViewModel.cachedItems.add(simulInterpListItem);
                                    } else {
                                        existingItem.setSrc(data);
                                    }
                                    // Each post publishes a fresh ArrayList copy, so observers
                                    // never receive the mutable cache itself.
                                    simulInterpCacheViewModel.getListData().i(new ArrayList(simulInterpCacheViewModel.cachedItems));
                                }
                                // dataState 2 writes the normalized text to the same slot, or
                                // appends when there is none; if the normalized text is empty,
                                // pageIndex and the posted list stay unchanged.
                                if (dataState == 2) {
                                    String normalize = StringUtils.normalize(data);
                                    if (!StringUtils.isEmpty(normalize)) {
                                        int currentIndex = simulInterpCacheViewModel.pageIndex;
                                        if (currentIndex > 0 && size >= currentIndex) {
                                            matchedItem = (SimulInterpListItem) simulInterpCacheViewModel.cachedItems.get(currentIndex - 1);
                                            matchedItem.setSrc(normalize);
                                        }
                                        if (matchedItem == null) {
                                            simulInterpCacheViewModel.cachedItems.add(new SimulInterpListItem(simulInterpCacheViewModel.pageIndex, sid, normalize, "", srcLang, "", System.currentTimeMillis()));
                                        }
                                        // a finished sentence moves on to the next entry
                                        simulInterpCacheViewModel.pageIndex++;
                                        simulInterpCacheViewModel.getListData().i(new ArrayList(simulInterpCacheViewModel.cachedItems));
                                    }
                                }
                            }
                        }
                    }
                    // Translation text always goes to the last cached item, whatever pageIndex is,
                    // so the cache must hold at least one item when a translation arrives.
                    if (realtimeData.getTranState() > 1) {
                        String transSid = realtimeData.getSid();
                        String transData = realtimeData.getTransData();
                        String transLang = realtimeData.getTransLang();
                        int tranState = realtimeData.getTranState();
                        synchronized (simulInterpCacheViewModel) {
                            if (!TextUtils.isEmpty(transSid) && tranState != 0 && !TextUtils.isEmpty(transData)) {
                                if (tranState >= 1) {
                                    String normalizedTrans = StringUtils.normalize(transData);
                                    if (StringUtils.isEmpty(normalizedTrans)) {
                                        // Returning here leaves the whole method, so the speech
                                        // step below is skipped as well.
                                        return;
                                    }
                                    ArrayList cachedItems = simulInterpCacheViewModel.cachedItems;
                                    SimulInterpListItem lastItem = (SimulInterpListItem) cachedItems.get(cachedItems.size() - 1);
                                    lastItem.setTranLang(transLang);
                                    lastItem.setTran(normalizedTrans);
                                    simulInterpCacheViewModel.getListData().i(new ArrayList(simulInterpCacheViewModel.cachedItems));
                                }
                                // Only tranState 2 is spoken, and only once the view model's
                                // finished flag is set; the raw transData, not the normalized
                                // text, is passed to TTS.
                                if (tranState == 2 && simulInterpCacheViewModel.finished) {
                                    TtsManagerHolder.ttsManager.speak("SimulInterpViewModel", transData, transLang);
                                }
                            }
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final TaskFuture apply(Object obj) {
        Object target = this.target;
        // Kind 0 checks a Boolean flag, kind 1 reads the static timeout settings, and the default
        // ignores the input and returns the future already stored in the ResultHolder.
        switch (this.kind) {
            case 0:
                ControlHolder controlHolder = (ControlHolder) target;
                Boolean enabled = (Boolean) obj;
                // Both null and FALSE take this branch, because only Boolean.TRUE satisfies
                // equals; they return the result of J(null).
                if (!Boolean.TRUE.equals(enabled)) {
                    return com.bumptech.glide.d_2.J(null);
                }
                StatusTask statusTask = new StatusTask(1);
                Set actions = ActionRegistry.actions;
                new StatusTimeout(0L, statusTask);
                throw null;
            case 1:
                TimeoutConfig timeoutConfig = (TimeoutConfig) target;
                int count = TimeoutConfig.count;
                StatusTask waitTask = new StatusTask(4);
                long timeoutMs = TimeoutConfig.timeoutMs;
                Set registeredActions = ActionRegistry.actions;
                new StatusTimeout(timeoutMs, waitTask);
                throw null;
            default:
                ResultHolder resultHolder = (ResultHolder) target;
                androidx.camera.lifecycle.c_2 lifecycleProvider = androidx.camera.lifecycle.c_2.f;
                return resultHolder.result;
        }
    }

    @Override
    public void onActivityResult(Object result) {
        // Activity results go through b, so the kinds handled there apply to both entry points.
        b(result);
    }

    @Override
    public final void b(Object obj) {
        // Read up front for the fallback dialog message in the two auth branches.
        s_2 defaultCache = ViewFinder.defaultCache;
        String mac = "";
        Object target = this.target;
        // Kind 4 handles an auth result for the home activity, kind 27 an orientation reading, and
        // any other kind an auth result for the home fragment.
        switch (this.kind) {
            case 4:
                AIHomeActivity aiHomeActivity = (AIHomeActivity) target;
                String authResult = (String) obj;
                int defaultState = AIHomeActivity.DEFAULT_STATE;
                // A null or empty result only shows the auth-failure message; no task holder or
                // dialog is created.
                if (StringUtils.isEmpty(authResult)) {
                    aiHomeActivity.showErrorDialog(aiHomeActivity.getString(R.string.auth_fail));
                    return;
                }
                // The holder becomes the dialog's listener below; its kind, 10 here and 13 in the
                // fragment branch, selects its behaviour there.
                MultiTaskHolder multiTaskHolder = new MultiTaskHolder(aiHomeActivity, authResult, 10);
                DeviceInfo deviceInfo = (DeviceInfo) DaoProvider.simulInterpDao.device;
                String deviceName = "";
                // With no stored device, mac and deviceName stay empty and the fallback message is
                // used.
                if (deviceInfo != null) {
                    mac = deviceInfo.getMac();
                    deviceName = deviceInfo.getDeviceName();
                }
                TipDialogFragment tipDialogFragment = aiHomeActivity.fallbackDialog;
                // Returns while the dialog is already added, so repeated results do not show it
                // twice.
                if (tipDialogFragment.isAdded()) {
                    return;
                }
                tipDialogFragment.title = aiHomeActivity.getString(R.string.tip);
                // When the MAC or the name is missing, the message takes defaultCache's c value
                // twice, once through WindowUtils.mask and once as-is; otherwise it uses the
                // device name and MAC.
                tipDialogFragment.message = (StringUtils.isEmpty(mac) || StringUtils.isEmpty(deviceName)) ? aiHomeActivity.getString(R.string.auth_device_confirm_tip, WindowUtils.mask((String) defaultCache.c), (String) defaultCache.c) : aiHomeActivity.getString(R.string.auth_device_confirm_tip, deviceName, mac);
                tipDialogFragment.listener = multiTaskHolder;
                tipDialogFragment.i(aiHomeActivity.k(), aiHomeActivity.tag);
                return;
            case 27: {
                // The orientation sensor's direction (degrees) goes to every location callback.
                app.device4.LocationManager2 locationManager = (app.device4.LocationManager2) target;
                // The Float argument is unboxed before the loop, so it must be non-null.
                float direction = ((Float) obj).floatValue();
                for (Object callback : locationManager.listeners) {
                    ((app.device4.LocationCallback) callback).onAccuracyChanged(direction);
                }
                return;
            }
            default:
                HomeAiFragment homeAiFragment = (HomeAiFragment) target;
                String fragmentAuthResult = (String) obj;
                int defaultCode = HomeAiFragment.DEFAULT_CODE;
                if (StringUtils.isEmpty(fragmentAuthResult)) {
                    homeAiFragment.showTip(homeAiFragment.getString(R.string.auth_fail));
                    return;
                }
                MultiTaskHolder fragmentTaskHolder = new MultiTaskHolder(homeAiFragment, fragmentAuthResult, 13);
                DeviceInfo connectedDevice = (DeviceInfo) DaoProvider.simulInterpDao.device;
                String connectedName = "";
                if (connectedDevice != null) {
                    mac = connectedDevice.getMac();
                    connectedName = connectedDevice.getDeviceName();
                }
                TipDialogFragment confirmDialog = homeAiFragment.confirmDialog;
                if (confirmDialog.isAdded()) {
                    return;
                }
                confirmDialog.title = homeAiFragment.getString(R.string.tip);
                // Same message choice as the activity branch, shown through the fragment's child
                // fragment manager instead of the activity's.
                confirmDialog.message = (StringUtils.isEmpty(mac) || StringUtils.isEmpty(connectedName)) ? homeAiFragment.getString(R.string.auth_device_confirm_tip, WindowUtils.mask((String) defaultCache.c), (String) defaultCache.c) : homeAiFragment.getString(R.string.auth_device_confirm_tip, connectedName, mac);
                confirmDialog.listener = fragmentTaskHolder;
                confirmDialog.i(homeAiFragment.getChildFragmentManager(), homeAiFragment.tag);
                return;
        }
    }

    @Override
    public final void compressImages(Context context, ArrayList list, PickResultCallback callback) {
        FeedbackActivity feedbackActivity = (FeedbackActivity) this.target;
        OptionPicker picker = new OptionPicker(context);
        picker.setSources(list);
        picker.threshold = 100;
        picker.listener = new MultiTaskHolder(feedbackActivity, callback, 17);
        // Sources, threshold and listener are all set before start, so this run uses them.
        picker.start();
    }

    @Override
    public final void onChanged(Object obj) {
        Object target = this.target;
        int index = 0;
        // Kinds 2, 5, 7, 10 and 11 update screens; any other kind treats the value as a remote EQ
        // setting for an EqModel.
        switch (this.kind) {
            case 2:
                AIDrawActivity aiDrawActivity = (AIDrawActivity) target;
                ASRData asrData = (ASRData) obj;
                // The input field is replaced on every update, so it shows partial text while
                // recognition runs.
                aiDrawActivity.binding.etInput.setText(asrData.getText());
                // state 2 marks the final recognition result
                if (asrData.getState() == 2) {
                    aiDrawActivity.hideDrawUi();
                    aiDrawActivity.viewModel.asrDispatcher.stop();
                    // The recognized text, not whatever is currently in the edit field, is sent as
                    // the prompt.
                    aiDrawActivity.sendDrawPrompt(asrData.getText());
                }
                return;
            case 5:
                AuthPayActivity authPayActivity = (AuthPayActivity) target;
                List payItems = (List) obj;
                authPayActivity.updateItems(payItems);
                return;
            case 7:
                BaseActivity machineTranslationActivity = (MachineTranslationActivity) target;
                TranslateData translateData = (TranslateData) obj;
                ((MachineTranslationBinding) machineTranslationActivity.binding).outputView.setText(translateData.getOutText());
                return;
            case 10:
                SimulInterpActivity simulInterpActivity = (SimulInterpActivity) target;
                List<SimulInterpListItem> items = (List) obj;
                // A null or empty list shows the empty view; the adapter is still given the list
                // either way.
                if (items == null || items.isEmpty()) {
                    simulInterpActivity.binding.contentView.setVisibility(View.INVISIBLE);
                    simulInterpActivity.binding.emptyView.setVisibility(View.VISIBLE);
                } else {
                    simulInterpActivity.binding.contentView.setVisibility(View.VISIBLE);
                    simulInterpActivity.binding.emptyView.setVisibility(View.GONE);
                    // recordStartTime is set once, from the first item's time, and the duration is
                    // computed only then. Example: first item at 1000 ms and last at 61000 ms
                    // passes 60000 to formatDuration; later updates do not refresh it.
                    if (simulInterpActivity.recordStartTime == 0L) {
                        SimulInterpListItem firstItem = items.get(0);
                        SimulInterpListItem lastItem = items.get(items.size() - 1);
                        simulInterpActivity.recordStartTime = firstItem.getTime();
                        simulInterpActivity.binding.durationText.setText(AppUtils.formatDuration(lastItem.getTime() - simulInterpActivity.recordStartTime));
                    }
                }
                simulInterpActivity.resultAdapter.submitList(items);
                if (items != null) {
                    // Scrolls to position size, one past the last index.
                    simulInterpActivity.binding.recyclerView.smoothScrollToPosition(items.size());
                }
                return;
            case 11:
                SimulInterpShowActivity simulInterpShowActivity = (SimulInterpShowActivity) target;
                simulInterpShowActivity.adapter.submitList((List) obj);
                return;
            default:
                EqModel eqModel = (EqModel) target;
                RemoteEqSetting remoteEqSetting = (RemoteEqSetting) obj;
                // A null setting is ignored and nothing is notified.
                if (remoteEqSetting != null) {
                    EqSetting eqSetting = new EqSetting();
                    eqSetting.mode = remoteEqSetting.getMode();
                    eqSetting.preset = com.bumptech.glide.e_2.e;
                    float[] gains = new float[10];
                    HashMap deviceMap = DeviceManager.deviceMap;
                    // this chip reports its gains shifted up by 8
                    if (DeviceManagerHolder.deviceManager.getDeviceChip() == DeviceChip.GALVOZO_5656C3) {
                        while (index < 10) {
                            // Example: a reported gain of 10 becomes 2 for that chip, while other
                            // chips copy gains unchanged; exactly ten bands are read, so
                            // getGains() must have at least ten entries.
                            gains[index] = remoteEqSetting.getGains()[index] - 8;
                            index++;
                        }
                    } else {
                        while (index < 10) {
                            gains[index] = remoteEqSetting.getGains()[index];
                            index++;
                        }
                    }
                    eqSetting.gains = gains;
                    eqModel.notifyEqChanged(eqSetting);
                    Logger.debug("EqModelImpl", "mEqInfo = " + eqSetting);
                }
                return;
        }
    }

    @Override
    public final void e(r0_2 imageReader) {
        try {
            Object target = this.target;
            // Kind 0 passes the acquired image to the ZSL control, kind 1 counts frames, and the
            // default discards any image acquired for the capture node.
            switch (this.kind) {
                case 0:
                    ZslControlImpl zslControlImpl = (ZslControlImpl) target;
                    try {
                        ImageHandle image = imageReader.i();
                        // When no image is available, nothing is passed on.
                        if (image != null) {
                            zslControlImpl.b.e(image);
                        }
                    } catch (IllegalStateException exception) {
                        Logger.error("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + exception.getMessage());
                    }
                    return;
                case 1:
                    FrameCounter frameCounter = (FrameCounter) target;
                    // Only the increment happens under the counter's lock; process runs outside
                    // it.
                    synchronized (frameCounter.lock) {
                        frameCounter.count++;
                    }
                    frameCounter.process(imageReader);
                    return;
                default:
                    DialogBinding dialogBinding = (DialogBinding) target;
                    try {
                        AutoCloseable unexpectedImage = imageReader.i();
                        if (unexpectedImage != null) {
                            ViewFinder.assertState();
                            android.support.v4.media.c_2.w(dialogBinding.session);
                            Logger.warn("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + unexpectedImage);
                            // The image was acquired here, so it is closed here after logging
                            // rather than left open.
                            unexpectedImage.close();
                        } else {
                            new CameraException(null, "Failed to acquire latest image");
                            ViewFinder.assertState();
                            android.support.v4.media.c_2.w(dialogBinding.session);
                        }
                    } catch (IllegalStateException exception) {
                        new CameraException(exception, "Failed to acquire latest image");
                        ViewFinder.assertState();
                        android.support.v4.media.c_2.w(dialogBinding.session);
                    }
                    return;
            }
        } catch (Throwable throwable) {
            // Rethrows any throwable, checked ones included, unchanged, although e declares no
            // exceptions.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void onKeyboardVisibilityChanged(boolean visible) {
        Object target = this.target;
        // Each branch dismisses its FileHelper dialog if it is added; kinds 6, 12 and the default
        // then act only when visible is true.
        switch (this.kind) {
            case 3:
                // Reaches the activity through two wrappers: the DispatchCallback target, then its
                // DrawActionTask.
                FileHelper permissionDialog = ((DrawActionTask) ((DispatchCallback) target).target).activity.permissionDialog;
                if (permissionDialog.isAdded()) {
                    permissionDialog.dismiss();
                }
                return;
            case 6:
                ImageBrowseActivity imageBrowseActivity = (ImageBrowseActivity) ((SwitchCallback) target).target;
                FileHelper fileHelper = imageBrowseActivity.fileHelper;
                if (fileHelper.isAdded()) {
                    fileHelper.dismiss();
                }
                if (visible) {
                    // Saves the image at the activity's current imageUri.
                    imageBrowseActivity.saveImage(imageBrowseActivity.imageUri);
                }
                return;
            case 12:
                UserInfoCallback userInfoCallback = (UserInfoCallback) ((SwitchCallback) target).target;
                FileHelper logoutHintDialog = userInfoCallback.activity.permissionHintDialog;
                if (logoutHintDialog.isAdded()) {
                    logoutHintDialog.dismiss();
                }
                if (visible) {
                    UserInfoActivity.showLogoutDialog(userInfoCallback.activity);
                }
                return;
            default:
                // The default kind unwraps a MultiTaskHolder instead of a SwitchCallback and shows
                // the delete-account dialog instead of the logout one.
                UserInfoCallback deleteCallback = (UserInfoCallback) ((MultiTaskHolder) target).target;
                FileHelper deleteHintDialog = deleteCallback.activity.permissionHintDialog;
                if (deleteHintDialog.isAdded()) {
                    deleteHintDialog.dismiss();
                }
                if (visible) {
                    UserInfoActivity.showDeleteAccountDialog(deleteCallback.activity);
                }
                return;
        }
    }

    @Override
    public final void sendRequestData(byte[] data) {
        BleConnection bleConnection = (BleConnection) this.target;
        // Without a write characteristic, a GATT handle or data, the request is dropped with no
        // error.
        if (bleConnection.writeCharacteristic == null || bleConnection.gatt == null || data == null) {
            return;
        }
        Logger.debug("BleDevice", "writeCommonData " + ByteUtils.toHex(data));
        BleWriteRequest operation = new BleWriteRequest(BleOperation.CHARACTERISTIC_WRITE, data, bleConnection.writeCharacteristic, null);
        // Queued as a write without response; processQueue runs right after offer, so the queue is
        // processed with the new entry in it.
        operation.withResponse = false;
        bleConnection.writeQueue.offer(operation);
        bleConnection.processQueue();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred at each call site, so this cast is unchecked and the original throwable
        // propagates; the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
