/*
 * Shows a mostly static screen from activity_halter whose root is a LinearLayout. bindListeners
 * wires the title bar and the llHalterAw27 block, and setupContent has nothing to prepare.
 */
package com.selviro.sanshui.ui.activity;

import app.ui.actions.ActionCallbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.datepicker.t_2;
import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.base.BaseActivity;

import databinding.HalterBinding;

import q2.a_2;

import x.f_2;

public class HalterActivity extends BaseActivity<HalterBinding> {
    public static final int INITIAL_VALUE = 0;

    @Override
    public final void setupWindow() {
        getWindow().setStatusBarColor(getColor(R.color.status_colors));
    }

    @Override
    public final a_2 inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_halter, null, false);
        // Each required child is looked up in turn; the id that was not found is reported
        int missingId = R.id.iv_aw27_back;
        // iv_aw27_back, ivOwsAw27, ll_tw_1, ll_tw_2 and tvOwsAw27 must exist for the screen to
        // open. Only llHalterAw27 and titleBar are passed into HalterBinding.
        if ((ImageView) f_2.H(view, R.id.iv_aw27_back) != null) {
            missingId = R.id.ivOwsAw27;
            if ((ImageView) f_2.H(view, R.id.ivOwsAw27) != null) {
                missingId = R.id.llHalterAw27;
                ConstraintLayout llHalterAw27 = (ConstraintLayout) f_2.H(view, R.id.llHalterAw27);
                if (llHalterAw27 != null) {
                    missingId = R.id.ll_tw_1;
                    if ((LinearLayout) f_2.H(view, R.id.ll_tw_1) != null) {
                        missingId = R.id.ll_tw_2;
                        if ((LinearLayout) f_2.H(view, R.id.ll_tw_2) != null) {
                            missingId = R.id.title_bar;
                            TitleBar titleBar = (TitleBar) f_2.H(view, R.id.title_bar);
                            if (titleBar != null) {
                                missingId = R.id.tvOwsAw27;
                                if ((TextView) f_2.H(view, R.id.tvOwsAw27) != null) {
                                    // The root is cast to LinearLayout here, so activity_halter
                                    // must have a LinearLayout as its top-level view or the cast
                                    // fails.
                                    return new HalterBinding((LinearLayout) view, llHalterAw27, titleBar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. For example, with ll_tw_2 absent,
        // missingId is R.id.ll_tw_2 and the message names it.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void setupContent() {}

    @Override
    public final void bindListeners() {
        binding.titleBar.a(new ActionCallbacks(20, this));
        // Tapping the llHalterAw27 block is handled by a listener built from this activity and the
        // value 14.
        binding.llHalterAw27.setOnClickListener(new t_2(14, this));
    }
}
