package com.selviro.ai;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import app.ai.callback.DispatchCallback;
import app.ai.callback.Logger;
import app.speech.AppSettings;
import app.speech.SettingsHolder;
import views.ViewFinder;

/**
 * The AI module's entry (小星 SDK). The host app fills it in with the builder setters and
 * init(context) at start; the options go to the shared AppSettings the AI screens read
 * (wake word, home back button, contact-us entry, record summary and DeepSeek entries).
 * setDeviceId chooses the earbud the AI features are authorized for and starts its
 * authorization with the server; nothing here passes the licence without the server's key.
 */
public final class FeatureAi {

    private static final String TAG = "FeatureAi";
    private static volatile FeatureAi instance;

    public Context context;
    /** 1: the earbud is authorized with its licence (activation code), else by binding it. */
    public int authType;
    public String deviceType = "";
    public String deviceAuthType = "";
    public String license = "";
    public String deviceId = "";
    /** The id the speech SDK was set up with (null: not set up). */
    public String sdkId;

    private FeatureAi() {
    }

    public static FeatureAi getInstance() {
        if (instance == null) {
            synchronized (FeatureAi.class) {
                if (instance == null) {
                    instance = new FeatureAi();
                }
            }
        }
        return instance;
    }

    /** The words that wake the voice assistant; empty keeps the default. */
    public FeatureAi setWakeUpKeyWord(String word) {
        if (!TextUtils.isEmpty(word)) {
            SettingsHolder.settings.wakeWord = word;
        }
        return this;
    }

    /** The back button of the AI home page. */
    public FeatureAi setShowHomeBack(boolean show) {
        SettingsHolder.settings.autoPlay = show;
        return this;
    }

    /** The contact-us entry of the AI settings page. */
    public FeatureAi setShowContactUs(boolean show) {
        SettingsHolder.settings.micEnabled = show;
        return this;
    }

    /** The record summary entry of the AI home page. */
    public FeatureAi setShowRecordSummary(boolean show) {
        SettingsHolder.settings.playbackEnabled = show;
        return this;
    }

    /** The DeepSeek entry of the AI home page (shown outside the Chinese locale only). */
    public FeatureAi setShowDeepSeek(boolean show) {
        SettingsHolder.settings.subtitleEnabled = show;
        return this;
    }

    /**
     * The DeepSeek page: its host and channel make the url template whose four slots are filled
     * with user id, time, sign and language when the page is opened.
     */
    public FeatureAi setDeepSeekParam(String host, String channel) {
        if (!TextUtils.isEmpty(host)) {
            String base = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
            SettingsHolder.settings.shareUrlTemplate = base + "/h6/#/?channel="
                    + (TextUtils.isEmpty(channel) ? "original" : channel)
                    + "&userId=%s&time=%s&sign=%s&lang=%s";
        }
        return this;
    }

    public FeatureAi setAuthType(int type) {
        this.authType = type;
        return this;
    }

    /** The earbud's type and authorization type, and its licence. */
    public FeatureAi setDeviceAuthInfo(String deviceType, String authType, String license) {
        this.deviceType = deviceType == null ? "" : deviceType;
        this.deviceAuthType = authType == null ? "" : authType;
        this.license = license == null ? "" : license;
        return this;
    }

    /**
     * Chooses the earbud by its address. Its stored key is taken at once; without one the
     * authorization is asked for (startDeviceAuth).
     */
    public FeatureAi setDeviceId(String mac) {
        this.deviceId = mac == null ? "" : mac;
        AppSettings settings = SettingsHolder.settings;
        settings.deviceId = this.deviceId;
        ViewFinder.sdkConfig.l(this.deviceId);
        if (TextUtils.isEmpty(this.deviceId)) {
            return this;
        }
        if (ViewFinder.sdkConfig.h()) {
            // A key stored earlier: it is checked with the server again.
            ViewFinder.sdkConfig.d(new DispatchCallback(14, this));
        } else {
            startDeviceAuth();
        }
        return this;
    }

    /**
     * Asks the server to authorize the current earbud: with its licence as activation code
     * (authType 1), else by binding the earbud's type to the account.
     */
    public void startDeviceAuth() {
        if (TextUtils.isEmpty(deviceId)) {
            Logger.error(TAG, "startDeviceAuth deviceId is null");
            return;
        }
        if (authType == 1) {
            if (TextUtils.isEmpty(license)) {
                Logger.error(TAG, "startDeviceAuth license is null");
                return;
            }
            ViewFinder.sdkConfig.q(license, new DispatchCallback(13, this));
        } else {
            ViewFinder.sdkConfig.p(deviceType, deviceAuthType, deviceId, new DispatchCallback(13, this));
        }
    }

    /** Keeps the application context; the options set before stay. */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Logger.info(TAG, "init wakeUp=" + SettingsHolder.settings.wakeWord);
    }

    /** Sets up the speech SDK's working folders for the id; a second call with the same id does nothing. */
    public synchronized boolean initSDK(String id) {
        if (TextUtils.isEmpty(id)) {
            Logger.error(TAG, "initSDK id is null");
            return false;
        }
        if (id.equals(sdkId)) {
            return true;
        }
        if (context != null) {
            File dir = new File(context.getFilesDir(), "iflytek" + File.separator + "ivw");
            if (!dir.exists() && !dir.mkdirs()) {
                Logger.error(TAG, "initSDK mkdirs failed " + dir);
                return false;
            }
        }
        sdkId = id;
        Logger.info(TAG, "initSDK " + id);
        return true;
    }

    /** Releases the SDK set up with the id (another id leaves it as is). */
    public synchronized void unInitSDK(String id) {
        if (id != null && id.equals(sdkId)) {
            sdkId = null;
            Logger.info(TAG, "unInitSDK " + id);
        }
    }
}
