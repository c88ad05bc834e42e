package app.viewmodel;

import com.selviro.sanshui.data.LorvevelUiInfo;
import com.selviro.sanshui.data.BtUiInfo;
import com.selviro.sanshui.data.JLUiInfo;

import model.UiListener;

/**
 * Routes UI info by type: 0 sends JL info to deviceInfo, 1 sends Lorvevel info to connectionState,
 * and any other type sends BtUiInfo to notifications. A value of the wrong class throws
 * ClassCastException.
 */
public final class DeviceInfoCallback implements UiListener {
    public final int type;
    public final DeviceViewModel viewModel;

    public DeviceInfoCallback(DeviceViewModel viewModel, int type) {
        this.type = type;
        this.viewModel = viewModel;
    }

    public final void onValue(Object value) {
        switch (this.type) {
            case 0: {
                JLUiInfo info = (JLUiInfo) value;
                this.viewModel.deviceInfo.i(info);
                return;
            }
            case 1: {
                LorvevelUiInfo info = (LorvevelUiInfo) value;
                this.viewModel.connectionState.i(info);
                return;
            }
            default: {
                BtUiInfo info = (BtUiInfo) value;
                this.viewModel.notifications.i(info);
                return;
            }
        }
    }

}
