/*
 * Runs one deferred action chosen by an integer type code, casting the stored target and argument
 * to the types that branch expects, so a wrong pairing fails with a ClassCastException only when
 * run executes. The branches stop speech playback, turn a raw recording into an MP3 and hand on
 * its path, set up wake-word recognition for a home screen or fragment, and show login or upgrade
 * failures. Others decode a QR code from a bitmap, update voice-assistant dialogs, store or remove
 * devices, query a connected device, and relay or throttle Bluetooth scan results. Any code
 * outside 0 to 24 passes the argument to an AsyncExecutor. The switch only reads the three final
 * fields, so running the same instance again repeats the same work.
 */
package app.dispatch;

import app.ui.listener.HomeRunnable;
import app.ui.listener.ActionCallback;
import app.ui.listener.LoginActivityHolder;
import app.ui.listener.PeriodicTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.impl.l0_2;

import com.galvozo.devicemanager.DefaultDeviceCommManager;
import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.payloadhandler.MtuPayloadHandler;
import com.galvozo.devicemanager.cmd.request.DeviceInfoRequest;
import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.LogLvl;
import com.king.logx.LogX;
import com.selviro.ai.FeatureAi;
import com.selviro.ai.data.VoiceAssistantTask;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.LoginActivity;
import com.selviro.ai.ui.QRCodeScanActivity;
import com.selviro.ai.ui.VoiceTranslationActivity;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.database.entity.DeviceInfoEntity;
import com.selviro.sanshui.ui.activity.FirmwareUpgradeActivity;

import app.dialog.AsrResultCallbacks;
import app.dialog.VoiceAssistantDialogFragment;
import app.dialog.LoadingDialogFragment;

import app.ui.actions.DeferredAction;
import app.ui.actions.HomeAiFragment;
import app.ui.actions.ReadyCallback;

import com.google.zxing.Result;
import com.google.zxing.InvertedLuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import upgrade.UpgradeError;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

import org.greenrobot.eventbus.util.AsyncExecutor;

import databinding.ControlPanelView;
import databinding.FirmwareUpgradeBinding;

import app.device4.ConnectionStateHandler;
import app.device4.DeviceManager;
import app.device4.LocationCallback;
import app.device4.LocationManager2;

import app.ui.callback.FirmwareUpgradeCallback;

import app.speech.SettingsHolder;
import app.speech.TtsManager;

import app.ai.model.ResultConsumer;
import app.ai.model.RtAsrModel;
import app.ai.model.RtasrSession;

import app.viewmodel2.ChatViewModel;
import app.viewmodel2.PlaybackListener;

import app.device.ui.AudioPlaybackMonitor;
import app.device.ui.DeviceSettingsFragment;

import app.audio.RecordConfig;
import app.ai.callback.Logger;
import barcode.decode.FormatHints;
import spp.ConnectCallback;
import logging.LogUtils;
import util.AppUtils;
import global.AppGlobals;
import views.ViewFinder;
import databinding.VoiceTranslationBinding;

import scanwrapper.BatchScanThrottle;
import scanwrapper.ScanCallbackWrapper;
import scanwrapper.ScannerImpl;
import scanwrapper.ScannerProvider;

/**
 * Runnable that performs one of several deferred actions, selected by {@code type},
 * on the given target with the given argument.
 */
public final class ActionTask implements Runnable {
    /**
     * Selects the switch branch in run; values 0 to 24 have their own cases and anything else
     * falls to the default executor branch.
     */
    public final int type;
    /**
     * Object the chosen branch acts on; its runtime type must match what that branch casts it to.
     */
    public final Object target;
    /**
     * Second input for the branch, such as a callback, path, bitmap or scan result; some branches
     * accept null here while others dereference it directly.
     */
    public final Object argument;

