/*
 * Shows which function each of four gestures (one, two and three clicks, long press) triggers on
 * the left or right earbud, and lets the user pick a new one from a wheel. setupContent reads the
 * current product's chip type, picks one view-model source to observe and registers
 * KeySettingObserver instances, whose updates reach the update*ButtonTexts methods. Click
 * listeners call the matching show*FunctionPicker, which reads the latest value from the same
 * source, and the picker then reports back through FunctionPickerCallback. isLeftEar is shared
 * state that decides which side's fields are shown and preselected. Fields must be set in order:
 * setupWindow creates functionPickerDialog before any picker opens, and setupContent assigns both
 * view models before refreshDeviceState or onResume use them.
 */
package com.selviro.sanshui.ui.activity;

import app.ui.listener.DeviceCallbackHandler;

import app.viewmodel.DeviceSettingsViewModel;
import app.viewmodel.DeviceViewModel;
import app.viewmodel.ValueDispatchCallback;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.AnyThreadLiveData;
import androidx.viewbinding.ViewBinding;

import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.LorvevelUiInfo;
import com.selviro.sanshui.data.BtUiInfo;
import com.selviro.sanshui.data.JLUiInfo;
import com.selviro.sanshui.ui.base.BaseActivity;

import app.dialog2.CommonDialog;
import app.dialog2.LoadingDialog;
import app.dialog2.PickerDialogFragment;

import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;

import app.ui.callback.KeySettingClickListener;
import app.ui.callback.KeySettingObserver;
import app.ui.callback.KeySettingTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.DeviceChip;
import model.ProductModel;

import picker.FunctionPickerCallback;

import control.BluetoothButton;
import control.DeviceSide;
import control.JlButton;
import control.PressAction;
import control.TouchAction;
import control.TouchEvent;
import control.UiFunction;

import databinding.KeySettingBinding;

import provider.ViewModelLoader;

import views.ViewFinder;

public class KeySettingActivity extends BaseActivity<KeySettingBinding> {

    /**
     * Starting value for selectedIndex.
     */
    public static final int DEFAULT_INDEX = 0;

    //    左右耳切换
    public boolean isLeftEar = true;

    //    功能选择器弹窗
    public PickerDialogFragment functionPickerDialog;

    // ====== ui 展示数据控制器 ================
    public DeviceViewModel uiInfoViewModel;
    // ====== 耳机UI信息相关控制器 ================
    public DeviceSettingsViewModel functionViewModel;

    public int keyIndex;
    public int earIndex;

    /**
     * Created without an explicit Looper, so it uses the looper of the thread that constructs the
     * activity; setupContent posts its delayed LORVEVEL task here.
     */
    public final Handler mainHandler = new Handler();

    //    提示信息弹窗
    public CommonDialog messageDialog = new CommonDialog();

    public int selectedIndex = DEFAULT_INDEX;

    /**
     * Used only for LORVEVEL products: setupContent passes it to i once, and
     * updateLorvevelButtonTexts calls e on it when data arrives.
     */
    public final LoadingDialog lorvevelKeyDialog = new LoadingDialog();
    /** The same dialog, under the name the key-setting task uses. */
    public final LoadingDialog loadingDialog = lorvevelKeyDialog;

    /** Last battery levels reported for the left and right side; 0 means that side is not connected. */
    public int pendingIndex;
    public int pendingState;

