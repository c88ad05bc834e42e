package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.d0_2;

import app.device.control.RcspControllerHolder;

/**
 * dataHolder is never assigned in this class, and onCleared releases nothing from settingsHelper.
 */
public final class HelperViewModel extends ViewModel {
    public final RcspControllerHolder settingsHelper = new RcspControllerHolder();
    public d0_2 dataHolder;

    @Override
    public final void onCleared() {
        settingsHelper.getClass();
    }
}
