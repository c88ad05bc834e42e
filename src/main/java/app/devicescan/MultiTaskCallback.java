/*
 * One object implements many listener interfaces for unrelated screens. The kind set by a
 * constructor picks the branch that switching methods such as onError, onConfirm, onSuccess,
 * onFail and toString run, while data and host hold that role's payload and owner and are cast to
 * whatever each branch expects. Methods that do not switch assume one fixed pairing:
 * onPermissionGranted expects an EmptyPictureFragment host, and onResponse expects a File host
 * with a DownloadListener as data. A caller must therefore pair each instance's kind and field
 * types with the methods that will actually be invoked on it; a mismatch fails with
 * ClassCastException.
 */
package app.devicescan;

import databinding.UserInfoBinding;
import aifragment.AuthRetryAction;
import app.ui.actions.HomeAiFragment;
import app.ui.actions.ReadyCallback;
import aihome.AuthRetryTask;
import aihome.PendingAction;
import app.ui.listener.UserInfoEditListener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import databinding.UserInfoActivityBinding;

import binding.RootViewProvider;

import spp.ConnectCallback;

import app.ui.callback.ActionCallback;
import app.ui.callback.MultiCallback;
import app.ui.callback.FeedbackCallback;

import app.ai.model.ChatStateListener;

import com.galvozo.devicemanager.DefaultDeviceCommManager;
import com.selviro.ai.data.AudioRecordListItem;
import com.selviro.ai.database.entity.RecordInfoEntity;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.AuthPayActivity;
import com.selviro.ai.ui.RecordListActivity;
import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.ui.activity.SearchActivity;

import common.AuthInfoData;

import config.SelectorConfig;
import config.SelectorConfigHolder;

import connection.LinkManager;

import data.AuthCheckCallback;
import app.speech.AppSettings;
import data.EntityCallback;
import app.speech.EntityRepository;
import app.speech.SettingsHolder;


import devicelist.DeviceActionListener;
import app.viewmodel.DeviceDisconnectViewModel;

import app.device.ui.DeviceSettingsFragment;
import app.device.ui.DeviceListFragment;

import app.dialog2.CommonDialog;
import dialog.DialogActionListener;

import download.DownloadListener;

import helper.SystemUtils;

import okhttp3.ResponseBody;
import app.http.HttpCallback;
import app.net.HttpResponse;

import playback.BitmapCallback;

import imageloader.BitmapLoadTask;
import imageloader.BitmapLruCache;
import imageloader.ImageCache;
import imageloader.MemoryImageCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import link.BaseDeviceLink;
import link.DeviceLink;

import listener.ResultListener;

import app.ai.callback.Logger;

import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;

import app.ui.PermissionCallback;

import pool.GroupEntry;
import pool.PoolKey;

import product.ProductConfig;
import model.ProductModel;

import http.RequestBuilder;
import tasks.RequestTask;

import app.device.control.BleScanner;
import app.device.control.DeviceInfoTask;

import java.io.InputStream;

import support.SelectorUtils;

import util.AppUtils;

import core.AppContext;

import app.viewmodel2.AudioRecordCallback;
import app.viewmodel2.AudioRecordViewModel;
import app.viewmodel.ResultCallback;

import widget.ConfirmCallback;

/**
 * Callback shared by several screens; {@code kind} selects which behaviour each method runs.
 */
public final class MultiTaskCallback implements PermissionCallback, EntityCallback, AuthCheckCallback, ConfirmCallback, ResultCallback, HttpCallback, ChatStateListener, RootViewProvider, Observer<Object>, DeviceActionListener, DialogActionListener, app.speech.ResultCallback2 {
    /**
     * Chooses the branch in every switch below; each constructor sets it, and only the two
     * (Object, int, Object) and (Object, Object, int) constructors take it from the caller.
     */
    public int kind;
    /**
     * Payload of the current role; it is not final because loadBitmap replaces a null value with a
     * new MemoryImageCache.
     */
    public Object data;
    /**
     * Owner of the current role, usually the screen, repository or task the result is reported
     * back to; it is never reassigned after construction.
     */
    public final Object host;