    /**
     * Argument order is target, type, argument, which differs from the field order; nothing here
     * checks that the type code fits the objects given.
     */
    public ActionTask(Object target, int type, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Each case casts its inputs first, so a mismatched target throws before any of that
        // case's side effects happen.
        switch (type) {
            // Hands the callback to the consumer unchanged; unless the callback overrides it, its
            // thread mode is the UI thread default.
            case 0: ((Consumer) target).accept((ThreadAwareCallback) argument); break;
            case 1: ((l0_2) target).s((Context) argument); break;
            // Stops speech output in a fixed order: halt the engine, clear the playing flag and
            // pending queue, stop the helper, release audio focus, report the end of playback,
            // then run the optional completion callback.
            case 2: {
                TtsManager mgr = (TtsManager) target;
                Runnable cb = (Runnable) argument;
                // The engine may not exist yet, so stop is skipped rather than dereferencing null.
                if (mgr.tts != null) {
                    Logger.verbose("TTSManager", "stopTTS = " + mgr.tts);
                    mgr.tts.stop();
                }
                mgr.playing = false;
                // Clearing holds the manager's own monitor, matching any other access that
                // synchronizes on the same object.
                synchronized (mgr) {
                    mgr.pendingQueue.clear();
                }
                mgr.helper.stop2();
                // Focus is abandoned only when both the audio manager and the earlier focus
                // request exist; otherwise there is nothing to give back.
                if (mgr.audioManager != null && mgr.focusRequest != null) {
                    mgr.audioManager.abandonAudioFocusRequest(mgr.focusRequest);
                }
                // Listeners learn of the end before the caller's callback runs, so that callback
                // sees playback already stopped.
                mgr.notifyPlayEnd("TTSManager");
                if (cb != null) {
                    cb.run();
                }
                break;
            }
            // Stops recording, converts the PCM file at a fixed cache path into a timestamp-named
            // MP3 under the record directory, and passes the MP3 path, or null if conversion
            // fails, to the consumer.
            case 3: {
                RtasrSession session = (RtasrSession) target;
                ResultConsumer consumer = (ResultConsumer) argument;
                session.stopRecording();
                Context appCtx = ViewFinder.appContext;
                // The source path is the same on every run, so the conversion reads whatever file
                // currently sits at this cache location.
                final String pcmRecordFilePath = appCtx.getCacheDir()
                        + File.separator
                        + "temp_record_audio.pcm";
                // The formatted current time becomes the file name, giving filesDir plus
                // RecordConfig.recordDirectory plus the id plus ".mp3".
                String id = AppUtils.formatTimestamp(System.currentTimeMillis());
                final String mp3RecordFilePath = appCtx.getFilesDir() + RecordConfig.recordDirectory + id + ".mp3";
                File file = new File(mp3RecordFilePath);
                // Parent directories are created only when the target file is missing; a false
                // mkdirs result is only logged and does not stop the conversion attempt.
                if (!file.exists()) {
                    boolean mkdirs = file.getParentFile().mkdirs();
                    Logger.debug("RTASRModelImplIf", "mkdirs result " + mkdirs);
                }
                // The consumer is called exactly once in either outcome, so callers must handle a
                // null path.
                if (AppGlobals.convertPcmToMp3(pcmRecordFilePath, mp3RecordFilePath)) {
                    consumer.onSuccess2(mp3RecordFilePath);
                } else {
                    consumer.onSuccess2(null);
                }
                break;
            }
            // Same steps as case 3, run on the RtAsrModel recorder and logged under a different
            // tag.
            case 4: {
                RtAsrModel model = (RtAsrModel) target;
                ResultConsumer consumer = (ResultConsumer) argument;
                model.stopRecording();
                Context appCtx = ViewFinder.appContext;
                final String pcmRecordFilePath = appCtx.getCacheDir()
                        + File.separator
                        + "temp_record_audio.pcm";
                String id = AppUtils.formatTimestamp(System.currentTimeMillis());
                final String mp3RecordFilePath = appCtx.getFilesDir() + RecordConfig.recordDirectory + id + ".mp3";
                File file = new File(mp3RecordFilePath);
                if (!file.exists()) {
                    boolean mkdirs = file.getParentFile().mkdirs();
                    Logger.debug("RTASRModelImplIfOversea", "mkdirs result " + mkdirs);
                }
                if (AppGlobals.convertPcmToMp3(pcmRecordFilePath, mp3RecordFilePath)) {
                    consumer.onSuccess2(mp3RecordFilePath);
                } else {
                    consumer.onSuccess2(null);
                }
                break;
            }
            // Prepares wake-word recognition for the home activity: show a first UI state,
            // initialise the SDK, configure the recorder, rewrite the keyword file, start
            // recognition, show a second UI state and finally signal readiness.
            case 5: {
                AIHomeActivity activity = (AIHomeActivity) target;
                ActionCallback callback = (ActionCallback) argument;
                int defaultState = AIHomeActivity.DEFAULT_STATE;
                // UI changes are posted through runOnUiThread because this runnable may be
                // executing off the main thread.
                activity.runOnUiThread(new HomeRunnable(activity, 0));
                String appId = (String) ViewFinder.sdkConfig.appId;
                FeatureAi.getInstance().initSDK(appId);
                // Recorder settings are assigned before startRecognition runs further down; the
                // sample rate is 16000 and the buffer size 1000.
                activity.recorder.audioSource = 1;
                activity.recorder.sampleRate = 16000;
                activity.recorder.channelConfig = 16;
                activity.recorder.audioFormat = 2;
                activity.recorder.bufferSize = 1000;
                // Both keyword paths sit in an ivw folder under filesDir; the .txt receives the
                // wake words and the .bin is only deleted here.
                String iflytekPath = activity.getFilesDir() + File.separator + "iflytek" + File.separator + "ivw";
                activity.keyWordText = LogUtils.concat(iflytekPath, "/keyword.txt");
                activity.keyWordPreprocessText = LogUtils.concat(iflytekPath, "/keyword.bin");
                // The listener is registered and logging is pointed at the same folder before
                // recognition begins.
                AiHelper.getInst().registerListener("e867a88f2", activity.lifecycleListener);
                AiHelper.getInst().setLogInfo(LogLvl.DEBUG, 1, iflytekPath);
                activity.recorder.callback = activity.dismissListener;

                // Wake words come from settings; an empty value falls back to a built-in default
                // phrase.
                String wk = SettingsHolder.settings.wakeWord;
                boolean keywordStatus = false;
                try {
                    // Both files are removed first, so the text file is rewritten from scratch and
                    // no earlier .bin remains.
                    File keyWordText = new File(activity.keyWordText);
                    if (keyWordText.exists()) {
                        keyWordText.delete();
                    }
                    File keyWordPreprocessFile = new File(activity.keyWordPreprocessText);
                    if (keyWordPreprocessFile.exists()) {
                        keyWordPreprocessFile.delete();
                    }
                    if (wk.isEmpty()) {
                        wk = "小象小象";
                    }
                    // Full-width commas become ASCII commas so either separator splits entries;
                    // for example "a，b,c" yields three words, written as "a;", "b;" and "c;" on
                    // separate lines.
                    wk = wk.replace("，", ",");
                    String[] split = wk.split(",");
                    if (!keyWordText.exists()) {
                        keyWordText.createNewFile();
                    }
                    // try-with-resources closes the writer and both streams even when a write
                    // fails; UTF-8 encoding keeps non-ASCII wake words intact.
                    try (FileOutputStream fOut = new FileOutputStream(keyWordText);
                         OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut, "UTF-8");
                         BufferedWriter fileWriter = new BufferedWriter(myOutWriter)) {
                        for (int i = 0; i < split.length; i++) {
                            fileWriter.write(split[i]);
                            fileWriter.write(";");
                            fileWriter.newLine();
                        }
                    }
                    // Set only after every word was written; an IOException leaves it false, which
                    // is logged but does not stop recognition from starting.
                    keywordStatus = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Logger.debug(activity.tag, "keyword2File " + keywordStatus);
                // The recording flag is set before startRecognition is called.
                activity.recording = true;
                activity.startRecognition();
                activity.runOnUiThread(new HomeRunnable(activity, 1));
                // The queued work runs now that the engine is ready, as postTask does.
                callback.onReady();
                break;
            }
            // Reports a login failure: hides the loading dialog if it is attached, then shows a
            // tip made of the failure text, a space and the error.
            case 6: {
                LoginActivityHolder holder = (LoginActivityHolder) target;
                String error = (String) argument;
                LoginActivity activity = holder.activity;
                LoadingDialogFragment fragment = activity.loginCallbacks;
                // The dialog is called only while it is added, so nothing touches a fragment that
                // was never shown or has been removed.
                if (fragment.isAdded()) {
                    fragment.e(false, false);
                }
                activity.showTipDialog(activity.getString(R.string.login_fail) + " " + error, false);
                break;
            }
            // Decodes a QR code from the bitmap with ZXing, trying the image as is and then
            // inverted, then returns the text or null and closes the activity.
            case 7: {
                QRCodeScanActivity activity = (QRCodeScanActivity) target;
                Bitmap bm = (Bitmap) argument;
                EnumMap hintMap = FormatHints.qrCodeHints;
                int width = bm.getWidth();
                int height = bm.getHeight();
                // One int per pixel; a 640x480 bitmap, for example, needs 307,200 entries.
                int[] data = new int[width * height];
                bm.getPixels(data, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
                RGBLuminanceSource source = new RGBLuminanceSource(width, height, data);
                MultiFormatReader reader = new MultiFormatReader();
                Result rawResult = null;
                try {
                    // Exceptions from decoding are logged and leave the result null, so the
                    // activity still returns a result and finishes.
                    try {
                        reader.setHints(hintMap);
                        rawResult = com.bumptech.glide.c_2.n(reader, source);
                        // Retry on the inverted image when the normal one yields nothing
                        if (rawResult == null) {
                            rawResult = com.bumptech.glide.c_2.n(reader, new InvertedLuminanceSource(source));
                        }
                    }
                    catch (Exception e) {
                        LogX.w(e);
                    }
                }
                finally {
                    // The reader is reset whether or not decoding threw.
                    reader.reset();
                }
                // A failed decode reaches the activity as null scan text; returnScanResult runs
                // before finish.
                activity.scanResult = rawResult != null ? rawResult.getText() : null;
                activity.returnScanResult();
                activity.finish();
                break;
            }
            // Hides the loading view of the voice translation screen, then runs the optional
            // callback; the target must be a VoiceTranslationActivity even though it arrives typed
            // as BaseActivity.
            case 8: {
                BaseActivity base = (BaseActivity) target;
                Runnable cb = (Runnable) argument;
                int defaultId;
                VoiceTranslationActivity activity;
                activity = (VoiceTranslationActivity) base;
                defaultId = VoiceTranslationActivity.DEFAULT_ID;
                activity.binding.loadingView.setVisibility(View.GONE);
                if (cb != null) {
                    cb.run();
                }
                break;
            }
            // Shows the argument as the voice assistant dialog's title.
            case 9: {
                AsrResultCallbacks holder = (AsrResultCallbacks) target;
                String title = (String) argument;
                holder.fragment.binding.titleView.setText(title);
                break;
            }
            // With a task and a listener, the dialog is dismissed before the listener receives the
            // task; with a null task or no listener, nothing visible changes.
            case 10: {
                AsrResultCallbacks holder = (AsrResultCallbacks) target;
                VoiceAssistantTask task = (VoiceAssistantTask) argument;
                VoiceAssistantDialogFragment fragment = holder.fragment;
                if (task == null) {
                    int defaultArg = VoiceAssistantDialogFragment.DEFAULT_ARG;
                    fragment.getClass();
                }
                else if (fragment.dismissListener != null) {
                    fragment.dismiss();
                    fragment.dismissListener.onTaskReady(task);
                }
                break;
            }
            // Same title update as case 9.
            case 11: {
                AsrResultCallbacks holder = (AsrResultCallbacks) target;
                String title = (String) argument;
                holder.fragment.binding.titleView.setText(title);
                break;
            }
            // Same handling as case 10.
            case 12: {
                AsrResultCallbacks holder = (AsrResultCallbacks) target;
                VoiceAssistantTask task = (VoiceAssistantTask) argument;
                VoiceAssistantDialogFragment fragment = holder.fragment;
                if (task == null) {
                    int defaultArg = VoiceAssistantDialogFragment.DEFAULT_ARG;
                    fragment.getClass();
                }
                else if (fragment.dismissListener != null) {
                    fragment.dismiss();
                    fragment.dismissListener.onTaskReady(task);
                }
                break;
            }
            // Fragment counterpart of case 5, with the same recorder settings, keyword-file steps
            // and start order, using the fragment's helper, handlers and paths and ending with
            // onConfirm2.
            case 13: {
                HomeAiFragment fragment = (HomeAiFragment) target;
                ReadyCallback callback = (ReadyCallback) argument;
                int defaultCode = HomeAiFragment.DEFAULT_CODE;
                // requireActivity throws when the fragment is not attached, so this case must run
                // while it is attached to an activity.
                fragment.requireActivity().runOnUiThread(new DeferredAction(fragment, 0));
                String appId = (String) ViewFinder.sdkConfig.appId;
                FeatureAi.getInstance().initSDK(appId);
                fragment.recordHelper.audioSource = 1;
                fragment.recordHelper.sampleRate = 16000;
                fragment.recordHelper.channelConfig = 16;
                fragment.recordHelper.audioFormat = 2;
                fragment.recordHelper.bufferSize = 1000;
                String iflytekPath = fragment.requireActivity().getFilesDir() + File.separator + "iflytek" + File.separator + "ivw";
                fragment.startWord = LogUtils.concat(iflytekPath, "/keyword.txt");
                fragment.stopWord = LogUtils.concat(iflytekPath, "/keyword.bin");
                AiHelper.getInst().registerListener("e867a88f2", fragment.voiceTaskHandler);
                AiHelper.getInst().setLogInfo(LogLvl.DEBUG, 1, iflytekPath);
                fragment.recordHelper.callback = fragment.dialogDismissHandler;

                String wk = SettingsHolder.settings.wakeWord;
                boolean wkSuccess = false;
                try {
                    File startWordFile = new File(fragment.startWord);
                    if (startWordFile.exists()) {
                        startWordFile.delete();
                    }
                    File stopWordFile = new File(fragment.stopWord);
                    if (stopWordFile.exists()) {
                        stopWordFile.delete();
                    }

                    if (wk.isEmpty()) {
                        wk = "小象小象";
                    }

                    // Full-width commas are normalised and the text split in one step, as in case
                    // 5.
                    String[] keywords = wk.replace("，", ",").split(",");

                    if (!startWordFile.exists()) {
                        startWordFile.createNewFile();
                    }
                    try (FileOutputStream fOut = new FileOutputStream(startWordFile);
                         OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut, "UTF-8");
                         BufferedWriter writer = new BufferedWriter(myOutWriter)) {
                        for (int i = 0; i < keywords.length; i++) {
                            writer.write(keywords[i]);
                            writer.write(";");
                            writer.newLine();
                        }
                    }
                    wkSuccess = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Logger.debug(fragment.tag, "keyword2File " + wkSuccess);
                // engineReady becomes true even when writing the keyword file failed.
                fragment.engineReady = true;
                fragment.startRecognition();
                fragment.requireActivity().runOnUiThread(new DeferredAction(fragment, 1));
                // The queued work runs now that the engine is ready, as runAfterReady does.
                callback.onConfirm2();
                break;
            }
            // Replaces activePlayer with a new player for the path and starts it while holding
            // playerLock; the previous player object is not touched here.
            case 14: {
                ChatViewModel vm = (ChatViewModel) target;
                String path = (String) argument;
                synchronized (vm.playerLock) {
                    vm.activePlayer = new PlaybackListener(vm, path);
                    vm.activePlayer.startPlay();
                }
                break;
            }
            // Removes a stored device by MAC, passing removeDevice an entity with only the MAC
            // set.
            case 15: {
                DeviceManager manager = (DeviceManager) target;
                String address = (String) argument;
                HashMap deviceMap = DeviceManager.devices;
                DeviceInfoEntity entity = new DeviceInfoEntity();
                entity.setMac(address);
                manager.database.deviceInfoDao().removeDevice(entity);
                break;
            }
            // Stores the device through the DAO by wrapping it in a new entity.
            case 16: {
                DeviceManager manager = (DeviceManager) target;
                DeviceInfo device = (DeviceInfo) argument;
                manager.database.deviceInfoDao().addDevice(new DeviceInfoEntity(device));
                break;
            }
            // The reply callback is registered before the request is sent, so a reply arriving
            // right after sending already has a handler.
            case 17: {
                ConnectionStateHandler handler = (ConnectionStateHandler) target;
                DeviceCommManager mgr = (DefaultDeviceCommManager) argument;
                mgr.registerDeviceInfoCallback((byte) -1, MtuPayloadHandler.class,
                        new com.galvozo.devicemanager.f_2(1, mgr));
                mgr.sendRequest(new DeviceInfoRequest((byte) -1));
                break;
            }
            // Notifies the SPP connection callback, passing 2 as the state; the handler target is
            // not used.
            case 18: {
                ConnectionStateHandler connectionStateHandler = (ConnectionStateHandler) target;
                ConnectCallback callback = (ConnectCallback) argument;
                DeviceManager.notifySppConnection(
                        callback,
                        2
                );
                break;
            }
            // Unregisters the location callback so it no longer appears among the manager's
            // listeners.
            case 19: {
                LocationManager2 manager = (LocationManager2) target;
                LocationCallback callback = (LocationCallback) argument;
                manager.listeners.remove(callback);
                break;
            }
            // Shows the failed status, then adds a toast for the two errors that have a specific
            // tip; any other error code gets only the status text.
            case 20: {
                FirmwareUpgradeCallback callback = (FirmwareUpgradeCallback) target;
                UpgradeError errCode = (UpgradeError) argument;
                int defaultFlag = FirmwareUpgradeActivity.defaultFlag;
                FirmwareUpgradeActivity activity = callback.activity;
                FirmwareUpgradeBinding binding = activity.binding;
                binding.statusText.setText(activity.getString(R.string.upgrade_failed));
                if (errCode == UpgradeError.IS_PLAYING) {
                    AppUtils.showToast(activity, activity.getString(R.string.close_music_tip));
                }
                if (errCode == UpgradeError.LOW_BATTERY) {
                    AppUtils.showToast(activity, activity.getString(R.string.low_battery_tip));
                }
                break;
            }
            // Selects the music button when the audio manager reports active music, so its state
            // matches playback at the moment this runs.
            case 21: {
                AudioPlaybackMonitor monitor = (AudioPlaybackMonitor) target;
                AudioManager audioManager = (AudioManager) argument;
                monitor.getClass();
                monitor.owner.binding.musicButton.setSelected(audioManager.isMusicActive());
                break;
            }
            // Forwards one scan result to the delegate of the wrapper held by the periodic task,
            // passing callback type 4.
            case 22: {
                PeriodicTask task = (PeriodicTask) target;
                ScanResult result = (ScanResult) argument;
                ((ScanCallbackWrapper) task.target).delegate.deliverResult(4, result);
                break;
            }
            // Hands one scan result to the wrapper with type value 1.
            case 23: {
                ScanCallbackWrapper wrapper = (ScanCallbackWrapper) target;
                ScanResult scanResult = (ScanResult) argument;
                wrapper.handleScanResult(1, scanResult);
                break;
            }
            // Forwards a batch only when enough time has passed since the last forwarded one;
            // otherwise the batch is dropped.
            case 24: {
                BatchScanThrottle throttle = (BatchScanThrottle) target;
                List list = (List) argument;
                throttle.getClass();
                long elapsed = SystemClock.elapsedRealtime();
                // Only forward a batch once the report delay has passed since the last one
                long threshold = elapsed - throttle.wrapper.settings.reportDelayMillis + 5;
                if (throttle.lastBatchTime <= threshold) {
                    // The timestamp is updated before filtering, so the next batch is measured
                    // from now even if filtering leaves nothing.
                    throttle.lastBatchTime = elapsed;
                    throttle.wrapper.handleScanResults(ScannerProvider.getScanner().filterResults(list));
                }
                break;
            }
            // Every type outside 0 to 24 runs the argument on the target executor.
            default:
                ((AsyncExecutor) target).execute((AsyncExecutor.RunnableEx) argument);
                break;
        }
    }

}
