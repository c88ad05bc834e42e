/*
 * Reacts to several LiveData streams of DeviceFindActivity, one instance per stream, with the int
 * given at construction choosing the branch. A device change refreshes the map position, the
 * location and time labels, the device name and the markers. Left and right call-state reports
 * drive the ring switch. Location and float updates only redraw the markers. A false connection
 * flag closes the activity when its mapType is 1.
 */
package app.ui.callback;

import android.util.Pair;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.viewmodel.DeviceFindViewModel;

import com.selviro.sanshui.data.DeviceFindInfo;
import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.ui.activity.DeviceFindActivity;

import control.CallState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ai.callback.Logger;

import databinding.DeviceFindBinding;

public final class DeviceFindObserver implements Observer {

    public final int type;
    public final DeviceFindActivity activity;

    public DeviceFindObserver(DeviceFindActivity deviceFindActivity, int i) {
        this.type = i;
        this.activity = deviceFindActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        DeviceFindActivity activity = this.activity;
        switch (this.type) {
            case 0:
                DeviceInfo deviceInfo = (DeviceInfo) obj;
                // The map and the two labels read findState's current value rather than obj, while
                // the name comes from obj; a device whose location cannot be parsed leaves the map
                // where it is.
                Pair<Double, Double> parseLocation = DeviceFindViewModel.parseLocation((DeviceInfo) activity.deviceFindViewModel.findState.getValue());
                if (parseLocation != null) {
                    activity.moveMapTo(parseLocation.first.doubleValue(), parseLocation.second.doubleValue());
                }
                TextView textView = activity.binding.tvLocation;
                DeviceInfo deviceInfo2 = (DeviceInfo) activity.deviceFindViewModel.findState.getValue();
                String str = "";
                textView.setText(deviceInfo2 == null ? "" : deviceInfo2.getLocation());
                TextView textView2 = activity.binding.tvTime;
                DeviceInfo deviceInfo3 = (DeviceInfo) activity.deviceFindViewModel.findState.getValue();
                if (deviceInfo3 != null) {
                    long lastRecordTime = deviceInfo3.getLastRecordTime();
                    // lastRecordTime is taken as epoch milliseconds and formatted in the device's
                    // default time zone, so 0 gives "1970-01-01 08:00" under UTC+8.
                    str = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(lastRecordTime));
                }
                textView2.setText(str);
                activity.binding.tvDeviceName.setText(deviceInfo.getDeviceName());
                activity.updateMarkers();
                return;
            case 1:
                DeviceFindInfo deviceFindInfo = (DeviceFindInfo) obj;
                int i = DeviceFindActivity.DEFAULT_MAP_TYPE;
                StringBuilder sb = new StringBuilder("deviceFindInfo ");
                sb.append(deviceFindInfo);
                Logger.log(activity.className, sb.toString());
                // The switch is checked when either side reports RINGING; for example, left NORMAL
                // with right RINGING checks it, and otherwise it is cleared.
                if (deviceFindInfo.getLeftState() == CallState.RINGING || deviceFindInfo.getRightState() == CallState.RINGING) {
                    activity.binding.ringSwitch.setChecked(true);
                    return;
                } else if (CallState.NORMAL == CallState.RINGING) {
                    activity.binding.ringSwitch.setChecked(true);
                    return;
                } else {
                    activity.binding.ringSwitch.setChecked(false);
                    return;
                }
            // Location pairs and float values are not read here; their arrival only triggers a
            // marker redraw.
            case 2:
                Pair<Double, Double> pair = (Pair) obj;
                activity.updateMarkers();
                return;
            case 3:
                Float f = (Float) obj;
                activity.updateMarkers();
                return;
            default:
                Boolean bool = (Boolean) obj;
                StringBuilder sb2 = new StringBuilder("updateConnectStateUI = ");
                sb2.append(bool);
                Logger.log(activity.className, sb2.toString());
                // A disconnect closes the screen only when mapType is 1; with any other map type
                // the activity stays open.
                if (!bool.booleanValue() && activity.mapType == 1) {
                    activity.finish();
                    return;
                }
                return;
        }
    }
}
