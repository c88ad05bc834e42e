/*
 * Handles two kinds of clicks on DeviceFindActivity, chosen by the int given at construction. Type
 * 0 recenters the map on the last location cached in the view model's locationData, then asks
 * SchedulerHolder for a fresh one through the view model's locationCallback. Any other type parses
 * a location from the device held in findState. When one exists, it opens the activity's
 * map-choice dialog at those coordinates.
 */
package app.ui.callback;

import android.util.Pair;
import android.view.View;

import app.dialog2.MapChooseDialog;
import app.viewmodel.DeviceFindViewModel;

import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.ui.activity.DeviceFindActivity;

import app.device4.SchedulerHolder;

public final class DeviceFindClickListener implements View.OnClickListener {

    public final int type;
    public final DeviceFindActivity activity;

    public DeviceFindClickListener(DeviceFindActivity deviceFindActivity, int i) {
        this.type = i;
        this.activity = deviceFindActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DeviceFindActivity activity = this.activity;
        switch (this.type) {
            case 0:
                DeviceFindViewModel deviceFindViewModel = activity.deviceFindViewModel;
                if (deviceFindViewModel.locationData == null) {
                    // The holder is created lazily so the read below never meets a null holder; a
                    // fresh holder has no value yet, so on first use the map stays put.
                    deviceFindViewModel.locationData = new androidx.lifecycle.AnyThreadLiveData();
                }
                Pair<Double, Double> pair = (Pair) deviceFindViewModel.locationData.getValue();
                if (pair != null) {
                    activity.moveMapTo(pair.first.doubleValue(), pair.second.doubleValue());
                }
                SchedulerHolder.INSTANCE.requestLocation(activity.deviceFindViewModel.locationCallback);
                return;
            default:
                Pair<Double, Double> parseLocation = DeviceFindViewModel.parseLocation((DeviceInfo) activity.deviceFindViewModel.findState.getValue());
                if (parseLocation != null) {
                    double doubleValue = parseLocation.first.doubleValue();
                    double doubleValue2 = parseLocation.second.doubleValue();
                    MapChooseDialog mapChooseDialog = activity.markerDialog;
                    // Skipped if the dialog fragment is already added, since adding it twice
                    // fails, and skipped while the activity is not resumed.
                    if (!mapChooseDialog.isAdded() && activity.resumed) {
                        mapChooseDialog.latitude = doubleValue;
                        mapChooseDialog.longitude = doubleValue2;
                        mapChooseDialog.show(activity.k(), activity.className);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
