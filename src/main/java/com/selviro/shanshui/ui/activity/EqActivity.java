/*
 * Shows a ten-band equalizer screen with a three-column grid of presets and a custom panel of ten
 * seek bars. inflateBinding inflates the layout, checks for every required view and builds the
 * binding that the other methods use through binding. initViewModel seeds the preset list if the
 * view model has none, then connects it to the adapter and registers EqObserver instances for the
 * equalizer state and for adapter events. initListeners attaches click listeners and one shared
 * seek bar listener. setPresetMode, setSeekBarsEnabled and setEqData update the views, and the two
 * static helpers convert between decibels and bar progress.
 */
package com.selviro.shanshui.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.selviro.sanshui.R;
import com.selviro.shanshui.ui.base.BaseActivity;

import logging.LogUtils;

import seekbar.EqSeekBarListener;

import binding.ActivityEqBinding;
import binding.EqAdjustBinding;

import event.EqEventListener;

import java.util.Arrays;

import eq.EqClickListener;
import eq.EqObserver;

import adapter.EqPresetAdapter;

import q1.a_2;

import viewmodel.EqViewModel;

import tc.r0_2;

public class EqActivity extends BaseActivity<ActivityEqBinding> {

    public EqViewModel viewModel;
    /**
     * One instance is shared by all ten seek bars, and it is built with this activity.
     */
    public final EqSeekBarListener seekBarListener = new EqSeekBarListener(1, this);

    public static final int DEFAULT_INDEX = 0;

    public final EqPresetAdapter presetAdapter = new EqPresetAdapter(1);  // 预设适配器

    /**
     * EQ 值转换
     */
    public static int dbToProgress(float db) {
        // Maps the range -10..10 dB linearly onto progress 0..100, computed in float and truncated
        // toward zero by the int cast. For example, 0 dB gives 10/20*100 = 50, 5 dB gives 75, and
        // 2.57 dB gives 62.85, which becomes 62. Nothing is clamped here, so 15 dB gives 125.
        return (int) ((db - -10) / (10 - -10) * 100);
    }

    /**
     * EQ 值转换
     */
    public static float progressToDb(int progress) {
        // Inverse of dbToProgress: progress*0.2 - 10, computed in double and narrowed to float.
        // For example, 0 gives -10, 50 gives 0 and 75 gives 5. The round trip loses up to one 0.2
        // dB step: 2.57 dB becomes 62, which comes back as 2.4 dB.
        return (float) (progress * 0.01 * 20.0 - 10.0);
    }