    @Override
    public final ViewBinding inflateBinding() {
        // The view is inflated without a parent, so its own layout params are not applied from a
        // container. missingId is updated before each lookup, so when the labeled block is left
        // the message names the first absent view. For example, if ll_one_click is missing, the
        // loop stops there and getResourceName gives a "package:id/ll_one_click" style name for
        // the exception text.
        View view = getLayoutInflater().inflate(R.layout.activity_key_setting, null, false);
        int missingId = R.id.layout_key_switch;
        lookup:
        {
            ShapeLinearLayout layoutKeySwitch = (ShapeLinearLayout) ViewFinder.find(view, R.id.layout_key_switch);
            if (layoutKeySwitch == null) break lookup;
            missingId = R.id.ll_key_setting;
            // ll_key_setting is only checked for presence; it is not kept in the binding.
            if (ViewFinder.find(view, R.id.ll_key_setting) == null) break lookup;
            missingId = R.id.ll_long_press;
            LinearLayout llLongPress = (LinearLayout) ViewFinder.find(view, R.id.ll_long_press);
            if (llLongPress == null) break lookup;
            missingId = R.id.ll_one_click;
            LinearLayout llOneClick = (LinearLayout) ViewFinder.find(view, R.id.ll_one_click);
            if (llOneClick == null) break lookup;
            missingId = R.id.ll_three_click;
            LinearLayout llThreeClick = (LinearLayout) ViewFinder.find(view, R.id.ll_three_click);
            if (llThreeClick == null) break lookup;
            missingId = R.id.ll_two_click;
            LinearLayout llTwoClick = (LinearLayout) ViewFinder.find(view, R.id.ll_two_click);
            if (llTwoClick == null) break lookup;
            // The root cast has no check; a layout whose root is not a ConstraintLayout throws
            // ClassCastException here instead of the missing-view error.
            ConstraintLayout root = (ConstraintLayout) view;
            missingId = R.id.stv_left_ear;
            ShapeTextView stvLeftEar = (ShapeTextView) ViewFinder.find(view, R.id.stv_left_ear);
            if (stvLeftEar == null) break lookup;
            missingId = R.id.stv_right_ear;
            ShapeTextView stvRightEar = (ShapeTextView) ViewFinder.find(view, R.id.stv_right_ear);
            if (stvRightEar == null) break lookup;
            missingId = R.id.title_bar;
            TitleBar titleBar = (TitleBar) ViewFinder.find(view, R.id.title_bar);
            if (titleBar == null) break lookup;
            missingId = R.id.tv_long_press;
            TextView tvLongPress = (TextView) ViewFinder.find(view, R.id.tv_long_press);
            if (tvLongPress == null) break lookup;
            missingId = R.id.tv_one_click;
            TextView tvOneClick = (TextView) ViewFinder.find(view, R.id.tv_one_click);
            if (tvOneClick == null) break lookup;
            missingId = R.id.tv_three_click;
            TextView tvThreeClick = (TextView) ViewFinder.find(view, R.id.tv_three_click);
            if (tvThreeClick == null) break lookup;
            missingId = R.id.tv_two_click;
            TextView tvTwoClick = (TextView) ViewFinder.find(view, R.id.tv_two_click);
            if (tvTwoClick == null) break lookup;
            return new KeySettingBinding(root, layoutKeySwitch, llLongPress, llOneClick, llThreeClick,
                    llTwoClick, stvLeftEar, stvRightEar, titleBar, tvLongPress, tvOneClick, tvThreeClick,
                    tvTwoClick);
        }
        // 布局中缺少必需的控件
        String resourceName = view.getResources().getResourceName(missingId);
        // Reached only through a break out of the lookup block; every complete lookup returns
        // above.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void setupContent() {
        // 默认使用左耳
        selectEar(isLeftEar);
        // Must come before refreshDeviceState, which dereferences this view model.
        uiInfoViewModel = new ViewModelLoader(this).get(DeviceViewModel.class);

        HashMap deviceCache = DeviceManager.devices;
        ProductModel currentProduct = DeviceManagerHolder.INSTANCE.getCurrentProduct();
        // The chip type picks which source is observed: JL uses getDeviceInfo, LORVEVEL uses
        // getConnectionState, and any other chip uses getNotifications. The matching
        // show*FunctionPicker reads the same source, so these pairings have to change together.
        // With no current product, none of the three observers is registered.
        if (currentProduct != null) {
            if (currentProduct.getDeviceChip() == DeviceChip.JL) {
                // Each KeySettingObserver in this method gets its own index, 0 to 4, so one
                // observer class can serve the JL, LORVEVEL and other-chip sources plus the power
                // and battery sources.
                uiInfoViewModel.getDeviceInfo().observe(this, new KeySettingObserver(this, 0));
            } else if (currentProduct.getDeviceChip() == DeviceChip.LORVEVEL) {
                // The isAdded check keeps the same dialog instance from being passed to i a second
                // time when setup runs again. updateLorvevelButtonTexts calls e on this dialog only
                // for LORVEVEL products and only while the activity is not destroyed.
                if (!lorvevelKeyDialog.isAdded()) {
                    lorvevelKeyDialog.i(k(), dialogTag);
                }
                uiInfoViewModel.getConnectionState().observe(this, new KeySettingObserver(this, 1));
                // This task runs 2 seconds after the loading dialog is requested for LORVEVEL
                // devices.
                mainHandler.postDelayed(new KeySettingTask(this, 0), 2000L);
            } else {
                uiInfoViewModel.getNotifications().observe(this, new KeySettingObserver(this, 2));
            }

        }
        // Runs whether or not a product is set, so key settings are requested even when no chip
        // observer is registered.
        refreshDeviceState();

        // ====== 耳机UI信息相关控制器 ================
        functionViewModel = new ViewModelLoader(this).get(DeviceSettingsViewModel.class);

        // Unlike batteryData below, this observer is added with no guard, so each run of
        // setupContent adds another one.
        functionViewModel.getPowerState().observe(this, new KeySettingObserver(this, 3));

        // 首次使用时创建 derivedData，并在 deviceModel 上注册观察者
        DeviceSettingsViewModel settingsViewModel = functionViewModel;
        // The null check makes this run once per view model instance: later calls reuse the
        // existing AnyThreadLiveData and do not register a second ValueDispatchCallback on deviceModel.
        if (settingsViewModel.batteryData == null) {
            settingsViewModel.batteryData = new AnyThreadLiveData();
            ValueDispatchCallback dispatchCallback = new ValueDispatchCallback(settingsViewModel, 1);
            settingsViewModel.deviceModel.setBatteryListener(dispatchCallback);
        }
        // This line is outside the null check, so each call adds a fresh observer to the shared
        // LiveData, even when the data itself was created earlier.
        settingsViewModel.batteryData.observe(this, new KeySettingObserver(this, 4));

    }

