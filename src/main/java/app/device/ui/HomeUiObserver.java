/*
 * Updates the device-settings fragment's views whenever one of its observed values changes, and
 * applies LED modes picked in a selection dialog. Each instance is bound to a single stream by the
 * position it is built with, and onChanged casts the value to the type that position expects. Most
 * branches read the current product from DeviceManagerHolder to decide which views apply to it.
 * The connect-state branch also sends the device queries whose answers come back through the other
 * positions, and it registers one more instance, at position 11, for firmware information. Shared
 * state lives in the fragment's fields and in static AppFlags values.
 */
package app.device.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import app.device.control.DeviceModelImpl;
import app.device.control.DeviceNameSink;
import app.device.control.RcspActionCallback;
import app.device.control.WorkModeCallback;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.dialog2.LoadingDialog;
import app.dialog2.ModeSelectListener;
import app.viewmodel.DeviceStatusViewModel;
import app.viewmodel.ValueDispatchCallback;

import cache.ImageCache;

import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.request.DeviceInfoRequest;
import com.hjq.bar.TitleBar;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.BatteryInfo;
import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.data.response.OtaInfo;
import com.selviro.sanshui.ui.activity.HomeActivity;

import util.AppUtils;

import control.LedMode;
import control.NoiseMode;
import control.SoundMode;
import control.SpatialMode;
import control.Toggle;

import databinding.ControlPanelView;

import helper.WindowUtils;

import java.util.HashMap;

import lifecycle.ViewModelResolver;

import app.ai.callback.Logger;

import model.AncType;
import model.AppFlags;
import model.DeviceChip;
import model.EqSetting;
import model.ProductModel;

import task.CancelableTask;
import task.ImageTarget;

import util.AppState;

/**
 * One class serves every observed stream so the fragment can register it with a different position
 * for each LiveData. The same instance also acts as the dialog's mode listener.
 */
public final class HomeUiObserver implements Observer, ModeSelectListener {

    /**
     * Owning fragment; every branch reads or writes its binding, view models and cached fields
     * through this reference.
     */
    public final DeviceSettingsFragment fragment;
    /**
     * Selects the branch in onChanged: 0 EQ, 1 and 3 title, 2 connect state, 4 battery, 5 noise
     * mode, 6 sound mode, 7 spatial mode, 8 LED mode, 9 toggle, 10 loading, and any other value is
     * treated as firmware info.
     */
    public final int position;
    /**
     * The position must match the value type of the LiveData this instance observes, because
     * onChanged casts without checking.
     */
    public HomeUiObserver(DeviceSettingsFragment fragment, int i) {
        this.position = i;
        this.fragment = fragment;
    }

