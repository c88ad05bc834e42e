/*
 * Forwards location-service updates to DeviceFindViewModel. Accuracy changes go to directionData,
 * and each new position goes to locationData as a latitude/longitude Pair. Each update is dropped
 * while the matching LiveData field is still null.
 */
package app.viewmodel;

import android.util.Pair;

import androidx.lifecycle.AnyThreadLiveData;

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
        AnyThreadLiveData dir = this.viewModel.directionData;
        if (dir != null) {
            dir.i(accuracy);
        }
    }

    @Override
    public final void onLocationChanged(BDLocation loc) {
        AnyThreadLiveData locData = this.viewModel.locationData;
        if (locData != null) {
            locData.i(new Pair(loc.getLatitude(), loc.getLongitude()));
        }
    }

}