    @Override
    public final void bindListeners() {
        // The title bar gets its handler through the library method a with a DeviceCallbackHandler
        // built with code 18.
        binding.titleBar.a(new DeviceCallbackHandler(18, this));

        // Listener indexes: 0 and 1 switch ears, while 2 to 5 are one, two and three clicks and
        // long press, matching the row order in the layout.
        binding.stvLeftEar.setOnClickListener(new KeySettingClickListener(this, 0));
        binding.stvRightEar.setOnClickListener(new KeySettingClickListener(this, 1));

        binding.llOneClick.setOnClickListener(new KeySettingClickListener(this, 2));
        binding.llTwoClick.setOnClickListener(new KeySettingClickListener(this, 3));
        binding.llThreeClick.setOnClickListener(new KeySettingClickListener(this, 4));
        binding.llLongPress.setOnClickListener(new KeySettingClickListener(this, 5));
    }

    @Override
    public final void setupWindow() {
        Window window = getWindow();
        window.setStatusBarColor(getColor(R.color.status_colors));
        // The show*FunctionPicker methods dereference this field with no null check, so they need
        // this method to have run first.
        functionPickerDialog = new PickerDialogFragment();
    }

    /**
     * 设置左右耳选中状态
     */
    public final void selectEar(boolean left) {
        // Only the selection state changes here; the gesture texts keep the old side until an
        // update*ButtonTexts method runs again, because those methods read isLeftEar.
        isLeftEar = left;
        binding.stvLeftEar.setSelected(left);
        binding.stvRightEar.setSelected(!left);
    }

