/*
 * Handles clicks on the key-setting screen, with one listener for each action code. Codes 0 and 1
 * pass true or false to selectEar and then refresh the button texts from the view-model data that
 * matches the current product's chip. Every other code opens a function picker for one gesture on
 * the side chosen by activity.isLeftEar. Before a picker opens, a current product must exist,
 * ViewFinder.isCommunicating must be false, and that side's gate field must be nonzero, unless the
 * product is one of three listed models. The product comes from DeviceManagerHolder.deviceManager,
 * and the side and gate fields are read from the activity when the click happens.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.LorvevelUiInfo;
import com.selviro.sanshui.data.BtUiInfo;
import com.selviro.sanshui.data.JLUiInfo;
import com.selviro.sanshui.ui.activity.KeySettingActivity;

import java.util.HashMap;

import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import control.DeviceSide;
import control.PressAction;
import control.TouchAction;
import control.TouchEvent;
import model.DeviceChip;
import model.ProductModel;
import views.ViewFinder;

/**
 * A new instance is needed for each button, because the behaviour is fixed by the action code
 * given at construction.
 */
public final class KeySettingClickListener implements View.OnClickListener {

    /**
     * The activity whose ear selection, gate fields, view model and dialogs each branch reads or
     * drives.
     */
    public final KeySettingActivity activity;

    /**
     * Codes 0 to 4 each have their own branch, and any other value gets the long-press picker.
     */
    public final int action;

