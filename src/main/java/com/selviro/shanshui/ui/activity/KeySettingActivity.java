/*
 * Lets the user view and reassign earbud key functions for each ear. initData creates a
 * KeySettingViewModel and observes its Bluetooth UI info, so each non-null value refreshes the
 * four key labels for whichever ear is selected. onResume triggers the model's loader. The ear
 * toggles and the four key rows share one listener class that tells them apart by index.
 * showFunctionPicker fills a picker dialog with labels for the device's function list and
 * preselects the current function for the given ear and click type, while leftEarSelected decides
 * which ear's functions updateKeyLabels reads.
 */
package com.selviro.shanshui.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.e_2;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.selviro.sanshui.R;
import com.selviro.shanshui.data.BtUiInfo;
import com.selviro.shanshui.ui.base.BaseActivity;

import ha.ClickType;
import ha.EarSide;
import ha.KeyFunction;

import ia.ActivityKeySettingBinding;

import java.util.ArrayList;
import java.util.List;

import l7.TitleBarListener;

import ma.FunctionSelectListener;
import ma.KeySettingClickListener;

import pa.FunctionPickerDialog;

import q1.a_2;

import ra.KeySettingViewModel;

import tc.r0_2;

public class KeySettingActivity extends BaseActivity<ActivityKeySettingBinding> {

    /**
     * Created in initData; onResume and showFunctionPicker dereference it, so both need initData
     * to have run first.
     */
    public KeySettingViewModel viewModel;
    /**
     * Starts true, so the left ear is highlighted and its functions are shown until
     * updateEarSelection changes it.
     */
    public boolean leftEarSelected = true;
    /**
     * Created once in initView and reused for every opening; its isAdded check in
     * showFunctionPicker keeps a second copy from being shown.
     */
    public FunctionPickerDialog functionDialog;

    /**
     * Maps a key function to its label by ordinal rather than by constant; for example an ordinal
     * of 5 yields play_or_pause. Null, ordinal 0 and any ordinal above 8 all fall back to none, so
     * reordering KeyFunction changes which label each function gets.
     */
    public static int getFunctionLabelRes(KeyFunction fn) {
        if (fn == null) {
            return R.string.none;
        }
        switch (fn.ordinal()) {
            case 1:
                return R.string.previous_song;
            case 2:
                return R.string.next_song;
            case 3:
                return R.string.increase_volume;
            case 4:
                return R.string.decrease_volume;
            case 5:
                return R.string.play_or_pause;
            case 6:
                return R.string.callback;
            case 7:
                return R.string.voice_assistant;
            case 8:
                return R.string.work_mode_switch;
            case 0:
            default:
                return R.string.none;
        }
    }

