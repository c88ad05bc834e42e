/*
 * Shows firmware information for the current device and offers an upgrade. setupContent obtains a
 * DeviceStatusViewModel and a DeviceSettingsViewModel. It observes the settings model's power
 * state and the status model's status through FirmwareUpgradeObserver (indexes 0 and 1), then asks
 * the status model's statusManager to load OTA info. onResume refreshes the connect status, and
 * onDestroy detaches the statusManager. showOtaInfo switches the view between the check state and
 * the found-version state.
 */
package com.selviro.sanshui.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.callback.FirmwareUpgradeCallback;
import app.ui.callback.FirmwareUpgradeObserver;

import com.google.android.material.datepicker.t_2;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.OtaInfo;
import com.selviro.sanshui.ui.base.BaseActivity;

import databinding.FirmwareUpgradeBinding;

import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;

import app.dialog2.CommonDialog;
import app.dialog2.LoadingDialog;

import java.util.HashMap;

import q2.a_2;

import app.viewmodel.DeviceSettingsViewModel;
import app.viewmodel.DeviceStatusViewModel;

import x.f_2;

import androidx.lifecycle.viewmodel.r0_2;

public class FirmwareUpgradeActivity extends BaseActivity<FirmwareUpgradeBinding> {
    public static final int INITIAL_VALUE = 0;
    public static final int defaultFlag = INITIAL_VALUE;

    public DeviceStatusViewModel otaViewModel;
    public DeviceSettingsViewModel firmwareViewModel;
    public final CommonDialog loadingDialog = new CommonDialog();
    public final LoadingDialog downloadTracker = new LoadingDialog();

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dereferences otaViewModel, so it relies on setupContent having assigned it before the
        // activity is destroyed.
        otaViewModel.statusManager.detach();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so the connect status is refreshed again after the user returns
        // from another screen.
        firmwareViewModel.refreshConnectStatus();
    }

    @Override
    public final a_2 inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_firmware_upgrade, null, false);
        // Each required child is looked up in turn; the id that was not found is reported
        int missingId = R.id.iv_ota_status;
        // iv_ota_status, tv_find_version, tv_notice_hint and tv_ota_notice must exist for the
        // screen to open, but they are not passed to FirmwareUpgradeBinding.
        if ((ImageView) f_2.H(view, R.id.iv_ota_status) != null) {
            missingId = R.id.ll_find_version;
            LinearLayout llFindVersion = (LinearLayout) f_2.H(view, R.id.ll_find_version);
            if (llFindVersion != null) {
                missingId = R.id.ll_ota_notice;
                LinearLayout llOtaNotice = (LinearLayout) f_2.H(view, R.id.ll_ota_notice);
                if (llOtaNotice != null) {
                    missingId = R.id.pi_upgrade;
                    LinearProgressIndicator piUpgrade = (LinearProgressIndicator) f_2.H(view, R.id.pi_upgrade);
                    if (piUpgrade != null) {
                        missingId = R.id.title_bar;
                        TitleBar titleBar = (TitleBar) f_2.H(view, R.id.title_bar);
                        if (titleBar != null) {
                            missingId = R.id.tv_find_hint;
                            TextView tvFindHint = (TextView) f_2.H(view, R.id.tv_find_hint);
                            if (tvFindHint != null) {
                                missingId = R.id.tv_find_version;
                                if ((TextView) f_2.H(view, R.id.tv_find_version) != null) {
                                    missingId = R.id.tv_notice_hint;
                                    if ((TextView) f_2.H(view, R.id.tv_notice_hint) != null) {
                                        missingId = R.id.tv_ota_notice;
                                        if ((TextView) f_2.H(view, R.id.tv_ota_notice) != null) {
                                            missingId = R.id.tv_status;
                                            TextView tvStatus = (TextView) f_2.H(view, R.id.tv_status);
                                            if (tvStatus != null) {
                                                missingId = R.id.tv_upgrade;
                                                TextView tvUpgrade = (TextView) f_2.H(view, R.id.tv_upgrade);
                                                if (tvUpgrade != null) {
                                                    missingId = R.id.tv_version;
                                                    TextView tvVersion = (TextView) f_2.H(view, R.id.tv_version);
                                                    if (tvVersion != null) {
                                                        return new FirmwareUpgradeBinding((ConstraintLayout) view,
                                                                llFindVersion, llOtaNotice, piUpgrade, titleBar,
                                                                tvFindHint, tvStatus, tvUpgrade, tvVersion);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. For example, with pi_upgrade absent,
        // the message names pi_upgrade.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void setupWindow() {
        // Starts in the check state. With info null and isShowMsg false, the button shows
        // ota_check_upgrade, progress is 0, and the method returns before any version text is set.
        showOtaInfo(null, false);
    }

    @Override
    public final void setupContent() {
        otaViewModel = new r0_2(this).g(DeviceStatusViewModel.class);
        firmwareViewModel = new r0_2(this).g(DeviceSettingsViewModel.class);

        // Both observers are tied to this activity as lifecycle owner. Index 0 handles power state
        // and index 1 handles the status.
        firmwareViewModel.getPowerState().observe(this, new FirmwareUpgradeObserver(this, 0));
        otaViewModel.getStatus().observe(
                this, new FirmwareUpgradeObserver(this, 1));
        otaViewModel.statusManager.loadOtaInfo();
    }

    @Override
    public final void bindListeners() {
        binding.titleBar.a(new FirmwareUpgradeCallback(this));
        binding.tvUpgrade.setOnClickListener(new t_2(13, this));
    }

    public final void showOtaInfo(OtaInfo info, boolean isShowMsg) {
        // All three info areas are hidden first. tvStatus is shown again in the not-upgradable
        // branch, the new version's block and the notice in the upgradable one.
        binding.tvStatus.setVisibility(View.GONE);
        binding.llFindVersion.setVisibility(View.GONE);
        binding.llOtaNotice.setVisibility(View.GONE);

        // The button is enabled only when isShowMsg is true. In that case info must be non-null,
        // because its upgradable version is formatted into the label.
        binding.tvUpgrade.setEnabled(isShowMsg);
        if (isShowMsg) {
            // Only this branch sets the background, so bg_button stays on the button after a later
            // call with isShowMsg false.
            binding.tvUpgrade.setBackground(getDrawable(R.drawable.bg_button));
            binding.tvUpgrade.setText(getString(R.string.ota_find_version, info.getUpgradableVersion()));
            binding.llFindVersion.setVisibility(View.VISIBLE);
            binding.llOtaNotice.setVisibility(View.VISIBLE);
        } else {
            binding.tvUpgrade.setText(R.string.ota_check_upgrade);
            // Progress goes back to 0 whenever the check state is shown.
            binding.piUpgrade.setProgress(0);
            binding.tvStatus.setVisibility(View.VISIBLE);
        }

        // With no info, only the state switch above applies and the version texts keep their
        // previous values.
        if (info == null) return;

        HashMap deviceMap = DeviceManager.deviceMap;
        // Without a current product the method returns here, and the version and hint texts are
        // left unchanged.
        if (DeviceManagerHolder.deviceManager.getCurrentProduct() == null) return;

        // The version is shown with a V prefix: for example, 1.2.3 becomes V1.2.3.
        binding.tvVersion.setText("V" + info.getVersion());
        binding.tvFindHint.setText(info.getFirmwareUpgradeDesc());
    }
}