    /**
     * Fixed at kind 5, with the request builder as data and the chain task as host.
     */
    public MultiTaskCallback(RequestBuilder builder, RequestTask chainTask) {
        this.kind = 5;
        this.data = builder;
        this.host = chainTask;
    }

    public MultiTaskCallback(int kind) {
        this.kind = kind;
        // Kind 23 builds an empty grouped map, with a GroupEntry holding a null key as the
        // sentinel head and a HashMap from key to entry. Every other kind gets two empty
        // ConcurrentLinkedQueues.
        switch (kind) {
            case 23:
                this.data = new GroupEntry(null);
                this.host = new HashMap<>();
                return;
            default:
                this.data = new ConcurrentLinkedQueue<>();
                this.host = new ConcurrentLinkedQueue<>();
                return;
        }
    }

    public MultiTaskCallback(Object host, int kind, Object data) {
        this.kind = kind;
        this.host = host;
        this.data = data;
    }

    /**
     * Only kind 4 and the application are set here, so data stays null.
     */
    public MultiTaskCallback(Application application) {
        this.kind = 4;
        this.host = application;
    }

    /**
     * Takes data first and kind last, unlike the (host, kind, data) constructor above, so the
     * argument order decides which object ends up as host.
     */
    public MultiTaskCallback(Object data, Object host, int kind) {
        this.kind = kind;
        this.data = data;
        this.host = host;
    }

    public MultiTaskCallback(Activity activity) {
        this(activity, 0);
    }

    /**
     * The int argument is ignored. Kind 3 keeps the activity only through a SoftReference, and
     * openCamera reads it back through the host of a kind 2 instance.
     */
    public MultiTaskCallback(Activity activity, int unused) {
        this.kind = 3;
        this.data = new SoftReference<>(activity);
        this.host = new SoftReference<>(null);
    }

    /**
     * Kind 2 wraps a kind 3 instance as host and registers a new SelectorConfig with
     * SelectorConfigHolder. The config is set to selectMode 1, camera only, with compression,
     * cropping and preview turned off, and openCamera later fills in the listener on this same
     * config object.
     */
    public MultiTaskCallback(MultiTaskCallback multiTaskCallback) {
        this.kind = 2;
        this.host = multiTaskCallback;
        SelectorConfig selectorConfig = new SelectorConfig();
        this.data = selectorConfig;
        SelectorConfigHolder.getInstance().add(selectorConfig);
        SelectorConfig config = (SelectorConfig) this.data;
        config.selectMode = 1;
        config.cameraOnly = true;
        config.compressEnabled = false;
        config.cropEnabled = false;
        config.previewEnabled = false;
    }

    /** The record looked up by id (EntityRepository.findRecordById) comes here: onResult. */
    @Override
    public final void onSuccess2(Object obj) {
        onResult(obj);
    }

    @Override
    public final void onResult(Object obj) {
        // Sets the record's title to the string held in data, then writes the record back through
        // the record DAO of the EntityRepository held in host.
        RecordInfoEntity recordInfoEntity = (RecordInfoEntity) obj;
        recordInfoEntity.title = (String) this.data;
        ((EntityRepository) this.host).database.recordInfoDao().update(recordInfoEntity);
    }

    /**
     * No record found for the id, so nothing is renamed.
     */
    @Override
    public final void onEmpty() {
    }

    @Override
    public final void onPermissionGranted() {
        ((EmptyPictureFragment) this.host).handlePermissionsGranted((String[]) this.data);
    }

    @Override
    public final void onPermissionDenied() {
        ((EmptyPictureFragment) this.host).openSystemCamera();
    }

