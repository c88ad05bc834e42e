/*
 * Holds one link holder, and clearing releases nothing.
 */
package app.viewmodel2;

import androidx.lifecycle.ViewModel;

public final class PlaceholderViewModel extends ViewModel {
    public androidx.lifecycle.AnyThreadLiveData urlData;

    @Override
    public final void onCleared() {
    }
}
