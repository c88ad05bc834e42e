/*
 * Static helpers for windows: status bar and full-screen flags, reading the locale and whether
 * phone login applies, device and package facts, starting activities, building popups and naming
 * upgrade opcodes for logs. Many public methods are aliases that only call one real
 * implementation, so changing that implementation changes every alias. All status bar methods edit
 * the decor view's system UI visibility bits; initStatusBar makes the bar transparent first and
 * then sets the light bit, and each step ORs or masks bits so the others survive.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.LocaleList;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.Locale;

/**
 * 描述: 窗口、状态栏、语言环境与页面跳转工具（window.WindowUtils、util.WindowUtils 都指向这里）
 */
public class WindowUtils {

    /**
     * Protected rather than private, so subclasses can exist while the class itself is used only
     * through static methods.
     */
    protected WindowUtils() {
    }

    // ---- 状态栏 ----

    /** 内容延伸到透明状态栏下 */
    public static void setTransparentStatusBar(Window window) {
        // setStatusBarColor only takes effect when the translucent flag is cleared and the
        // draw-system-bar-backgrounds flag is set, so both flags must change before the color is
        // applied.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // ORs onto the current bits, so a light status bar flag set earlier is kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** light 为 true 时状态栏图标和文字用深色（浅色背景） */
    public static void setLightStatusBar(Window window, boolean light) {
        // The light status bar flag exists only from API 23; on older systems this returns with
        // nothing changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Identical to setLightStatusBar: true gives dark icons for a light background.
     */
    public static void setStatusBarLightMode(Window window, boolean light) {
        setLightStatusBar(window, light);
    }

    /** dark 为 true 时状态栏文字用深色 */
    public static void setStatusBarDarkMode(Window window, boolean dark) {
        // Dark text is what the light status bar flag produces, so dark maps straight to light
        // here.
        setLightStatusBar(window, dark);
    }

    /** 透明状态栏 + 深色文字（浅色页面通用样式） */
    public static void initStatusBar(Window window) {
        setTransparentStatusBar(window);
        setLightStatusBar(window, true);
    }

    /**
     * applyWindowStyle, immerse and setImmersive all do exactly what initStatusBar does.
     */
    public static void applyWindowStyle(Window window) {
        initStatusBar(window);
    }

    public static void immerse(Window window) {
        initStatusBar(window);
    }

    public static void setImmersive(Window window) {
        initStatusBar(window);
    }

    /** 全屏：内容延伸到状态栏和导航栏下 */
    public static void setFullScreen(Window window, boolean full) {
        View decor = window.getDecorView();
        int bits = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (full) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | bits);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else {
            // Clearing removes all three bits, including the layout-fullscreen and layout-stable
            // bits that setTransparentStatusBar sets, so false also undoes that layout; the bar
            // colors stay transparent.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~bits);
        }
    }

    public static void setFullScreen(Window window) {
        setFullScreen(window, true);
    }

    // ---- 语言环境 ----

    public static Locale getLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // LocaleList exists from API 24; before that, or when the list is empty, the single
        // config.locale is used, and Locale.getDefault() when that is null too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList list = config.getLocales();
            if (!list.isEmpty()) {
                return list.get(0);
            }
        }
        return config.locale != null ? config.locale : Locale.getDefault();
    }

    /** 系统语言（不受应用内设置影响） */
    public static Locale getLocale() {
        // The system configuration ignores any locale the app applies to its own resources, unlike
        // getLocale(Context).
        Configuration config = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !config.getLocales().isEmpty()) {
            return config.getLocales().get(0);
        }
        return config.locale != null ? config.locale : Locale.getDefault();
    }

    public static Locale getLocaleInfo(Context context) {
        return getLocale(context);
    }

    public static Locale getDeviceLocale(Context context) {
        return getLocale(context);
    }

    /** 接口用的语言类型（见 util.AppUtils.toLanguageType） */
    public static int toLanguageCode(Locale locale) {
        return AppUtils.toLanguageType(locale);
    }

    public static int getLocaleCode(Locale locale) {
        return AppUtils.toLanguageType(locale);
    }

    /** 手机号注册/登录只在中文环境开放 */
    public static boolean isPhoneRegion(Context context) {
        // isPhoneRegion, supportsPhoneLogin and isPhone all end in isChinese, which reads the
        // context's configuration, not the stored choice that LocaleUtils.usesPhoneLogin reads, so
        // the two agree only when that configuration already carries the stored language.
        return isPhoneLoginEnabled(context);
    }

    public static boolean isChinese(Context context) {
        // Compares the language alone, so zh-CN, zh-TW and plain zh all count as Chinese.
        return Locale.CHINESE.getLanguage().equals(getLocale(context).getLanguage());
    }

    public static boolean isChineseLocale(Context context) {
        return isChinese(context);
    }

    /** 中文环境用手机号登录，其它语言用邮箱登录 */
    public static boolean isPhoneLoginEnabled(Context context) {
        return isChinese(context);
    }

    public static boolean supportsPhoneLogin(Context context) {
        return isPhoneLoginEnabled(context);
    }

    public static boolean isPhone(Context context) {
        return isPhoneLoginEnabled(context);
    }

    public static boolean isNightMode(Context context) {
        // Masking keeps only the night bits; UI_MODE_NIGHT_UNDEFINED as well as NIGHT_NO gives
        // false.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** 最小宽度不小于 600dp 视为平板 */
    public static boolean isTablet() {
        // Reads the system configuration, so the answer does not depend on any window; a screen
        // whose smallest width is 411dp gives false, 600dp or more gives true.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found, so 0 stands only for that failure.
            return 0;
        }
    }

    // ---- 页面 ----

    public static void startActivity(Context context, Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        // Starting an activity from a context that is not an Activity, such as an Application or
        // Service, throws unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, Class<? extends Activity> cls) {
        startActivity(context, cls);
    }

    public static void openActivity(Context context, Class<? extends Activity> cls) {
        startActivity(context, cls);
    }

    /** 包裹内容大小、点外部可关闭的弹窗 */
    public static PopupWindow createPopupWindow(Context context, View content) {
        // Focusable, so the back key and outside taps reach the popup; a non-null background is
        // also needed on older platform versions for outside taps and back to dismiss it.
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        return popup;
    }

    // ---- 升级协议 ----

    private static final String[] OPCODES = {"UNKNOWN", "UPGRADE_START_REQ", "UPGRADE_START_CFM",
            "UPGRADE_DATA_BYTES_REQ", "UPGRADE_DATA", "UPGRADE_SUSPEND_IND", "UPGRADE_RESUME_IND",
            "UPGRADE_ABORT_REQ", "UPGRADE_ABORT_CFM", "UPGRADE_PROGRESS_REQ", "UPGRADE_PROGRESS_CFM",
            "UPGRADE_TRANSFER_COMPLETE_IND", "UPGRADE_TRANSFER_COMPLETE_RES", "UPGRADE_IN_PROGRESS_IND",
            "UPGRADE_IN_PROGRESS_RES", "UPGRADE_COMMIT_REQ", "UPGRADE_COMMIT_CFM", "UPGRADE_ERROR_WARN_IND",
            "UPGRADE_COMPLETE_IND", "UPGRADE_SYNC_REQ", "UPGRADE_SYNC_CFM", "UPGRADE_START_DATA_REQ",
            "UPGRADE_IS_VALIDATION_DONE_REQ", "UPGRADE_IS_VALIDATION_DONE_CFM", "UPGRADE_SYNC_AFTER_REBOOT_REQ",
            "UPGRADE_VERSION_REQ", "UPGRADE_VERSION_CFM", "UPGRADE_VARIANT_REQ", "UPGRADE_VARIANT_CFM",
            "UPGRADE_ERASE_SQIF_REQ", "UPGRADE_ERASE_SQIF_CFM", "UPGRADE_ERROR_WARN_RES"};

    /** 升级消息操作码的名字，便于日志阅读 */
    public static String opcodeName(int opcode) {
        // Index 0 is left to the fallback, so opcode 0 gives "UNKNOWN(0x00)"; opcode 4 gives
        // "UPGRADE_DATA(0x04)"; values of 32 or more are masked to one byte, so 300 prints
        // "UNKNOWN(0x2C)".
        if (opcode > 0 && opcode < OPCODES.length) {
            return OPCODES[opcode] + String.format("(0x%02X)", opcode);
        }
        return String.format("UNKNOWN(0x%02X)", opcode & 0xFF);
    }
}
