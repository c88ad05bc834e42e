/*
 * Routes callbacks from many listener interfaces to one of several targets. The integer kind given
 * at construction chooses the behaviour, and target is cast to whatever type that kind expects, so
 * a kind paired with the wrong target fails with a ClassCastException at the first cast. Result
 * callbacks update view models, confirm and cancel callbacks close screens or start upgrades, and
 * readiness callbacks launch feature activities. Bluetooth callbacks turn key-setting responses
 * into UI info, or finished firmware downloads into OTA transfers. Several methods only forward:
 * onSuccess2 to onResult, onEmpty to onCancel, onConfirm2 to onReady, getRoot to h, and onReleased
 * to onBackClick.
 */
package app.ui.actions;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.selviro.ai.data.ASRData;
import com.selviro.ai.data.RTASRData;
import com.selviro.ai.data.RecordPartListItem;
import com.selviro.ai.ui.AIChatActivity;
import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.ai.ui.VoiceTranslationActivity;
import com.selviro.sanshui.data.JLUiInfo;
import com.selviro.sanshui.ui.activity.AboutActivity;
import com.selviro.sanshui.ui.activity.DeviceFindActivity;
import com.selviro.sanshui.ui.activity.FirmwareUpgradeActivity;
import com.selviro.sanshui.ui.activity.HalterActivity;
import com.selviro.sanshui.ui.activity.HeadActivity;
import com.selviro.sanshui.ui.activity.LoginActivity;
import com.selviro.sanshui.ui.activity.OperatingInstructionsActivity;
import com.selviro.sanshui.ui.activity.ProductDetailActivity;
import com.selviro.sanshui.ui.activity.ProductListDetailActivity;
import com.selviro.sanshui.ui.activity.SplashActivity;
import com.selviro.sanshui.ui.activity.TwsActivity;

