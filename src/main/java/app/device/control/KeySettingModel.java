/*
 * Loads the current device's key or gesture settings and turns the reported values into UI info
 * for listeners. loadKeySettings finds the product by the current MAC and picks a path by chip. JL
 * devices go through RCSPController. BT, BT_BLE and GALVOZO_5656C3 devices send a key-settings
 * request through the current comm manager, and Lorvevel devices ask the SDK for gesture status.
 * sendKeySettings fills a BtUiInfo from a map of key index to function code for btListener. The
 * static handleGestureMsg builds a LorvevelUiInfo from a gesture message for gestureListener. Both
 * return without notifying when the current product is null.
 */
package app.device.control;

import app.control.LorvevelSdkManager;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.ai.callback.Logger;
import model.DeviceChip;
import model.ProductModel;
import model.UiListener;
import app.ui.actions.ActionCallbacks;
import app.viewmodel.DeviceInfoCallback;
import com.lorvevel.sdk.api.message.LorvevelGestureMsg;
import com.lorvevel.sdk.api.message.LorvevelGestureSettings;
import com.galvozo.devicemanager.DefaultDeviceCommManager;
import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.Request;
import com.galvozo.devicemanager.cmd.request.DeviceInfoRequest;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.selviro.sanshui.data.LorvevelUiInfo;
import com.selviro.sanshui.data.BtUiInfo;
import control.BluetoothButton;
import control.ButtonFunction;
import control.TouchGesture;

import java.util.List;
import java.util.Map;

public final class KeySettingModel {

    /**
     * Listeners are assigned by callers and cast to DeviceInfoCallback when fired; a null listener
     * means the built info is dropped.
     */
    public UiListener btListener;
    public UiListener gestureListener;
    public UiListener settingsListener;

    /**
     * Looked up once at construction; loadKeySettings fetches the current comm manager and product
     * again at call time.
     */
    public final DefaultDeviceCommManager commManager;
    public final RCSPController rcspController = RCSPController.getInstance();
    public ProductModel currentDevice;

    public KeySettingModel() {
        this.currentDevice = DeviceManager.getProductByMac(
                DeviceManagerHolder.INSTANCE.getCurrentMac());
        this.commManager = DeviceManagerHolder.INSTANCE.getCurrentCommManager();
    }

