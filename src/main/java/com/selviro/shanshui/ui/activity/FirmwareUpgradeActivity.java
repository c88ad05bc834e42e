/*
 * Firmware upgrade screen that asks the connected device for its information and queries OTA data
 * for its product id, then redraws its upgrade button and texts. initData obtains the view model,
 * creates its stateData the first time and hooks the repository callback, then registers this
 * activity against stateData. After that it sends two device-info requests and starts the OTA
 * query. initView draws the default "check upgrade" state, and updateUpgradeView redraws from an
 * OtaInfo and a flag that says whether an upgrade is possible.
 */
package com.selviro.shanshui.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.a0_2;

import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.request.DeviceInfoRequest;
import com.bumptech.glide.e_2;
import com.google.android.material.datepicker.s_2;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.shanshui.data.OtaInfo;
import com.selviro.shanshui.ui.base.BaseActivity;

import api.OtaRepository;

import model.DeviceState;

import binding.FirmwareUpgradeBinding;

import device.DeviceRegistry;
import device.DeviceSession;

import repository.OtaCallback;
import repository.OtaTarget;

import observer.ObserverAdapter;

import dialog.ConfirmDialog;

import titlebar.TitleBarCallback;

import viewbind.ActivityBinding;

import viewmodel.FirmwareUpgradeViewModel;

import provider.ModelProvider;

/**
 * 固件升级页面
 */
public class FirmwareUpgradeActivity extends BaseActivity<FirmwareUpgradeBinding> {

  public static final int DEFAULT_STATUS = 0;

  /**
   * Assigned in initData.
   */
  public FirmwareUpgradeViewModel viewModel;

  public final ConfirmDialog upgradeCache = new ConfirmDialog();