import app.ai.callback.Logger;
import app.ai.model.DialogListener;
import app.ai.model.ResultConsumer;
import app.viewmodel2.ChatViewModel;
import app.viewmodel2.RecordingViewModel;
import app.viewmodel2.SimulInterpCacheViewModel;
import binding.DialogBinding;
import app.core.MultiTaskHolder;
import app.detector.TaggedTask;
import app.device.control.LorvevelFirmwareUpgradeModel;
import app.device.control.KeySettingModel;
import model.UiListener;
import control.CallState;
import control.DeviceSide;
import control.JlButton;
import control.PressAction;
import app.devicescan.MultiTaskCallback;
import app.common.AppGlobals;
import app.ota.OtaController;
import app.pager.PageListener;
import app.upgrade.model.FirmwareSide;
import model.ProductModel;
import app.prompt.PromptListener;
import app.speech.AuthCallback;
import app.speech.AuthListener;
import app.speech.ResultListener;
import text.StringUtils;
import app.ui.callback.EditEmailCallback;
import app.ui.callback.EditPhoneCallback;
import app.ui.callback.FirmwareUpgradeCallback;
import app.ui.callback.RegisterCallback;
import app.ui.callback.RetrievePasswordCallback;
import app.ui.listener.SwitchCallback;
import util.AppUtils;
import tools.ViewFinder;
import app.viewmodel.AvatarUploadViewModel;
import app.viewmodel.DeviceInfoCallback;
import app.viewmodel.LoginResultCallback;
import util.WindowUtils;
import ui.style.StateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ActionCallbacks implements AuthListener, ReadyCallback, DialogListener, app.dialog.ConfirmListener, app.dialog2.ConfirmListener, ResultConsumer, ResultListener, q2.a_2, PageListener, OnRcspActionCallback, StateListener, PromptListener {
    // Selects which callback behaviour this instance has; target's type depends on it.
    public final int kind;
    public final Object target;

    public ActionCallbacks(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onResult(Object obj) {
        // Kind 6 forwards ASR data to the chat view model and kind 7 handles a real-time
        // transcription chunk. Every other kind treats obj as the Long id of saved
        // simultaneous-interpretation data and target as a SimulInterpCacheViewModel.
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 6:
                ((ChatViewModel) obj2).stateData.i((ASRData) obj);
                return;
            case 7:
                RTASRData rtasrData = (RTASRData) obj;
                RecordingViewModel recordingViewModel = (RecordingViewModel) obj2;
                recordingViewModel.getClass();
                // Only results whose data state is 2 are kept; any other state returns without
                // touching either list.
                if (rtasrData.getDataState() == 2) {
                    recordingViewModel.rawResults.add(rtasrData);
                    // Raw results keep every state-2 chunk, even one with blank text, but a
                    // visible part is added only when the normalized text is not blank.
                    String text = StringUtils.normalize(rtasrData.getData());
                    if (!StringUtils.isBlank(text)) {
                        ArrayList arrayList = recordingViewModel.chunks;
                        // Each part carries the chunk's sid, its text and the recorder's time at
                        // arrival, so parts stay in arrival order.
                        arrayList.add(new RecordPartListItem(rtasrData.getSid(), text, recordingViewModel.recorder.getTime()));
                        // A fresh copy of the chunks list is posted rather than the live list that
                        // later chunks keep appending to.
                        recordingViewModel.getUrlData().i(new ArrayList(arrayList));
                        return;
                    }
                    return;
                }
                return;
            default:
                Logger.debug("SimulInterpViewModel", "数据已保存 id = " + ((Long) obj));
                SimulInterpCacheViewModel simulInterpCacheViewModel = (SimulInterpCacheViewModel) obj2;
                simulInterpCacheViewModel.getClass();
                // After the save, the cached entry in preferences is blanked, the in-memory items
                // are cleared, paging restarts at page 1, and an empty list is posted so the
                // screen empties as well.
                TaggedTask.getInstance().putStringPref("simul_interp_cache", "");
                simulInterpCacheViewModel.cachedItems.clear();
                simulInterpCacheViewModel.pageIndex = 1;
                simulInterpCacheViewModel.getListData().i(new ArrayList());
                return;
        }
    }

    @Override
    public final void onSuccess2(Object obj) {
        // Handled exactly as onResult, by the same kind.
        onResult(obj);
    }

    @Override
    public final void onEmpty() {
        // An empty result is treated the same as a cancel.
        onCancel();
    }

    @Override
    public final void onCancel() {
        // Cancel is handled per kind; for kinds 17, 18 and 27 it closes the same screen that
        // confirm closes.
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            // Kind 16 stops the find-device ringing by setting NORMAL, while onConfirm sets
            // RINGING for the same kind.
            case 16:
                ((DeviceFindActivity) obj).deviceFindViewModel.toggleRinging(CallState.NORMAL);
                return;
            case 17:
                ((EditEmailCallback) obj).activity.finish();
                return;
            case 18:
                ((EditPhoneCallback) obj).activity.finish();
                return;
            // Kinds 19 and 26 ignore cancel; only their confirm acts, starting the firmware
            // upgrade or closing registration.
            case 19:
                return;
            case 26:
                return;
            case 27:
                ((RetrievePasswordCallback) obj).activity.finish();
                return;
            default:
                // Default: cancel on the splash screen logs in through the avatar upload view
                // model with fixed arguments and client info taken from the activity. The result
                // goes to a LoginResultCallback wrapping a SwitchCallback that points back to this
                // instance.
                SplashActivity splashActivity = (SplashActivity) obj;
                AvatarUploadViewModel avatarUploadViewModel = splashActivity.viewModel;
                String clientInfo = com.bumptech.glide.e_2.i(splashActivity);
                SwitchCallback switchCallback = new SwitchCallback(10, this);
                avatarUploadViewModel.getClass();
                String converted = ViewFinder.convert("");
                avatarUploadViewModel.uploadClient.login("3", "", converted, clientInfo).y0(new LoginResultCallback(switchCallback, 2));
                return;
        }
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onConfirm2() {
        // A second confirm path leads to the same readiness dispatch.
        onReady();
    }

    @Override
    public final void onReady() {
        // Reached after permission and readiness. 1 opens machine translation, 2 conversation
        // translation, 3 voice translation, 4 simultaneous interpretation, 30 starts listening for
        // the wake word, and anything else AI chat.
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            // Kinds 1 to 5 come from VoiceCallbacks.onGranted, which builds ActionCallbacks with
            // itself as target, so target is a VoiceCallbacks here; kind 5 reaches the default
            // branch. Kind 30 instead expects a HomeCallback target.
            case 1:
                WindowUtils.startActivity(((VoiceCallbacks) obj).fragment.requireActivity(), MachineTranslationActivity.class);
                return;
            case 2:
                WindowUtils.startActivity(((VoiceCallbacks) obj).fragment.requireActivity(), ConvTranslationActivity.class);
                return;
            case 3:
                WindowUtils.startActivity(((VoiceCallbacks) obj).fragment.requireActivity(), VoiceTranslationActivity.class);
                return;
            case 4:
                WindowUtils.startActivity(((VoiceCallbacks) obj).fragment.requireActivity(), SimulInterpActivity.class);
                return;
            case 30:
                // The voice tip was confirmed: with the engine ready, wake-word listening starts
                // (startRecognition does nothing when it already runs).
                ((HomeCallback) obj).host.startRecognition();
                return;
            default:
                WindowUtils.startActivity(((VoiceCallbacks) obj).fragment.requireActivity(), AIChatActivity.class);
                return;
        }
    }

    @Override
    public final void onConfirm() {
        // Confirm is handled per kind; the default branch expects a SplashActivity target.
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 16:
                ((DeviceFindActivity) obj).deviceFindViewModel.toggleRinging(CallState.RINGING);
                return;
            case 17:
                ((EditEmailCallback) obj).activity.finish();
                return;
            case 18:
                ((EditPhoneCallback) obj).activity.finish();
                return;
            // Kind 19 starts the upgrade through the OTA view model's status manager, passing a
            // FirmwareUpgradeCallback bound to the same activity.
            case 19:
                FirmwareUpgradeActivity firmwareUpgradeActivity = (FirmwareUpgradeActivity) obj;
                firmwareUpgradeActivity.otaViewModel.statusManager.startUpgrade(new FirmwareUpgradeCallback(firmwareUpgradeActivity));
                return;
            // Kind 26 closes registration on confirm only; its cancel does nothing.
            case 26:
                ((RegisterCallback) obj).activity.finish();
                return;
            case 27:
                ((RetrievePasswordCallback) obj).activity.finish();
                return;
            // Default: confirm on the splash screen opens login and then finishes the splash, so
            // it is removed from the back stack.
            default:
                SplashActivity splashActivity = (SplashActivity) obj;
                AppUtils.startActivity(splashActivity, LoginActivity.class);
                splashActivity.finish();
                return;
        }
    }

    /**
     * Ignores kind; the cast throws unless target is a ConstraintLayout.
     */
    public final View h() {
        return (ConstraintLayout) this.target;
    }

    @Override
    public final View getRoot() {
        // The root view is the same view that h returns.
        return h();
    }

    @Override
    public final void onPageSelected(int i) {
    }

    @Override
    public final void onStateChanged() {
    }

    @Override
    public final void onPressed() {
    }

    @Override
    public final void onReleased() {
        // A release acts as a back click, finishing the screen chosen by kind.
        onBackClick();
    }

    @Override
    public final void onSuccess3() {
        // target is a MultiTaskCallback whose host is HomeAiFragment and whose data is a
        // ReadyCallback. The dialog is dismissed before the deferred callback runs.
        MultiTaskCallback multiTaskCallback = (MultiTaskCallback) this.target;
        HomeAiFragment owner = (HomeAiFragment) multiTaskCallback.host;
        int code = HomeAiFragment.DEFAULT_CODE;
        owner.dismissAiDialog();
        ((HomeAiFragment) multiTaskCallback.host).runAfterReady((ReadyCallback) multiTaskCallback.data);
    }

    @Override
    public final void onError(BluetoothDevice bluetoothDevice, BaseError baseError) {
        // Only kind 13 logs the EQ configuration error; every other kind ignores it.
        switch (this.kind) {
            case 13:
                AppGlobals.log("EqModelImpl", "configEqInfo onError");
                return;
            default:
                return;
        }
    }

    @Override
    public final void onFail(int i, String str) {
        // Like onSuccess3, this ignores kind and expects a MultiTaskCallback target. The dialog is
        // dismissed, the code and message are shown as an auth error, and the deferred
        // ReadyCallback is told of the failure instead of being run.
        MultiTaskCallback multiTaskCallback = (MultiTaskCallback) this.target;
        HomeAiFragment owner = (HomeAiFragment) multiTaskCallback.host;
        int code = HomeAiFragment.DEFAULT_CODE;
        owner.dismissAiDialog();
        HomeAiFragment.showAuthError((HomeAiFragment) multiTaskCallback.host, i, str);
        ((ReadyCallback) multiTaskCallback.data).onFailure();
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(BluetoothDevice bluetoothDevice, Object obj) {
        int i = this.kind;
        // Kind 12 ignores success and kind 13 logs it. Each inner switch tests the same kind as
        // the outer one, so its branch is fixed by the outer case.
        switch (i) {
            case 12:
                switch (i) {
                    case 12:
                        return;
                    default:
                        AppGlobals.log("EqModelImpl", "configEqInfo onSuccess");
                        return;
                }
            case 13:
                switch (i) {
                    case 12:
                        return;
                    default:
                        AppGlobals.log("EqModelImpl", "configEqInfo onSuccess");
                        return;
                }
            default:
                // Any other kind treats obj as the device's ADV info response and target as a
                // KeySettingModel.
                ADVInfoResponse advInfoResponse = (ADVInfoResponse) obj;
                KeySettingModel keySettingModel = (KeySettingModel) this.target;
                // Nothing is built and the listener is not called when the response is null, no
                // device is current, or the key list is null or empty.
                if (advInfoResponse == null) {
                    keySettingModel.getClass();
                    return;
                }
                if (keySettingModel.currentDevice == null) {
                    return;
                }
                List<ADVInfoResponse.KeySettings> keySettingsList = advInfoResponse.getKeySettingsList();
                if (keySettingsList == null || keySettingsList.isEmpty()) {
                    return;
                }
                AppGlobals.log("KeySettingModelImpl", keySettingsList.toString());
                // Actions come from the current device; the function list is picked by product id
                // below.
                JLUiInfo jlUiInfo = new JLUiInfo();
                jlUiInfo.setUiActionList(keySettingModel.currentDevice.getJLUiActions());
                // W40, Super_Clip, W39, W68, AW30 and AW31 share the W40 function list, DT11 and
                // DT46 each have their own, and any other product uses the generic list.
                if (keySettingModel.currentDevice.getProductId() == ProductModel.W40.getProductId() || keySettingModel.currentDevice.getProductId() == ProductModel.Super_Clip.getProductId() || keySettingModel.currentDevice.getProductId() == ProductModel.W39.getProductId() || keySettingModel.currentDevice.getProductId() == ProductModel.W68.getProductId() || keySettingModel.currentDevice.getProductId() == ProductModel.AW30.getProductId() || keySettingModel.currentDevice.getProductId() == ProductModel.AW31.getProductId()) {
                    jlUiInfo.setUiFunctionList(keySettingModel.currentDevice.getJLW40UiFunction());
                } else if (keySettingModel.currentDevice.getProductId() == ProductModel.DT11.getProductId()) {
                    jlUiInfo.setUiFunctionList(keySettingModel.currentDevice.getJLDT11UiFunction());
                } else if (keySettingModel.currentDevice.getProductId() == ProductModel.DT46.getProductId()) {
                    jlUiInfo.setUiFunctionList(keySettingModel.currentDevice.getJLDT46UiFunction());
                } else {
                    jlUiInfo.setUiFunctionList(keySettingModel.currentDevice.getJLUiFunction());
                }
                // Each setting maps its key number to a side, its action code to a press type and
                // its function code to a button. A later entry for the same side and press type
                // overwrites an earlier one.
                for (ADVInfoResponse.KeySettings keySettings : keySettingsList) {
                    DeviceSide side = DeviceSide.valueOf(keySettings.getKeyNum());
                    PressAction action = PressAction.valueOf(keySettings.getAction());
                    JlButton button = JlButton.valueOf(keySettings.getFunction());
                    // Sides other than LEFT and RIGHT, and press types other than the four
                    // handled, are skipped without error.
                    switch (side) {
                        case LEFT:
                            switch (action) {
                                case CLICK:
                                    jlUiInfo.setLeftOneClickFunction(button);
                                    break;
                                case DOUBLE_CLICK:
                                    jlUiInfo.setLeftTwoClickFunction(button);
                                    break;
                                case TRIPLE_HIT:
                                    jlUiInfo.setLeftThreeClickFunction(button);
                                    break;
                                case LONG_PRESS:
                                    jlUiInfo.setLeftLongClickFunction(button);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case RIGHT:
                            switch (action) {
                                case CLICK:
                                    jlUiInfo.setRightOneClickFunction(button);
                                    break;
                                case DOUBLE_CLICK:
                                    jlUiInfo.setRightTwoClickFunction(button);
                                    break;
                                case TRIPLE_HIT:
                                    jlUiInfo.setRightThreeClickFunction(button);
                                    break;
                                case LONG_PRESS:
                                    jlUiInfo.setRightLongClickFunction(button);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // The filled info reaches the settings listener only when one is set, and it is
                // cast to DeviceInfoCallback.
                UiListener settingsListener = keySettingModel.settingsListener;
                if (settingsListener != null) {
                    ((DeviceInfoCallback) settingsListener).onValue(jlUiInfo);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onFinish(File file) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 10:
                // Kind 10 records a downloaded firmware file for the side named by the
                // AuthCallback payload; the payload's owner is the Lorvevel upgrade model.
                AppGlobals.log("FirmwareUpgradeModelLorvevelImpl", "saveNetworkFile onFinish firmwareFileType = " + ((FirmwareSide) ((AuthCallback) obj).payload) + " " + file.getAbsolutePath());
                int ordinal = ((FirmwareSide) ((AuthCallback) obj).payload).ordinal();
                Object obj2 = ((AuthCallback) obj).owner;
                // Ordinal 0 stores the left path and 1 the right path; any other side stores
                // nothing but still reaches the check below.
                switch (ordinal) {
                    case 0:
                        ((LorvevelFirmwareUpgradeModel) obj2).leftFirmwarePath = file.getAbsolutePath();
                        break;
                    case 1:
                        ((LorvevelFirmwareUpgradeModel) obj2).rightFirmwarePath = file.getAbsolutePath();
                        break;
                    default:
                        break;
                }
                // Start only once both firmware files are available.
                if (AppUtils.isEmpty(((LorvevelFirmwareUpgradeModel) obj2).leftFirmwarePath) || AppUtils.isEmpty(((LorvevelFirmwareUpgradeModel) obj2).rightFirmwarePath)) {
                    // Example: the left file finishes first while the right path is still empty,
                    // so this returns; when the right file finishes, both paths are set and the
                    // transfer starts. The paths are not cleared here, so any later call made
                    // while both are set starts the transfer again.
                    return;
                }
                ((LorvevelFirmwareUpgradeModel) obj2).startFirmwareTransfer();
                return;
            default:
                // Default: the file is a single upgrade image. The owner is a DialogBinding
                // holding an OtaController, and the payload is the FirmwareUpgradeCallback.
                AppGlobals.log("BtUpgradeModelJLImpl", "upgradeData len = " + file.length());
                AuthCallback authCallback = (AuthCallback) obj;
                DialogBinding dialogBinding = (DialogBinding) authCallback.owner;
                // The firmware path is set on the controller before startOTA is called. startOTA
                // then receives a MultiTaskHolder carrying the binding, the callback and kind 16.
                FirmwareUpgradeCallback firmwareUpgradeCallback = (FirmwareUpgradeCallback) authCallback.payload;
                ((OtaController) dialogBinding.controller).setFirmwarePath(file.getPath());
                ((OtaController) dialogBinding.controller).startOTA(new MultiTaskHolder(dialogBinding, firmwareUpgradeCallback, 16));
                return;
        }
    }

    @Override
    public final void onFileError() {
    }

    public final void onBackClick() {
        // Kinds 15 and 20 to 25 each finish their own activity, and any other kind finishes a
        // TwsActivity. Each kind must therefore be paired with the matching activity as target.
        // This runs when called directly and from onReleased.
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 15:
                ((AboutActivity) obj).finish();
                return;
            case 20:
                ((HalterActivity) obj).finish();
                return;
            case 21:
                ((HeadActivity) obj).finish();
                return;
            case 22:
                ((LoginActivity) obj).finish();
                return;
            case 23:
                ((OperatingInstructionsActivity) obj).finish();
                return;
            case 24:
                ((ProductDetailActivity) obj).finish();
                return;
            case 25:
                ((ProductListDetailActivity) obj).finish();
                return;
            default:
                ((TwsActivity) obj).finish();
                return;
        }
    }
}