    /**
     * 刷新设备状态
     */
    public final void refreshDeviceState() {
        // The device is asked to load key settings, then KeySettingTask with index 1 runs 500 ms
        // later on the main looper through a new Handler rather than mainHandler.
        uiInfoViewModel.deviceHelper.loadKeySettings();
        new Handler(Looper.getMainLooper()).postDelayed(new KeySettingTask(this, 1), 500L);
    }

    // ========== JL 按键功能显示 ==========

    public final void updateJlButtonTexts(JLUiInfo ui) {
        // Only the selected side's four values are shown; the other side's values in ui are
        // ignored until the next call.
        if (isLeftEar) {
            binding.tvOneClick.setText(getJlFunctionNameRes(ui.getLeftOneClickFunction()));
            binding.tvTwoClick.setText(getJlFunctionNameRes(ui.getLeftTwoClickFunction()));
            binding.tvThreeClick.setText(getJlFunctionNameRes(ui.getLeftThreeClickFunction()));
            binding.tvLongPress.setText(getJlFunctionNameRes(ui.getLeftLongClickFunction()));
        } else {
            binding.tvOneClick.setText(getJlFunctionNameRes(ui.getRightOneClickFunction()));
            binding.tvTwoClick.setText(getJlFunctionNameRes(ui.getRightTwoClickFunction()));
            binding.tvThreeClick.setText(getJlFunctionNameRes(ui.getRightThreeClickFunction()));
            binding.tvLongPress.setText(getJlFunctionNameRes(ui.getRightLongClickFunction()));
        }
    }

    // ========== BT 按键功能显示 ==========

    public final void updateBtButtonTexts(BtUiInfo bt) {
        if (isLeftEar) {
            binding.tvOneClick.setText(getBtFunctionNameRes(bt.getLeftOneClickFunction()));
            binding.tvTwoClick.setText(getBtFunctionNameRes(bt.getLeftTwoClickFunction()));
            binding.tvThreeClick.setText(getBtFunctionNameRes(bt.getLeftThreeClickFunction()));
            binding.tvLongPress.setText(getBtFunctionNameRes(bt.getLeftLongClickFunction()));
        } else {
            binding.tvOneClick.setText(getBtFunctionNameRes(bt.getRightOneClickFunction()));
            binding.tvTwoClick.setText(getBtFunctionNameRes(bt.getRightTwoClickFunction()));
            binding.tvThreeClick.setText(getBtFunctionNameRes(bt.getRightThreeClickFunction()));
            binding.tvLongPress.setText(getBtFunctionNameRes(bt.getRightLongClickFunction()));
        }
    }

    public final void updateLorvevelButtonTexts(LorvevelUiInfo ui) {

        HashMap deviceCache = DeviceManager.devices;
        ProductModel currentProduct = DeviceManagerHolder.INSTANCE.getCurrentProduct();
        if (currentProduct != null && currentProduct.getDeviceChip() == DeviceChip.LORVEVEL) {
            if (!isDestroyed()) {
                lorvevelKeyDialog.e(false, false);
            }
        }
        // Texts are set even when the product is not LORVEVEL; the dialog step above is skipped in
        // that case.
        if (isLeftEar) {
            binding.tvOneClick.setText(getLorvevelFunctionNameRes(ui.getLeftOneClickFunction()));
            binding.tvTwoClick.setText(getLorvevelFunctionNameRes(ui.getLeftTwoClickFunction()));
            binding.tvThreeClick.setText(getLorvevelFunctionNameRes(ui.getLeftThreeClickFunction()));
            binding.tvLongPress.setText(getLorvevelFunctionNameRes(ui.getLeftLongClickFunction()));
        } else {
            binding.tvOneClick.setText(getLorvevelFunctionNameRes(ui.getRightOneClickFunction()));
            binding.tvTwoClick.setText(getLorvevelFunctionNameRes(ui.getRightTwoClickFunction()));
            binding.tvThreeClick.setText(getLorvevelFunctionNameRes(ui.getRightThreeClickFunction()));
            binding.tvLongPress.setText(getLorvevelFunctionNameRes(ui.getRightLongClickFunction()));
        }
    }

