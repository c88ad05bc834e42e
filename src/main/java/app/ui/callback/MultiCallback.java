/*
 * Serves many unrelated callbacks through one class: the mode chosen at construction picks the
 * branch and fixes the type target must be cast to. onConfirm handles yes or no answers, opening
 * the feedback image picker in mode 0 and the search screen from location settings otherwise.
 * onResult either shows the rename result dialog or hands a result to a view model. onChanged
 * splits a product list into four category adapters or fills the detail list, and updateDeviceList
 * turns device infos into list items. A target of the wrong type for its mode fails with a
 * ClassCastException.
 */
package app.ui.callback;

import androidx.lifecycle.Observer;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceFindInfo;
import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.data.DeviceListItem;
import com.selviro.sanshui.data.response.OtaInfo;
import com.selviro.sanshui.data.response.ProductInfo;
import com.selviro.sanshui.ui.activity.FeedbackActivity;
import com.selviro.sanshui.ui.activity.ProductListActivity;
import com.selviro.sanshui.ui.activity.ProductListDetailActivity;
import com.selviro.sanshui.ui.activity.SearchActivity;

import control.ControlCallback;
import app.core.MultiTaskHolder;
import app.device.ui.DeviceSettingsFragment;
import app.device.ui.DeviceSettingsListener;
import app.device.ui.LocationSettingsListener;
import app.ai.callback.Logger;
import model.EqSetting;
import result.BooleanCallback;
import app.detector.TaggedTask;
import util.AppUtils;
import app.viewmodel.DeviceDisconnectViewModel;
import app.viewmodel.DeviceFindViewModel;
import app.viewmodel.DeviceStatusViewModel;
import app.viewmodel.EqualizerViewModel;
import app.viewmodel.HelperViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MultiCallback implements BooleanCallback, Observer, ControlCallback {
    /**
     * One number drives every method, but each method reads it through its own switch with its own
     * default, so the same value leads to unrelated branches in onConfirm, onResult and onChanged.
     */
    public final int mode;
    /**
     * Cast by mode: a TaggedTask or MultiTaskHolder in onConfirm, a settings listener or view
     * model in onResult, a product list activity in onChanged, and a device view model in
     * updateDeviceList.
     */
    public final Object target;

    public MultiCallback(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public void onConfirm(boolean z) {
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                TaggedTask taggedTask = (TaggedTask) obj;
                // Only a yes opens the picker; the feedback activity is taken from the task's
                // secondary field.
                if (z) {
                    FeedbackActivity feedbackActivity = (FeedbackActivity) taggedTask.secondary;
                    int i = FeedbackActivity.DEFAULT_FLAG;
                    feedbackActivity.openImagePicker();
                    return;
                } else {
                    // A no does nothing beyond the null check that getClass makes on the task.
                    taggedTask.getClass();
                    return;
                }
            default:
                MultiTaskHolder multiTaskHolder = (MultiTaskHolder) obj;
                if (z) {
                    // The holder's target must be a LocationSettingsListener; its fragment's
                    // context starts the search screen, and requireContext throws if that fragment
                    // is no longer attached.
                    AppUtils.startActivity(((LocationSettingsListener) multiTaskHolder.target).fragment.requireContext(), SearchActivity.class);
                    return;
                } else {
                    multiTaskHolder.getClass();
                    return;
                }
        }
    }

    public void onResult(Object obj) {
        Object obj2 = this.target;
        // Modes 4, 6, 7 and 9 have their own branches; every other mode, including 5 or 8, is
        // treated as an equalizer result and casts the value to EqSetting.
        switch (this.mode) {
            case 4:
                Boolean bool = (Boolean) obj;
                DeviceSettingsListener deviceSettingsListener = (DeviceSettingsListener) obj2;
                deviceSettingsListener.getClass();
                boolean booleanValue = bool.booleanValue();
                int i = DeviceSettingsFragment.DEFAULT_INDEX;
                // The success flag both picks the message string and is passed to the dialog; an
                // ActionCallback of mode 4 on the same listener takes the dialog's answer.
                deviceSettingsListener.host.showConfirmDialog(booleanValue, deviceSettingsListener.host.getString(bool.booleanValue() ? R.string.chang_name_success : R.string.chang_name_fail), new ActionCallback(4, deviceSettingsListener));
                return;
            case 6:
                ((DeviceStatusViewModel) obj2).statusData.i((OtaInfo) obj);
                return;
            case 7:
                ((DeviceFindViewModel) obj2).deviceData.i((DeviceFindInfo) obj);
                return;
            case 9:
                ((HelperViewModel) obj2).dataHolder.i((String) obj);
                return;
            default:
                EqSetting commonEqInfo = (EqSetting) obj;
                EqualizerViewModel equalizerViewModel = (EqualizerViewModel) obj2;
                equalizerViewModel.eqData.i(commonEqInfo);
                Logger.debug("EqViewModel", "CommonEqInfo = " + commonEqInfo);
                // The switch value is reset to FALSE on every equalizer result, whatever the
                // setting holds.
                equalizerViewModel.eqSwitchData.i(Boolean.FALSE);
                return;
        }
    }

    /** The rename result of mode 4: the same dialog as onResult. */
    public void onRenamed(Boolean ok) {
        // Shows the rename dialog only on an instance built with mode 4; other modes take their
        // own onResult branches with a Boolean value.
        onResult(ok);
    }

    /** The rename result of a JieLi earbud: the same as onRenamed. */
    public void onValue(boolean ok) {
        // The primitive flag is boxed so it takes the same mode 4 path through onRenamed.
        onRenamed(ok);
    }

    /**
     * The target must be a DeviceSessionViewModel or a DeviceDisconnectViewModel; the item list is
     * rebuilt on each call, so an empty input publishes an empty list.
     */
    public void updateDeviceList(ArrayList arrayList) {
        // The search screen's scan session (mode 10) publishes to its own list.
        androidx.lifecycle.AnyThreadLiveData out = this.target instanceof app.viewmodel.DeviceSessionViewModel ? ((app.viewmodel.DeviceSessionViewModel) this.target).sessionData : ((DeviceDisconnectViewModel) this.target).deviceData;
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            DeviceListItem deviceListItem = new DeviceListItem((DeviceInfo) it.next());
            String deviceName = deviceListItem.getDeviceName();
            if (deviceName != null) {
                deviceListItem.setDeviceName(deviceName);
            }
            arrayList2.add(deviceListItem);
        }
        // A new list object is published each time, so observers get a fresh reference rather than
        // a changed one.
        out.i(arrayList2);
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        Object obj2 = this.target;
        // Mode 1 feeds the product list screen; every other mode is treated as the product detail
        // screen.
        switch (this.mode) {
            case 1:
                List list = (List) obj;
                ProductListActivity productListActivity = (ProductListActivity) obj2;
                int i = ProductListActivity.defaultValue;
                productListActivity.getClass();
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                ArrayList arrayList3 = new ArrayList();
                ArrayList arrayList4 = new ArrayList();
                // Each product lands in at most one list, by its pid string: 1, 2 and 4 go to the
                // head list, 20, 19 and 64 to OWS, 22, 12 and 52 to halter, and 68 to TWS; for
                // example a pid of 19 ends up in owsAdapter, and any other pid is dropped.
                for (int i2 = 0; i2 < list.subList(0, list.size()).size(); i2++) {
                    if (((ProductInfo) list.subList(0, list.size()).get(i2)).getPid().equals("1") || ((ProductInfo) list.subList(0, list.size()).get(i2)).getPid().equals("2") || ((ProductInfo) list.subList(0, list.size()).get(i2)).getPid().equals("4")) {
                        arrayList2.add(list.subList(0, list.size()).get(i2));
                    }
                    if (((ProductInfo) list.subList(0, list.size()).get(i2)).getPid().equals("20") || ((ProductInfo) list.subList(0, list.size()).get(i2)).getPid().equals("19") || ((ProductInfo) list.subList(0, list.size()).get(i2)).getPid().equals("64")) {
                        arrayList3.add(list.subList(0, list.size()).get(i2));
                    }
                    if (((ProductInfo) list.subList(0, list.size()).get(i2)).getPid().equals("22") || ((ProductInfo) list.subList(0, list.size()).get(i2)).getPid().equals("12") || ((ProductInfo) list.subList(0, list.size()).get(i2)).getPid().equals("52")) {
                        arrayList.add(list.subList(0, list.size()).get(i2));
                    }
                    if (((ProductInfo) list.subList(0, list.size()).get(i2)).getPid().equals("68")) {
                        arrayList4.add(list.subList(0, list.size()).get(i2));
                    }
                }
                // All four adapters get a new list on every emission, so an empty input clears
                // each of them.
                productListActivity.halterAdapter.submitList(arrayList);
                productListActivity.headerAdapter.submitList(arrayList2);
                productListActivity.owsAdapter.submitList(arrayList3);
                productListActivity.twsAdapter.submitList(arrayList4);
                return;
            default:
                ProductListDetailActivity productListDetailActivity = (ProductListDetailActivity) obj2;
                List detailList = (List) obj;
                productListDetailActivity.getClass();
                List subList = detailList.subList(0, detailList.size());
                // Copying into a new ArrayList gives the adapter a list separate from the emitted
                // one.
                ArrayList arrayList5 = new ArrayList(subList);
                productListDetailActivity.adapter.submitList(arrayList5);
                return;
        }
    }
}
