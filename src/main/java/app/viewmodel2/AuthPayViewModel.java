package app.viewmodel2;

import androidx.lifecycle.ViewModel;

/**
 * chargeData is created lazily here. demoUrlData is created by ChargeResponseCallback once a URL
 * arrives.
 */
public final class AuthPayViewModel extends ViewModel {
    public androidx.lifecycle.d0_2 demoUrlData;
    public androidx.lifecycle.d0_2 chargeData;
    public boolean paying = false;
    public PollTimer pollTimer;

    public final androidx.lifecycle.d0_2 getChargeData() {
        if (this.chargeData == null) {
            this.chargeData = new androidx.lifecycle.d0_2();
        }
        return this.chargeData;
    }
}