    @Override
    public final void onError() {
        // Kind 12 shows the failure tip on the activity reached through a UserInfoEditListener
        // host. Kind 19 ignores the error, and every other kind expects the sanshui
        // UserInfoActivity as host and shows a failure result dialog there.
        switch (this.kind) {
            case 12: {
                UserInfoEditListener userInfoEditListener = (UserInfoEditListener) this.host;
                UserInfoActivity userInfoActivity = userInfoEditListener.activity;
                userInfoActivity.showTip(userInfoActivity.getString(R.string.modification_failed), null);
                return;
            }
            case 19:
                return;
            default: {
                com.selviro.sanshui.ui.activity.UserInfoActivity userInfoActivity = (com.selviro.sanshui.ui.activity.UserInfoActivity) this.host;
                userInfoActivity.showResultDialog(false, userInfoActivity.getString(R.string.modification_failed), null);
                return;
            }
        }
    }

    /**
     * Forwarded unchanged to the ChatStateListener held in data, as are onPartial and onStart.
     */
    @Override
    public final void onCancel() {
        ((ChatStateListener) this.data).onCancel();
    }

    @Override
    public final void onConfirm() {
        // Kind 11 deletes a record entry, kind 21 starts a factory-reset confirmation for a
        // device, and every other kind disconnects the device whose id is held in data.
        switch (this.kind) {
            case 11: {
                AudioRecordViewModel audioRecordViewModel = ((RecordListActivity) this.host).viewModel;
                long id = ((AudioRecordListItem) this.data).getId();
                // Looks the record up by the item's id; the repository replies through an
                // AudioRecordCallback of kind 2 bound to the list screen's view model.
                app.speech.RepositoryHolder.repository.findRecordById(id, new AudioRecordCallback(audioRecordViewModel, 2));
                return;
            }
            case 21: {
                int productId = ((ProductModel) this.data).getProductId();
                DeviceSettingsFragment deviceFragment = (DeviceSettingsFragment) this.host;
                // Products other than DT46, DT11 and AW27 need both pendingAncMode and
                // pendingVolume to be nonzero. If either is 0, the battery hint error is shown and
                // no dialog follows.
                if (productId != ProductModel.DT46.getProductId()
                        && ((ProductModel) this.data).getProductId() != ProductModel.DT11.getProductId()
                        && ((ProductModel) this.data).getProductId() != ProductModel.AW27.getProductId()) {
                    if (deviceFragment.pendingAncMode == 0 || deviceFragment.pendingVolume == 0) {
                        deviceFragment.showErrorDialog(deviceFragment.getString(R.string.factory_battery_hint));
                        return;
                    }
                }
                // During a phone call only a warning is shown; otherwise the reset confirmation
                // dialog is prepared.
                if (SystemUtils.isInCall(deviceFragment.getContext())) {
                    String string = deviceFragment.getString(R.string.communicate_hint);
                    deviceFragment.showWarningDialog(string);
                } else {
                    String string = deviceFragment.getString(R.string.factory_hint);
                    // The dialog's button events go to an ActionCallback of kind 5 that wraps this
                    // callback.
                    ActionCallback actionCallback = new ActionCallback(5, this);
                    // The dialog is created once and kept on the fragment for reuse. The isAdded
                    // check keeps it from being shown again while it is still attached, since a
                    // second show of an added fragment would throw.
                    if (deviceFragment.confirmDialog == null) {
                        deviceFragment.confirmDialog = new CommonDialog();
                    }
                    if (!deviceFragment.confirmDialog.isAdded()) {
                        deviceFragment.confirmDialog.confirmText = deviceFragment.getString(R.string.ok);
                        deviceFragment.confirmDialog.cancelText = deviceFragment.getString(R.string.cancel);
                        CommonDialog dialog = deviceFragment.confirmDialog;
                        dialog.iconResId = R.mipmap.ic_ok;
                        dialog.setCancelable(false);
                        dialog.message = string;
                        dialog.listener = actionCallback;
                        dialog.show(deviceFragment.getChildFragmentManager(), deviceFragment.tag);
                    }
                }
                return;
            }
            default: {
                DeviceListFragment deviceListFragment = (DeviceListFragment) this.host;
                // The view model disconnects the device first, and then any live link is closed
                // directly.
                deviceListFragment.homeViewModel.disconnectDevice((String) this.data);
                LinkManager linkManager = LinkManager.getInstance();
                DeviceLink currentLink = linkManager.getCurrentLink();
                // The link is fetched again before disconnecting and checked for null a second
                // time.
                if (currentLink != null && ((BaseDeviceLink) currentLink).isConnected()) {
                    DeviceLink link = linkManager.getCurrentLink();
                    if (link != null) {
                        ((BaseDeviceLink) link).disconnect();
                    }
                }
                DeviceDisconnectViewModel deviceDisconnectViewModel = deviceListFragment.homeViewModel;
                // A fresh MultiCallback of kind 8 replaces the connection manager's device-list
                // callback and is immediately fed the current device list, so the list refreshes
                // without waiting for the next update.
                MultiCallback deviceListCallback = new MultiCallback(8, deviceDisconnectViewModel);
                deviceDisconnectViewModel.connectionManager.deviceListCallback = deviceListCallback;
                deviceListCallback.updateDeviceList(DeviceManager.getDeviceList());
                return;
            }
        }
    }