    /** 将设备上报的按键设置转换为界面信息并通知监听器。 */
    public void sendKeySettings(Map keySettings) {

        // A null or empty map, or a MAC with no known product, returns before any listener is
        // called.
        if (keySettings == null) return;
        if (keySettings.size() == 0) return;
        if (this.currentDevice == null) return;

        Logger.debug("KeySettingModelImpl", keySettings.toString());
        BtUiInfo btUiInfo = new BtUiInfo();
        // UI lists come from the holder's current product, while the grouping below tests
        // currentDevice found by MAC; both must be non-null.
        ProductModel product = DeviceManagerHolder.INSTANCE.getCurrentProduct();
        if (product == null) return;
        btUiInfo.setUiActionList(product.getUiActions());

        // The product-ID group picks the function list: general UI functions here, the BLE list
        // next, then getUiW15W20W33Function. Products in no group get actions but no function list
        // and are still notified.
        if (currentDevice.getProductId() == ProductModel.TW93.getProductId() ||
                currentDevice.getProductId() == ProductModel.TW92.getProductId() ||
                currentDevice.getProductId() == ProductModel.AW29.getProductId() ||
                currentDevice.getProductId() == ProductModel.AW35.getProductId() ||
                currentDevice.getProductId() == ProductModel.W103.getProductId() ||
                currentDevice.getProductId() == ProductModel.W92Pro.getProductId()) {
            btUiInfo.setUiFunctionList(product.getUiFunction());
        } else if (
                currentDevice.getProductId() == ProductModel.T18.getProductId() ||
                        currentDevice.getProductId() == ProductModel.T19.getProductId() ||
                        currentDevice.getProductId() == ProductModel.AW25.getProductId() ||
                        currentDevice.getProductId() == ProductModel.T36.getProductId() ||
                        currentDevice.getProductId() == ProductModel.T26.getProductId()) {
            btUiInfo.setUiFunctionList(product.getUiBleFunction());
        } else {
            if (currentDevice.getProductId() == ProductModel.T15.getProductId() ||
                    currentDevice.getProductId() == ProductModel.W33.getProductId() ||
                    currentDevice.getProductId() == ProductModel.W41.getProductId() ||
                    currentDevice.getProductId() == ProductModel.W63.getProductId() ||
                    currentDevice.getProductId() == ProductModel.W12.getProductId() ||
                    currentDevice.getProductId() == ProductModel.AW39.getProductId() ||
                    currentDevice.getProductId() == ProductModel.W30.getProductId() ||
                    currentDevice.getProductId() == ProductModel.W31.getProductId() ||
                    currentDevice.getProductId() == ProductModel.T20.getProductId() ||
                    currentDevice.getProductId() == ProductModel.W105.getProductId()) {
                btUiInfo.setUiFunctionList(product.getUiW15W20W33Function());
            }
        }
        // Keys 1 to 10 pick a slot, odd for left and even for right, in the order single, double,
        // triple, long and quadruple press; other keys are ignored. Example: {3=5} sets the left
        // double click to BluetoothButton.valueOf(5).
        for (Object key: keySettings.keySet()
        ) {
            Integer status = (Integer) keySettings.get(key);
            // A null key or value ends the method at once, so nothing is sent, even for entries
            // already applied; keys and values must be Integers or the casts throw.
            if (key == null || status == null) return;
            switch ((Integer) key) {
                case 1:
                    btUiInfo.setLeftOneClickFunction(BluetoothButton.valueOf(status));
                    break;
                case 2:
                    btUiInfo.setRightOneClickFunction(BluetoothButton.valueOf(status));
                    break;
                case 3:
                    btUiInfo.setLeftTwoClickFunction(BluetoothButton.valueOf(status));
                    Logger.debug("KeySettingModelImpl", "left double click" + BluetoothButton.valueOf(status));
                    break;
                case 4:
                    btUiInfo.setRightTwoClickFunction(BluetoothButton.valueOf(status));
                    break;
                case 5:
                    btUiInfo.setLeftThreeClickFunction(BluetoothButton.valueOf(status));
                    Logger.debug("KeySettingModelImpl", "left triple click" + BluetoothButton.valueOf(status));
                    break;
                case 6:
                    btUiInfo.setRightThreeClickFunction(BluetoothButton.valueOf(status));
                    break;
                case 7:
                    btUiInfo.setLeftLongClickFunction(BluetoothButton.valueOf(status));
                    Logger.debug("KeySettingModelImpl", "left long press" + BluetoothButton.valueOf(status));
                    break;
                case 8:
                    btUiInfo.setRightLongClickFunction(BluetoothButton.valueOf(status));
                    break;
                case 9:
                    btUiInfo.setLeftFourClickFunction(BluetoothButton.valueOf(status));
                    break;
                case 10:
                    btUiInfo.setRightFourClickFunction(BluetoothButton.valueOf(status));
                    break;
            }
        }
        // Sent whether or not a function list was set above.
        if (this.btListener != null)
            ((DeviceInfoCallback) btListener).onValue(btUiInfo);
    }