    /**
     * Maps a JL function to its label string. Both null and any constant not listed fall to
     * R.string.none. JL_WORK_MODE and BT_GAME_MODE share work_mode_switch, and JL_CALLBACK shares
     * callback with BT_RECALL, so the same label can come from different enums.
     */
    public static int getJlFunctionNameRes(JlButton function) {
        if (function == null) return R.string.none;
        switch (function) {
            case JL_PLAY_OR_PAUSE:
                return R.string.play_or_pause;
            case JL_PREVIOUS_SONG:
                return R.string.previous_song;
            case JL_NEXT_SONG:
                return R.string.next_song;
            case JL_VOICE_ASSISTANT:
                return R.string.voice_assistant;
            case JL_ANSWER:
                return R.string.answer;
            case JL_HANG_UP:
                return R.string.hang_up;
            case JL_CALLBACK:
                return R.string.callback;
            case JL_INCREASE_VOLUME:
                return R.string.increase_volume;
            case JL_DECREASE_VOLUME:
                return R.string.decrease_volume;
            case JL_WORK_MODE:
                return R.string.work_mode_switch;
            case JL_ANC_SWITCH:
                return R.string.anc_switch;
            default:
                return R.string.none;
        }
    }

    /**
     * BT_SPACE is the only value that maps to space_volume, and BT_ANC_OR_PASS reuses the
     * anc_switch label.
     */
    public static int getBtFunctionNameRes(BluetoothButton function) {
        if (function == null) return R.string.none;
        switch (function) {
            case BT_PREVIOUS_SONG:
                return R.string.previous_song;
            case BT_NEXT_SONG:
                return R.string.next_song;
            case BT_RECALL:
                return R.string.callback;
            case BT_VOICE_ASSISTANT:
                return R.string.voice_assistant;
            case BT_INCREASE_VOLUME:
                return R.string.increase_volume;
            case BT_DECREASE_VOLUME:
                return R.string.decrease_volume;
            case BT_PLAY_OR_PAUSE:
                return R.string.play_or_pause;
            case BT_GAME_MODE:
                return R.string.work_mode_switch;
            case BT_ANC_OR_PASS:
                return R.string.anc_switch;
            case BT_SPACE:
                return R.string.space_volume;
            default:
                return R.string.none;
        }
    }

    /**
     * Only seven functions have labels here; any other UiFunction value, and null, shows
     * R.string.none.
     */
    public static int getLorvevelFunctionNameRes(UiFunction function) {
        if (function == null) return R.string.none;
        switch (function) {
            case PLAY_OR_PAUSE:
                return R.string.play_or_pause;
            case PREVIOUS_SONG:
                return R.string.previous_song;
            case NEXT_SONG:
                return R.string.next_song;
            case VOICE_ASSISTANT:
                return R.string.voice_assistant;
            case INCREASE_VOLUME:
                return R.string.increase_volume;
            case DECREASE_VOLUME:
                return R.string.decrease_volume;
            case GAME_MODE:
                return R.string.work_mode_switch;
            default:
                return R.string.none;
        }
    }

