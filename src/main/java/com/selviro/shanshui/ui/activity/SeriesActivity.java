/*
 * Shows the series information screen. The layout must contain five child views, and only
 * llOwsTw92 and the title bar are kept in the binding. The intent extra "series_type" decides
 * whether llOwsTw92 is shown. initListener gives that layout a click handler and hands the title
 * bar a SharedDelegate, and initView sets a light status bar color.
 */
package com.selviro.shanshui.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.e_2;
import com.google.android.material.datepicker.s_2;
import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.shanshui.ui.base.BaseActivity;

import binding.SeriesBinding;

import delegate.SharedDelegate;

import viewbinding.ActivityBinding;

/**
 * Description: 系列信息
 */
public class SeriesActivity extends BaseActivity<SeriesBinding> {
    /**
     * Used when the intent has no "series_type" extra. Because only 2 shows llOwsTw92, a missing
     * extra hides it.
     */
    public static final int DEFAULT_SERIES_TYPE = 0x1;

    @Override
    public final ActivityBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_series, null, false);
        // Each required child view is looked up in turn; the first missing one is reported
        int missingId = R.id.iv_back;
        if ((ImageView) e_2.k(view, R.id.iv_back) != null) {
            missingId = R.id.iv_ows_2;
            if ((ImageView) e_2.k(view, R.id.iv_ows_2) != null) {
                missingId = R.id.ll_ows_tw92;
                ConstraintLayout llOwsTw92 = (ConstraintLayout) e_2.k(view, R.id.ll_ows_tw92);
                if (llOwsTw92 != null) {
                    missingId = R.id.title_bar;
                    TitleBar titleBar = (TitleBar) e_2.k(view, R.id.title_bar);
                    if (titleBar != null) {
                        missingId = R.id.tv_ows_2;
                        if ((TextView) e_2.k(view, R.id.tv_ows_2) != null) {
                            // iv_back, iv_ows_2 and tv_ows_2 are only checked for presence; they
                            // are not passed into the SeriesBinding.
                            return new SeriesBinding((ConstraintLayout) view, llOwsTw92, titleBar);
                        }
                    }
                }
            }
        }
        // The message names the first child whose lookup returned null. For example, if title_bar
        // fails, it names R.id.title_bar.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        Intent intent = getIntent();
        int type = intent.getIntExtra("series_type", DEFAULT_SERIES_TYPE);
        // For example, type 2 gives VISIBLE, while 1, 3 or the default gives GONE, which also
        // removes the layout's space from the screen.
        binding.llOwsTw92.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void initListener() {
        binding.titleBar.a(new SharedDelegate(17, this));

        binding.llOwsTw92.setOnClickListener(new s_2(7, this));
    }

    @Override
    public final void initView() {
        getWindow().setStatusBarColor(Color.parseColor("#FCFCFC"));
    }
}
