/*
 * Handles clicks for controls owned by DeviceSettingsFragment through one listener class, where an
 * integer action id fixed at construction picks one branch of a switch. Many branches read the
 * current product from DeviceManagerHolder and the fragment's pendingAncMode and pendingVolume
 * fields. They then either show a message through the fragment and stop, or change equalizer,
 * noise or spatial mode through the fragment's view models. Other branches open activities or
 * dialogs, send media key events, or step the system music volume. Global values in AppState and
 * AppFlags gate several branches, so the outcome of a click depends on those values at the moment
 * it happens.
 */
package app.device.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.DeviceFindActivity;
import com.selviro.sanshui.ui.activity.FirmwareUpgradeActivity;
import com.selviro.sanshui.ui.activity.KeySettingActivity;
import com.selviro.sanshui.ui.activity.OperatingInstructionsActivity;
import com.selviro.sanshui.ui.activity.WhiteMusicActivity;

import java.util.HashMap;
import java.util.List;

import app.device.control.EqModel;
import databinding.ControlPanelView;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.dialog2.CommonDialog;
import app.dialog2.EditDialog;
import app.dialog2.PickerDialogFragment;
import app.ui.callback.ActionCallback;
import app.viewmodel.EqualizerViewModel;
import core.AppState;
import control.NoiseMode;
import control.SpatialMode;
import listener.FragmentAction;
import model.AppFlags;
import model.EqPreset;
import model.ProductModel;
import ui.AudioController;
import util.AppUtils;
import views.ViewFinder;

/**
 * One instance carries one action id, so every click on a control bound to it runs the same
 * branch. Ids 0 to 27 have their own branches. Any other id, including a negative one, falls into
 * the default branch, which applies the POP_MUSIC preset.
 */
public final class ControlClickListener implements View.OnClickListener {

	/**
	 * Selects the switch branch in onClick. Because it is final, an instance never changes what it
	 * does after construction.
	 */
	public final int actionId;
	/**
	 * The fragment whose fields, view models, binding and dialogs every branch reads or changes.
	 * Branches that call requireContext throw if the fragment is no longer attached when the click
	 * arrives.
	 */
	public final DeviceSettingsFragment controlFragment;