    /**
     * 显示 JL 按键功能滚轮
     */
    public final void showJlFunctionPicker(DeviceSide target, PressAction type) {

        // The picker opens silently only when it is not already added, the base class's resumed
        // flag is true and the activity is alive; otherwise the tap does nothing.
        if (functionPickerDialog.isAdded() || !resumed || isDestroyed()) return;

        // Reads the same getDeviceInfo source that setupContent observes for JL products, so for
        // another chip this value is null and the method returns.
        JLUiInfo ui = (JLUiInfo) uiInfoViewModel.getDeviceInfo().getValue();
        if (ui == null) return;

        List<JlButton> functions = ui.getUiFunctionList();
        if (functions == null || functions.isEmpty()) return;
        // Preselection rules: 0 when the switch matches no case, and -1 from indexOf when the
        // current function is null or not in the list. A null type throws NullPointerException at
        // the switch.
        int index = 0;
        // Any target other than LEFT, including null, is treated as the right side.
        if (target == DeviceSide.LEFT) {
            switch (type) {
                case CLICK:
                    index = functions.indexOf(ui.getLeftOneClickFunction());
                    break;
                case DOUBLE_CLICK:
                    index = functions.indexOf(ui.getLeftTwoClickFunction());
                    break;
                case TRIPLE_HIT:
                    index = functions.indexOf(ui.getLeftThreeClickFunction());
                    break;
                case LONG_PRESS:
                    index = functions.indexOf(ui.getLeftLongClickFunction());
                    break;
            }
        } else {
            switch (type) {
                case CLICK:
                    index = functions.indexOf(ui.getRightOneClickFunction());
                    break;
                case DOUBLE_CLICK:
                    index = functions.indexOf(ui.getRightTwoClickFunction());
                    break;
                case TRIPLE_HIT:
                    index = functions.indexOf(ui.getRightThreeClickFunction());
                    break;
                case LONG_PRESS:
                    index = functions.indexOf(ui.getRightLongClickFunction());
                    break;
            }
        }

        // Labels are built in the same order as functions, so wheel position i stands for
        // functions.get(i); the callback gets the same list so it can map the chosen position
        // back.
        ArrayList<String> labels = new ArrayList<>();
        for (JlButton f : functions) {
            labels.add(getString(getJlFunctionNameRes(f)));
        }

        PickerDialogFragment pickerDialog = functionPickerDialog;
        pickerDialog.items = labels;
        pickerDialog.pickerCallback = new FunctionPickerCallback(this, functions, target, type, 2);
        pickerDialog.defaultPosition = index;
        // The one dialog instance is reused for every chip and gesture, and its fields are
        // overwritten before each show; the isAdded check above keeps a second show from starting
        // while it is open.
        pickerDialog.show(k(), dialogTag);
    }

    /**
     * 显示 BT 按键功能滚轮
     */
    public final void showBtFunctionPicker(DeviceSide target, TouchEvent event) {

        if (functionPickerDialog.isAdded() || !resumed || isDestroyed()) return;

        // Reads the getNotifications source that setupContent observes for chips other than JL and
        // LORVEVEL.
        BtUiInfo ui = (BtUiInfo) uiInfoViewModel.getNotifications().getValue();
        if (ui == null) return;

        List<BluetoothButton> functions = ui.getUiFunctionList();
        if (functions == null || functions.isEmpty()) return;
        int index = 0;
        // The side is taken from target, but the case labels already name a side. For example,
        // target LEFT with RIGHT_CLICK matches no case, and index stays 0.
        if (target == DeviceSide.LEFT) {
            switch (event) {
                case LEFT_CLICK:
                    index = functions.indexOf(ui.getLeftOneClickFunction());
                    break;
                case LEFT_DOUBLE_CLICK:
                    index = functions.indexOf(ui.getLeftTwoClickFunction());
                    break;
                case LEFT_TRIPLE_HIT:
                    index = functions.indexOf(ui.getLeftThreeClickFunction());
                    break;
                case LEFT_LONG_PRESS:
                    index = functions.indexOf(ui.getLeftLongClickFunction());
                    break;
            }
        } else {
            switch (event) {
                case RIGHT_CLICK:
                    index = functions.indexOf(ui.getRightOneClickFunction());
                    break;
                case RIGHT_DOUBLE_CLICK:
                    index = functions.indexOf(ui.getRightTwoClickFunction());
                    break;
                case RIGHT_TRIPLE_HIT:
                    index = functions.indexOf(ui.getRightThreeClickFunction());
                    break;
                case RIGHT_LONG_PRESS:
                    index = functions.indexOf(ui.getRightLongClickFunction());
                    break;
            }
        }

        // As in the JL picker, labels follow the list order so that position and function stay
        // aligned.
        ArrayList<String> labels = new ArrayList<>();
        for (BluetoothButton f : functions) {
            labels.add(getString(getBtFunctionNameRes(f)));
        }

        PickerDialogFragment pickerDialog = functionPickerDialog;
        pickerDialog.items = labels;
        // The last argument differs per chip (JL 2, BT 1, LORVEVEL 3). It must match the type of the
        // list passed in the same call.
        pickerDialog.pickerCallback = new FunctionPickerCallback(this, functions, target, event, 1);
        pickerDialog.defaultPosition = index;
        pickerDialog.show(k(), dialogTag);
    }