    @Override
    public final a_2 getViewBinding() {
        // Inflated without a parent; the root must be a ConstraintLayout, because it is cast to
        // one before the binding is built.
        View root = getLayoutInflater().inflate(R.layout.activity_key_setting, null, false);
        // 按顺序查找布局中的控件，缺少任意一个时抛出异常并给出其资源名
        int id;
        lookup:
        {
            // layout_key_switch and ll_key_setting are only checked for presence and are not
            // passed to the binding.
            id = R.id.layout_key_switch;
            if ((ShapeLinearLayout) e_2.k(root, id) == null) {
                break lookup;
            }
            id = R.id.ll_key_setting;
            if ((LinearLayout) e_2.k(root, id) == null) {
                break lookup;
            }
            id = R.id.ll_long_press;
            LinearLayout llLongPress = (LinearLayout) e_2.k(root, id);
            if (llLongPress == null) {
                break lookup;
            }
            id = R.id.ll_one_click;
            LinearLayout llOneClick = (LinearLayout) e_2.k(root, id);
            if (llOneClick == null) {
                break lookup;
            }
            id = R.id.ll_three_click;
            LinearLayout llThreeClick = (LinearLayout) e_2.k(root, id);
            if (llThreeClick == null) {
                break lookup;
            }
            id = R.id.ll_two_click;
            LinearLayout llTwoClick = (LinearLayout) e_2.k(root, id);
            if (llTwoClick == null) {
                break lookup;
            }
            ConstraintLayout rootLayout = (ConstraintLayout) root;
            id = R.id.stv_left_ear;
            ShapeTextView stvLeftEar = (ShapeTextView) e_2.k(root, id);
            if (stvLeftEar == null) {
                break lookup;
            }
            id = R.id.stv_right_ear;
            ShapeTextView stvRightEar = (ShapeTextView) e_2.k(root, id);
            if (stvRightEar == null) {
                break lookup;
            }
            id = R.id.title_bar;
            TitleBar titleBar = (TitleBar) e_2.k(root, id);
            if (titleBar == null) {
                break lookup;
            }
            id = R.id.tv_long_press;
            TextView tvLongPress = (TextView) e_2.k(root, id);
            if (tvLongPress == null) {
                break lookup;
            }
            id = R.id.tv_one_click;
            TextView tvOneClick = (TextView) e_2.k(root, id);
            if (tvOneClick == null) {
                break lookup;
            }
            id = R.id.tv_three_click;
            TextView tvThreeClick = (TextView) e_2.k(root, id);
            if (tvThreeClick == null) {
                break lookup;
            }
            id = R.id.tv_two_click;
            TextView tvTwoClick = (TextView) e_2.k(root, id);
            if (tvTwoClick == null) {
                break lookup;
            }
            return new ActivityKeySettingBinding(rootLayout, llLongPress, llOneClick, llThreeClick, llTwoClick,
                    stvLeftEar, stvRightEar, titleBar, tvLongPress, tvOneClick, tvThreeClick, tvTwoClick);
        }
        // Reached only through a break, when id still holds the ID of the first view that was not
        // found, so the message names that view.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initView() {
        getWindow().setStatusBarColor(getColor(R.color.white));
        // showFunctionPicker uses this field without a null check, so initView must run before any
        // picker opens.
        functionDialog = new FunctionPickerDialog();
    }

    @Override
    public final void initData() {
        // Syncs the two ear toggles with the field's default; it leaves the key labels alone until
        // the first info value arrives.
        updateEarSelection(leftEarSelected);

        viewModel = new r0_2(this).o(KeySettingViewModel.class);
        // Null info values are ignored, so the previous labels stay in place.
        viewModel.getBtUiInfo().e(this, btUiInfo -> {
            if (btUiInfo != null) {
                updateKeyLabels(btUiInfo);
            }
        });
    }

    @Override
    public final void initListener() {
        binding.titleBar.a(new TitleBarListener(13, this));

        // 耳机选择切换
        binding.stvLeftEar.setOnClickListener(new KeySettingClickListener(this, 0));
        // Each view gets a distinct index in the same listener class: 0 and 1 for the ear toggles,
        // 2 to 5 for the one, two and three click rows and the long press row.
        binding.stvRightEar.setOnClickListener(new KeySettingClickListener(this, 1));

        // 按键点击监听
        binding.llOneClick.setOnClickListener(new KeySettingClickListener(this, 2));
        binding.llTwoClick.setOnClickListener(new KeySettingClickListener(this, 3));
        binding.llThreeClick.setOnClickListener(new KeySettingClickListener(this, 4));
        binding.llLongPress.setOnClickListener(new KeySettingClickListener(this, 5));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Triggers the loader on every resume, including the first, which relies on viewModel
        // already being created by initData.
        viewModel.uiInfoLoader.load();
    }

    /**
     * Only stores the choice and flips the selected states so exactly one toggle is selected; the
     * labels must be refreshed separately through updateKeyLabels.
     */
    public final void updateEarSelection(boolean showLeft) {
        leftEarSelected = showLeft;
        binding.stvLeftEar.setSelected(showLeft);
        binding.stvRightEar.setSelected(!showLeft);
    }

    /**
     * Index kept when the click type ordinal matches no case for the chosen side.
     */
    private static final int DEFAULT_VALUE = 0;

