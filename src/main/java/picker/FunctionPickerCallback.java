/*
 * Turns a picker choice into a key change in three steps kept in this order: the picked function
 * is written into the UI info object already held by one of the view model's LiveData, the same
 * choice is sent to the bud through the SDK of that kind, and only then is the changed object set
 * back so observers redraw. kind selects the branch, which LiveData is read, the element type of
 * functions and the type of press. Any kind other than 1 or 2 takes the Lorvevel branch.
 */
package picker;

import androidx.lifecycle.MutableLiveData;

import com.selviro.sanshui.data.BtUiInfo;
import com.selviro.sanshui.data.JLUiInfo;
import com.selviro.sanshui.data.LorvevelUiInfo;
import com.selviro.sanshui.ui.activity.KeySettingActivity;

import java.util.List;

import app.dialog2.ModeSelectListener;
import control.BluetoothButton;
import control.DeviceSide;
import control.JlButton;
import control.PressAction;
import control.TouchAction;
import control.TouchEvent;
import control.TouchGesture;
import control.ButtonFunction;
import control.UiFunction;

/**
 * The key-setting screen's function picker answer: the chosen function (functions.get(position))
 * becomes the function of the picked press on the picked side, in the key info the screen shows,
 * which is then published again so the screen redraws, and written to the bud. kind says whose
 * info it is: 1 classic BT (press is a TouchEvent), 2 JieLi (PressAction), 3 Lorvevel (TouchAction).
 */
public final class FunctionPickerCallback implements ModeSelectListener {
    public final KeySettingActivity activity;
    /**
     * A raw list whose elements must be BluetoothButton for kind 1, JlButton for kind 2 and
     * UiFunction otherwise; a mismatched element fails with ClassCastException at the cast.
     */
    public final List functions;
    public final DeviceSide side;
    /**
     * Cast by kind to TouchEvent, PressAction or TouchAction. A TouchEvent already names its side,
     * so side plays no part for kind 1.
     */
    public final Object press;
    public final int kind;

    public FunctionPickerCallback(KeySettingActivity activity, List functions, DeviceSide side, Object press, int kind) {
        this.activity = activity;
        this.functions = functions;
        this.side = side;
        this.press = press;
        this.kind = kind;
    }