    @Override
    public final View getRoot() {
        // Both branches return the ConstraintLayout held in data.
        switch (this.kind) {
            case 16:
                return getRootLayout();
            default:
                return getRootLayout();
        }
    }

    /**
     * Streams the response body into the target file and reports the progress in percent.
     */
    @Override
    public final void onResponse(HttpResponse response) {
        // The file to write is host, and the DownloadListener that receives progress, completion
        // and failure is data.
        File file = (File) this.host;
        if (!response.isSuccessful()) {
            Logger.error("DownloadUtil", "Unexpected code " + response);
            ((DownloadListener) this.data).onDownloadFailed();
            return;
        }
        ResponseBody body = response.body;
        long contentLength = body.contentLength();
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            inputStream = body.source().inputStream();
            outputStream = new FileOutputStream(file);
            // The body is copied in chunks of at most 1024 bytes, and progress is reported after
            // each chunk.
            byte[] buffer = new byte[1024];
            long total = 0L;
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
                total += (long) read;
                ((DownloadListener) this.data).onProgress((int) ((100L * total) / contentLength));
                if ((int) ((100L * total) / contentLength) == 100) {
                    ((DownloadListener) this.data).onDownloaded(file);
                }
            }
            // An unknown content length never reaches 100 percent.
            if (contentLength == -1L) {
                ((DownloadListener) this.data).onDownloaded(file);
            }
        } catch (IOException e) {
            Logger.error("DownloadUtil", "saveNetworkFile error = " + e.getMessage());
            ((DownloadListener) this.data).onDownloadFailed();
        } finally {
            // Each stream is closed in its own try block, so a failure closing the output stream
            // still lets the input stream close; close errors are only logged.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Logger.error("DownloadUtil", "os.close error = " + e.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.error("DownloadUtil", "is.close error = " + e.getMessage());
                }
            }
        }
        // The size is logged on every path, including after a failed download.
        Logger.info("DownloadUtil", "download file size = " + file.length());
    }

    @Override
    public final void onPartial(String str) {
        ((ChatStateListener) this.data).onPartial(str);
    }

    @Override
    public final void onChanged(Object value) {
        // The hex dump is logged before the null check. A null value is skipped and the observer
        // stays registered, so it keeps waiting for real auth data.
        byte[] authBytes = (byte[]) value;
        Logger.debug("DeviceScanModelImpl", "authInfo byte data " + AppContext.toHexString(authBytes));
        if (authBytes != null) {
            AuthInfoData authInfoData = new AuthInfoData(authBytes);
            Logger.debug("DeviceScanModelImpl", "authInfo " + authInfoData);
            ((DefaultDeviceCommManager) this.data).getAuthInfo().removeObserver(this);
            Object scanTask = this.host;
            // Three cases reject the device: a version other than ProductConfig.supportedVersion,
            // a product id that isProductModel.isSupportDevice refuses, or no ProductModel for the
            // id. Each of them stops the search, shows the unsupported-device toast and removes
            // the address from pendingDevices.
            if (authInfoData.version != ProductConfig.supportedVersion) {
                DeviceInfoTask deviceInfoTask = (DeviceInfoTask) scanTask;
                SearchActivity searchActivity = deviceInfoTask.callback.activity;
                SearchActivity.stopSearching(searchActivity);
                AppUtils.showToast(searchActivity, searchActivity.getString(R.string.device_not_supported));
                deviceInfoTask.scanner.pendingDevices.remove(deviceInfoTask.device.getAddress());
            } else if (!ProductModel.isSupportDevice(authInfoData.productId)) {
                DeviceInfoTask deviceInfoTask = (DeviceInfoTask) scanTask;
                SearchActivity searchActivity = deviceInfoTask.callback.activity;
                SearchActivity.stopSearching(searchActivity);
                AppUtils.showToast(searchActivity, searchActivity.getString(R.string.device_not_supported));
                deviceInfoTask.scanner.pendingDevices.remove(deviceInfoTask.device.getAddress());
            } else {
                ProductModel productById = ProductModel.getProductById(authInfoData.productId);
                if (productById == null) {
                    DeviceInfoTask deviceInfoTask = (DeviceInfoTask) scanTask;
                    SearchActivity searchActivity = deviceInfoTask.callback.activity;
                    SearchActivity.stopSearching(searchActivity);
                    AppUtils.showToast(searchActivity, searchActivity.getString(R.string.device_not_supported));
                    deviceInfoTask.scanner.pendingDevices.remove(deviceInfoTask.device.getAddress());
                } else {
                    DeviceInfoTask deviceInfoTask = (DeviceInfoTask) scanTask;
                    BleScanner bleScanner = deviceInfoTask.scanner;
                    String license = authInfoData.license;
                    ConnectCallback device = deviceInfoTask.device;
                    String name = device.getName();
                    // With no usable name the product name is used. Otherwise every "-APP" or
                    // "-App" is stripped, so for example "X1-APP" becomes "X1".
                    String replace = AppUtils.isEmpty(name) ? productById.getProductName()
                            : name.replace("-APP", "").replace("-App", "");
                    DeviceInfo deviceInfo = new DeviceInfo();
                    // Both the MAC and the BLE MAC are set to the same scanned address, and the
                    // entry is marked connected before it is stored.
                    deviceInfo.setMac(device.getAddress());
                    deviceInfo.setBleMac(device.getAddress());
                    deviceInfo.setDeviceName(replace);
                    deviceInfo.setProductId(productById.getProductId());
                    deviceInfo.setImageResId(productById.getProductImage());
                    deviceInfo.setProductName(productById.getProductName());
                    deviceInfo.setLicense(license);
                    deviceInfo.setConnected(true);
                    Logger.debug("DeviceScanModelImpl", "updateGalvozoDeviceMap " + deviceInfo);
                    // The entry is stored under getMac() and then read back by the device address,
                    // so the registration below runs only when that lookup finds an entry.
                    bleScanner.deviceMap.put(deviceInfo.getMac(), deviceInfo);
                    BleScanner scanner = deviceInfoTask.scanner;
                    DeviceInfo connectedInfo = scanner.deviceMap.get(device.getAddress());
                    if (connectedInfo != null) {
                        connectedInfo.setConnected(true);
                        DeviceManager deviceManager = DeviceManagerHolder.INSTANCE;
                        // The device is added to the shared DeviceManager, an update is posted for
                        // observers, and a status query is scheduled for its MAC, in that order.
                        deviceManager.addDevice(connectedInfo);
                        deviceManager.postDeviceUpdate(connectedInfo);
                        deviceManager.scheduleStatusQuery(connectedInfo.getMac());
                    }
                    // The search screen is told to exit before the address leaves pendingDevices.
                    deviceInfoTask.callback.onExit();
                    scanner.pendingDevices.remove(device.getAddress());
                }
            }
        }
    }

    @Override
    public final void onFailure(IOException exception) {
        // A request that fails outright is logged and reported to the listener the same way as a
        // read error during streaming.
        Logger.error("DownloadUtil", "saveNetworkFile error = " + exception.getMessage());
        ((DownloadListener) this.data).onDownloadFailed();
    }

    public final void openCamera(ResultListener resultListener) {
        // Ignored when the click counts as a fast click. Otherwise host must be a kind 3 instance
        // whose SoftReference still holds the activity, and an activity that was cleared or never
        // set throws.
        if (!core.AppState.isFastClick()) {
            Activity activity = (Activity) ((SoftReference) ((MultiTaskCallback) this.host).data).get();
            if (activity == null) {
                throw new NullPointerException("Activity cannot be null");
            }
            SelectorConfig selectorConfig = (SelectorConfig) this.data;
            // The result listener and the camera-launched flag are stored on the config that the
            // kind 2 constructor registered.
            selectorConfig.cameraLaunched = true;
            selectorConfig.resultListener = resultListener;
            androidx.fragment.app.FragmentManager fragmentManager;
            // Only a FragmentActivity supplies a fragment manager; any other activity throws.
            if (activity instanceof FragmentActivity) {
                fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            } else {
                fragmentManager = null;
            }
            if (fragmentManager == null) {
                throw new NullPointerException("FragmentManager cannot be null");
            }
            // Replace any camera fragment left over from an earlier request.
            Fragment fragment = fragmentManager.findFragmentByTag("b");
            if (fragment != null) {
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
            // The fragment is added under the same tag "b" that is searched above, so the next
            // request finds and replaces it.
            SelectorUtils.addFragment(fragmentManager, "b", new EmptyPictureFragment());
        }
    }

    public final ConstraintLayout getRootLayout() {
        // Both branches cast data, so data must hold a ConstraintLayout for getRoot and this
        // method to work.
        switch (this.kind) {
            case 16:
                return (ConstraintLayout) this.data;
            default:
                return (ConstraintLayout) this.data;
        }
    }

    @Override
    public final void onAuthorized() {
        // Kind 10 hides the loading state on the AIHomeActivity host and posts the pending action
        // held in data. Every other kind dismisses the AI dialog on the HomeAiFragment host and
        // runs the ReadyCallback held in data once the fragment is ready.
        switch (this.kind) {
            case 10: {
                AIHomeActivity aIHomeActivity = (AIHomeActivity) this.host;
                aIHomeActivity.hideLoading();
                aIHomeActivity.postTask((PendingAction) this.data);
                return;
            }
            default: {
                HomeAiFragment homeAiFragment = (HomeAiFragment) this.host;
                homeAiFragment.dismissAiDialog();
                homeAiFragment.runAfterReady((ReadyCallback) this.data);
                return;
            }
        }
    }

    @Override
    public final void onFail(int code, String message) {
        com.bumptech.glide.manager.s_2 loginState = Logger.session;
        androidx.appcompat.widget.s_2 authState = SystemUtils.authState;
        // The code and message arguments are not consulted; authState.b decides the outcome. A
        // status of 1 schedules a retry task that wraps this callback and leaves the pending
        // action open. A status of 2 shows a login message or starts AuthPayActivity, depending on
        // loginState.b. A status of 0, or any other value, shows the auth dialog. Every status
        // except 1 completes the pending action.
        switch (this.kind) {
            case 10: {
                int status = authState.b;
                if (status == 0) {
                    AIHomeActivity aIHomeActivity = (AIHomeActivity) this.host;
                    aIHomeActivity.hideLoading();
                    AIHomeActivity.showAuthDialog(aIHomeActivity);
                    ((PendingAction) this.data).complete();
                } else if (status == 1) {
                    authState.r(new AuthRetryTask(0, this));
                } else if (status == 2) {
                    AIHomeActivity aIHomeActivity = (AIHomeActivity) this.host;
                    aIHomeActivity.hideLoading();
                    if (!loginState.b) {
                        SystemUtils.showMessage(aIHomeActivity, aIHomeActivity.getString(R.string.please_log_in));
                    } else {
                        // The payment screen receives the device name, bid and pid from the app
                        // settings, and the MAC from authState.c.
                        Intent intent = new Intent(aIHomeActivity, AuthPayActivity.class);
                        AppSettings settings = SettingsHolder.settings;
                        intent.putExtra("device_name", settings.deviceName);
                        intent.putExtra("device_mac", (String) authState.c);
                        intent.putExtra("device_bid", settings.bid);
                        intent.putExtra("device_pid", settings.pid);
                        aIHomeActivity.startActivity(intent);
                    }
                    ((PendingAction) this.data).complete();
                } else {
                    AIHomeActivity aIHomeActivity = (AIHomeActivity) this.host;
                    aIHomeActivity.hideLoading();
                    AIHomeActivity.showAuthDialog(aIHomeActivity);
                    ((PendingAction) this.data).complete();
                }
                return;
            }
            // Mirrors kind 10 for a HomeAiFragment host and a ReadyCallback held in data. Because
            // a fragment is not itself a Context, requireActivity supplies the context for the
            // message and the intent.
            default: {
                int status = authState.b;
                if (status == 0) {
                    HomeAiFragment homeAiFragment = (HomeAiFragment) this.host;
                    homeAiFragment.dismissAiDialog();
                    HomeAiFragment.showAuthDialog(homeAiFragment);
                    ((ReadyCallback) this.data).complete();
                } else if (status == 1) {
                    authState.r(new AuthRetryAction(0, this));
                } else if (status == 2) {
                    HomeAiFragment homeAiFragment = (HomeAiFragment) this.host;
                    homeAiFragment.dismissAiDialog();
                    if (!loginState.b) {
                        SystemUtils.showMessage(homeAiFragment.requireActivity(), homeAiFragment.getString(R.string.please_log_in));
                    } else {
                        Intent intent = new Intent(homeAiFragment.requireActivity(), AuthPayActivity.class);
                        AppSettings settings = SettingsHolder.settings;
                        intent.putExtra("device_name", settings.deviceName);
                        intent.putExtra("device_mac", (String) authState.c);
                        intent.putExtra("device_bid", settings.bid);
                        intent.putExtra("device_pid", settings.pid);
                        homeAiFragment.startActivity(intent);
                    }
                    ((ReadyCallback) this.data).complete();
                } else {
                    HomeAiFragment homeAiFragment = (HomeAiFragment) this.host;
                    homeAiFragment.dismissAiDialog();
                    HomeAiFragment.showAuthDialog(homeAiFragment);
                    ((ReadyCallback) this.data).complete();
                }
                return;
            }
        }
    }

    @Override
    public final void onStart() {
        ((ChatStateListener) this.data).onStart();
    }

    @Override
    public final void onSuccess(Object obj) {
        // Kind 12 and the default both refresh the shown user name. Kind 19 records the returned
        // URL in the feedback activity's imageUrls map, keyed by the string held in data.
        switch (this.kind) {
            case 12:
                refreshUserName();
                return;
            case 19: {
                String str = (String) obj;
                ((FeedbackCallback) this.host).activity.imageUrls.put((String) this.data, str);
                return;
            }
            default:
                refreshUserName();
                return;
        }
    }

    public final void loadBitmap(String url, BitmapCallback callback) {
        // The cache is created lazily the first time a bitmap is requested.
        if ((ImageCache) this.data == null) {
            this.data = new MemoryImageCache();
        }
        // Nothing happens when host is null or the url is empty, and in those cases the callback
        // is never called.
        if ((Context) this.host != null) {
            ImageCache imageCache = (ImageCache) this.data;
            if (imageCache != null) {
                MemoryImageCache memoryImageCache = (MemoryImageCache) imageCache;
                if (url.length() != 0) {
                    BitmapLruCache cache = memoryImageCache.cache;
                    Bitmap[] bitmaps = cache.get(url);
                    // A cache hit calls the callback straight away on the caller's thread with the
                    // first cached bitmap. A miss starts a BitmapLoadTask on the shared AsyncTask
                    // thread pool, which receives the same cache.
                    if (bitmaps != null) {
                        callback.onBitmapLoaded(bitmaps[0]);
                    } else {
                        new BitmapLoadTask(url, callback, cache).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                }
            }
        }
    }

    /**
     * The new name comes from data. Kind 12 shows the success tip first and then sets both the
     * name and the nickname views. The default sets only the name view and then shows the success
     * dialog.
     */
    public final void refreshUserName() {
        switch (this.kind) {
            case 12: {
                UserInfoEditListener userInfoEditListener = (UserInfoEditListener) this.host;
                UserInfoActivity userInfoActivity = userInfoEditListener.activity;
                userInfoActivity.showTip(userInfoActivity.getString(R.string.modification_successful), null);
                BaseActivity baseActivity = userInfoEditListener.activity;
                ((UserInfoBinding) baseActivity.binding).tvName.setText((String) this.data);
                ((UserInfoBinding) baseActivity.binding).tvNickname.setText((String) this.data);
                return;
            }
            default: {
                com.selviro.sanshui.ui.activity.UserInfoActivity userInfoActivity = (com.selviro.sanshui.ui.activity.UserInfoActivity) this.host;
                userInfoActivity.binding.tvName.setText((String) this.data);
                userInfoActivity.showResultDialog(true, userInfoActivity.getString(R.string.modification_successful), null);
                return;
            }
        }
    }

    public final void put(PoolKey key, Object value) {
        // Used as a kind 23 grouped map, where host maps each key to its entry. The method relies
        // on a fresh GroupEntry already having non-null prev and next links.
        Map map = (Map) this.host;
        GroupEntry entry = (GroupEntry) map.get(key);
        if (entry == null) {
            entry = new GroupEntry(key);
            // Unlink the new entry, then insert it just before the head.
            GroupEntry prev = entry.prev;
            prev.next = entry.next;
            entry.next.prev = prev;
            GroupEntry head = (GroupEntry) this.data;
            // head.prev is the last entry, so a new key is linked at the tail of the circular
            // list, just before the sentinel.
            entry.prev = head.prev;
            entry.next = head;
            head.prev = entry;
            entry.prev.next = entry;
            map.put(key, entry);
        } else {
            // For a key already present, the existing entry keeps its own key object and the
            // duplicate passed in is released. For example, put(k1, a), put(k2, b), put(k1, c)
            // leaves the order k1, k2, with k1 holding [a, c].
            key.release();
        }
        // The value list is created on the first put, so an entry that has not yet received a
        // value can hold null here.
        if (entry.values == null) {
            entry.values = new ArrayList<>();
        }
        entry.values.add(value);
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            // Walks from head.next around to the sentinel, printing each key with its value count.
            // For the example above this gives "GroupedLinkedMap( {k1:2}, {k2:1} )", and an empty
            // map gives "GroupedLinkedMap(  )".
            case 23: {
                StringBuilder builder = new StringBuilder("GroupedLinkedMap( ");
                GroupEntry current = ((GroupEntry) this.data).next;
                boolean hasEntries = false;
                while (!current.equals((GroupEntry) this.data)) {
                    builder.append('{');
                    builder.append(current.key);
                    builder.append(':');
                    ArrayList values = current.values;
                    builder.append(values != null ? values.size() : 0);
                    builder.append("}, ");
                    current = current.next;
                    hasEntries = true;
                }
                if (hasEntries) {
                    // Removes the trailing ", " after the last entry, and only runs when at least
                    // one entry was printed.
                    builder.delete(builder.length() - 2, builder.length());
                }
                return builder.append(" )").toString();
            }
            default:
                return super.toString();
        }
    }
}
