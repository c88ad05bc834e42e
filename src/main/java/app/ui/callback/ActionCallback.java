/*
 * A single callback class whose behaviour is chosen by the integer kind, with target holding the
 * object that kind works on: a UserInfoCallback for account result dialogs, a settings listener,
 * task pair or MineFragment for confirm actions, a HomeFragment for observed selection, a
 * converter, a Type, a WXEntryActivity, a TimeoutConfig or a set of registry entries. Each
 * interface method casts target to the type it expects, so an instance only works for the methods
 * that match how it was built, and a wrong pairing fails with a ClassCastException. onSuccess
 * routes into showResult, which, like onError, picks the delete messages for kind 0 and the
 * modification messages otherwise. The entry methods treat target as a Set of Entry and match
 * targets either directly or through a weak reference.
 */
package app.ui.callback;

import androidx.lifecycle.Observer;

import app.api.ApiCall;
import app.api.CallFuture;
import app.api.CallWrapper;
import app.api.ResponseConverter;
import util.AppUtils;
import app.control.LorvevelSdkManager;
import app.core.MultiTaskHolder;
import databinding.HomeBinding;
import app.device.control.BatteryListener;
import app.device.control.DeviceModelImpl;
import app.device.control.EmptyRequestCallback;
import app.device.ui.DeviceSettingsFragment;
import app.device.ui.DeviceSettingsListener;
import app.device.ui.HomeFragment;
import app.device.ui.MineFragment;
import app.device.ui.UiTask;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.devicescan.MultiTaskCallback;
import app.dialog2.ConfirmListener;
import app.event.LoginEvent;
import app.http.HttpBody;
import app.http.HttpCallback;
import app.net.HttpResponse;
import app.ai.callback.Logger;
import model.DeviceChip;
import model.ProductModel;
import app.pool.TimeoutConfig;
import app.registry.Entry;
import app.registry.Target;
import app.registry.WeakTarget;
import app.runner.Defaults;
import app.task.DelayedRunnable;
import base.BaseBindingFragment;
import app.ui.listener.DeviceCallbackHandler;
import app.viewmodel.ResultCallback;

