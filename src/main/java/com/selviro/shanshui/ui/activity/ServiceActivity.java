/*
 * Sets up the service center screen: four shape layouts and a title bar. Two of the layouts share
 * one Intent for FeedbackActivity and open it through ServiceItemClickListener, told apart by the
 * index 0 or 1. The contact layout uses an s_2 handler, and the title bar gets a
 * ProductDetailTitleListener. initData loads nothing, so all behavior is wired in initListener.
 */
package com.selviro.shanshui.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.e_2;
import com.google.android.material.datepicker.s_2;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.R;
import com.selviro.shanshui.ui.base.BaseActivity;

import binding.ServiceBinding;

import helper.ProductDetailTitleListener;

import listener.ServiceItemClickListener;

import viewbinding.ActivityBinding;

/**
 * Description: 服务中心
 */
public class ServiceActivity extends BaseActivity<ServiceBinding> {

    @Override
    public final ActivityBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_service, null, false);
        // Each required child view is looked up in turn; the first missing one is reported
        int missingId = R.id.layout_service_bug;
        if ((ShapeLinearLayout) e_2.k(view, R.id.layout_service_bug) != null) {
            missingId = R.id.layout_service_contact;
            ShapeLinearLayout layoutServiceContact = (ShapeLinearLayout) e_2.k(view, R.id.layout_service_contact);
            if (layoutServiceContact != null) {
                missingId = R.id.layout_service_device;
                ShapeLinearLayout layoutServiceDevice = (ShapeLinearLayout) e_2.k(view, R.id.layout_service_device);
                if (layoutServiceDevice != null) {
                    missingId = R.id.layout_service_letter;
                    ShapeLinearLayout layoutServiceLetter = (ShapeLinearLayout) e_2.k(view, R.id.layout_service_letter);
                    if (layoutServiceLetter != null) {
                        missingId = R.id.title_bar;
                        TitleBar titleBar = (TitleBar) e_2.k(view, R.id.title_bar);
                        if (titleBar != null) {
                            // layout_service_bug is only checked for presence and is not passed
                            // into the ServiceBinding, so it gets no click handler here.
                            return new ServiceBinding((ConstraintLayout) view, layoutServiceContact,
                                    layoutServiceDevice, layoutServiceLetter, titleBar);
                        }
                    }
                }
            }
        }
        // missingId names the first child whose lookup returned null. For example, a missing
        // layout_service_letter is reported even though the two rows before it were found.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void initListener() {
        binding.titleBar.a(new ProductDetailTitleListener(8, this));

        // Both listeners hold this same Intent object. Any extras one of them puts on it stay on
        // the object the other one uses.
        Intent serviceIntent = new Intent(this, FeedbackActivity.class);
        // The third argument tells the two rows apart: 0 for the device row and 1 for the letter
        // row.
        binding.layoutServiceDevice.setOnClickListener(new ServiceItemClickListener(this, serviceIntent, 0));
        binding.layoutServiceLetter.setOnClickListener(new ServiceItemClickListener(this, serviceIntent, 1));

        binding.layoutServiceContact.setOnClickListener(new s_2(8, this));
    }

    @Override
    public final void initView() {
        // The status bar is set to white for this window only; other activities set their own
        // color.
        getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
    }
}
