/*
 * Handles app startup. It restores the saved token and user info, and asks the server for fresh
 * user info when both are present. If the stored "is_agree_policy" flag is true, it initializes
 * SDKs and posts jumpRunnable on the handler after one second. Otherwise it shows the policy
 * dialog with a PolicyCallback. The handler and jumpRunnable are shared by initData, onBackPressed
 * and onDestroy, which remove the pending jump so it cannot run after the screen is left.
 */
package com.selviro.shanshui.ui.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import application.AppGlobals;

import callback.PolicyCallback;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.manager.r;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.tencent.bugly.crashreport.CrashReport;
import com.selviro.sanshui.R;
import com.selviro.shanshui.data.response.UserInfo;
import com.selviro.shanshui.ui.base.BaseActivity;

import delegate.SharedDelegate;

import dialog.ConfirmDialog;
import dialog.PolicyDialog;

import json.JsonHelper;

import listener.JumpRunnable;

import manager.BluetoothManager;
import manager.DeviceHolder;
import manager.DeviceInitRunnable;
import manager.DeviceManager;
import manager.UserInfoCallback;
import manager.UserManager;

import n9.b_2;

import network.ApiClient;

import logging.LogUtils;
import text.StringUtils;

import viewbinding.ActivityBinding;

/**
 * Description: 入口
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity<SharedDelegate> {

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * jumpRunnable runs on that thread.
     */
    public final Handler handler = new Handler();
    public final PolicyDialog policyDialog = new PolicyDialog();
    public final ConfirmDialog loadingDialog = new ConfirmDialog();
    /**
     * Kept as one instance so that removeCallbacks removes exactly the runnable that postDelayed
     * scheduled.
     */
    public final JumpRunnable jumpRunnable = new JumpRunnable(this, 0);


    @Override
    public final ActivityBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_splash, null, false);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new SharedDelegate(7, (ConstraintLayout) view);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        // The pending jump is removed before finish; without this it could still fire after the
        // user backs out. onDestroy removes it again, which does no harm.
        handler.removeCallbacks(jumpRunnable);
        finish();
    }

    @Override
    public final void initData() {
        // Restore the saved login and refresh the user info when both token and user are present
        r userManager = UserManager.instance;
        userManager.d = b_2.c().e("user_token");
        String userInfoJson = b_2.c().e("user_info");
        // The parsed user is stored in b even when the token is null, but the refresh request is
        // sent only when both values are non-null.
        if ((userManager.b = (UserInfo) JsonHelper.instance.fromJson(UserInfo.class, userInfoJson)) != null
                && (String) userManager.d != null) {
            ApiClient.getInstance().getUserInfo(((UserInfo) userManager.b).getUid())
                    .subscribe(new UserInfoCallback(userManager));
        }

        // 默认 false
        if (((SharedPreferences) b_2.c().a).getBoolean("is_agree_policy", false)) {
            // SDKs are initialized only after consent has been stored; the jump then waits 1000 ms
            // on the handler.
            initSdks();
            handler.postDelayed(jumpRunnable, 1000L);
        } else {
            // The same tag is used for the log line and as the dialog's fragment tag.
            final String tag = this.tag;

            LogUtils.log(tag, "showPolicyDialog");
            PolicyDialog policyDialog = this.policyDialog;
            // The isAdded check stops a second copy of the dialog from being shown, and
            // isDestroyed stops it from being shown on a finished activity.
            if (!policyDialog.isAdded() && !isDestroyed()) {
                policyDialog.callback = new PolicyCallback(16, this);
                policyDialog.h(k(), tag);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy, so no queued jump survives the activity.
        handler.removeCallbacks(jumpRunnable);
        super.onDestroy();
    }

    @Override
    public final void initListener() {
    }

    @Override
    public final void initView() {
        StringUtils.fitStatusBar(getWindow());
    }

    /**
     * In this file it is called only from initData and only after consent. The map SDK's privacy
     * flags are set before it is initialized.
     */
    public final void initSdks() {
        // 百度地图
        LocationClient.setAgreePrivacy(true);
        SDKInitializer.setAgreePrivacy(AppGlobals.context, true);
        SDKInitializer.initialize(AppGlobals.context);
        SDKInitializer.setCoordType(CoordType.BD09LL);

        // 设备相关逻辑处理
        DeviceManager deviceManager = DeviceHolder.instance;
        // The listener set is a static HashSet, so repeated calls leave DeviceManager registered
        // once.
        BluetoothManager.listeners.add(deviceManager);
        RCSPController.getInstance().addBTRcspEventCallback(deviceManager.rcspCallback);
        // The background thread is created only on the first call; later calls reuse its handler
        // and do not start another thread.
        if (deviceManager.handler == null) {
            HandlerThread thread = new HandlerThread("DeviceManager");
            thread.start();
            deviceManager.handler = new Handler(thread.getLooper());
        }
        // DeviceInitRunnable runs on the "DeviceManager" thread, not on the thread that called
        // initSdks.
        deviceManager.handler.post(new DeviceInitRunnable(deviceManager, 0));

        // 腾讯 bugly
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
    }
}