import com.lorvevel.sdk.api.message.LorvevelCmdSettings;
import com.galvozo.devicemanager.DefaultDeviceCommManager;
import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.request.FactoryResetRequest;
import com.galvozo.devicemanager.cmd.request.OneToTowRequest;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.LoginActivity;
import com.selviro.sanshui.ui.activity.UserInfoActivity;
import com.selviro.sanshui.wxapi.WXEntryActivity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public final class ActionCallback
        implements ResultCallback, Observer, ConfirmListener, HttpCallback, CallWrapper, ResponseConverter {
    /**
     * Selects the branch taken by showResult, onError, onConfirm and onSuccess; it is not final,
     * so assigning it after construction changes how later calls behave.
     */
    public int kind;
    /**
     * Its runtime type must match whichever method is called, since each method casts it
     * differently.
     */
    public final Object target;

    public ActionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 0 reports a successful account deletion and attaches a follow-up handler to the dialog;
     * every other kind reports a successful edit and then reloads the user info so the screen
     * shows the new value.
     */
    public final void showResult() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                UserInfoCallback callback0 = (UserInfoCallback) target;
                callback0.activity.showResultDialog(true, callback0.activity.getString(R.string.delete_successfully), new DeviceCallbackHandler(26, this));
                return;
        }
        UserInfoCallback callback1 = (UserInfoCallback) target;
        UserInfoActivity userInfoActivity1 = callback1.activity;
        userInfoActivity1.showResultDialog(true, userInfoActivity1.getString(R.string.modification_successful), null);
        callback1.activity.refreshUserInfo();
    }

    /**
     * Mirrors showResult: kind 0 shows the delete-failed message and any other kind the
     * modification-failed one, with no handler attached to either dialog.
     */
    @Override
    public final void onError() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                UserInfoCallback callback0 = (UserInfoCallback) target;
                UserInfoActivity userInfoActivity0 = callback0.activity;
                userInfoActivity0.showResultDialog(false, userInfoActivity0.getString(R.string.delete_failed), null);
                return;
        }
        UserInfoCallback callback1 = (UserInfoCallback) target;
        UserInfoActivity userInfoActivity1 = callback1.activity;
        userInfoActivity1.showResultDialog(false, userInfoActivity1.getString(R.string.modification_failed), null);
    }

    @Override
    public final void onConfirm() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // Kind 3 sends a OneToTowRequest whose callback ignores the reply.
            case 3: {
                // When no comm manager is current, the request is skipped and nothing is reported.
                DefaultDeviceCommManager manager = DeviceManagerHolder.manager.getCurrentCommManager();
                if (manager != null) {
                    manager.sendRequest(new OneToTowRequest(), new EmptyRequestCallback());
                }
                return;
            }
            // Kind 4 refreshes the connection status and then schedules two UI tasks.
            case 4: {
                DeviceSettingsListener listener = (DeviceSettingsListener) target;
                DeviceSettingsFragment fragment = listener.host;
                fragment.deviceViewModel.refreshConnectStatus();
                // Both posts go to the same handler 500 ms apart, so the UiTask runs after the
                // DelayedRunnable.
                fragment.uiHandler.postDelayed(new DelayedRunnable(5), 1000L);
                fragment.uiHandler.postDelayed(new UiTask(1, this), 1500L);
                return;
            }
            // Kind 5 resets the device: target is a pair whose data is the ProductModel and whose
            // host is the DeviceSettingsFragment.
            case 5: {
                MultiTaskCallback pair = (MultiTaskCallback) target;
                DeviceChip deviceChip = ((ProductModel) pair.data).getDeviceChip();
                DeviceChip lorvevel = DeviceChip.LORVEVEL;
                Object second = pair.host;
                // For a Lorvevel chip, an extra task is scheduled 100 ms out, before the reset
                // command is sent.
                if (deviceChip == lorvevel) {
                    ((DeviceSettingsFragment) second).uiHandler.postDelayed(new DelayedRunnable(6), 100L);
                }
                DeviceManager deviceManager = DeviceManagerHolder.manager;
                // The stored device name is set back to the product name before any reset command
                // goes out.
                deviceManager.getCurrentDeviceInfo().setDeviceName(deviceManager.getCurrentDeviceInfo().getProductName());
                DeviceModelImpl deviceModel = ((DeviceSettingsFragment) second).deviceViewModel.deviceModel;
                // The command depends on the chip of the current product. With no current product
                // nothing is sent, but the name reset and the final 1000 ms task still happen.
                ProductModel model = deviceManager.getCurrentProduct();
                if (model != null) {
                    // JL goes through the device model, Lorvevel through the SDK's device control
                    // with a BatteryListener, and any other chip through the comm manager as a
                    // FactoryResetRequest, which is skipped when no manager is current.
                    if (model.getDeviceChip() == DeviceChip.JL) {
                        deviceModel.sendCustomCommand(new byte[]{});
                    } else if (model.getDeviceChip() == lorvevel) {
                        LorvevelCmdSettings settings = new LorvevelCmdSettings();
                        settings.setCommand(new byte[]{});
                        LorvevelSdkManager.instance.getDeviceControl().sendCustomCommand(settings, new BatteryListener(deviceModel, 1));
                    } else {
                        DeviceCommManager manager = deviceManager.getCurrentCommManager();
                        if (manager != null) {
                            Logger.info("DeviceModelImpl",
                                    "setFactoryReset \u6062\u590d\u51fa\u5382\u8bbe\u7f6e" + manager);
                            manager.sendRequest(new FactoryResetRequest());
                        }
                    }
                }
                ((DeviceSettingsFragment) second).uiHandler.postDelayed(new DelayedRunnable(7), 1000L);
                return;
            }
        }
        // Kinds other than 3, 4 and 5 land here and treat target as a MineFragment: the is_guest
        // flag is cleared before LoginActivity starts.
        MultiTaskHolder.getInstance().writeBoolean("is_guest", false);
        AppUtils.startActivity(((MineFragment) target).requireContext(), LoginActivity.class);
    }

    /**
     * Cancelling does nothing for any kind.
     */
    @Override
    public final void onCancel() {
    }

    /**
     * Observer use with a HomeFragment target. The observed Boolean becomes selectView's selected
     * state and must be non-null, since it is unboxed.
     */
    @Override
    public final void onChanged(Object obj) {
        Boolean selected = (Boolean) obj;
        BaseBindingFragment fragment = (HomeFragment) target;
        ((HomeBinding) fragment.binding).selectView.setSelected(selected);
    }

    /**
     * Delegates to the ResponseConverter held in target and wraps its result in an Optional, so a
     * null conversion becomes an empty Optional rather than null.
     */
    @Override
    public final Object convert(Object obj) {
        return Optional.ofNullable(((ResponseConverter) target).convert((HttpBody) obj));
    }

    /**
     * Here target is the Type itself.
     */
    @Override
    public final Type responseType() {
        return (Type) target;
    }

    /**
     * Only a successful response posts its body as a LoginEvent on the default EventBus and
     * finishes the WXEntryActivity; otherwise the activity stays open.
     */
    @Override
    public final void onResponse(HttpResponse response) {
        if (response.isSuccessful()) {
            String body = response.bodyString();
            EventBus.getDefault().post(new LoginEvent(body));
            ((WXEntryActivity) target).finish();
        }
    }

    /**
     * The future wraps the call and is also handed to the enqueue callback with code 3; it is
     * returned without waiting for the call.
     */
    @Override
    public final Object wrap(ApiCall call) {
        CallFuture future = new CallFuture(call);
        call.enqueue(new app.speech.ResultCallback(this, 3, future));
        return future;
    }

    /**
     * I/O failures are ignored.
     */
    @Override
    public final void onFailure(IOException e) {
    }

    /**
     * Both branches ignore the Boolean value and call showResult, so success always shows the
     * success dialog of the matching kind.
     */
    @Override
    public final void onSuccess(Object obj) {
        switch (kind) {
            case 0: {
                Boolean result = (Boolean) obj;
                showResult();
                return;
            }
            default: {
                Boolean result = (Boolean) obj;
                showResult();
                return;
            }
        }
    }

    /**
     * Builds a kind 9 instance with the given time unit.
     */
    public ActionCallback(TimeUnit timeUnit) {
        this(new TimeoutConfig(Defaults.INSTANCE, timeUnit));
    }

    // Kind 9 holds a timeout config, every other kind a set of entries.
    public ActionCallback(int kind) {
        // Kind 9 defaults to minutes as its unit.
        this(kind, kind != 9 ? new HashSet<>() : new TimeoutConfig(Defaults.INSTANCE, TimeUnit.MINUTES));
    }

    /**
     * Kind 9 is fixed here, so such instances must not reach hasEntry or takeEntry, which cast
     * target to a Set.
     */
    public ActionCallback(TimeoutConfig config) {
        this(9, config);
    }

    /**
     * Matches by identity, either on the entry's own target or on the referent of a WeakTarget.
     * The set is left unchanged.
     */
    public final boolean hasEntry(Target target) {
        for (Entry entry : (Set<Entry>) this.target) {
            Target t = entry.target;
            if (t == target || (t instanceof WeakTarget && ((WeakTarget) t).ref.get() == target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A strongly held match is returned and stays in the set, while a weakly held match is removed
     * before it is returned. Returning right after remove keeps the for-each loop from advancing
     * past the change.
     */
    public final Entry takeEntry(Target target) {
        Set entries = (Set) this.target;
        for (Entry next : (Set<Entry>) entries) {
            Target t = next.target;
            if (t == target) {
                return next;
            }
            if (t instanceof WeakTarget && ((WeakTarget) t).ref.get() == target) {
                entries.remove(next);
                return next;
            }
        }
        // Drop entries whose weakly held target has been collected.
        LinkedList list = new LinkedList<>();
        for (Entry next : (Set<Entry>) entries) {
            Target t = next.target;
            if (t instanceof WeakTarget && ((WeakTarget) t).ref.get() == null) {
                list.add(next);
            }
        }
        // Removal runs over the separate list, because removing inside the loop over entries would
        // throw ConcurrentModificationException.
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            entries.remove((Entry) iterator.next());
        }
        // Null means no entry matched; by then the entries with collected weak targets have been
        // purged.
        return null;
    }
}