  /**
   * This uses the same fail-fast chain as the other screens: id tracks the ID being checked, and
   * the first null result ends it. iv_ota_status, tv_find_version, tv_notice_hint and
   * tv_ota_notice must exist but are not kept in the binding.
   */
  @Override
  public final ActivityBinding createBinding() {
    View view = getLayoutInflater().inflate(R.layout.activity_firmware_upgrade, null, false);
    int id = R.id.iv_ota_status;
    if ((ImageView) e_2.k(view, R.id.iv_ota_status) != null) {
      id = R.id.ll_find_version;
      LinearLayout llFindVersion = (LinearLayout) e_2.k(view, R.id.ll_find_version);
      if (llFindVersion != null) {
        id = R.id.ll_ota_notice;
        LinearLayout llOtaNotice = (LinearLayout) e_2.k(view, R.id.ll_ota_notice);
        if (llOtaNotice != null) {
          id = R.id.pi_upgrade;
          LinearProgressIndicator piUpgrade = (LinearProgressIndicator) e_2.k(view, R.id.pi_upgrade);
          if (piUpgrade != null) {
            id = R.id.title_bar;
            TitleBar titleBar = (TitleBar) e_2.k(view, R.id.title_bar);
            if (titleBar != null) {
              id = R.id.tv_find_hint;
              TextView tvFindHint = (TextView) e_2.k(view, R.id.tv_find_hint);
              if (tvFindHint != null) {
                id = R.id.tv_find_version;
                if ((TextView) e_2.k(view, R.id.tv_find_version) != null) {
                  id = R.id.tv_notice_hint;
                  if ((TextView) e_2.k(view, R.id.tv_notice_hint) != null) {
                    id = R.id.tv_ota_notice;
                    if ((TextView) e_2.k(view, R.id.tv_ota_notice) != null) {
                      id = R.id.tv_status;
                      TextView tvStatus = (TextView) e_2.k(view, R.id.tv_status);
                      if (tvStatus != null) {
                        id = R.id.tv_upgrade;
                        TextView tvUpgrade = (TextView) e_2.k(view, R.id.tv_upgrade);
                        if (tvUpgrade != null) {
                          id = R.id.tv_version;
                          TextView tvVersion = (TextView) e_2.k(view, R.id.tv_version);
                          if (tvVersion != null) {
                            return new FirmwareUpgradeBinding((ConstraintLayout) view, llFindVersion,
                                llOtaNotice, piUpgrade, titleBar, tvFindHint, tvStatus, tvUpgrade,
                                tvVersion);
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
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public final void initData() {
    FirmwareUpgradeViewModel model =
        (FirmwareUpgradeViewModel) new ModelProvider(this).obtain(FirmwareUpgradeViewModel.class);
    viewModel = model;
    // stateData and the repository callback are set up only when stateData is null, so repeated
    // initData calls on the same model do not replace the ObserverAdapter(25, model) callback.
    if (model.stateData == null) {
      model.stateData = new a0_2();
      ObserverAdapter adapter = new ObserverAdapter(25, model);
      model.repository.callback = adapter;
    }
    // 显示OTA升级状态
    model.stateData.e(this, new ObserverAdapter(15, this));
    // 请求设备信息并查询OTA信息
    OtaTarget repository = viewModel.repository;
    // If there is no comm manager, nothing is sent and no OTA query is made. If there is a manager
    // but no device, both info requests are still sent and only the OTA query is skipped.
    DeviceSession session = DeviceRegistry.instance;
    DeviceCommManager manager = session.getCommManager();
    if (manager != null) {
      manager.sendRequest(new DeviceInfoRequest((byte) 1));
      manager.sendRequest(new DeviceInfoRequest((byte) 2));
      DeviceState device = session.getDevice();
      if (device != null) {
        // The product id is turned into a String for the query, and the result goes to an
        // OtaCallback bound to the model's repository.
        OtaRepository.service().queryOtaInfo(String.valueOf(device.getProductId()))
            .r(new OtaCallback(0, repository));
      }
    }
  }

  @Override
  public final void initListener() {
    // tvUpgrade stays disabled unless updateUpgradeView was called with upgrade true, so its click
    // listener only fires in that state.
    binding.titleBar.a(new TitleBarCallback(12, this));
    binding.tvUpgrade.setOnClickListener(new s_2(5, this));
  }

  @Override
  public final void initView() {
   // Starting state: no OTA data, button disabled with the "check upgrade" text, and the status
   // text visible.
   updateUpgradeView(null, false);
  }

  /**
   * 刷新升级相关UI
   * @param otaInfo OTA信息，可能为null
   * @param upgrade 是否可升级
   */
  public final void updateUpgradeView(@Nullable OtaInfo otaInfo, boolean upgrade) {
    // Every call first hides the status text and both info rows. Neither row is made visible again
    // in this method, so they stay hidden after any call.
    binding.tvStatus.setVisibility(View.GONE);
    binding.llFindVersion.setVisibility(View.GONE);
    binding.llOtaNotice.setVisibility(View.GONE);
    // The button is enabled only when an upgrade is possible.
    binding.tvUpgrade.setEnabled(upgrade);

    if (upgrade) {
      binding.tvUpgrade.setBackground(getDrawable(R.drawable.bg_button));
      // otaInfo is read here before the null check below, so callers must pass a non-null otaInfo
      // whenever upgrade is true.
      binding.tvUpgrade.setText(
          getString(R.string.ota_find_version, otaInfo.getUpgradableVersion())
      );
    } else {
      binding.tvUpgrade.setText(R.string.ota_check_upgrade);
      binding.tvStatus.setVisibility(View.VISIBLE);
    }

    // With no OTA info, only the button and status state above are applied.
    if (otaInfo == null) return;
    // 设置设备信息
    if (DeviceRegistry.instance.getDevice() == null) return;
    // 当前版本
    binding.tvVersion.setText("V"+otaInfo.getVersion());
    binding.tvFindHint.setText(otaInfo.getFirmwareUpgradeDesc());
  }
}