	public ControlClickListener(DeviceSettingsFragment deviceFragment, int actionId) {
		this.actionId = actionId;
		this.controlFragment = deviceFragment;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View v) {
		// Each case returns on every path, so no case falls through into the next one.
		switch (this.actionId) {
			case 0: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				HashMap devices = DeviceManager.devices;
				ProductModel product = DeviceManagerHolder.deviceManager.getCurrentProduct();
				boolean blocked = false;
				// For these ten products the rename is refused unless pendingAncMode and
				// pendingVolume are both non-zero. For example, a T18 with pendingVolume 0 is
				// blocked, while a product outside the list is never blocked by this check.
				if (product.getProductId() == ProductModel.T18.getProductId() || product.getProductId() == ProductModel.T19.getProductId() || product.getProductId() == ProductModel.TW92.getProductId() || product.getProductId() == ProductModel.TW93.getProductId() || product.getProductId() == ProductModel.T36.getProductId() || product.getProductId() == ProductModel.T26.getProductId() || product.getProductId() == ProductModel.W33.getProductId() || product.getProductId() == ProductModel.T15.getProductId() || product.getProductId() == ProductModel.T20.getProductId() || product.getProductId() == ProductModel.AW25.getProductId()) {
					if (fragment.pendingAncMode != 0 && fragment.pendingVolume != 0) {
						blocked = false;
					} else {
						blocked = true;
					}
				}
				if (blocked) {
					fragment.showErrorMessage(fragment.getString(R.string.edit_name_hint));
					return;
				}
				// The communicating check runs after the product check, so a blocked product sees
				// edit_name_hint even while communicating.
				if (ViewFinder.isCommunicating(fragment.getContext())) {
					fragment.showErrorMessage(fragment.getString(R.string.communicate_hint));
					return;
				}
				EditDialog editDialog = fragment.helperDialog;
				// The dialog object is shared and reused, so this guard turns a second tap into a
				// no-op while it is already showing instead of adding it again.
				if (editDialog.isAdded()) {
					return;
				}
				editDialog.title = fragment.getString(R.string.modifying_device_name);
				editDialog.hint = fragment.getString(R.string.modifying_hint);
				// Prefills the field with the current value of the name LiveData, which is null
				// until a value has been set.
				editDialog.initialText = (String) fragment.deviceViewModel.getNameData().getValue();
				// Every open overwrites the reused dialog's title, hint, text and listener, so
				// DeviceSettingsListener always receives the result for the current fragment.
				editDialog.listener = new DeviceSettingsListener(fragment);
				editDialog.show(fragment.getChildFragmentManager(), fragment.tag);
				return;
			}
			case 1: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				// While AppState reports busy, preset clicks are dropped with no message at all.
				if (AppState.isBusy()) {
					return;
				}
				HashMap devices = DeviceManager.devices;
				ProductModel product = DeviceManagerHolder.deviceManager.getCurrentProduct();
				// Space-capable products are refused when either pending field is zero or spatial
				// mode is already SPACE. This runs before the product list below, so a product
				// that is both space-capable and listed there, with pendingVolume 0, sees
				// space_game_hint rather than eq_hint.
				if (product.isSupportSpace() && (fragment.pendingAncMode == 0 || fragment.pendingVolume == 0 || AppFlags.spatialMode == SpatialMode.SPACE)) {
					fragment.showErrorMessage(fragment.getString(R.string.space_game_hint));
					return;
				}
				// The listed products also need both pending fields non-zero. Products outside
				// this list skip the gate and go straight to the communicating check.
				if (product.getProductId() == ProductModel.W28.getProductId() || product.getProductId() == ProductModel.W58.getProductId() || product.getProductId() == ProductModel.AW26.getProductId() || product.getProductId() == ProductModel.W40.getProductId() || product.getProductId() == ProductModel.Super_Clip.getProductId() || product.getProductId() == ProductModel.W27.getProductId() || product.getProductId() == ProductModel.W52.getProductId() || product.getProductId() == ProductModel.W39.getProductId() || product.getProductId() == ProductModel.W68.getProductId() || product.getProductId() == ProductModel.AW31.getProductId() || product.getProductId() == ProductModel.AW29.getProductId() || product.getProductId() == ProductModel.AW35.getProductId() || product.getProductId() == ProductModel.AW30.getProductId()) {
					if (fragment.pendingAncMode == 0 || fragment.pendingVolume == 0) {
						fragment.showErrorMessage(fragment.getString(R.string.eq_hint));
						return;
					}
				}
				if (ViewFinder.isCommunicating(fragment.getContext())) {
					fragment.showErrorMessage(fragment.getString(R.string.communicate_hint));
					return;
				} else {
					// The preset request goes to the view model before the eqJazz view is marked
					// selected. No view is selected when any earlier check stops the click.
					fragment.eqViewModel.setEqPreset(EqPreset.JAZZ);
					ViewFinder.select(fragment.binding.eqJazz);
					return;
				}
			}
			case 2: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				if (AppState.isBusy()) {
					return;
				}
				HashMap devices = DeviceManager.devices;
				ProductModel product = DeviceManagerHolder.deviceManager.getCurrentProduct();
				// Same gating order as the JAZZ branch; only the preset and the selected view
				// differ.
				if (product.isSupportSpace() && (fragment.pendingAncMode == 0 || fragment.pendingVolume == 0 || AppFlags.spatialMode == SpatialMode.SPACE)) {
					fragment.showErrorMessage(fragment.getString(R.string.space_game_hint));
					return;
				}
				if (product.getProductId() == ProductModel.W28.getProductId() || product.getProductId() == ProductModel.W58.getProductId() || product.getProductId() == ProductModel.AW26.getProductId() || product.getProductId() == ProductModel.W40.getProductId() || product.getProductId() == ProductModel.Super_Clip.getProductId() || product.getProductId() == ProductModel.W27.getProductId() || product.getProductId() == ProductModel.W52.getProductId() || product.getProductId() == ProductModel.W39.getProductId() || product.getProductId() == ProductModel.W68.getProductId() || product.getProductId() == ProductModel.AW31.getProductId() || product.getProductId() == ProductModel.AW29.getProductId() || product.getProductId() == ProductModel.AW35.getProductId() || product.getProductId() == ProductModel.AW30.getProductId()) {
					if (fragment.pendingAncMode == 0 || fragment.pendingVolume == 0) {
						fragment.showErrorMessage(fragment.getString(R.string.eq_hint));
						return;
					}
				}
				if (ViewFinder.isCommunicating(fragment.getContext())) {
					fragment.showErrorMessage(fragment.getString(R.string.communicate_hint));
					return;
				} else {
					fragment.eqViewModel.setEqPreset(EqPreset.NATURE);
					ViewFinder.select(fragment.binding.eqNature);
					return;
				}
			}
			case 3: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				if (AppState.isBusy()) {
					return;
				}
				HashMap devices = DeviceManager.devices;
				ProductModel product = DeviceManagerHolder.deviceManager.getCurrentProduct();
				if (product.isSupportSpace() && (fragment.pendingAncMode == 0 || fragment.pendingVolume == 0 || AppFlags.spatialMode == SpatialMode.SPACE)) {
					fragment.showErrorMessage(fragment.getString(R.string.space_game_hint));
					return;
				}
				if (product.getProductId() == ProductModel.W28.getProductId() || product.getProductId() == ProductModel.W58.getProductId() || product.getProductId() == ProductModel.AW26.getProductId() || product.getProductId() == ProductModel.W40.getProductId() || product.getProductId() == ProductModel.Super_Clip.getProductId() || product.getProductId() == ProductModel.W27.getProductId() || product.getProductId() == ProductModel.W52.getProductId() || product.getProductId() == ProductModel.W39.getProductId() || product.getProductId() == ProductModel.W68.getProductId() || product.getProductId() == ProductModel.AW31.getProductId() || product.getProductId() == ProductModel.AW29.getProductId() || product.getProductId() == ProductModel.AW35.getProductId() || product.getProductId() == ProductModel.AW30.getProductId()) {
					if (fragment.pendingAncMode == 0 || fragment.pendingVolume == 0) {
						fragment.showErrorMessage(fragment.getString(R.string.eq_hint));
						return;
					}
				}
				if (ViewFinder.isCommunicating(fragment.getContext())) {
					fragment.showErrorMessage(fragment.getString(R.string.communicate_hint));
					return;
				} else {
					// COUNTRY_MUSIC is paired with the eqCountry view. Keep the preset and the
					// view in step if either changes.
					fragment.eqViewModel.setEqPreset(EqPreset.COUNTRY_MUSIC);
					ViewFinder.select(fragment.binding.eqCountry);
					return;
				}
			}
			case 4: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				if (AppState.isBusy()) {
					return;
				}
				HashMap devices = DeviceManager.devices;
				ProductModel product = DeviceManagerHolder.deviceManager.getCurrentProduct();
				// This list differs from the preset branches by adding T19 and AW25. Inside it,
				// zero pending fields are checked before spatial mode, so SPACE raises the warning
				// dialog only once both fields are non-zero. Products outside the list reach the
				// reset even in SPACE mode.
				if (product.getProductId() == ProductModel.W28.getProductId() || product.getProductId() == ProductModel.W58.getProductId() || product.getProductId() == ProductModel.AW26.getProductId() || product.getProductId() == ProductModel.T19.getProductId() || product.getProductId() == ProductModel.W40.getProductId() || product.getProductId() == ProductModel.Super_Clip.getProductId() || product.getProductId() == ProductModel.W27.getProductId() || product.getProductId() == ProductModel.W52.getProductId() || product.getProductId() == ProductModel.W39.getProductId() || product.getProductId() == ProductModel.W68.getProductId() || product.getProductId() == ProductModel.AW31.getProductId() || product.getProductId() == ProductModel.AW29.getProductId() || product.getProductId() == ProductModel.AW35.getProductId() || product.getProductId() == ProductModel.AW25.getProductId() || product.getProductId() == ProductModel.AW30.getProductId()) {
					if (fragment.pendingAncMode == 0 || fragment.pendingVolume == 0) {
						fragment.showErrorMessage(fragment.getString(R.string.eq_hint));
						return;
					} else if (AppFlags.spatialMode == SpatialMode.SPACE) {
						fragment.showWarningDialog(fragment.getString(R.string.space_game_hint));
						return;
					}
				}
				// Passes a ten-element array of zeros, so every entry of the saved custom curve
				// becomes 0.0.
				fragment.saveCustomEq(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f});
				return;
			}
			case 5: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				if (AppState.isBusy()) {
					return;
				}
				HashMap devices = DeviceManager.devices;
				ProductModel product = DeviceManagerHolder.deviceManager.getCurrentProduct();
				// Same fifteen-product list as the reset branch. Zero pending fields stop the
				// click here with eq_hint, before any communicating or spatial check.
				if (product.getProductId() == ProductModel.W28.getProductId() || product.getProductId() == ProductModel.W58.getProductId() || product.getProductId() == ProductModel.AW26.getProductId() || product.getProductId() == ProductModel.T19.getProductId() || product.getProductId() == ProductModel.W40.getProductId() || product.getProductId() == ProductModel.Super_Clip.getProductId() || product.getProductId() == ProductModel.W27.getProductId() || product.getProductId() == ProductModel.W52.getProductId() || product.getProductId() == ProductModel.W39.getProductId() || product.getProductId() == ProductModel.W68.getProductId() || product.getProductId() == ProductModel.AW31.getProductId() || product.getProductId() == ProductModel.AW29.getProductId() || product.getProductId() == ProductModel.AW35.getProductId() || product.getProductId() == ProductModel.AW25.getProductId() || product.getProductId() == ProductModel.AW30.getProductId()) {
					if (fragment.pendingAncMode == 0 || fragment.pendingVolume == 0) {
						fragment.showErrorMessage(fragment.getString(R.string.eq_hint));
						return;
					}
				}
				if (ViewFinder.isCommunicating(fragment.getContext())) {
					// Unlike the preset branches, a communicating link here shows communicate_hint
					// through showHintMessage rather than showErrorMessage. SPACE mode is checked
					// only after the communicating check.
					fragment.showHintMessage(fragment.getString(R.string.communicate_hint));
					return;
				} else if (AppFlags.spatialMode == SpatialMode.SPACE) {
					fragment.showWarningDialog(fragment.getString(R.string.space_game_hint));
					return;
				} else {
					// Index 32 is saved through eqModel before EqModel.connectDevice is called
					// with the same index. The eqCustom1 view is selected only after both calls.
					fragment.eqViewModel.eqModel.saveEqIndex(32);
					EqualizerViewModel equalizerViewModel = fragment.eqViewModel;
					EqModel eqModel = equalizerViewModel.eqModel;
					EqModel.connectDevice(32, new androidx.appcompat.app.g_2(32, 20, eqModel));
					equalizerViewModel.eqSwitchData.i(Boolean.TRUE);
					ViewFinder.select(fragment.binding.eqCustom1);
					return;
				}
			}
			case 6: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				if (AppState.isBusy()) {
					return;
				}
				HashMap devices = DeviceManager.devices;
				// Only W68 is gated on the pending fields here. Every other product goes straight
				// to the communicating and spatial checks.
				if (DeviceManagerHolder.deviceManager.getCurrentProduct().getProductId() == ProductModel.W68.getProductId() && (fragment.pendingAncMode == 0 || fragment.pendingVolume == 0)) {
					fragment.showErrorMessage(fragment.getString(R.string.eq_hint));
					return;
				} else if (ViewFinder.isCommunicating(fragment.getContext())) {
					fragment.showHintMessage(fragment.getString(R.string.communicate_hint));
					return;
				} else if (AppFlags.spatialMode == SpatialMode.SPACE) {
					fragment.showWarningDialog(fragment.getString(R.string.space_game_hint));
					return;
				} else {
					// This branch selects eqCustomAlt before saving, the reverse order of the
					// other custom branches. It passes the same index 32 as the eqCustom1 branch.
					ViewFinder.select(fragment.binding.eqCustomAlt);
					fragment.eqViewModel.eqModel.saveEqIndex(32);
					EqualizerViewModel equalizerViewModel = fragment.eqViewModel;
					EqModel eqModel = equalizerViewModel.eqModel;
					EqModel.connectDevice(32, new androidx.appcompat.app.g_2(32, 20, eqModel));
					equalizerViewModel.eqSwitchData.i(Boolean.TRUE);
					return;
				}
			}
			case 7: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				if (AppState.isBusy()) {
					return;
				}
				HashMap devices = DeviceManager.devices;
				ProductModel product = DeviceManagerHolder.deviceManager.getCurrentProduct();
				// The list matches the reset branch except that W52 and W27 swap places, which
				// does not change the result.
				if (product.getProductId() == ProductModel.W28.getProductId() || product.getProductId() == ProductModel.W58.getProductId() || product.getProductId() == ProductModel.AW26.getProductId() || product.getProductId() == ProductModel.T19.getProductId() || product.getProductId() == ProductModel.W40.getProductId() || product.getProductId() == ProductModel.Super_Clip.getProductId() || product.getProductId() == ProductModel.W52.getProductId() || product.getProductId() == ProductModel.W27.getProductId() || product.getProductId() == ProductModel.W39.getProductId() || product.getProductId() == ProductModel.W68.getProductId() || product.getProductId() == ProductModel.AW31.getProductId() || product.getProductId() == ProductModel.AW29.getProductId() || product.getProductId() == ProductModel.AW35.getProductId() || product.getProductId() == ProductModel.AW25.getProductId() || product.getProductId() == ProductModel.AW30.getProductId()) {
					if (fragment.pendingAncMode == 0 || fragment.pendingVolume == 0) {
						fragment.showErrorMessage(fragment.getString(R.string.eq_hint));
						return;
					}
				}
				if (ViewFinder.isCommunicating(fragment.getContext())) {
					fragment.showHintMessage(fragment.getString(R.string.communicate_hint));
					return;
				} else if (AppFlags.spatialMode == SpatialMode.SPACE) {
					fragment.showWarningDialog(fragment.getString(R.string.space_game_hint));
					return;
				} else {
					// Differs from the eqCustom1 branch only in index 33, used for both
					// saveEqIndex and connectDevice, and in the eqCustom2 view.
					fragment.eqViewModel.eqModel.saveEqIndex(33);
					EqualizerViewModel equalizerViewModel = fragment.eqViewModel;
					EqModel eqModel = equalizerViewModel.eqModel;
					EqModel.connectDevice(33, new androidx.appcompat.app.g_2(33, 20, eqModel));
					equalizerViewModel.eqSwitchData.i(Boolean.TRUE);
					ViewFinder.select(fragment.binding.eqCustom2);
					return;
				}
			}
			case 8: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				Intent intent = new Intent(fragment.requireContext(), WhiteMusicActivity.class);
				// Passes white_type 1 as an int extra. Branches 8 and 9 build the identical
				// intent.
				intent.putExtra("white_type", 1);
				fragment.startActivity(intent);
				return;
			}
			case 9: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				Intent intent = new Intent(fragment.requireContext(), WhiteMusicActivity.class);
				intent.putExtra("white_type", 1);
				fragment.startActivity(intent);
				return;
			}
			case 10: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				// Only opens the confirmation dialog with the one_tow_hint text. What happens on
				// an answer lives in ActionCallback, built with code 3 and the fragment.
				fragment.showConfirmDialog(true, fragment.getString(R.string.one_tow_hint), new ActionCallback(3, fragment));
				return;
			}
			case 11: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				// Opens the instructions screen through AppUtils; branch 22 does the same.
				AppUtils.startActivity(fragment.requireContext(), OperatingInstructionsActivity.class);
				return;
			}
			case 12: {
				DeviceSettingsFragment fragment = this.controlFragment;
				PickerDialogFragment pickerDialogFragment = fragment.toastHelper;
				// As with the rename dialog, a second tap while the picker is showing is ignored.
				if (pickerDialogFragment.isAdded()) {
					return;
				}
				List<String> list = fragment.labels;
				// A null labels list leaves the reused picker's existing items in place rather
				// than clearing them.
				if (list != null) {
					pickerDialogFragment.items = list;
				}
				pickerDialogFragment.pickerCallback = new HomeUiObserver(fragment, 12);
				// The picker opens on pendingEqIndex, and HomeUiObserver with code 12 receives the
				// choice.
				pickerDialogFragment.defaultPosition = fragment.pendingEqIndex;
				pickerDialogFragment.show(fragment.getChildFragmentManager(), fragment.tag);
				return;
			}
			case 13: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				AppUtils.startActivity(fragment.requireContext(), KeySettingActivity.class);
				return;
			}
			case 14: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				AppUtils.startActivity(fragment.requireContext(), FirmwareUpgradeActivity.class);
				return;
			}
			case 15: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				HashMap devices = DeviceManager.devices;
				ProductModel product = DeviceManagerHolder.deviceManager.getCurrentProduct();
				// A null product ends the click silently. This branch checks for null before
				// reading the product id.
				if (product != null) {
					boolean exempt = false;
					// DT46, DT11 and AW27 may reset whatever the pending fields hold. Other
					// products need both fields non-zero, or else factory_battery_hint is shown.
					// For example, a DT11 with pendingAncMode 0 still reaches the dialog.
					if (product.getProductId() == ProductModel.DT46.getProductId() || product.getProductId() == ProductModel.DT11.getProductId() || product.getProductId() == ProductModel.AW27.getProductId()) {
						exempt = true;
					}
					if (exempt || (fragment.pendingAncMode != 0 && fragment.pendingVolume != 0)) {
						String string = fragment.getString(R.string.reset_tips);
						FragmentAction resetAction = new FragmentAction(fragment, 21, product);
						// The dialog is created once, lazily, and reused on later clicks, so the
						// isAdded check below also stops it from opening twice.
						if (fragment.confirmDialog == null) {
							fragment.confirmDialog = new CommonDialog();
						}
						if (fragment.confirmDialog.isAdded()) {
							return;
						}
						fragment.confirmDialog.confirmText = fragment.getString(R.string.ok);
						fragment.confirmDialog.cancelText = fragment.getString(R.string.cancel);
						fragment.confirmDialog.title = fragment.getString(R.string.tips);
						CommonDialog commonDialog = fragment.confirmDialog;
						commonDialog.message = string;
						// FragmentAction, built with code 21 and the product, is the dialog's
						// listener. The reset itself happens only through it, never directly in
						// this branch.
						commonDialog.listener = resetAction;
						commonDialog.show(fragment.getChildFragmentManager(), fragment.tag);
						return;
					}
					fragment.showErrorMessage(fragment.getString(R.string.factory_battery_hint));
					return;
				}
				return;
			}
			case 16: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				Intent intent = new Intent(fragment.requireContext(), DeviceFindActivity.class);
				intent.putExtra("map_type", 1);
				// Opens DeviceFindActivity with map_type 1 as an int extra.
				fragment.startActivity(intent);
				return;
			}
			case 17: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				// requireContext throws if the fragment is detached, so a late click fails here
				// before any key event is sent.
				Context context = fragment.requireContext();
				// media play/pause key, down then up
				KeyEvent keyDown = new KeyEvent(0, 85);
				// Both events go through AudioManager.dispatchMediaKeyEvent, down first and then
				// up, forming one complete press.
				KeyEvent keyUp = new KeyEvent(1, 85);
				((AudioManager) context.getSystemService("audio")).dispatchMediaKeyEvent(keyDown);
				((AudioManager) context.getSystemService("audio")).dispatchMediaKeyEvent(keyUp);
				return;
			}
			case 18: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				Context context = fragment.requireContext();
				// media previous key, down then up
				KeyEvent keyDown = new KeyEvent(0, 88);
				KeyEvent keyUp = new KeyEvent(1, 88);
				((AudioManager) context.getSystemService("audio")).dispatchMediaKeyEvent(keyDown);
				((AudioManager) context.getSystemService("audio")).dispatchMediaKeyEvent(keyUp);
				return;
			}
			case 19: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				Context context = fragment.requireContext();
				// media next key, down then up
				KeyEvent keyDown = new KeyEvent(0, 87);
				KeyEvent keyUp = new KeyEvent(1, 87);
				((AudioManager) context.getSystemService("audio")).dispatchMediaKeyEvent(keyDown);
				((AudioManager) context.getSystemService("audio")).dispatchMediaKeyEvent(keyUp);
				return;
			}
			case 20: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				HashMap devices = DeviceManager.devices;
				ProductModel product = DeviceManagerHolder.deviceManager.getCurrentProduct();
				// W28, W58, AW26 and W27 need both pending fields non-zero before ANC can be
				// turned on. Other products skip this gate.
				if (product.getProductId() == ProductModel.W28.getProductId() || product.getProductId() == ProductModel.W58.getProductId() || product.getProductId() == ProductModel.AW26.getProductId() || product.getProductId() == ProductModel.W27.getProductId()) {
					if (fragment.pendingAncMode == 0 || fragment.pendingVolume == 0) {
						fragment.showErrorMessage(fragment.getString(R.string.anc_hint));
						return;
					}
				}
				// W27, W58 and AW26 also drop the click while AppState reports switching. Every
				// other product sets ANC without that check.
				if (product.getProductId() != ProductModel.W27.getProductId() && product.getProductId() != ProductModel.W58.getProductId()) {
					if (product.getProductId() != ProductModel.AW26.getProductId()) {
						fragment.deviceViewModel.setNoiseMode(NoiseMode.ANC);
						return;
					} else if (AppState.isSwitching()) {
						return;
					} else {
						fragment.deviceViewModel.setNoiseMode(NoiseMode.ANC);
						return;
					}
				} else if (AppState.isSwitching()) {
					return;
				} else {
					fragment.deviceViewModel.setNoiseMode(NoiseMode.ANC);
					return;
				}
			}
			case 21: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				HashMap devices = DeviceManager.devices;
				ProductModel product = DeviceManagerHolder.deviceManager.getCurrentProduct();
				if (product.getProductId() == ProductModel.W28.getProductId() || product.getProductId() == ProductModel.W58.getProductId() || product.getProductId() == ProductModel.AW26.getProductId() || product.getProductId() == ProductModel.W27.getProductId()) {
					if (fragment.pendingAncMode == 0 || fragment.pendingVolume == 0) {
						fragment.showErrorMessage(fragment.getString(R.string.anc_hint));
						return;
					}
				}
				// When turning noise control off, only W27 waits on the switching flag. Unlike in
				// the ANC branch, W58 and AW26 do not wait here.
				if (product.getProductId() != ProductModel.W27.getProductId()) {
					fragment.deviceViewModel.setNoiseMode(NoiseMode.OFF);
					return;
				} else if (AppState.isSwitching()) {
					return;
				} else {
					fragment.deviceViewModel.setNoiseMode(NoiseMode.OFF);
					return;
				}
			}
			case 22: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				AppUtils.startActivity(fragment.requireContext(), OperatingInstructionsActivity.class);
				return;
			}
			case 23: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				HashMap devices = DeviceManager.devices;
				ProductModel product = DeviceManagerHolder.deviceManager.getCurrentProduct();
				// W27 is absent from this list, so a W27 can choose PASS whatever its pending
				// fields hold, but it still waits on the switching flag below.
				if (product.getProductId() == ProductModel.W28.getProductId() || product.getProductId() == ProductModel.W58.getProductId() || product.getProductId() == ProductModel.AW26.getProductId()) {
					if (fragment.pendingAncMode == 0 || fragment.pendingVolume == 0) {
						fragment.showErrorMessage(fragment.getString(R.string.anc_hint));
						return;
					}
				}
				if (product.getProductId() != ProductModel.W27.getProductId()) {
					fragment.deviceViewModel.setNoiseMode(NoiseMode.PASS);
					return;
				} else if (AppState.isSwitching()) {
					return;
				} else {
					fragment.deviceViewModel.setNoiseMode(NoiseMode.PASS);
					return;
				}
			}
			case 24: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				// Steps down by 10 on the bar's 0 to 100 scale, clamps at 0, then scales to the
				// stream's range with integer division. Example: progress 45 gives 35, and with a
				// stream maximum of 15 it sets 35 * 15 / 100 = 5.
				int lowered = ((int) fragment.binding.volumeSeekBar.getLeftSeekBar().getProgress()) - 10;
				AudioController audioController = fragment.volumeObserver;
				int max = Math.max(lowered, 0);
				AudioManager audioManager = audioController.audioManager;
				// Stream 3 is AudioManager.STREAM_MUSIC and flag 1 is FLAG_SHOW_UI, so the system
				// volume panel appears.
				audioManager.setStreamVolume(3, (max * (audioManager != null ? audioManager.getStreamMaxVolume(3) : 15)) / 100, 1);
				return;
			}
			case 25: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				// Steps up by 10 and clamps at 100. Example: progress 95 gives 105, clamped to
				// 100, so with a maximum of 15 the volume becomes 100 * 15 / 100 = 15, the top
				// step.
				int raised = ((int) fragment.binding.volumeSeekBar.getLeftSeekBar().getProgress()) + 10;
				AudioController audioController = fragment.volumeObserver;
				int min = Math.min(raised, 100);
				AudioManager audioManager = audioController.audioManager;
				audioManager.setStreamVolume(3, (min * (audioManager != null ? audioManager.getStreamMaxVolume(3) : 15)) / 100, 1);
				return;
			}
			case 26: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				// ignore clicks less than a second apart
				long currentTimeMillis = System.currentTimeMillis();
				boolean tooSoon;
				// AppState.lastClickTime is shared with the NORMAL branch and is updated only when
				// a click is accepted. Example: after a click accepted at 5000 ms, one at 5600 ms
				// is dropped, while one at 6000 ms passes because 1000 is not below 1000.
				if (currentTimeMillis - AppState.lastClickTime < 1000) {
					tooSoon = true;
				} else {
					AppState.lastClickTime = currentTimeMillis;
					tooSoon = false;
				}
				if (tooSoon) {
					return;
				}
				fragment.deviceViewModel.setSpaceMode(SpatialMode.SPACE);
				return;
			}
			case 27: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				// ignore clicks less than a second apart
				long currentTimeMillis = System.currentTimeMillis();
				boolean tooSoon;
				// Because the timestamp is shared, switching to SPACE and then back to NORMAL
				// within one second drops the second click.
				if (currentTimeMillis - AppState.lastClickTime < 1000) {
					tooSoon = true;
				} else {
					AppState.lastClickTime = currentTimeMillis;
					tooSoon = false;
				}
				if (tooSoon) {
					return;
				}
				fragment.deviceViewModel.setSpaceMode(SpatialMode.NORMAL);
				return;
			}
			default: {
				DeviceSettingsFragment fragment = this.controlFragment;
				int defaultIndex = DeviceSettingsFragment.DEFAULT_INDEX;
				// The default branch serves every id not listed above. It follows the same gates
				// as the JAZZ branch but applies POP_MUSIC.
				if (AppState.isBusy()) {
					return;
				}
				HashMap devices = DeviceManager.devices;
				ProductModel product = DeviceManagerHolder.deviceManager.getCurrentProduct();
				if (product.isSupportSpace() && (fragment.pendingAncMode == 0 || fragment.pendingVolume == 0 || AppFlags.spatialMode == SpatialMode.SPACE)) {
					fragment.showErrorMessage(fragment.getString(R.string.space_game_hint));
					return;
				}
				if (product.getProductId() == ProductModel.W28.getProductId() || product.getProductId() == ProductModel.W58.getProductId() || product.getProductId() == ProductModel.AW26.getProductId() || product.getProductId() == ProductModel.W40.getProductId() || product.getProductId() == ProductModel.Super_Clip.getProductId() || product.getProductId() == ProductModel.W52.getProductId() || product.getProductId() == ProductModel.W27.getProductId() || product.getProductId() == ProductModel.W39.getProductId() || product.getProductId() == ProductModel.W68.getProductId() || product.getProductId() == ProductModel.AW31.getProductId() || product.getProductId() == ProductModel.AW29.getProductId() || product.getProductId() == ProductModel.AW35.getProductId() || product.getProductId() == ProductModel.AW30.getProductId()) {
					if (fragment.pendingAncMode == 0 || fragment.pendingVolume == 0) {
						fragment.showErrorMessage(fragment.getString(R.string.eq_hint));
						return;
					}
				}
				// As in the other preset branches, communicate_hint is shown here as an error
				// message, not as a hint message.
				if (ViewFinder.isCommunicating(fragment.getContext())) {
					fragment.showErrorMessage(fragment.getString(R.string.communicate_hint));
					return;
				} else {
					fragment.eqViewModel.setEqPreset(EqPreset.POP_MUSIC);
					// HomeTask with code 0 is built only after setEqPreset has been called, so it
					// always runs after the preset request.
					HomeTask homeTask = new HomeTask(fragment, 0);
					Handler mainHandler = com.blankj.utilcode.util.n_2.a;
					// run on the main thread, posting if called from elsewhere
					if (Looper.myLooper() == Looper.getMainLooper()) {
						// View clicks arrive on the main thread, so this direct run is the usual
						// path, and the task finishes before onClick returns.
						homeTask.run();
					} else {
						com.blankj.utilcode.util.n_2.a.post(homeTask);
					}
					return;
				}
			}
		}
	}
}