    /** 加载按键设置。 */
    public void loadKeySettings() {
        // Re-resolved on each load, so a device switch since construction is picked up; an unknown
        // MAC requests nothing.
        this.currentDevice = DeviceManager.getProductByMac(
                DeviceManagerHolder.INSTANCE.getCurrentMac());
        if (this.currentDevice == null) return;
        // A chip outside these four branches leaves the method without sending anything.
        if (currentDevice.getDeviceChip() == DeviceChip.JL) {
            // The reply goes to ActionCallbacks with index 14 and this model.
            rcspController.getDeviceSettingsInfo(rcspController.getUsingDevice(),
                    4, new ActionCallbacks(14, this));
        } else if (currentDevice.getDeviceChip() == DeviceChip.BT ||
                currentDevice.getDeviceChip() == DeviceChip.BT_BLE ||
                        this.currentDevice.getDeviceChip() == DeviceChip.GALVOZO_5656C3) {
            // Galvozo chips send a key-settings request through the comm manager that is current
            // at call time. If there is none, nothing is sent.
            DeviceCommManager manager = DeviceManagerHolder.INSTANCE.getCurrentCommManager();
            if (manager == null) return;
            Logger.info("KeySettingModelImpl", "获取按键信息");
            Request request = DeviceInfoRequest.simpleInfoRequest()
                    .requireKeySettings();
            // The request asks for simple device info plus key settings and is sent without a
            // per-request callback.
            request.setTimeout(1000);
            manager.sendRequest(request);
        } else if (this.currentDevice.getDeviceChip() == DeviceChip.LORVEVEL) {
            // Lorvevel replies are delivered to GestureStatusListener with index 0.
            LorvevelSdkManager.INSTANCE.getDeviceControl().getGestureStatus(255, new KeySettingListener(this, 0));
        }
    }

    /** 将 Lorvevel 手势设置转换为界面信息并通知手势监听器。 */
    public static void handleGestureMsg(KeySettingModel keySettingModel, LorvevelGestureMsg msg) {
        // The model arrives as an argument; a null current product returns before any info is
        // built.
        List<LorvevelGestureSettings> gestureSettings = msg.getMsgContent();
        ProductModel product = DeviceManagerHolder.INSTANCE.getCurrentProduct();
        if (product == null) return;
        LorvevelUiInfo info = new LorvevelUiInfo();
        // Lorvevel devices use their own action and function lists, whatever their product-ID group.
        info.setUiActionList(product.getLorvevelUiActions());
        info.setUiFunctionList(product.getLorvevelUiFunction());
        // Each entry maps its gesture ID to a TouchGesture and its action ID to a ButtonFunction
        // whose UI function fills the matching slot; gestures outside the eight handled cases are
        // skipped, and a repeated gesture keeps the later entry.
        for (LorvevelGestureSettings gestureSetting : gestureSettings) {
            TouchGesture touchGesture = TouchGesture.valueOf(gestureSetting.getGestureId());
            ButtonFunction buttonFunction = ButtonFunction.valueOf(gestureSetting.getActionId());
            switch (touchGesture) {
                case LEFT_CLICK:
                    info.setLeftOneClickFunction(buttonFunction.getUiFunction());
                    break;
                case RIGHT_CLICK:
                    info.setRightOneClickFunction(buttonFunction.getUiFunction());
                    break;
                case LEFT_DOUBLE_CLICK:
                    info.setLeftTwoClickFunction(buttonFunction.getUiFunction());
                    break;
                case RIGHT_DOUBLE_CLICK:
                    info.setRightTwoClickFunction(buttonFunction.getUiFunction());
                    break;
                case LEFT_LONG_PRESS:
                    info.setLeftLongClickFunction(buttonFunction.getUiFunction());
                    break;
                case RIGHT_LONG_PRESS:
                    info.setRightLongClickFunction(buttonFunction.getUiFunction());
                    break;
                case LEFT_TRIPLE_HIT:
                    info.setLeftThreeClickFunction(buttonFunction.getUiFunction());
                    break;
                case RIGHT_TRIPLE_HIT:
                    info.setRightThreeClickFunction(buttonFunction.getUiFunction());
                    break;
            }
        }
        // Sent even when the message held no entries, leaving every slot unset.
        if (keySettingModel.gestureListener != null)
            ((DeviceInfoCallback) keySettingModel.gestureListener).onValue(info);
    }
}
