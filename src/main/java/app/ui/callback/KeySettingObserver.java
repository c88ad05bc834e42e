/*
 * LiveData observer for KeySettingActivity in which kind decides what the observed value is. Kinds
 * 0 to 2 carry JL, Lorvevel or BT button texts, kind 3 the connection state, and any other kind
 * battery info. The connection branch also shows or hides the extra, left and right key layouts by
 * the current product's id.
 */
package app.ui.callback;

import android.view.View;
import androidx.lifecycle.Observer;

import databinding.KeySettingBinding;
import app.device4.DeviceManagerHolder;
import app.ai.callback.Logger;
import model.ProductModel;

import com.selviro.sanshui.data.LorvevelUiInfo;
import com.selviro.sanshui.data.BatteryInfo;
import com.selviro.sanshui.data.BtUiInfo;
import com.selviro.sanshui.data.JLUiInfo;
import com.selviro.sanshui.ui.activity.KeySettingActivity;

public final class KeySettingObserver implements Observer {
    public final int kind;
    public final KeySettingActivity activity;

    public KeySettingObserver(KeySettingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        int kind = this.kind;
        KeySettingActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.updateJlButtonTexts((JLUiInfo) obj);
                return;
            case 1:
                activity.updateLorvevelButtonTexts((LorvevelUiInfo) obj);
                return;
            case 2:
                activity.updateBtButtonTexts((BtUiInfo) obj);
                return;
            case 3: {
                // The value is unboxed, so it must not be null.
                boolean connected = (Boolean) obj;
                String message = "updateConnectStateUI = " + connected;
                Logger.debug(activity.tag, message);
                // On disconnect the activity is finished, but the layout update below still runs
                // in the same call.
                if (!connected) {
                    activity.finish();
                }
                // With no current product, the layouts keep their current visibility.
                ProductModel model = DeviceManagerHolder.manager.getCurrentProduct();
                if (model != null) {
                    // The extra key row is hidden for W40, Super_Clip, W39, W68, AW30, AW31 and
                    // W105 and shown for every other product.
                    if (model.getProductId() != ProductModel.W40.getProductId()
                            && model.getProductId() != ProductModel.Super_Clip.getProductId()
                            && model.getProductId() != ProductModel.W39.getProductId()
                            && model.getProductId() != ProductModel.W68.getProductId()
                            && model.getProductId() != ProductModel.AW30.getProductId()
                            && model.getProductId() != ProductModel.AW31.getProductId()
                            && model.getProductId() != ProductModel.W105.getProductId()) {
                        activity.binding.extraKeyLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.binding.extraKeyLayout.setVisibility(View.GONE);
                    }
                    // DT46, DT11 and AW27 hide both side key layouts together; every other product
                    // shows them.
                    if (model.getProductId() != ProductModel.DT46.getProductId()
                            && model.getProductId() != ProductModel.DT11.getProductId()
                            && model.getProductId() != ProductModel.AW27.getProductId()) {
                        activity.binding.leftKeyLayout.setVisibility(View.VISIBLE);
                        activity.binding.rightKeyLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.binding.leftKeyLayout.setVisibility(View.GONE);
                        activity.binding.rightKeyLayout.setVisibility(View.GONE);
                    }
                }
                return;
            }
        }
        // Kinds above 3 expect a BatteryInfo; this method only stores the two values on the
        // activity.
        BatteryInfo batteryInfo = (BatteryInfo) obj;
        activity.pendingIndex = batteryInfo.getLeftBattery();
        activity.pendingState = batteryInfo.getRightBattery();
    }
}
