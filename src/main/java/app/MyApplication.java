/*
 * Runs at process start: onCreate hands this application to each global context holder and opens
 * the AI settings store, so they are filled before any activity starts.
 */
package app;

import core.AppContext;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import core.AppState;

import views.ViewFinder;

/**
 * 描述: 应用入口，进程启动时最先运行，保存全局 context
 */
public class MyApplication extends Application {

    /**
     * 微信开放平台的 AppID，由登录页注册。
     */
    public static final String WX_APP_ID = "wx_app_id";

    /** Its AppSecret, with which the WeChat sign-in code is exchanged for a token. */
    public static final String WX_APP_SECRET = "wx_app_secret";

    public static IWXAPI iwxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        AppState.context = this;
        AppState.appContext = this;
        ViewFinder.context = this;
        ViewFinder.appContext = this;
        x.f_2.h = this;
        AppContext.application = this;
        // AI 模块的设置（语言、同传语言、缓存）存放处
        app.detector.TaggedTask prefs = app.detector.TaggedTask.getInstance();
        // A private preferences file for the AI module; primary must be set before the next line,
        // which opens its editor into secondary.
        prefs.primary = getSharedPreferences("feature_ai_settings", MODE_PRIVATE);
        prefs.secondary = ((android.content.SharedPreferences) prefs.primary).edit();
    }
}
