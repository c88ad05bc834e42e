/*
 * Runs at app start: it restores the saved login and shop data, refreshes the user profile from
 * the server when a saved user exists, and then waits for privacy consent. If consent was stored
 * earlier, initSdks starts the SDKs and jumpRunnable runs after 1 s. If not, the privacy dialog is
 * shown, and its callback handles the user's answer. The pending jump is removed on back press and
 * on destroy, so it never runs after the screen is left. initSdks wires the device manager, the
 * Bluetooth listeners, the chip SDK connector, crash reporting and the AI SDK.
 */
package com.selviro.sanshui.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.SignedInUser;
import com.google.gson.Gson;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.tencent.bugly.crashreport.CrashReport;
import com.selviro.ai.FeatureAi;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.ShopInfo;
import com.selviro.sanshui.data.response.UserInfo;
import com.selviro.sanshui.ui.base.BaseActivity;

import app.control.LorvevelConnector;
import app.control.LorvevelSdkManager;
import app.device4.BluetoothManager2;
import app.device4.BluetoothManagerHolder;
import app.device4.DeviceLoadTask;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.device4.UserInfoListener;

import core.AppState;

import app.dialog2.CommonDialog;
import app.dialog2.PrivacyPolicyDialogFragment;

import global.AppGlobals;

import app.ui.listener.DeviceCallbackHandler;

import androidx.lifecycle.viewmodel.MediaHelper;

import java.util.HashMap;
import java.util.HashSet;

import json.GsonHolder;

import app.ui.actions.ActionCallbacks;

import app.ui.callback.SplashRunnable;

import app.ai.callback.Logger;

import api.ApiClient;

import q2.a_2;

import app.core.MultiTaskHolder;

import app.viewmodel.AvatarUploadViewModel;

import views.ViewFinder;

/**
 * 描述: 启动界面
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity<ActionCallbacks> {

    public static final int DEFAULT_MODE = 0;
    public static final int DEFAULT_FLAG = 0;

    public AvatarUploadViewModel viewModel;

    /**
     * Created with no looper, so it uses the looper of the thread that builds the activity.
     */
    public final Handler handler = new Handler();

    public final PrivacyPolicyDialogFragment policyDialog = new PrivacyPolicyDialogFragment();

    public final CommonDialog dialog = new CommonDialog();

    public final SplashRunnable jumpRunnable = new SplashRunnable(this, 0);

    @Override
    public final a_2 inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_splash, null, false);
        // The layout must inflate to a ConstraintLayout root.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new ActionCallbacks(9, (ConstraintLayout) view);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Removing the pending jump stops a later screen from opening after the user has already
        // backed out.
        handler.removeCallbacks(jumpRunnable);
        finish();
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy, so the callback cannot run on a destroyed activity.
        handler.removeCallbacks(jumpRunnable);
        super.onDestroy();
    }

    @Override
    public final void setupContent() {
        //获取用户数据
        SignedInUser userSession = AppGlobals.userSession;
        // Stored strings fall back to an empty string when the key is missing.
        userSession.b = MultiTaskHolder.getInstance().readString("user_token", "");
        String userJson = MultiTaskHolder.getInstance().readString("user_info", "");
        Gson gson = GsonHolder.GSON;
        // Gson returns null for an empty JSON string, so with no saved user, c stays null and no
        // profile request is sent.
        userSession.c = gson.fromJson(userJson, UserInfo.class);
        userSession.d = gson.fromJson(MultiTaskHolder.getInstance().readString("shop_info", ""), ShopInfo.class);
        // A refresh is requested only when a stored user and a token both exist.
        if (userSession.c != null && userSession.b != null) {
            ApiClient.getService().getUserInfo(((UserInfo) userSession.c).getUid()).y0(new UserInfoListener());
        }
        //实例化viewModel
        viewModel = new MediaHelper(this).getViewModel(AvatarUploadViewModel.class);
        //判断是否已经同意隐私协议
        boolean isAgreePolicy = MultiTaskHolder.getInstance().readBoolean("is_agree_policy", false);
        // Only users who have already agreed get the SDKs started here; the others reach them
        // through the dialog.
        if (isAgreePolicy) {
            initSdks();
            handler.postDelayed(jumpRunnable, 1000L);
        } else {
            //显示隐私协议弹框
            String TAG = className;
            Logger.debug(TAG, "showPolicyDialog");
            // The check stops the dialog from being shown twice, or on an activity that is being
            // destroyed.
            if (!policyDialog.isAdded() && !isDestroyed()) {
                policyDialog.callback = new DeviceCallbackHandler(25, this);
                policyDialog.showDialog(k(), TAG);
            }
        }
    }

    @Override
    public final void bindListeners() {

    }

    @Override
    public final void setupWindow() {
        ViewFinder.setTransparentStatusBar(getWindow());
    }

    // ==================== 辅助方法 ====================

    /**
     * 检测过同意隐私政策协议后初始化三方sdk
     */
    public final void initSdks() {
        // The privacy consent flags for location and maps are set before
        // SDKInitializer.initialize, and the SDK requires this order.
        LocationClient.setAgreePrivacy(true);
        //百度地图隐私协议合规检测
        SDKInitializer.setAgreePrivacy(AppState.context, true);
        // 在使用 SDK 各组间之前初始化 context 信息，传入 AppState.context
        SDKInitializer.initialize(AppState.context);
        // Map coordinates are set to BD09LL.
        SDKInitializer.setCoordType(CoordType.BD09LL);
        //连接管理类初始化
        HashMap devices = DeviceManager.DEVICES;
        DeviceManager manager = DeviceManagerHolder.INSTANCE;
        HashSet listeners = BluetoothManager2.LISTENERS;
        //初始化蓝牙类
        BluetoothManagerHolder.INSTANCE.getClass();
        // The device manager joins the static scan-listener set, and RCSP events reach it through
        // its connectionCallback.
        BluetoothManager2.LISTENERS.add(manager);
        //RCSP回调监听添加
        RCSPController.getInstance().addBTRcspEventCallback(manager.connectionCallback);
        //加载设备数据
        if (manager.handler == null) {
            HandlerThread thread = new HandlerThread("DeviceManager");
            thread.start();
            manager.handler = new Handler(thread.getLooper());
        }
        // Stored device data is loaded on that background thread, not the UI thread.
        manager.handler.post(new DeviceLoadTask(manager, 0));
        //芯片厂 SDK 的连接管理
        LorvevelSdkManager.instance.connector = new LorvevelConnector(AppState.context);
        // 实例化对象，并设置APPID
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        //实例化小星sdk
        FeatureAi.getInstance()
                .setWakeUpKeyWord("\u5c0f\u661f")
                .setShowHomeBack(false)
                .setShowContactUs(false)
                .setShowRecordSummary(true)
                .setShowDeepSeek(true)
                .setDeepSeekParam("http://deepseek.example", "deepseek")
                .init(AppState.context);
        // The real-time transcription key is a setting (a system property), as the server address is.
        com.selviro.ai.constant.Key.setIflyRtasrKey(com.selviro.ai.constant.Key.defaultIndex,
                System.getProperty(com.selviro.ai.constant.Key.RTASR_KEY_PROPERTY, "YOUR_IFLY_RTASR_KEY"));
        // The device authorisation that the activation-code dialogs use.
        app.finder.ViewFinder.service = ViewFinder.authManager;
    }
}