    /**
     * 显示 LORVEVEL 按键功能滚轮
     */
    public final void showLorvevelFunctionPicker(TouchAction type, DeviceSide target) {

        if (functionPickerDialog.isAdded() || !resumed || isDestroyed()) return;

        // The value is read from the connection-state source that setupContent observes for
        // LORVEVEL.
        LorvevelUiInfo ui = (LorvevelUiInfo) uiInfoViewModel.getConnectionState().getValue();
        if (ui == null) return;

        List<UiFunction> functions = ui.getUiFunctionList();
        if (functions == null || functions.isEmpty()) return;
        // Same preselection rules as the JL picker: 0 for an unmatched type and -1 from indexOf
        // when the current function is not in the list.
        int index = 0;
        if (target == DeviceSide.LEFT) {
            switch (type) {
                case CLICK:
                    index = functions.indexOf(ui.getLeftOneClickFunction());
                    break;
                case DOUBLE_CLICK:
                    index = functions.indexOf(ui.getLeftTwoClickFunction());
                    break;
                case TRIPLE_HIT:
                    index = functions.indexOf(ui.getLeftThreeClickFunction());
                    break;
                case LONG_PRESS:
                    index = functions.indexOf(ui.getLeftLongClickFunction());
                    break;
            }
        } else {
            switch (type) {
                case CLICK:
                    index = functions.indexOf(ui.getRightOneClickFunction());
                    break;
                case DOUBLE_CLICK:
                    index = functions.indexOf(ui.getRightTwoClickFunction());
                    break;
                case TRIPLE_HIT:
                    index = functions.indexOf(ui.getRightThreeClickFunction());
                    break;
                case LONG_PRESS:
                    index = functions.indexOf(ui.getRightLongClickFunction());
                    break;
            }
        }

        // Labels must stay in list order, since callback index 3 receives functions and resolves
        // the picked position against it.
        ArrayList<String> labels = new ArrayList<>();
        for (UiFunction f : functions) {
            labels.add(getString(getLorvevelFunctionNameRes(f)));
        }

        PickerDialogFragment pickerDialog = functionPickerDialog;
        pickerDialog.items = labels;
        pickerDialog.pickerCallback = new FunctionPickerCallback(this, functions, target, type, 3);
        pickerDialog.defaultPosition = index;
        pickerDialog.show(k(), dialogTag);
    }

    /**
     * 显示提示信息
     */
    public final void showMessageDialog(String text) {
        // A message that arrives while the dialog is already added is dropped, not queued. For
        // example, a second error during the first one's display is never shown.
        if (messageDialog == null) {
            messageDialog = new CommonDialog();
        }
        if (!messageDialog.isAdded()) {
            messageDialog.confirmText = getString(R.string.ok);
            messageDialog.cancelText = getString(R.string.cancel);
            CommonDialog dialog = messageDialog;
            // With showCancel false, only the confirm button is offered; cancelText is still
            // filled in on the same instance.
            dialog.iconResId = R.mipmap.ic_error;
            dialog.showCancel = false;
            dialog.message = text;
            dialog.i(k(), dialogTag);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // functionViewModel is assigned only in setupContent, so this needs setupContent to have
        // run before the first resume. Connection status and battery are re-requested on every
        // return to the foreground.
        functionViewModel.refreshConnectStatus();
        functionViewModel.deviceModel.requestBattery();
    }
}
