/*
 * Shows the service menu: a title bar and entries for device faults, written feedback and
 * contacting support. The device and letter entries both open FeedbackActivity through one shared
 * Intent, told apart by the index passed to ServiceClickListener. The contact entry is hidden when
 * the current device is a W12, and shown for any other current device.
 */
package com.selviro.sanshui.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import bindings.ServiceViewBinding;

import com.google.android.material.datepicker.t_2;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.ui.base.BaseActivity;

import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;

import model.ProductModel;

import app.ui.listener.DeviceCallbackHandler;

import java.util.HashMap;

import app.ui.callback.ServiceClickListener;

import q2.a_2;

import views.ViewFinder;

/**
 * 描述: 服务界面
 */
public class ServiceActivity extends BaseActivity<ServiceViewBinding> {

    public static final int DEFAULT_MODE = 0;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final a_2 inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_service, null, false);
        // id follows the view being checked, so the exception names the first one missing;
        // layout_service_bug is checked but not kept in the binding.
        int id = R.id.layout_service_bug;
        if ((ShapeLinearLayout) ViewFinder.findChildViewById(view, R.id.layout_service_bug) != null) {
            id = R.id.layout_service_contact;
            ShapeLinearLayout contactLayout =
                    (ShapeLinearLayout) ViewFinder.findChildViewById(view, R.id.layout_service_contact);
            if (contactLayout != null) {
                id = R.id.layout_service_device;
                ShapeLinearLayout deviceLayout =
                        (ShapeLinearLayout) ViewFinder.findChildViewById(view, R.id.layout_service_device);
                if (deviceLayout != null) {
                    id = R.id.layout_service_letter;
                    ShapeLinearLayout letterLayout =
                            (ShapeLinearLayout) ViewFinder.findChildViewById(view, R.id.layout_service_letter);
                    if (letterLayout != null) {
                        id = R.id.title_bar;
                        TitleBar titleBar = (TitleBar) ViewFinder.findChildViewById(view, R.id.title_bar);
                        if (titleBar != null) {
                            return new ServiceViewBinding((ConstraintLayout) view, contactLayout, deviceLayout,
                                    letterLayout, titleBar);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void setupContent() {
        //W12 设备不显示联系客服
        HashMap devices = DeviceManager.DEVICES;
        // The current device comes from the device-manager singleton.
        DeviceInfo deviceInfo = DeviceManagerHolder.INSTANCE.getCurrentDeviceInfo();
        // With no current device, the contact entry keeps the visibility set in the layout.
        if (null != deviceInfo) {
            if (deviceInfo.getProductId() == ProductModel.W12.getProductId()) {
                binding.layoutServiceContact.setVisibility(View.GONE);
            } else {
                binding.layoutServiceContact.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void bindListeners() {
        //返回点击
        binding.titleBar.a(new DeviceCallbackHandler(24, this));
        // One Intent object is handed to both feedback listeners.
        Intent intent = new Intent(this, FeedbackActivity.class);
        //设备故障
        binding.layoutServiceDevice.setOnClickListener(new ServiceClickListener(this, intent, 0));
        //留言反馈
        binding.layoutServiceLetter.setOnClickListener(new ServiceClickListener(this, intent, 1));
        //联系客服
        binding.layoutServiceContact.setOnClickListener(new t_2(15, this));
    }

    @Override
    public final void setupWindow() {
        //设置状态栏颜色
        getWindow().setStatusBarColor(getColor(R.color.status_colors));
    }
}