    @Override
    public final void onModeSelected(int position) {
        // A null list or a position outside 0..size-1 (for a list of 5, either -1 or 5) returns
        // before anything changes, selectedIndex included.
        if (functions == null || position < 0 || position >= functions.size()) {
            return;
        }
        // Set before the info is checked, so a missing info below still leaves the new index on
        // the screen.
        activity.selectedIndex = position;
        // Anything but RIGHT, null included, counts as the left bud; kinds 2 and 3 use this to
        // choose between the left and right setter.
        boolean left = side != DeviceSide.RIGHT;
        switch (kind) {
            case 1: {
                MutableLiveData data = activity.uiInfoViewModel.getNotifications();
                BtUiInfo info = (BtUiInfo) data.getValue();
                // No info has been published yet, so nothing is changed, sent or republished.
                if (info == null) {
                    return;
                }
                BluetoothButton f = (BluetoothButton) functions.get(position);
                // The event already names the side: odd values are left, even values right.
                switch ((TouchEvent) press) {
                    case LEFT_CLICK: info.setLeftOneClickFunction(f); break;
                    case RIGHT_CLICK: info.setRightOneClickFunction(f); break;
                    case LEFT_DOUBLE_CLICK: info.setLeftTwoClickFunction(f); break;
                    case RIGHT_DOUBLE_CLICK: info.setRightTwoClickFunction(f); break;
                    case LEFT_TRIPLE_HIT: info.setLeftThreeClickFunction(f); break;
                    case RIGHT_TRIPLE_HIT: info.setRightThreeClickFunction(f); break;
                    case LEFT_LONG_PRESS: info.setLeftLongClickFunction(f); break;
                    case RIGHT_LONG_PRESS: info.setRightLongClickFunction(f); break;
                    case LEFT_FOUR_HIT: info.setLeftFourClickFunction(f); break;
                    case RIGHT_FOUR_HIT: info.setRightFourClickFunction(f); break;
                    // Any other event returns before a setter runs, so nothing is sent or
                    // republished.
                    default: return;
                }
                // The bud keeps its keys: the choice is written to it as (slot, function).
                com.galvozo.devicemanager.DefaultDeviceCommManager commManager = app.device4.DeviceManagerHolder.INSTANCE.getCurrentCommManager();
                // With no current manager the choice is still stored in the info and published,
                // but the bud is not told.
                if (commManager != null) {
                    commManager.sendRequest(new com.galvozo.devicemanager.cmd.request.KeyRequest((byte) ((TouchEvent) press).getValue(), (byte) f.getValue()));
                }
                // The object was changed in place; setting it again is what makes the LiveData
                // notify its observers so the screen redraws.
                data.setValue(info);
                return;
            }
            case 2: {
                MutableLiveData data = activity.uiInfoViewModel.getDeviceInfo();
                JLUiInfo info = (JLUiInfo) data.getValue();
                if (info == null) {
                    return;
                }
                JlButton f = (JlButton) functions.get(position);
                switch ((PressAction) press) {
                    case CLICK: if (left) info.setLeftOneClickFunction(f); else info.setRightOneClickFunction(f); break;
                    case DOUBLE_CLICK: if (left) info.setLeftTwoClickFunction(f); else info.setRightTwoClickFunction(f); break;
                    case TRIPLE_HIT: if (left) info.setLeftThreeClickFunction(f); else info.setRightThreeClickFunction(f); break;
                    case LONG_PRESS: if (left) info.setLeftLongClickFunction(f); else info.setRightLongClickFunction(f); break;
                    default: return;
                }
                // The bud keeps its keys: the choice is written to it as a (key, action, function) triple.
                com.jieli.bluetooth.impl.rcsp.RCSPController rcsp = com.jieli.bluetooth.impl.rcsp.RCSPController.getInstance();
                // Each of the three values is cast to a byte, so only its low 8 bits are sent; for
                // example, right side with DOUBLE_CLICK gives {RIGHT value, DOUBLE_CLICK value, f
                // value}.
                rcsp.modifyDeviceSettingsInfo(rcsp.getUsingDevice(), com.jieli.bluetooth.impl.rcsp.RCSPController.ATTR_KEY_SETTINGS,
                        new byte[]{(byte) (left ? DeviceSide.LEFT : DeviceSide.RIGHT).getValue(), (byte) ((PressAction) press).getValue(), (byte) f.getValue()}, null);
                data.setValue(info);
                return;
            }
            // Reached for kind 3 and for every kind value other than 1 and 2.
            default: {
                MutableLiveData data = activity.uiInfoViewModel.getConnectionState();
                LorvevelUiInfo info = (LorvevelUiInfo) data.getValue();
                if (info == null) {
                    return;
                }
                UiFunction f = (UiFunction) functions.get(position);
                switch ((TouchAction) press) {
                    case CLICK: if (left) info.setLeftOneClickFunction(f); else info.setRightOneClickFunction(f); break;
                    case DOUBLE_CLICK: if (left) info.setLeftTwoClickFunction(f); else info.setRightTwoClickFunction(f); break;
                    case TRIPLE_HIT: if (left) info.setLeftThreeClickFunction(f); else info.setRightThreeClickFunction(f); break;
                    case LONG_PRESS: if (left) info.setLeftLongClickFunction(f); else info.setRightLongClickFunction(f); break;
                    default: return;
                }
                // The bud keeps its keys: the gesture of this press on this side gets the function.
                com.lorvevel.sdk.api.control.LorvevelDeviceControl control = app.control.LorvevelSdkManager.INSTANCE.getDeviceControl();
                // Without a device control the change is still kept in the info and published, but
                // it is not sent.
                if (control != null) {
                    // Press and side are merged into one gesture, and the UiFunction is mapped to
                    // a ButtonFunction; the values of these two form the single gesture setting
                    // that is sent.
                    TouchGesture gesture = TouchGesture.valueOf((TouchAction) press, left ? DeviceSide.LEFT : DeviceSide.RIGHT);
                    control.setGestureStatus(java.util.Collections.singletonList(new com.lorvevel.sdk.api.message.LorvevelGestureSettings(
                            gesture.getValue(), ButtonFunction.valueOf(f).getValue())), new app.device.control.KeySettingListener(activity.uiInfoViewModel.deviceHelper, 1));
                }
                data.setValue(info);
                return;
            }
        }
    }
}
