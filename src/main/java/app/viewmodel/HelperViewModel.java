/*
 * Holds an RcspControllerHolder and a data LiveData for a helper screen. Clearing the view model
 * does no further teardown.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.AnyThreadLiveData;

import app.device.control.RcspControllerHolder;

public final class HelperViewModel extends ViewModel {
    public final RcspControllerHolder settingsHelper = new RcspControllerHolder();
    public AnyThreadLiveData dataHolder;

    @Override
    public final void onCleared() {
        settingsHelper.getClass();
    }
}