    @Override
    public final void onModeSelected(int i) {
        // Dialog index 0 maps to SHUT, 1 to QUANTITY and 2 to FLICKER; any other index changes no
        // mode on the device.
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    this.fragment.deviceViewModel.setLightMode(LedMode.FLICKER);
                }
            } else {
                this.fragment.deviceViewModel.setLightMode(LedMode.QUANTITY);
            }
        } else {
            this.fragment.deviceViewModel.setLightMode(LedMode.SHUT);
        }
        // The label is set for every index, including those that changed no mode, so the index
        // must still be valid for the labels list.
        this.fragment.binding.ledModeText.setText(this.fragment.labels.get(i));
    }

    @Override
    public final void onChanged(Object obj) {
        String baseVersion;
        // Never reassigned; it works as the constant 1 in the battery-type and ANC comparisons and
        // as the tag passed to WorkModeCallback.
        int i = 1;
        // Loop counter for the AW25 gain offset below; it starts at 0 for each call.
        int index = 0;
        switch (this.position) {
            case 0:
                EqSetting eqSetting = (EqSetting) obj;
                this.fragment.getClass();
                int eqMode = eqSetting.mode;
                // Modes 0 to 5 are the six presets: exactly one preset button is selected, the
                // custom buttons are cleared, and the sliders are locked while still showing the
                // preset's gains.
                if (eqMode < 6) {
                    this.fragment.setEqControlsEnabled(false);
                    this.fragment.binding.eqPreset0Button.setSelected(eqMode == 0);
                    this.fragment.binding.eqPreset1Button.setSelected(eqMode == 1);
                    this.fragment.binding.eqPreset2Button.setSelected(eqMode == 2);
                    this.fragment.binding.eqPreset3Button.setSelected(eqMode == 3);
                    this.fragment.binding.eqPreset4Button.setSelected(eqMode == 4);
                    this.fragment.binding.eqPreset5Button.setSelected(eqMode == 5);
                    this.fragment.binding.customEq1Button.setSelected(false);
                    this.fragment.binding.customEq2Button.setSelected(false);
                    this.fragment.binding.customEqTab.setSelected(false);
                    this.fragment.binding.eqAdjustPanel.setEnabled(false);
                    this.fragment.showEqValues(eqSetting.gains);
                } else {
                    // Any mode of 6 or more is handled as custom. Mode 32 selects the first custom
                    // button and the custom tab, 33 the second custom button, and any other value
                    // leaves every button cleared while the sliders stay enabled.
                    this.fragment.setEqControlsEnabled(true);
                    this.fragment.binding.eqPreset0Button.setSelected(false);
                    this.fragment.binding.eqPreset1Button.setSelected(false);
                    this.fragment.binding.eqPreset2Button.setSelected(false);
                    this.fragment.binding.eqPreset3Button.setSelected(false);
                    this.fragment.binding.eqPreset4Button.setSelected(false);
                    this.fragment.binding.eqPreset5Button.setSelected(false);
                    this.fragment.binding.customEqTab.setSelected(eqMode == 32);
                    this.fragment.binding.customEq1Button.setSelected(eqMode == 32);
                    this.fragment.binding.customEq2Button.setSelected(eqMode == 33);
                    this.fragment.binding.eqAdjustPanel.setEnabled(true);
                    HashMap deviceMap = DeviceManager.devices;
                    ProductModel eqProduct = DeviceManagerHolder.deviceManager.getCurrentProduct();
                    // The offset is applied to a copy, because array clone copies the floats, so
                    // the EqSetting held by the LiveData keeps its raw gains.
                    float[] gainValues = eqSetting.gains.clone();
                    // AW25 custom gains are shifted up by 12 before display; for example, raw
                    // gains of -12, 0 and 3 are shown as 0, 12 and 15.
                    if (eqProduct.getProductId() == ProductModel.AW25.getProductId() && (eqMode == 32 || eqMode == 33)) {
                        while (index < gainValues.length) {
                            gainValues[index] = gainValues[index] + 12.0F;
                            index++;
                        }
                    }
                    this.fragment.showEqValues(gainValues);
                }
                return;
            case 1:
                // The emitted string goes straight into the title text.
                String titleValue = (String) obj;
                this.fragment.binding.titleText.setText(titleValue);
                return;
            case 2:
                boolean connected = ((Boolean) obj).booleanValue();
                this.fragment.getClass();
                String connectMessage = "updateConnectStateUI = " + connected;
                String tag = this.fragment.tag;
                Logger.info(tag, connectMessage);
                HashMap connectDeviceMap = DeviceManager.devices;
                DeviceManager deviceManager = DeviceManagerHolder.deviceManager;
                ProductModel currentProduct = deviceManager.getCurrentProduct();
                // When no product is current, nothing in this branch runs, including the
                // disconnect handling below.
                if (currentProduct != null) {
                    // The first three preset labels and icons, and the standard layouts, are reset
                    // to their defaults on every call; the W68 block further down replaces them
                    // only while connected, so switching to another product brings the defaults
                    // back.
                    this.fragment.binding.eqPreset1Label.setText(this.fragment.getString(R.string.blue));
                    this.fragment.binding.eqPreset1Button.setImageResource(R.drawable.selector_eq_blue);
                    this.fragment.binding.eqPreset2Label.setText(this.fragment.getString(R.string.classic));
                    this.fragment.binding.eqPreset2Button.setImageResource(R.drawable.selector_eq_classic);
                    this.fragment.binding.eqPreset3Label.setText(this.fragment.getString(R.string.jazz));
                    this.fragment.binding.eqPreset3Button.setImageResource(R.drawable.selector_eq_jazz);
                    this.fragment.binding.standardLayout.setVisibility(View.VISIBLE);
                    this.fragment.binding.standardLayoutExtra.setVisibility(View.VISIBLE);
                    this.fragment.binding.alternateLayout.setVisibility(View.GONE);
                    ((HomeActivity) this.fragment.requireActivity()).showLicenseEntry(false);
                    // The license entry is first hidden and then shown again only for a non-null
                    // license that AppUtils.notEquals reports as different from the literal; every
                    // other case leaves it hidden.
                    String authAccount = deviceManager.getCurrentDeviceInfo().getLicense();
                    Logger.info(tag, "license = " + authAccount);
                    if (authAccount == null || !AppUtils.notEquals(authAccount, "")) {
                        ((HomeActivity) this.fragment.requireActivity()).showLicenseEntry(false);
                    } else {
                        ((HomeActivity) this.fragment.requireActivity()).showLicenseEntry(true);
                    }
                    this.fragment.binding.productImage.setImageResource(currentProduct.getImage());
                    // The battery type's ordinal is mapped through the switch map. Mapped values 1
                    // and 2 show the left and right groups and 3 hides them; the second pass below
                    // refines this.
                    int batteryType = EnumSwitchMaps.$SwitchMap$model$BatteryType[currentProduct.getBatteryType().ordinal()];
                    if (batteryType != i) {
                        if (batteryType != 2) {
                            if (batteryType == 3) {
                                this.fragment.binding.leftBatteryGroup.setVisibility(View.GONE);
                                this.fragment.binding.rightBatteryGroup.setVisibility(View.GONE);
                            }
                        } else {
                            this.fragment.binding.leftBatteryGroup.setVisibility(View.VISIBLE);
                            this.fragment.binding.rightBatteryGroup.setVisibility(View.VISIBLE);
                        }
                    } else {
                        this.fragment.binding.leftBatteryGroup.setVisibility(View.VISIBLE);
                        this.fragment.binding.rightBatteryGroup.setVisibility(View.VISIBLE);
                    }
                    // The spatial-audio section and the EQ-adjust section take turns: a product
                    // with spatial support shows the first and hides the other three EQ views as
                    // INVISIBLE, so their space is kept.
                    if (currentProduct.isSupportSpace()) {
                        this.fragment.binding.spaceTitle.setVisibility(View.VISIBLE);
                        this.fragment.binding.spaceLayout.setVisibility(View.VISIBLE);
                        this.fragment.binding.eqAdjustTitle.setVisibility(View.INVISIBLE);
                        this.fragment.binding.eqAdjustHint.setVisibility(View.INVISIBLE);
                        this.fragment.binding.eqAdjustPanel.setVisibility(View.INVISIBLE);
                    } else {
                        this.fragment.binding.spaceTitle.setVisibility(View.GONE);
                        this.fragment.binding.spaceLayout.setVisibility(View.GONE);
                        this.fragment.binding.eqAdjustTitle.setVisibility(View.VISIBLE);
                        this.fragment.binding.eqAdjustHint.setVisibility(View.VISIBLE);
                        this.fragment.binding.eqAdjustPanel.setVisibility(View.VISIBLE);
                    }
                    // AW25 hides the EQ-adjust views whatever its spatial support; the
                    // firmware-info branch at the end may show them again.
                    if (currentProduct.getProductId() == ProductModel.AW25.getProductId()) {
                        this.fragment.binding.eqAdjustTitle.setVisibility(View.INVISIBLE);
                        this.fragment.binding.eqAdjustHint.setVisibility(View.INVISIBLE);
                        this.fragment.binding.eqAdjustPanel.setVisibility(View.INVISIBLE);
                    }
                    // The extra entry is switched on only for products that fail both the
                    // device-family flag and the W12 id check. Both paths refresh the activity's
                    // entries.
                    if (!currentProduct.isAIWADevice() && currentProduct.getProductId() != ProductModel.W12.getProductId()) {
                        ((HomeActivity) this.fragment.requireActivity()).showExtraEntry(true);
                        ((HomeActivity) this.fragment.requireActivity()).refreshEntries();
                    } else {
                        ((HomeActivity) this.fragment.requireActivity()).refreshEntries();
                    }
                    TitleBar titleBar = this.fragment.binding.titleBar;
                    // One of two title images is chosen by the product's device-family flag, then
                    // loaded, tinted, sized and set on the title bar using the bar's own fields.
                    int titleRes = currentProduct.isAIWADevice() ? R.mipmap.ic_home_aihua_title : R.mipmap.ic_home_sansui_title;
                    Drawable titleDrawable = WindowUtils.loadDrawable(titleBar.getContext(), titleRes);
                    WindowUtils.tintDrawable(titleDrawable, titleBar.s);
                    WindowUtils.sizeDrawable(titleBar.k, titleBar.l, titleDrawable);
                    WindowUtils.setDrawable(titleBar.d, titleDrawable, titleBar.p);
                    // Each item is toggled by a single product check. The W31 and W28 items show
                    // only for that product, W52 and AW27 hide their items, and the dual-connect
                    // item follows isOneToTow.
                    this.fragment.binding.w31Item.setVisibility(currentProduct.getProductId() == ProductModel.W31.getProductId() ? View.VISIBLE : View.GONE);
                    this.fragment.binding.w28Item.setVisibility(currentProduct.getProductId() == ProductModel.W28.getProductId() ? View.VISIBLE : View.GONE);
                    this.fragment.binding.dualConnectItem.setVisibility(currentProduct.isOneToTow() ? View.VISIBLE : View.GONE);
                    this.fragment.binding.nonW52Item.setVisibility(currentProduct.getProductId() == ProductModel.W52.getProductId() ? View.GONE : View.VISIBLE);
                    this.fragment.binding.nonAw27Item.setVisibility(currentProduct.getProductId() == ProductModel.AW27.getProductId() ? View.GONE : View.VISIBLE);
                    // Second pass over the same mapped battery type. For 2, the single group is
                    // hidden. For 3, the single group is shown and left/right turn INVISIBLE,
                    // which overrides the GONE set earlier. For 1, the single group keeps whatever
                    // visibility it had.
                    int batteryLayout = EnumSwitchMaps.$SwitchMap$model$BatteryType[currentProduct.getBatteryType().ordinal()];
                    if (batteryLayout != i) {
                        if (batteryLayout != 2) {
                            if (batteryLayout == 3) {
                                this.fragment.binding.singleBatteryGroup.setVisibility(View.VISIBLE);
                                this.fragment.binding.leftBatteryGroup.setVisibility(View.INVISIBLE);
                                this.fragment.binding.rightBatteryGroup.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            this.fragment.binding.leftBatteryGroup.setVisibility(View.VISIBLE);
                            this.fragment.binding.rightBatteryGroup.setVisibility(View.VISIBLE);
                            this.fragment.binding.singleBatteryGroup.setVisibility(View.INVISIBLE);
                        }
                    }
                    // ANC layout by ordinal. Ordinal 0 hides the section. Ordinal 1 shows
                    // everything with a narrow side margin. Ordinal 2 drops the option label and
                    // row and uses a wide margin. Ordinal 3 drops only the second option and also
                    // uses the wide margin.
                    int ancOrdinal = currentProduct.getAncType().ordinal();
                    if (ancOrdinal == 0) {
                        this.fragment.binding.ancLayout.setVisibility(View.GONE);
                        this.fragment.binding.ancTitle.setVisibility(View.GONE);
                        this.fragment.binding.ancOptionRow.setVisibility(View.GONE);
                    } else {
                        // The fragment's single MarginLayoutParams object is changed in place and
                        // set again, so the margins from the latest call are what the layout
                        // keeps.
                        ViewGroup.MarginLayoutParams mLayoutParams = this.fragment.wrapLayoutParams;
                        if (ancOrdinal == i) {
                            this.fragment.binding.ancLayout.setVisibility(View.VISIBLE);
                            this.fragment.binding.ancTitle.setVisibility(View.VISIBLE);
                            this.fragment.binding.ancOptionLabel.setVisibility(View.VISIBLE);
                            this.fragment.binding.ancOptionRow.setVisibility(View.VISIBLE);
                            int narrowMargin = (int) this.fragment.getResources().getDimension(R.dimen.dp_0_1);
                            mLayoutParams.setMargins(narrowMargin, 10, narrowMargin, 0);
                            this.fragment.binding.ancLayout.setLayoutParams(mLayoutParams);
                        } else if (ancOrdinal == 2) {
                            this.fragment.binding.ancLayout.setVisibility(View.VISIBLE);
                            this.fragment.binding.ancOptionLabel.setVisibility(View.GONE);
                            this.fragment.binding.ancOptionRow.setVisibility(View.GONE);
                            int wideMargin = (int) this.fragment.getResources().getDimension(R.dimen.dp_45);
                            mLayoutParams.setMargins(wideMargin, 10, wideMargin, 0);
                            this.fragment.binding.ancLayout.setLayoutParams(mLayoutParams);
                        } else if (ancOrdinal == 3) {
                            this.fragment.binding.ancLayout.setVisibility(View.VISIBLE);
                            this.fragment.binding.ancSecondOption.setVisibility(View.GONE);
                            this.fragment.binding.ancSecondOptionLabel.setVisibility(View.GONE);
                            int sideMargin = (int) this.fragment.getResources().getDimension(R.dimen.dp_45);
                            mLayoutParams.setMargins(sideMargin, 10, sideMargin, 0);
                            this.fragment.binding.ancLayout.setLayoutParams(mLayoutParams);
                        }
                    }
                    // The sliders are locked on every connect-state change; a later EQ value at
                    // position 0, or a battery value at position 4, unlocks them again for a
                    // custom mode.
                    this.fragment.setEqControlsEnabled(false);
                    if (connected) {
                        // Pass the connected device's name on to the name listener
                        DeviceModelImpl deviceModel = this.fragment.deviceViewModel.deviceModel;
                        deviceModel.getClass();
                        // The name goes out only when device info and a name sink both exist;
                        // otherwise this step is skipped without error.
                        DeviceInfo currentInfo = deviceManager.getCurrentDeviceInfo();
                        if (currentInfo != null) {
                            String deviceName = currentInfo.getDeviceName();
                            DeviceNameSink nameSink = deviceModel.deviceListener;
                            if (nameSink != null) {
                                ((ValueDispatchCallback) nameSink).onValue(deviceName);
                            }
                        }

                        // For this chip, one default info request replaces the battery, work-mode,
                        // LED, spatial and stored-name requests sent by the else branch.
                        if (currentProduct.getDeviceChip() == DeviceChip.GALVOZO_5656C3) {
                            this.fragment.deviceViewModel.deviceModel.getClass();
                            DeviceCommManager commManager = deviceManager.getCurrentCommManager();
                            Logger.info("DeviceModelImpl", "getDeviceInfo");
                            if (commManager != null) {
                                commManager.sendRequest(DeviceInfoRequest.defaultInfoRequest());
                            }
                        } else {
                            // Each request below asks for one piece of state. The answers arrive
                            // later through the device model and reach this fragment as new values
                            // on the other positions.
                            this.fragment.deviceViewModel.deviceModel.requestBattery();
                            // 工作模式
                            DeviceModelImpl workModeModel = this.fragment.deviceViewModel.deviceModel;
                            workModeModel.getClass();
                            ProductModel workModeProduct = deviceManager.getCurrentProduct();
                            if (workModeProduct != null) {
                                // The work mode is read through the RCSP controller for JL chips
                                // and through an info request for the listed BT chips; other chips
                                // send nothing.
                                if (workModeProduct.getDeviceChip() == DeviceChip.JL) {
                                    RCSPController settingsController = workModeModel.rcspController;
                                    settingsController.getDeviceSettingsInfo(settingsController.getUsingDevice(), 32, new WorkModeCallback(workModeModel, 0));
                                } else if (workModeProduct.getDeviceChip() == DeviceChip.BT || workModeProduct.getDeviceChip() == DeviceChip.BT_BLE || workModeProduct.getDeviceChip() == DeviceChip.GALVOZO_5656C3) {
                                    DeviceCommManager workModeManager = deviceManager.getCurrentCommManager();
                                    if (workModeManager != null) {
                                        Logger.info("DeviceModelImpl", "getDeviceInfo");
                                        workModeManager.sendRequest(DeviceInfoRequest.simpleInfoRequest().requireWorkMode());
                                    }
                                } else {
                                    workModeProduct.getDeviceChip();
                                }
                            }
                            // LED状态
                            this.fragment.deviceViewModel.deviceModel.getClass();
                            DeviceCommManager lightModeManager = deviceManager.getCurrentCommManager();
                            if (lightModeManager != null) {
                                lightModeManager.sendRequest(DeviceInfoRequest.simpleInfoRequest().requireLightMode());
                            }
                            // 空间音频状态
                            this.fragment.deviceViewModel.deviceModel.getClass();
                            DeviceCommManager spaceModeManager = deviceManager.getCurrentCommManager();
                            if (spaceModeManager != null) {
                                spaceModeManager.sendRequest(DeviceInfoRequest.simpleInfoRequest().requireSpaceMode());
                            }
                            // The helper republishes the stored device name.
                            control.ControlCallback nameCallback = this.fragment.configViewModel.settingsHelper.callback;
                            // Only done when both the helper's callback and current device info
                            // exist.
                            if (nameCallback != null && deviceManager.getCurrentDeviceInfo() != null) {
                                nameCallback.onResult(deviceManager.getCurrentDeviceInfo().getDeviceName());
                            }
                        }
                        // The reset item's visibility changes only on connect, so after a
                        // disconnect it keeps the last value.
                        this.fragment.binding.resetItem.setVisibility(currentProduct.isSupportReset() ? View.VISIBLE : View.GONE);
                        // Voice-mode lists are requested for products with ANC support, and only
                        // on JL chips. Callback tags 1 and 2 tell the two replies apart.
                        if (currentProduct.getAncType() != AncType.NOT_SUPPORT) {
                            // 获取杰里模式列表
                            DeviceModelImpl voiceModel = this.fragment.deviceViewModel.deviceModel;
                            voiceModel.getClass();
                            ProductModel voiceProduct = deviceManager.getCurrentProduct();
                            if (voiceProduct != null && voiceProduct.getDeviceChip() == DeviceChip.JL) {
                                RCSPController voiceController = voiceModel.rcspController;
                                voiceController.getAllVoiceModes(voiceController.getUsingDevice(), new WorkModeCallback(voiceModel, i));
                                voiceController.getCurrentVoiceMode(voiceController.getUsingDevice(), new RcspActionCallback(voiceModel, 2));
                            }
                        }
                        if (currentProduct.getProductId() == ProductModel.W28.getProductId()) {
                            DeviceModelImpl future = this.fragment.deviceViewModel.deviceModel;
                            future.getClass();
                            future.sendCustomCommand(new byte[0]);
                        }
                        // AW25 and T19 get a status view model whose status feeds a new observer
                        // at position 11, so firmware info lands in the final branch of this
                        // switch.
                        if (currentProduct.getProductId() == ProductModel.AW25.getProductId() || currentProduct.getProductId() == ProductModel.T19.getProductId()) {
                            this.fragment.ancViewModel = new ViewModelResolver(this.fragment).get(DeviceStatusViewModel.class);
                            this.fragment.ancViewModel.getStatus().observe(this.fragment, new HomeUiObserver(this.fragment, 11));
                            // The pending flag is set on disconnect, so firmware info is loaded
                            // once on the first connect after each disconnect and not on later
                            // connect events.
                            if (AppFlags.ancRefreshPending) {
                                AppFlags.ancRefreshPending = false;
                                this.fragment.ancViewModel.statusManager.loadOtaInfo();
                            }
                        }
                        // W68 replaces the default preset labels and icons set at the top of this
                        // branch and shows the alternate layout instead of the standard ones.
                        if (currentProduct.getProductId() == ProductModel.W68.getProductId()) {
                            this.fragment.binding.eqPreset1Label.setText(this.fragment.getString(R.string.ordinary));
                            this.fragment.binding.eqPreset1Button.setImageResource(R.drawable.selector_eq_pop);
                            this.fragment.binding.eqPreset2Label.setText(this.fragment.getString(R.string.mega_bass));
                            this.fragment.binding.eqPreset2Button.setImageResource(R.drawable.selector_eq_blue);
                            this.fragment.binding.eqPreset3Label.setText(this.fragment.getString(R.string.voice));
                            this.fragment.binding.eqPreset3Button.setImageResource(R.drawable.selector_eq_classic);
                            this.fragment.binding.standardLayout.setVisibility(View.GONE);
                            this.fragment.binding.standardLayoutExtra.setVisibility(View.GONE);
                            this.fragment.binding.alternateLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        this.fragment.sharedViewModel.getClass();
                        // The current image target is read twice, so the cancel acts on whatever
                        // is current at that moment, and only when the first read found an active
                        // task.
                        ImageCache cacheInfo = com.bumptech.glide.d_2.Y().h;
                        ImageTarget currentImageTag = cacheInfo.getCurrent();
                        if (currentImageTag != null && ((CancelableTask) currentImageTag).isActive()) {
                            currentImageTag = cacheInfo.getCurrent();
                            if (currentImageTag != null) {
                                ((CancelableTask) currentImageTag).cancel();
                            }
                        }
                        // Battery texts show "-" until a new battery value arrives on position 4.
                        this.fragment.binding.leftBatteryText.setText("-");
                        this.fragment.binding.rightBatteryText.setText("-");
                        // Arms the one-time firmware-info reload handled in the connected branch
                        // above.
                        AppFlags.ancRefreshPending = true;
                        ((HomeActivity) this.fragment.requireActivity()).showLicenseEntry(false);
                        // Leaving the settings page is the last step, after the views and flags
                        // are reset.
                        this.fragment.returnToHomePage();
                    }
                }
                return;
            case 3:
                // The emitted string is only cast; the title shows the current value of the view
                // model's name LiveData.
                String newTitle = (String) obj;
                String title = (String) this.fragment.deviceViewModel.getNameData().getValue();
                ControlPanelView controlPanelView = this.fragment.binding;
                controlPanelView.titleText.setText(title);
                return;
            case 4:
                // The battery value is kept in the fragment's pendingAncMode and pendingVolume
                // fields, which the EQ check below reads; AW29 values are passed through
                // WindowUtils.convertBattery first, both for those fields and for display.
                BatteryInfo info = (BatteryInfo) obj;
                this.fragment.getClass();
                HashMap batteryDeviceMap = DeviceManager.devices;
                ProductModel batteryProduct = DeviceManagerHolder.deviceManager.getCurrentProduct();
                String batteryTag = this.fragment.tag;
                // With no current product, only a log line is written and the views keep their old
                // values.
                if (batteryProduct == null) {
                    Logger.info(batteryTag, "updateBatteryUI = null");
                } else {
                    if (batteryProduct.getProductId() == ProductModel.AW29.getProductId()) {
                        this.fragment.pendingAncMode = WindowUtils.convertBattery(info.getLeftBattery());
                        this.fragment.pendingVolume = WindowUtils.convertBattery(info.getRightBattery());
                    } else {
                        this.fragment.pendingAncMode = info.getLeftBattery();
                        this.fragment.pendingVolume = info.getRightBattery();
                    }
                    int targetLeft = info.getLeftBattery();
                    int targetRight = info.getRightBattery();
                    if (batteryProduct.getProductId() == ProductModel.AW29.getProductId()) {
                        targetLeft = WindowUtils.convertBattery(info.getLeftBattery());
                        targetRight = WindowUtils.convertBattery(info.getRightBattery());
                    }
                    Logger.debug(batteryTag, "Left Battery: " + targetLeft + ", Right Battery: " + targetRight);
                    // Levels are rounded up to the next multiple of 10 for the bars and text: 43
                    // becomes 50, 40 stays 40, 1 becomes 10, and 0 stays 0.
                    final int leftBatterySnapped = (int) Math.ceil(targetLeft / 10.0) * 10;
                    final int rightBatterySnapped = (int) Math.ceil(targetRight / 10.0) * 10;
                    this.fragment.binding.leftBatteryBar.setProgress(leftBatterySnapped);
                    // A rounded level of 0 shows "-" instead of "0%".
                    this.fragment.binding.leftBatteryText.setText(leftBatterySnapped == 0 ? "-" : leftBatterySnapped + "%");
                    this.fragment.binding.rightBatteryBar.setProgress(rightBatterySnapped);
                    this.fragment.binding.rightBatteryText.setText(rightBatterySnapped == 0 ? "-" : rightBatterySnapped + "%");
                    // The case battery is shown without rounding, and its text is left blank for
                    // values of 0 or below.
                    this.fragment.binding.singleBatteryBar.setProgress(info.getCaseBattery());
                    this.fragment.binding.singleBatteryText.setText(info.getCaseBattery() <= 0 ? "" : info.getCaseBattery() + "%");
                    // A charging earbud's bar is cleared after the rounded value was set, but its
                    // percentage text stays.
                    if (info.isLeftCharging()) {
                        this.fragment.binding.leftBatteryBar.setProgress(0);
                    }
                    if (info.isRightCharging()) {
                        this.fragment.binding.rightBatteryBar.setProgress(0);
                    }
                    // Only the listed products tie the EQ sliders to the battery. Any other
                    // product leaves the slider state unchanged here.
                    if (batteryProduct.getProductId() == ProductModel.W28.getProductId()
                            || batteryProduct.getProductId() == ProductModel.W58.getProductId()
                            || batteryProduct.getProductId() == ProductModel.AW26.getProductId()
                            || batteryProduct.getProductId() == ProductModel.W40.getProductId()
                            || batteryProduct.getProductId() == ProductModel.Super_Clip.getProductId()
                            || batteryProduct.getProductId() == ProductModel.W27.getProductId()
                            || batteryProduct.getProductId() == ProductModel.W52.getProductId()
                            || batteryProduct.getProductId() == ProductModel.W39.getProductId()
                            || batteryProduct.getProductId() == ProductModel.W68.getProductId()
                            || batteryProduct.getProductId() == ProductModel.AW31.getProductId()
                            || batteryProduct.getProductId() == ProductModel.AW29.getProductId()
                            || batteryProduct.getProductId() == ProductModel.AW35.getProductId()
                            || batteryProduct.getProductId() == ProductModel.AW25.getProductId()
                            || batteryProduct.getProductId() == ProductModel.AW30.getProductId()) {
                        // If either stored earbud level is 0, the sliders are locked. Otherwise
                        // they are unlocked only while a custom EQ control is selected; when a
                        // preset is active, they stay as they are.
                        if (this.fragment.pendingAncMode == 0 || this.fragment.pendingVolume == 0) {
                            this.fragment.setEqControlsEnabled(false);
                        } else if (this.fragment.binding.customEq1Button.isSelected()
                                || this.fragment.binding.customEq2Button.isSelected()
                                || this.fragment.binding.customEqTab.isSelected()) {
                            this.fragment.setEqControlsEnabled(true);
                        }
                    }
                }
                return;
            case 5:
                // All six ANC buttons and labels are cleared first, so exactly one pair ends up
                // selected for OFF, ANC or PASS, and none for any other value.
                NoiseMode envMode = (NoiseMode) obj;
                this.fragment.binding.ancOnButton.setSelected(false);
                this.fragment.binding.ancOffButton.setSelected(false);
                this.fragment.binding.passThroughButton.setSelected(false);
                this.fragment.binding.ancOnLabel.setSelected(false);
                this.fragment.binding.ancOffLabel.setSelected(false);
                this.fragment.binding.passThroughLabel.setSelected(false);
                String modeMessage = "" + envMode;
                Logger.info(this.fragment.tag, modeMessage);
                switch (envMode) {
                    case OFF:
                        this.fragment.binding.ancOffButton.setSelected(true);
                        this.fragment.binding.ancOffLabel.setSelected(true);
                        break;
                    case ANC:
                        this.fragment.binding.ancOnButton.setSelected(true);
                        this.fragment.binding.ancOnLabel.setSelected(true);
                        break;
                    case PASS:
                        this.fragment.binding.passThroughButton.setSelected(true);
                        this.fragment.binding.passThroughLabel.setSelected(true);
                        break;
                    default:
                        break;
                }
                return;
            case 6:
                // A null sound mode leaves the switch as it is; any mode other than GAME turns it
                // off.
                SoundMode soundMode = (SoundMode) obj;
                if (soundMode != null) {
                    this.fragment.binding.gameModeSwitch.setChecked(soundMode == SoundMode.GAME);
                } else {
                    this.fragment.getClass();
                }
                return;
            case 7:
                SpatialMode spatialMode = (SpatialMode) obj;
                this.fragment.getClass();
                if (spatialMode != null) {
                    // The mode is also stored in the static AppFlags field so that code outside
                    // this fragment can read the last reported value; null leaves both that field
                    // and the buttons unchanged.
                    AppFlags.spatialMode = spatialMode;
                    // Only SPACE selects the spatial button; every other non-null mode selects the
                    // normal button.
                    if (spatialMode == SpatialMode.SPACE) {
                        this.fragment.binding.spaceModeButton.setSelected(true);
                        this.fragment.binding.normalModeButton.setSelected(false);
                    } else {
                        this.fragment.binding.spaceModeButton.setSelected(false);
                        this.fragment.binding.normalModeButton.setSelected(true);
                    }
                }
                return;
            case 8:
                LedMode ledMode = (LedMode) obj;
                this.fragment.getClass();
                if (ledMode != null) {
                    // The LED value is cached on the fragment and also used as the index into the
                    // same labels list that onModeSelected uses.
                    this.fragment.pendingEqIndex = ledMode.getValue();
                    this.fragment.binding.ledModeText.setText(this.fragment.labels.get(ledMode.getValue()));
                }
                return;
            case 9:
                Toggle toggle = (Toggle) obj;
                if (toggle != null) {
                    // Values are compared rather than enum identities; null leaves the switch
                    // unchanged.
                    this.fragment.binding.toggleSwitch.setChecked(toggle.getValue() == Toggle.ON.getValue());
                } else {
                    this.fragment.getClass();
                }
                return;
            case 10:
                // The loading dialog is driven only for the LORVEVEL chip; for other chips or no
                // chip the value is ignored.
                Boolean loadingValue = (Boolean) obj;
                this.fragment.getClass();
                HashMap chipDeviceMap = DeviceManager.devices;
                DeviceChip chip = DeviceManagerHolder.deviceManager.getDeviceChip();
                if (chip != null && chip == DeviceChip.LORVEVEL) {
                    boolean loading = loadingValue;
                    final LoadingDialog dialog = this.fragment.loadingDialog;
                    // A false value dismisses the dialog only if it is currently added, so
                    // repeated false values do nothing.
                    if (!loading) {
                        if (dialog.isAdded()) {
                            dialog.dismiss();
                            return;
                        }
                        return;
                    }
                    // A true value while the dialog is already added is ignored, which keeps the
                    // 6-second task from being posted twice.
                    if (!dialog.isAdded()) {
                        this.fragment.hasSynced = true;
                        // shown at once, so that a second loading value before the next frame finds it added
                        dialog.showNow(this.fragment.getChildFragmentManager(), this.fragment.tag);
                        // After 6000 ms, HomeTask with tag 1 runs on the fragment's UI handler.
                        this.fragment.uiHandler.postDelayed(new HomeTask(this.fragment, 1), 6000L);
                    }
                }
                return;
            default:
                // Reached for position 11, which the connected branch registers for AW25 and T19.
                // A null firmware version leaves the EQ views untouched.
                OtaInfo otaInfo = (OtaInfo) obj;
                this.fragment.getClass();
                if (otaInfo.getVersion() != null) {
                    HashMap otaDeviceMap = DeviceManager.devices;
                    DeviceManager manager = DeviceManagerHolder.deviceManager;
                    ProductModel otaProduct = manager.getCurrentProduct();
                    ProductModel model = manager.getCurrentProduct();
                    // Only AW25 and T19 have a base version; for every other product hideEqAdjust
                    // stays false, and the EQ-adjust views are shown.
                    if (model != null) {
                        if (model.getProductId() == ProductModel.AW25.getProductId()) {
                            baseVersion = "1.5.2";
                        } else if (model.getProductId() == ProductModel.T19.getProductId()) {
                            baseVersion = "1.2.2";
                        } else {
                            baseVersion = null;
                        }
                    } else {
                        baseVersion = null;
                    }
                    this.fragment.ancViewModel.getClass();
                    boolean hideEqAdjust = false;
                    if (baseVersion != null && otaProduct != null) {
                        // AppState.compareVersions compares the base version with the firmware
                        // version, and its result picks the rule below.
                        int versionCompare = AppState.compareVersions(baseVersion, otaInfo.getVersion());
                        boolean isT19 = otaProduct.getProductId() == ProductModel.T19.getProductId();
                        // T19 hides only when the result is above 0, but AW25 also hides when it
                        // is 0, so a result of 0 hides the EQ views for AW25 and shows them for
                        // T19.
                        hideEqAdjust = (!isT19) ? versionCompare >= 0 : versionCompare > 0;
                    }
                    // The choice is written in both directions, which undoes the INVISIBLE that
                    // the connect branch sets for AW25 when the rule allows the views.
                    if (hideEqAdjust) {
                        this.fragment.binding.eqAdjustTitle.setVisibility(View.INVISIBLE);
                        this.fragment.binding.eqAdjustHint.setVisibility(View.INVISIBLE);
                        this.fragment.binding.eqAdjustPanel.setVisibility(View.INVISIBLE);
                    } else {
                        this.fragment.binding.eqAdjustTitle.setVisibility(View.VISIBLE);
                        this.fragment.binding.eqAdjustHint.setVisibility(View.VISIBLE);
                        this.fragment.binding.eqAdjustPanel.setVisibility(View.VISIBLE);
                    }
                }
                return;
        }
    }
}