    public KeySettingClickListener(KeySettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Each branch exits the whole switch through its own break, so branches never fall through
        // into one another.
        switch (action) {
            case 0:
                // The side is selected before the texts are refreshed, so the update methods run
                // after the selection has changed.
                activity.selectEar(true);
                HashMap deviceMap = DeviceManager.deviceMap;
                // With no current product the click does nothing at all, and no dialog is shown.
                ProductModel productModel = DeviceManagerHolder.deviceManager.getCurrentProduct();
                if (productModel != null) {
                    // The chip decides which UI info feeds the button texts, and any chip other
                    // than JL and LORVEVEL uses the Bt info. A null LiveData value leaves the texts
                    // unchanged.
                    if (productModel.getDeviceChip() == DeviceChip.JL) {
                        // getValue returns the LiveData's latest value, cast to the chip's info
                        // type. Before anything is posted it is null, and the null check skips the
                        // refresh.
                        JLUiInfo info = (JLUiInfo) activity.uiInfoViewModel.getJlUiInfo().getValue();
                        if (info != null) {
                            activity.updateJlButtonTexts(info);
                        }
                    } else if (productModel.getDeviceChip() == DeviceChip.LORVEVEL) {
                        LorvevelUiInfo info = (LorvevelUiInfo) activity.uiInfoViewModel.getLorvevelUiInfo().getValue();
                        if (info != null) {
                            activity.updateLorvevelButtonTexts(info);
                        }
                    } else {
                        BtUiInfo info = (BtUiInfo) activity.uiInfoViewModel.getBtUiInfo().getValue();
                        if (info != null) {
                            activity.updateBtButtonTexts(info);
                        }
                    }
                }
                break;
            case 1:
                // This branch is the same as code 0 except that it passes false to selectEar.
                activity.selectEar(false);
                HashMap deviceMap1 = DeviceManager.deviceMap;
                ProductModel productModel1 = DeviceManagerHolder.deviceManager.getCurrentProduct();
                if (productModel1 != null) {
                    if (productModel1.getDeviceChip() == DeviceChip.JL) {
                        JLUiInfo info = (JLUiInfo) activity.uiInfoViewModel.getJlUiInfo().getValue();
                        if (info != null) {
                            activity.updateJlButtonTexts(info);
                        }
                    } else if (productModel1.getDeviceChip() == DeviceChip.LORVEVEL) {
                        LorvevelUiInfo info = (LorvevelUiInfo) activity.uiInfoViewModel.getLorvevelUiInfo().getValue();
                        if (info != null) {
                            activity.updateLorvevelButtonTexts(info);
                        }
                    } else {
                        BtUiInfo info = (BtUiInfo) activity.uiInfoViewModel.getBtUiInfo().getValue();
                        if (info != null) {
                            activity.updateBtButtonTexts(info);
                        }
                    }
                }
                break;
            case 2:
                HashMap deviceMap2 = DeviceManager.deviceMap;
                ProductModel productModel2 = DeviceManagerHolder.deviceManager.getCurrentProduct();
                if (productModel2 != null) {
                    // This check comes before the side gate, so while communication is in progress
                    // the user gets the communicate hint even when a battery hint would also
                    // apply. The break leaves the switch.
                    if (ViewFinder.isCommunicating(activity)) {
                        activity.showMessageDialog(activity.getString(R.string.communicate_hint));
                        break;
                    }
                    // Except for DT46, DT11 and AW27, an earbud reporting no battery can't be configured
                    if (activity.isLeftEar) {
                        // Models are matched by comparing getProductId values. For the left side
                        // the gate is activity.pendingIndex: a DT46 opens the picker even with
                        // pendingIndex 0, while any other model with pendingIndex 0 gets
                        // left_battery_hint.
                        if ((productModel2.getProductId() == ProductModel.DT46.getProductId() || productModel2.getProductId() == ProductModel.DT11.getProductId() || productModel2.getProductId() == ProductModel.AW27.getProductId() || activity.pendingIndex != 0)) {
                            // The picker depends on the chip, and any chip other than JL and
                            // LORVEVEL gets the Bt picker.
                            if (productModel2.getDeviceChip() == DeviceChip.JL) {
                                // The JL picker takes a PressAction gesture, and the same side and
                                // gesture pairing repeats in codes 3, 4 and the default branch.
                                activity.showJlFunctionPicker(DeviceSide.LEFT, PressAction.CLICK);
                                break;
                            } else if (productModel2.getDeviceChip() == DeviceChip.LORVEVEL) {
                                // The Lorvevel picker takes the action first and the side second,
                                // the reverse order of the JL and Bt pickers.
                                activity.showLorvevelFunctionPicker(TouchAction.CLICK, DeviceSide.LEFT);
                                break;
                            } else {
                                // The Bt picker's TouchEvent holds both the side and the gesture,
                                // so the side also goes in separately as DeviceSide.
                                activity.showBtFunctionPicker(DeviceSide.LEFT, TouchEvent.LEFT_CLICK);
                                break;
                            }
                        } else {
                            // The left hint is shown instead of a picker, and nothing about the
                            // device is changed.
                            activity.showMessageDialog(activity.getString(R.string.left_battery_hint));
                            break;
                        }
                    } else {
                        // For the right side the gate is activity.pendingState, not pendingIndex.
                        // For example, pendingIndex 5 with pendingState 0 opens the left picker
                        // but blocks the right one on a model that is not exempt.
                        if ((productModel2.getProductId() == ProductModel.DT46.getProductId() || productModel2.getProductId() == ProductModel.DT11.getProductId() || productModel2.getProductId() == ProductModel.AW27.getProductId() || activity.pendingState != 0)) {
                            if (productModel2.getDeviceChip() == DeviceChip.JL) {
                                activity.showJlFunctionPicker(DeviceSide.RIGHT, PressAction.CLICK);
                                break;
                            } else if (productModel2.getDeviceChip() == DeviceChip.LORVEVEL) {
                                activity.showLorvevelFunctionPicker(TouchAction.CLICK, DeviceSide.RIGHT);
                                break;
                            } else {
                                activity.showBtFunctionPicker(DeviceSide.RIGHT, TouchEvent.RIGHT_CLICK);
                                break;
                            }
                        } else {
                            // The right hint is shown instead of a picker, and nothing about the
                            // device is changed.
                            activity.showMessageDialog(activity.getString(R.string.right_battery_hint));
                            break;
                        }
                    }
                }
                break;
            case 3:
                // Code 3 runs the same checks as code 2, but each picker gets the double-click
                // gesture.
                HashMap deviceMap3 = DeviceManager.deviceMap;
                ProductModel productModel3 = DeviceManagerHolder.deviceManager.getCurrentProduct();
                if (productModel3 != null) {
                    if (ViewFinder.isCommunicating(activity)) {
                        activity.showMessageDialog(activity.getString(R.string.communicate_hint));
                        break;
                    }
                    // The left or right choice comes from the activity's current isLeftEar value,
                    // which codes 0 and 1 set through selectEar.
                    if (activity.isLeftEar) {
                        if ((productModel3.getProductId() == ProductModel.DT46.getProductId() || productModel3.getProductId() == ProductModel.DT11.getProductId() || productModel3.getProductId() == ProductModel.AW27.getProductId() || activity.pendingIndex != 0)) {
                            if (productModel3.getDeviceChip() == DeviceChip.JL) {
                                activity.showJlFunctionPicker(DeviceSide.LEFT, PressAction.DOUBLE_CLICK);
                                break;
                            } else if (productModel3.getDeviceChip() == DeviceChip.LORVEVEL) {
                                activity.showLorvevelFunctionPicker(TouchAction.DOUBLE_CLICK, DeviceSide.LEFT);
                                break;
                            } else {
                                activity.showBtFunctionPicker(DeviceSide.LEFT, TouchEvent.LEFT_DOUBLE_CLICK);
                                break;
                            }
                        } else {
                            activity.showMessageDialog(activity.getString(R.string.left_battery_hint));
                            break;
                        }
                    } else {
                        if ((productModel3.getProductId() == ProductModel.DT46.getProductId() || productModel3.getProductId() == ProductModel.DT11.getProductId() || productModel3.getProductId() == ProductModel.AW27.getProductId() || activity.pendingState != 0)) {
                            if (productModel3.getDeviceChip() == DeviceChip.JL) {
                                activity.showJlFunctionPicker(DeviceSide.RIGHT, PressAction.DOUBLE_CLICK);
                                break;
                            } else if (productModel3.getDeviceChip() == DeviceChip.LORVEVEL) {
                                activity.showLorvevelFunctionPicker(TouchAction.DOUBLE_CLICK, DeviceSide.RIGHT);
                                break;
                            } else {
                                activity.showBtFunctionPicker(DeviceSide.RIGHT, TouchEvent.RIGHT_DOUBLE_CLICK);
                                break;
                            }
                        } else {
                            activity.showMessageDialog(activity.getString(R.string.right_battery_hint));
                            break;
                        }
                    }
                }
                break;
            case 4:
                // Code 4 runs the same checks as code 2, but each picker gets the triple-hit
                // gesture.
                HashMap deviceMap4 = DeviceManager.deviceMap;
                ProductModel productModel4 = DeviceManagerHolder.deviceManager.getCurrentProduct();
                if (productModel4 != null) {
                    if (ViewFinder.isCommunicating(activity)) {
                        activity.showMessageDialog(activity.getString(R.string.communicate_hint));
                        break;
                    }
                    if (activity.isLeftEar) {
                        if ((productModel4.getProductId() == ProductModel.DT46.getProductId() || productModel4.getProductId() == ProductModel.DT11.getProductId() || productModel4.getProductId() == ProductModel.AW27.getProductId() || activity.pendingIndex != 0)) {
                            if (productModel4.getDeviceChip() == DeviceChip.JL) {
                                activity.showJlFunctionPicker(DeviceSide.LEFT, PressAction.TRIPLE_HIT);
                                break;
                            } else if (productModel4.getDeviceChip() == DeviceChip.LORVEVEL) {
                                activity.showLorvevelFunctionPicker(TouchAction.TRIPLE_HIT, DeviceSide.LEFT);
                                break;
                            } else {
                                activity.showBtFunctionPicker(DeviceSide.LEFT, TouchEvent.LEFT_TRIPLE_HIT);
                                break;
                            }
                        } else {
                            activity.showMessageDialog(activity.getString(R.string.left_battery_hint));
                            break;
                        }
                    } else {
                        if ((productModel4.getProductId() == ProductModel.DT46.getProductId() || productModel4.getProductId() == ProductModel.DT11.getProductId() || productModel4.getProductId() == ProductModel.AW27.getProductId() || activity.pendingState != 0)) {
                            if (productModel4.getDeviceChip() == DeviceChip.JL) {
                                activity.showJlFunctionPicker(DeviceSide.RIGHT, PressAction.TRIPLE_HIT);
                                break;
                            } else if (productModel4.getDeviceChip() == DeviceChip.LORVEVEL) {
                                activity.showLorvevelFunctionPicker(TouchAction.TRIPLE_HIT, DeviceSide.RIGHT);
                                break;
                            } else {
                                activity.showBtFunctionPicker(DeviceSide.RIGHT, TouchEvent.RIGHT_TRIPLE_HIT);
                                break;
                            }
                        } else {
                            activity.showMessageDialog(activity.getString(R.string.right_battery_hint));
                            break;
                        }
                    }
                }
                break;
            default:
                // Any code other than 0 to 4, for example 5 or -1, runs the same checks and gets
                // the long-press gesture.
                HashMap deviceMap5 = DeviceManager.deviceMap;
                ProductModel productModel5 = DeviceManagerHolder.deviceManager.getCurrentProduct();
                if (productModel5 != null) {
                    if (ViewFinder.isCommunicating(activity)) {
                        activity.showMessageDialog(activity.getString(R.string.communicate_hint));
                        break;
                    }
                    if (activity.isLeftEar) {
                        if ((productModel5.getProductId() == ProductModel.DT46.getProductId() || productModel5.getProductId() == ProductModel.DT11.getProductId() || productModel5.getProductId() == ProductModel.AW27.getProductId() || activity.pendingIndex != 0)) {
                            if (productModel5.getDeviceChip() == DeviceChip.JL) {
                                activity.showJlFunctionPicker(DeviceSide.LEFT, PressAction.LONG_PRESS);
                                break;
                            } else if (productModel5.getDeviceChip() == DeviceChip.LORVEVEL) {
                                activity.showLorvevelFunctionPicker(TouchAction.LONG_PRESS, DeviceSide.LEFT);
                                break;
                            } else {
                                activity.showBtFunctionPicker(DeviceSide.LEFT, TouchEvent.LEFT_LONG_PRESS);
                                break;
                            }
                        } else {
                            activity.showMessageDialog(activity.getString(R.string.left_battery_hint));
                            break;
                        }
                    } else {
                        // The right side is gated by pendingState here as well.
                        if ((productModel5.getProductId() == ProductModel.DT46.getProductId() || productModel5.getProductId() == ProductModel.DT11.getProductId() || productModel5.getProductId() == ProductModel.AW27.getProductId() || activity.pendingState != 0)) {
                            if (productModel5.getDeviceChip() == DeviceChip.JL) {
                                activity.showJlFunctionPicker(DeviceSide.RIGHT, PressAction.LONG_PRESS);
                                break;
                            } else if (productModel5.getDeviceChip() == DeviceChip.LORVEVEL) {
                                activity.showLorvevelFunctionPicker(TouchAction.LONG_PRESS, DeviceSide.RIGHT);
                                break;
                            } else {
                                activity.showBtFunctionPicker(DeviceSide.RIGHT, TouchEvent.RIGHT_LONG_PRESS);
                                break;
                            }
                        } else {
                            activity.showMessageDialog(activity.getString(R.string.right_battery_hint));
                            break;
                        }
                    }
                }
                break;
        }
    }
}