    /**
     * Inflates activity_eq with no parent and without attaching it, then looks up each required
     * view in a fixed order. The first lookup that yields null throws a NullPointerException that
     * names that view's resource. Some views are only checked and never stored: the custom
     * container, the switch layout, the band rows and the labels. Only the ten seek bars and the
     * top-level views are passed into the bindings.
     */
    @Override
    public final a_2 inflateBinding() {
        View root = getLayoutInflater().inflate(R.layout.activity_eq, null, false);
        // 逐个查找必需的视图，缺少时抛出异常
        int id = R.id.cl_eq_custom_container;
        missing:
        {
            if ((ConstraintLayout) com.bumptech.glide.e_2.k(root, id) == null) break missing;
            id = R.id.ic_eq_adjust;
            // The adjust panel is a nested view; the lookups in the inner block run against it and
            // record their id in adjustId instead.
            View adjustRoot = com.bumptech.glide.e_2.k(root, id);
            if (adjustRoot == null) break missing;
            int adjustId = R.id.ll_eq_1;
            adjustMissing:
            {
                if ((LinearLayout) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.ll_eq_10;
                if ((LinearLayout) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.ll_eq_2;
                if ((LinearLayout) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.ll_eq_3;
                if ((LinearLayout) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.ll_eq_4;
                if ((LinearLayout) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.ll_eq_5;
                if ((LinearLayout) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.ll_eq_6;
                if ((LinearLayout) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.ll_eq_7;
                if ((LinearLayout) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.ll_eq_8;
                if ((LinearLayout) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.ll_eq_9;
                if ((LinearLayout) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                // Seek bars are checked and also kept for EqAdjustBinding.
                adjustId = R.id.sb_eq_1;
                SeekBar sbEq1 = (SeekBar) com.bumptech.glide.e_2.k(adjustRoot, adjustId);
                if (sbEq1 == null) break adjustMissing;
                adjustId = R.id.sb_eq_10;
                SeekBar sbEq10 = (SeekBar) com.bumptech.glide.e_2.k(adjustRoot, adjustId);
                if (sbEq10 == null) break adjustMissing;
                adjustId = R.id.sb_eq_2;
                SeekBar sbEq2 = (SeekBar) com.bumptech.glide.e_2.k(adjustRoot, adjustId);
                if (sbEq2 == null) break adjustMissing;
                adjustId = R.id.sb_eq_3;
                SeekBar sbEq3 = (SeekBar) com.bumptech.glide.e_2.k(adjustRoot, adjustId);
                if (sbEq3 == null) break adjustMissing;
                adjustId = R.id.sb_eq_4;
                SeekBar sbEq4 = (SeekBar) com.bumptech.glide.e_2.k(adjustRoot, adjustId);
                if (sbEq4 == null) break adjustMissing;
                adjustId = R.id.sb_eq_5;
                SeekBar sbEq5 = (SeekBar) com.bumptech.glide.e_2.k(adjustRoot, adjustId);
                if (sbEq5 == null) break adjustMissing;
                adjustId = R.id.sb_eq_6;
                SeekBar sbEq6 = (SeekBar) com.bumptech.glide.e_2.k(adjustRoot, adjustId);
                if (sbEq6 == null) break adjustMissing;
                adjustId = R.id.sb_eq_7;
                SeekBar sbEq7 = (SeekBar) com.bumptech.glide.e_2.k(adjustRoot, adjustId);
                if (sbEq7 == null) break adjustMissing;
                adjustId = R.id.sb_eq_8;
                SeekBar sbEq8 = (SeekBar) com.bumptech.glide.e_2.k(adjustRoot, adjustId);
                if (sbEq8 == null) break adjustMissing;
                adjustId = R.id.sb_eq_9;
                SeekBar sbEq9 = (SeekBar) com.bumptech.glide.e_2.k(adjustRoot, adjustId);
                if (sbEq9 == null) break adjustMissing;
                adjustId = R.id.tv_db_high;
                if ((TextView) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.tv_db_minus_ten;
                if ((TextView) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.tv_db_zero;
                if ((TextView) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.tv_eq_1;
                if ((TextView) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.tv_eq_10;
                if ((TextView) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.tv_eq_2;
                if ((TextView) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.tv_eq_3;
                if ((TextView) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.tv_eq_4;
                if ((TextView) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.tv_eq_5;
                if ((TextView) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.tv_eq_6;
                if ((TextView) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.tv_eq_7;
                if ((TextView) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.tv_eq_8;
                if ((TextView) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                adjustId = R.id.tv_eq_9;
                if ((TextView) com.bumptech.glide.e_2.k(adjustRoot, adjustId) == null) break adjustMissing;
                // The seek bars are passed in the order 1, 10, 2, ..., 9, and this must match the
                // constructor's parameter order. Swapping two of them would bind a band field to
                // the wrong bar.
                EqAdjustBinding adjustBinding = new EqAdjustBinding((ConstraintLayout) adjustRoot,
                        sbEq1, sbEq10, sbEq2, sbEq3, sbEq4, sbEq5, sbEq6, sbEq7, sbEq8, sbEq9);
                // These checks sit inside the inner block, but they break to missing and set id,
                // so a failure here reports the root-level view.
                id = R.id.iv_eq_custom_1;
                ImageView ivEqCustom1 = (ImageView) com.bumptech.glide.e_2.k(root, id);
                if (ivEqCustom1 == null) break missing;
                id = R.id.iv_eq_custom_2;
                ImageView ivEqCustom2 = (ImageView) com.bumptech.glide.e_2.k(root, id);
                if (ivEqCustom2 == null) break missing;
                id = R.id.layout_custom_1;
                LinearLayout layoutCustom1 = (LinearLayout) com.bumptech.glide.e_2.k(root, id);
                if (layoutCustom1 == null) break missing;
                id = R.id.layout_custom_2;
                LinearLayout layoutCustom2 = (LinearLayout) com.bumptech.glide.e_2.k(root, id);
                if (layoutCustom2 == null) break missing;
                id = R.id.layout_eq_switch;
                if ((ShapeLinearLayout) com.bumptech.glide.e_2.k(root, id) == null) break missing;
                id = R.id.rv_eq_preset;
                RecyclerView rvEqPreset = (RecyclerView) com.bumptech.glide.e_2.k(root, id);
                if (rvEqPreset == null) break missing;
                id = R.id.stv_eq_custom;
                ShapeTextView stvEqCustom = (ShapeTextView) com.bumptech.glide.e_2.k(root, id);
                if (stvEqCustom == null) break missing;
                id = R.id.stv_eq_pre;
                ShapeTextView stvEqPre = (ShapeTextView) com.bumptech.glide.e_2.k(root, id);
                if (stvEqPre == null) break missing;
                id = R.id.title_bar;
                TitleBar titleBar = (TitleBar) com.bumptech.glide.e_2.k(root, id);
                if (titleBar == null) break missing;
                // Reached only when every lookup above returned non-null.
                return new ActivityEqBinding((ConstraintLayout) root, adjustBinding,
                        ivEqCustom1, ivEqCustom2, layoutCustom1, layoutCustom2, rvEqPreset,
                        stvEqCustom, stvEqPre, titleBar);
            }
            // getResourceName gives the full package:type/name form, so the message identifies the
            // exact view.
            String resourceName = adjustRoot.getResources().getResourceName(adjustId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public final void initViewModel() {
        // The presets list is created only when the view model has none, so an instance that
        // already holds a list keeps it.
        viewModel = (EqViewModel) new r0_2(this).o(EqViewModel.class);
        if (viewModel.presets == null) {
            (viewModel.presets = new MutableLiveData<>()).i(EqViewModel.createPresets());  // 初始化预设数据
        }
        // Each emission of presets replaces the adapter's whole list.
        viewModel.presets.observe(this, presetAdapter::setList);
        // Two separate EqObserver instances are built: one observes the equalizer state and one
        // becomes the adapter's listener.
        viewModel.getEqState().observe(this, new EqObserver(this));
        presetAdapter.listener = new EqObserver(this);
    }

    @Override
    public final void initListeners() {
        binding.titleBar.a(new EqEventListener(5, this));
        // The same click class handles all four views, and each view gets its own index from 0 to
        // 3.
        binding.stvEqPre.setOnClickListener(new EqClickListener(this, 0));
        binding.stvEqCustom.setOnClickListener(new EqClickListener(this, 1));
        binding.layoutCustom1.setOnClickListener(new EqClickListener(this, 2));
        binding.layoutCustom2.setOnClickListener(new EqClickListener(this, 3));
        // The same listener instance goes on every bar, so all ten bars report to one object.
        binding.icEqAdjust.sbEq1.setOnSeekBarChangeListener(seekBarListener);
        binding.icEqAdjust.sbEq2.setOnSeekBarChangeListener(seekBarListener);
        binding.icEqAdjust.sbEq3.setOnSeekBarChangeListener(seekBarListener);
        binding.icEqAdjust.sbEq4.setOnSeekBarChangeListener(seekBarListener);
        binding.icEqAdjust.sbEq5.setOnSeekBarChangeListener(seekBarListener);
        binding.icEqAdjust.sbEq6.setOnSeekBarChangeListener(seekBarListener);
        binding.icEqAdjust.sbEq7.setOnSeekBarChangeListener(seekBarListener);
        binding.icEqAdjust.sbEq8.setOnSeekBarChangeListener(seekBarListener);
        binding.icEqAdjust.sbEq9.setOnSeekBarChangeListener(seekBarListener);
        binding.icEqAdjust.sbEq10.setOnSeekBarChangeListener(seekBarListener);
    }

    @Override
    public final void initRecyclerView() {
        // Presets are laid out three per row. A null item animator turns off change animations, so
        // a list replacement redraws at once.
        binding.rvEqPreset.setLayoutManager(new GridLayoutManager(this, 3));
        binding.rvEqPreset.setAdapter(presetAdapter);
        binding.rvEqPreset.setItemAnimator(null);
    }

    /**
     * When true, this hides the preset grid, shows the two custom slots and selects the custom
     * tab. When false, it does the reverse. INVISIBLE is used instead of GONE, so the hidden views
     * keep their space and the layout does not shift between modes.
     */
    public final void setPresetMode(boolean isPreset) {
        if (isPreset) {
            binding.rvEqPreset.setVisibility(View.INVISIBLE);
            binding.layoutCustom1.setVisibility(View.VISIBLE);
            binding.layoutCustom2.setVisibility(View.VISIBLE);
        } else {
            binding.rvEqPreset.setVisibility(View.VISIBLE);
            binding.layoutCustom1.setVisibility(View.INVISIBLE);
            binding.layoutCustom2.setVisibility(View.INVISIBLE);
        }
        // The two tabs always get opposite selected states.
        binding.stvEqPre.setSelected(!isPreset);
        binding.stvEqCustom.setSelected(isPreset);
    }

    /**
     * Applies the same enabled state to all ten bars. A disabled bar ignores touch, but setEqData
     * can still move it.
     */
    public final void setSeekBarsEnabled(boolean enabled) {
        binding.icEqAdjust.sbEq1.setEnabled(enabled);
        binding.icEqAdjust.sbEq2.setEnabled(enabled);
        binding.icEqAdjust.sbEq3.setEnabled(enabled);
        binding.icEqAdjust.sbEq4.setEnabled(enabled);
        binding.icEqAdjust.sbEq5.setEnabled(enabled);
        binding.icEqAdjust.sbEq6.setEnabled(enabled);
        binding.icEqAdjust.sbEq7.setEnabled(enabled);
        binding.icEqAdjust.sbEq8.setEnabled(enabled);
        binding.icEqAdjust.sbEq9.setEnabled(enabled);
        binding.icEqAdjust.sbEq10.setEnabled(enabled);
    }

    /**
     * data needs at least ten entries: entry i sets bar i+1, and any later entries are ignored. A
     * shorter array throws ArrayIndexOutOfBoundsException partway through, leaving the earlier
     * bars already updated. A null array is logged as "null" and then fails on data[0]. Each
     * setProgress that changes a bar's value notifies the shared seek bar listener with fromUser
     * false.
     */
    public final void setEqData(float[] data) {
        LogUtils.log(tag, "setEqView data =" + Arrays.toString(data));
        binding.icEqAdjust.sbEq1.setProgress(dbToProgress(data[0]));
        binding.icEqAdjust.sbEq2.setProgress(dbToProgress(data[1]));
        binding.icEqAdjust.sbEq3.setProgress(dbToProgress(data[2]));
        binding.icEqAdjust.sbEq4.setProgress(dbToProgress(data[3]));
        binding.icEqAdjust.sbEq5.setProgress(dbToProgress(data[4]));
        binding.icEqAdjust.sbEq6.setProgress(dbToProgress(data[5]));
        binding.icEqAdjust.sbEq7.setProgress(dbToProgress(data[6]));
        binding.icEqAdjust.sbEq8.setProgress(dbToProgress(data[7]));
        binding.icEqAdjust.sbEq9.setProgress(dbToProgress(data[8]));
        binding.icEqAdjust.sbEq10.setProgress(dbToProgress(data[9]));
    }
}
