package app.dialog2;

import app.ui.listener.DeviceCallbackHandler;

import android.view.View;

/**
 * Click handler for the two policy-dialog buttons. Action 0 (agree) leads to onConfirm and any
 * other value (disagree) to onEmpty. Both paths call e(false, false) first, and with a null callback that call is all
 * that happens.
 */
public final class PolicyClickListener implements View.OnClickListener {

    public final int action;
    public final PrivacyPolicyDialogFragment dialogFragment;

    public PolicyClickListener(PrivacyPolicyDialogFragment privacyPolicyDialogFragment, int n) {
        this.action = n;
        this.dialogFragment = privacyPolicyDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        int n2 = this.action;
        PrivacyPolicyDialogFragment privacyPolicyDialogFragment = this.dialogFragment;
        switch (n2) {
            default: {
                privacyPolicyDialogFragment.dismiss();
                DeviceCallbackHandler handler = privacyPolicyDialogFragment.callback;
                if (handler == null) return;
                handler.onEmpty();
                return;
            }
            // Case 0 falls out of the switch to the code below, while every other action returns
            // inside default.
            case 0:
        }
        privacyPolicyDialogFragment.dismiss();
        DeviceCallbackHandler callback = privacyPolicyDialogFragment.callback;
        if (callback == null) return;
        callback.onConfirm();
    }
}
