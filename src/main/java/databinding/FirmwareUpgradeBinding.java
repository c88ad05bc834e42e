package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.hjq.bar.TitleBar;

/**
 * View binding of FirmwareUpgradeActivity (R.layout.activity_firmware_upgrade), written by hand: the activity finds the views and passes them here.
 */
public final class FirmwareUpgradeBinding implements q2.a_2 {
    public final ConstraintLayout rootView;
    public final LinearLayout llFindVersion;
    public final LinearLayout llOtaNotice;
    public final LinearProgressIndicator piUpgrade;
    public final TitleBar titleBar;
    public final TextView tvFindHint;
    public final TextView tvStatus;
    /** Same view as tvStatus, as the upgrade failure handler names it. */
    public final TextView statusText;
    public final TextView tvUpgrade;
    /** Same view as tvUpgrade, as FirmwareUpgradeRunnable names it. */
    public final TextView upgradeButton;
    public final TextView tvVersion;

    public FirmwareUpgradeBinding(ConstraintLayout rootView, LinearLayout llFindVersion, LinearLayout llOtaNotice, LinearProgressIndicator piUpgrade, TitleBar titleBar, TextView tvFindHint, TextView tvStatus, TextView tvUpgrade, TextView tvVersion) {
        this.rootView = rootView;
        this.llFindVersion = llFindVersion;
        this.llOtaNotice = llOtaNotice;
        this.piUpgrade = piUpgrade;
        this.titleBar = titleBar;
        this.tvFindHint = tvFindHint;
        this.tvStatus = tvStatus;
        this.statusText = tvStatus;
        this.tvUpgrade = tvUpgrade;
        this.upgradeButton = tvUpgrade;
        this.tvVersion = tvVersion;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
