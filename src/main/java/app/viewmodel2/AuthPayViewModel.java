/*
 * Holds the payment screen's state: the demo-link and charge-list holders, a paying flag and the
 * order poll timer.
 */
package app.viewmodel2;

import androidx.lifecycle.ViewModel;

public final class AuthPayViewModel extends ViewModel {
    public androidx.lifecycle.AnyThreadLiveData demoUrlData;
    public androidx.lifecycle.AnyThreadLiveData chargeData;
    /**
     * PollTimer reads this when its countdown ends, and while it is false it reports failure.
     */
    public boolean paying = false;
    public PollTimer pollTimer;

    public final androidx.lifecycle.AnyThreadLiveData getChargeData() {
        if (this.chargeData == null) {
            this.chargeData = new androidx.lifecycle.AnyThreadLiveData();
        }
        return this.chargeData;
    }
}