    /**
     * 弹出功能选择对话框
     */
    public final void showFunctionPicker(EarSide side, ClickType clickType) {
        // Opening is skipped while the dialog is already added, the activity is not resumed, or it
        // is being destroyed.
        if (!functionDialog.isAdded() && resumed
                && !isDestroyed()) {
            BtUiInfo btUiInfo = viewModel.getBtUiInfo().d();
            // With no info or an empty function list there is nothing to pick, so the method
            // returns without showing anything.
            if (btUiInfo == null) {
                return;
            }
            List<KeyFunction> uiFunctionList = btUiInfo.getUiFunctionList();
            if (uiFunctionList == null || uiFunctionList.isEmpty()) {
                return;
            }
            // For the left ear only click type ordinals 1, 3, 5 and 7 match, and for the right ear
            // only 2, 4, 6 and 8. indexOf gives -1 when the current function is not in the list,
            // and that -1 is passed on as the selection.
            int currentSelectedIndex = DEFAULT_VALUE;

            if (side == EarSide.LEFT) {
                switch (clickType.ordinal()) {
                    case 1:
                        currentSelectedIndex = uiFunctionList.indexOf(btUiInfo.getLeftOneClickFunction());
                        break;
                    case 3:
                        currentSelectedIndex = uiFunctionList.indexOf(btUiInfo.getLeftTwoClickFunction());
                        break;
                    case 5:
                        currentSelectedIndex = uiFunctionList.indexOf(btUiInfo.getLeftThreeClickFunction());
                        break;
                    case 7:
                        currentSelectedIndex = uiFunctionList.indexOf(btUiInfo.getLeftLongClickFunction());
                        break;
                }
            } else {
                switch (clickType.ordinal()) {
                    case 2:
                        currentSelectedIndex = uiFunctionList.indexOf(btUiInfo.getRightOneClickFunction());
                        break;
                    case 4:
                        currentSelectedIndex = uiFunctionList.indexOf(btUiInfo.getRightTwoClickFunction());
                        break;
                    case 6:
                        currentSelectedIndex = uiFunctionList.indexOf(btUiInfo.getRightThreeClickFunction());
                        break;
                    case 8:
                        currentSelectedIndex = uiFunctionList.indexOf(btUiInfo.getRightLongClickFunction());
                        break;
                }
            }
            // Labels are built in the same order as uiFunctionList, so position i in the dialog
            // names uiFunctionList.get(i), the list handed to the select listener.
            List<String> displayFunctionList = new ArrayList<>();
            for (KeyFunction fn : uiFunctionList) {
                displayFunctionList.add(getString(getFunctionLabelRes(fn)));
            }
            // All three dialog fields are set before the final call on the dialog.
            functionDialog.items = displayFunctionList;
            functionDialog.onSelectListener = new FunctionSelectListener(this, uiFunctionList, side, clickType);
            functionDialog.selectedIndex = currentSelectedIndex;
            functionDialog.h(k(), tag);
        }
    }

    /**
     * 根据当前选中的耳机刷新按键标签显示
     */
    public final void updateKeyLabels(BtUiInfo btUiInfo) {
        // The left or right getters are chosen from leftEarSelected, so after updateEarSelection
        // this must run again with current info for the labels to follow.
        KeyFunction one;
        KeyFunction two;
        KeyFunction three;
        KeyFunction longPress;
        if (leftEarSelected) {
            one = btUiInfo.getLeftOneClickFunction();
            two = btUiInfo.getLeftTwoClickFunction();
            three = btUiInfo.getLeftThreeClickFunction();
            longPress = btUiInfo.getLeftLongClickFunction();
        } else {
            one = btUiInfo.getRightOneClickFunction();
            two = btUiInfo.getRightTwoClickFunction();
            three = btUiInfo.getRightThreeClickFunction();
            longPress = btUiInfo.getRightLongClickFunction();
        }
        // A null function from the info shows as none through getFunctionLabelRes.
        binding.tvOneClick.setText(getFunctionLabelRes(one));
        binding.tvTwoClick.setText(getFunctionLabelRes(two));
        binding.tvThreeClick.setText(getFunctionLabelRes(three));
        binding.tvLongPress.setText(getFunctionLabelRes(longPress));
    }

}
