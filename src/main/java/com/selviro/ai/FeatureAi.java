/*
 * Holds the AI module's configuration in one shared instance whose setters return it, so calls can
 * be chained. Values always land in the fields first. setDeviceAuthInfo, setDeviceId and init also
 * copy some of them into SettingsHolder.settings when that object exists, but setWakeUpKeyWord
 * does not, so a wake word set after init reaches the settings only if init runs again. initSDK,
 * unInitSDK and isSDKInitialized share one set of app ids under the instance lock.
 */
package com.selviro.ai;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import app.ai.callback.Logger;
import app.detector.TaggedTask;
import app.ui.listener.SettingsCheckListener;
import app.speech.AppSettings;
import app.speech.SettingsHolder;

/**
 * 描述: AI 模块的入口和配置：宿主 App 在启动时设置唤醒词、首页显示哪些入口、DeepSeek 页面参数，
 * 登录后设置设备授权信息；init 保存应用 context 并把唤醒词、设备 id 写入 AI 设置；
 * initSDK / unInitSDK 按 appId 记录语音 SDK 是否已初始化（同一 appId 不重复初始化）。
 */
public final class FeatureAi {
    /**
     * Created eagerly, so getInstance needs no locking and returns the same object every time.
     */
    private static final FeatureAi INSTANCE = new FeatureAi();

    /**
     * The application context, set by init; it stays null until init runs.
     */
    public Context context;
    public String wakeUpKeyWord;
    /**
     * Both entries are shown unless the host turns them off; the other flags start false.
     */
    public boolean showHomeBack = true;
    public boolean showContactUs = true;
    public boolean showRecordSummary;
    public boolean showDeepSeek;
    public String deepSeekUrl;
    public String deepSeekName;
    /** 授权方式：0 账号，1 设备 */
    public int authType;
    /**
     * Kept as given; setDeviceAuthInfo turns bid and pid into numbers only for the settings.
     */
    public String deviceBid;
    public String devicePid;
    public String license;
    public String deviceId;
    /**
     * App ids passed to initSDK and not yet to unInitSDK; it is read and changed only inside the
     * synchronized methods.
     */
    private final Set<String> initializedAppIds = new HashSet<>();

    /**
     * Private, so getInstance is the only way to reach the configuration.
     */
    private FeatureAi() {
    }

    public static FeatureAi getInstance() {
        return INSTANCE;
    }

    public FeatureAi setWakeUpKeyWord(String word) {
        this.wakeUpKeyWord = word;
        return this;
    }

    public FeatureAi setShowHomeBack(boolean show) {
        this.showHomeBack = show;
        return this;
    }

    public FeatureAi setShowContactUs(boolean show) {
        this.showContactUs = show;
        return this;
    }

    public FeatureAi setShowRecordSummary(boolean show) {
        this.showRecordSummary = show;
        return this;
    }

    public FeatureAi setShowDeepSeek(boolean show) {
        this.showDeepSeek = show;
        return this;
    }

    public FeatureAi setDeepSeekParam(String url, String name) {
        this.deepSeekUrl = url;
        this.deepSeekName = name;
        return this;
    }

    public FeatureAi setAuthType(int type) {
        this.authType = type;
        return this;
    }

    /** The connected earbud's brand and product ids (and licence); the AI settings take the ids. */
    public FeatureAi setDeviceAuthInfo(String bid, String pid, String license) {
        this.deviceBid = bid;
        this.devicePid = pid;
        this.license = license;
        AppSettings settings = SettingsHolder.settings;
        // Without settings only the fields keep the ids, and init does not copy bid or pid later.
        if (settings != null) {
            // Anything that is not all digits becomes 0, so "12" gives 12 but "1a" or "" gives 0.
            settings.bid = !TextUtils.isEmpty(bid) && TextUtils.isDigitsOnly(bid) ? Integer.parseInt(bid) : 0;
            settings.pid = !TextUtils.isEmpty(pid) && TextUtils.isDigitsOnly(pid) ? Integer.parseInt(pid) : 0;
        }
        return this;
    }

    /** The connected earbud's id (its address); the AI settings take it and the earbud's name. */
    public FeatureAi setDeviceId(String id) {
        this.deviceId = id;
        AppSettings settings = SettingsHolder.settings;
        if (settings != null) {
            settings.deviceId = id;
            // The same id is used to find the stored device; an unknown id sets the name to null.
            com.selviro.sanshui.data.DeviceInfo device = app.device4.DeviceManager.getDeviceInfo(id);
            settings.deviceName = device == null ? null : device.getDeviceName();
        }
        return this;
    }

    /** 保存应用 context，并把已设置的唤醒词和设备 id 写入 AI 设置 */
    public FeatureAi init(Context ctx) {
        // Keeps the application context rather than the one passed, so an activity passed in is
        // not held here.
        this.context = ctx.getApplicationContext();
        AppSettings settings = SettingsHolder.settings;
        if (settings != null) {
            // An empty wake word or device id leaves whatever the settings already hold.
            if (!TextUtils.isEmpty(wakeUpKeyWord)) {
                settings.wakeWord = wakeUpKeyWord;
            }
            if (!TextUtils.isEmpty(deviceId)) {
                settings.deviceId = deviceId;
            }
        }
        // 录音、同传记录的数据库，记录页经 RepositoryHolder 读写
        if (app.speech.RepositoryHolder.repository.database == null) {
            app.speech.RepositoryHolder.repository.database = androidx.room.Room.databaseBuilder(this.context,
                    com.selviro.ai.database.FeatureAiDatabase.class, "feature_ai.db").build();
        }
        Logger.info("FeatureAi", "init wakeWord=" + wakeUpKeyWord);
        return this;
    }

    /** 用 appId 初始化语音 SDK；空 appId 或已初始化时返回 false */
    public synchronized boolean initSDK(String appId) {
        // Empty or repeated ids are refused: initSDK("a") returns true the first time and false
        // the second.
        if (TextUtils.isEmpty(appId) || initializedAppIds.contains(appId)) {
            return false;
        }
        // Only records the id and logs it; the result tells the caller whether this call was the
        // first for that id.
        initializedAppIds.add(appId);
        Logger.info("FeatureAi", "initSDK " + appId);
        return true;
    }

    public synchronized void unInitSDK(String appId) {
        // remove is false for an id that is not recorded, so nothing is logged then; after a
        // removal initSDK accepts that id again.
        if (appId != null && initializedAppIds.remove(appId)) {
            Logger.info("FeatureAi", "unInitSDK " + appId);
        }
    }

    public synchronized boolean isSDKInitialized(String appId) {
        return appId != null && initializedAppIds.contains(appId);
    }
}
