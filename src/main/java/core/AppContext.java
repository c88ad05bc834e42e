/*
 * Static null checks that throw NullPointerException with a message naming the value, plus small
 * helpers: null-safe equality, a Failure wrapper for failed asynchronous results, spaced hex of
 * bytes, display text for an error and a guest user name. The helpers share no state and can be
 * called in any order.
 */
package core;

import android.content.Context;
import android.provider.Settings;

import com.bumptech.glide.manager.s_2;

/**
 * 描述: 空值检查与几个小工具（util.AppContext、core.AppContext 都指向这里）。
 * 检查失败时抛出带参数名的异常，便于定位是哪个参数为空。
 */
public final class AppContext {
    // Usage-event reporter of the AI screens: the app's user session, which reports only while its flag b is set.
    public static final com.bumptech.glide.manager.s_2 eventTracker = account.UserSessionHolder.instance;

    /** 同上，另一种叫法 */
    public static final s_2 tracker = account.UserSessionHolder.instance;

    /** The running Application (set by MyApplication.onCreate). */
    public static android.app.Application application;

    private AppContext() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    /**
     * The message is the fixed prefix followed by name; checkParameterNotNull delegates here, so
     * both give the same text.
     */
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkParameterNotNull(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkValueNotNull(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    /**
     * Two nulls count as equal, and a null a with a non-null b gives false; otherwise a's equals
     * decides.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** 异步结果里的失败值：resume 收到它时按异常处理 */
    public static final class Failure implements java.io.Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public String toString() {
            return "Failure(" + exception + ")";
        }
    }

    /**
     * Returned as Object so a failure can fill the same slot as a normal result and be told apart
     * by instanceof Failure.
     */
    public static Object failure(Throwable exception) {
        return new Failure(exception);
    }

    /** 字节显示为 "0A 1B ..." */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // The mask gives the unsigned value 0 to 255, so (byte) -1 prints as FF; e.g. {0x0A,
            // 0x1B} becomes "0A 1B", with no space before the first byte or after the last.
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    /** 错误的说明文字：异常取消息，枚举取名字 */
    public static String errorText(Object error) {
        if (error == null) {
            return "";
        }
        if (error instanceof Throwable) {
            String msg = ((Throwable) error).getMessage();
            // An exception without a message falls back to its simple class name, e.g. new
            // IllegalStateException() gives "IllegalStateException".
            return msg == null ? error.getClass().getSimpleName() : msg;
        }
        if (error instanceof Enum) {
            return ((Enum<?>) error).name();
        }
        return error.toString();
    }

    /** 游客模式的用户名：Guest + 设备 ANDROID_ID 的后 6 位 */
    public static String getGuestUserName(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            id = "000000";
        }
        // Keeps the last six characters, upper-cased, e.g. an id ending in f6a7b8 gives
        // "GuestF6A7B8"; an id of six or fewer characters is used whole, and a missing or empty
        // one gives "Guest000000".
        return "Guest" + (id.length() > 6 ? id.substring(id.length() - 6) : id).toUpperCase();
    }
}
