/*
 * Handles clicks on the two EQ preset buttons of DeviceSettingsFragment. Kind 0 applies
 * CLASSIC_MUSIC and shakes the music panel, and any other kind applies BLUE and shakes the blue
 * panel through HomeTask kind 2. Both paths run the same guards in the same order: a fast repeat
 * click, no current product, the spatial rule, the model list rule and an ongoing communication.
 * Any failed guard breaks out with no preset change. The guards read the fragment's pendingAncMode
 * and pendingVolume fields and the static AppFlags.spatialMode, and the guards that fail after the
 * product check show a hint string.
 */
package app.device.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;

import core.AppState;

import com.selviro.sanshui.R;

import control.SpatialMode;

import java.util.HashMap;

import model.AppFlags;
import model.EqPreset;
import model.ProductModel;

import databinding.ControlPanelView;

import views.ViewFinder;

public final class EqClickListener implements View.OnClickListener {
    /**
     * 0 selects the classic music preset; every other value selects the blue preset.
     */
    public final int kind;
    public final DeviceSettingsFragment settingsFragment;

    public EqClickListener(DeviceSettingsFragment settingsFragment, int kind) {
        this.kind = kind;
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        int n = kind;
        DeviceSettingsFragment self = settingsFragment;
        switch (n) {
            case 0: {
                // A fast click is dropped silently, before any product lookup, so no hint is shown
                // for it.
                if (AppState.isFastClick()) break;
                HashMap deviceMap = DeviceManager.deviceMap;
                ProductModel product = DeviceManagerHolder.deviceManager.getCurrentProduct();
                if (product == null) break;
                // Products with spatial support are refused when either pending value is 0 or
                // spatial mode is SPACE. Because this check runs first, a spatial product that is
                // also in the list below always gets space_game_hint rather than eq_hint.
                if (product.isSupportSpace() && (self.pendingAncMode == 0 || self.pendingVolume == 0 || AppFlags.spatialMode == SpatialMode.SPACE)) {
                    self.showErrorMessage(self.getString(R.string.space_game_hint));
                    break;
                }
                // Thirteen models are matched by product id. They are refused only when
                // pendingAncMode or pendingVolume is 0, so a listed model with both values nonzero
                // goes on to the next check.
                if ((product.getProductId() == ProductModel.W28.getProductId() || product.getProductId() == ProductModel.W58.getProductId() || product.getProductId() == ProductModel.AW26.getProductId() || product.getProductId() == ProductModel.W40.getProductId() || product.getProductId() == ProductModel.Super_Clip.getProductId() || product.getProductId() == ProductModel.W52.getProductId() || product.getProductId() == ProductModel.W27.getProductId() || product.getProductId() == ProductModel.W39.getProductId() || product.getProductId() == ProductModel.W68.getProductId() || product.getProductId() == ProductModel.AW31.getProductId() || product.getProductId() == ProductModel.AW29.getProductId() || product.getProductId() == ProductModel.AW35.getProductId() || product.getProductId() == ProductModel.AW30.getProductId()) && (self.pendingAncMode == 0 || self.pendingVolume == 0)) {
                    self.showErrorMessage(self.getString(R.string.eq_hint));
                    break;
                }
                // The communication check runs last, so the product rules take priority in
                // choosing which hint is shown.
                if (ViewFinder.isCommunicating(self.getContext())) {
                    self.showErrorMessage(self.getString(R.string.communicate_hint));
                    break;
                }
                // The preset is set before the shake, so the panel animates only after the preset
                // call has been made.
                self.eqViewModel.setEqPreset(EqPreset.CLASSIC_MUSIC);
                ViewFinder.shake(self.binding.musicPanel);
                break;
            }
            default: {
                if (AppState.isFastClick()) break;
                HashMap deviceMap = DeviceManager.deviceMap;
                ProductModel product = DeviceManagerHolder.deviceManager.getCurrentProduct();
                if (product == null) break;
                if (product.isSupportSpace() && (self.pendingAncMode == 0 || self.pendingVolume == 0 || AppFlags.spatialMode == SpatialMode.SPACE)) {
                    self.showErrorMessage(self.getString(R.string.space_game_hint));
                    break;
                }
                if ((product.getProductId() == ProductModel.W28.getProductId() || product.getProductId() == ProductModel.W58.getProductId() || product.getProductId() == ProductModel.AW26.getProductId() || product.getProductId() == ProductModel.W40.getProductId() || product.getProductId() == ProductModel.Super_Clip.getProductId() || product.getProductId() == ProductModel.W52.getProductId() || product.getProductId() == ProductModel.W27.getProductId() || product.getProductId() == ProductModel.W39.getProductId() || product.getProductId() == ProductModel.W68.getProductId() || product.getProductId() == ProductModel.AW31.getProductId() || product.getProductId() == ProductModel.AW29.getProductId() || product.getProductId() == ProductModel.AW35.getProductId() || product.getProductId() == ProductModel.AW30.getProductId()) && (self.pendingAncMode == 0 || self.pendingVolume == 0)) {
                    self.showErrorMessage(self.getString(R.string.eq_hint));
                    break;
                }
                if (ViewFinder.isCommunicating(self.getContext())) {
                    self.showErrorMessage(self.getString(R.string.communicate_hint));
                    break;
                }
                // Same guards as kind 0; only the preset and the panel that is shaken differ.
                self.eqViewModel.setEqPreset(EqPreset.BLUE);
                HomeTask task = new HomeTask(self, 2);
                Handler handler = com.blankj.utilcode.util.n_2.a;
                // Run on the main thread
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // On the main thread the shake runs at once. From any other thread it is
                    // posted to the handler in n_2.a.
                    task.run();
                } else {
                    com.blankj.utilcode.util.n_2.a.post(task);
                }
                break;
            }
        }
    }
}
