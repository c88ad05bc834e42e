/*
 * Sends every log call through out, which drops priorities below level and prefixes the tag, so
 * the many entry points differ only in the Log priority they pass: verbose, debug/log/d (and d of
 * a value), info/print/i, warn, error/e. It also holds small shared helpers: the app details
 * settings intent, a tolerant cursor column lookup, and the shared AI config and session.
 */
package app.ai.callback;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.bumptech.glide.manager.AiUserConfig;

/**
 * 描述: 全局日志工具（logging.Logger、log.Logger、app.log.Logger、app.logging.Logger、app.ai.callback.Logger 都指向这里），
 * 另带几处同名类里的共用小工具：设置页 Intent、按列名取游标列号、AI 用户配置。
 */
public final class Logger {

    /** 日志前缀，便于 logcat 过滤 */
    public static final String PREFIX = "Sanshui-";

    /** 低于此级别的日志不输出（Log.VERBOSE..Log.ASSERT） */
    public static int level = Log.VERBOSE;

    /** AI 模块的用户配置，登录后由首页填入 */
    public static final AiUserConfig aiConfig = new AiUserConfig();

    /** The signed-in AI account (the same session as account.UserSessionHolder). */
    public static final com.bumptech.glide.manager.s_2 session = account.UserSessionHolder.instance;

    private static Logger instance;

    private Logger() {
    }

    /**
     * Lazily made single instance, synchronized so that concurrent first calls get the same
     * object; the logging methods are static and do not need it.
     */
    public static synchronized Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    private static void out(int priority, String tag, String msg) {
        // Log priorities rise from VERBOSE (2) to ASSERT (7), so with level set to Log.WARN (5) a
        // debug call (3) returns here, while warn and error still print.
        if (priority < level) {
            return;
        }
        // A null tag logs under the bare prefix and a null message as the text null, so
        // Log.println never receives a null message.
        Log.println(priority, PREFIX + (tag == null ? "" : tag), msg == null ? "null" : msg);
    }

    public static void verbose(String tag, String msg) {
        out(Log.VERBOSE, tag, msg);
    }

    public static void debug(String tag, String msg) {
        out(Log.DEBUG, tag, msg);
    }

    public static void log(String tag, String msg) {
        out(Log.DEBUG, tag, msg);
    }

    public static void print(String tag, String msg) {
        out(Log.INFO, tag, msg);
    }

    public static void info(String tag, String msg) {
        out(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        out(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        out(Log.ERROR, tag, msg);
    }

    public static void d(String tag, String msg) {
        out(Log.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void i(String tag, String msg) {
        out(Log.INFO, tag, msg);
    }

    /** 只打印一个值（无 tag） */
    public static void d(Object value) {
        out(Log.DEBUG, "Value", String.valueOf(value));
    }

    /** 本应用的系统设置详情页 */
    public static Intent getSettingsIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }

    /** 按列名取列号；列不存在时也尝试带反引号的列名，仍没有则返回 -1 */
    public static int getColumnIndex(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        if (index >= 0) {
            return index;
        }
        // Falls back to the backtick-quoted name, for example `id` for id; if that column is also
        // absent the cursor gives -1.
        return cursor.getColumnIndex("`" + name + "`");
    }
}
