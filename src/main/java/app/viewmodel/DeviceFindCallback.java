package app.viewmodel;

import android.util.Pair;

import androidx.lifecycle.d0_2;

import com.baidu.location.BDLocation;

import app.ai.callback.Logger;
import app.device4.LocationCallback;

public final class DeviceFindCallback extends LocationCallback {
    public final DeviceFindViewModel viewModel;

    public DeviceFindCallback(DeviceFindViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onAccuracyChanged(float accuracy) {
        Logger.log("DeviceFindViewModel", "onDirectChange = " + accuracy);
        d0_2 dir = this.viewModel.directionData;
        // directionData and locationData start null in DeviceFindViewModel. Updates that arrive
        // before they are assigned are dropped.
        if (dir != null) {
            dir.i(accuracy);
        }
    }

    @Override
    public final void onLocationChanged(BDLocation loc) {
        d0_2 locData = this.viewModel.locationData;
        if (locData != null) {
            // The pair holds latitude first, then longitude, the same order parseLocation uses.
            locData.i(new Pair(loc.getLatitude(), loc.getLongitude()));
        }
    }

}
