/*
 * Gathers static helpers for strings, Bluetooth addresses, time and size formatting, language
 * codes, toasts and starting activities, plus a singleton instance that writes booleans into the
 * shared preference holder. Many methods are aliases that forward to getRemoteDevice,
 * formatDuration(long), toLanguageType or startActivity, so behaviour changes belong in those
 * targets. Bluetooth lookups return null or false instead of throwing on a bad address or a phone
 * without an adapter.
 */
package util;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import core.AppState;

/**
 * 描述: 应用通用工具（utils.AppUtils、app.common.AppUtils、app.util.AppUtils、common.AppUtils、util.AppUtils
 * 都指向这里）：字符串判断、蓝牙地址、时间格式、Toast、页面跳转
 */
public final class AppUtils {

    /** 当前显示的 Toast */
    public static Toast toast;

    private static final AppUtils INSTANCE = new AppUtils();

    private AppUtils() {
    }

    /** The app's preference store under this name (the same store as MultiTaskHolder.getInstance()). */
    public static AppUtils getInstance() {
        return INSTANCE;
    }

    public void putBoolean(String key, boolean value) {
        app.core.MultiTaskHolder.getInstance().writeBoolean(key, value);
    }

    // ---- 字符串 ----

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        // trim removes characters up to space, so text made only of spaces, tabs or newlines
        // counts as blank here, while isEmpty treats it as not empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean matches(String s, String regex) {
        // Pattern.matches needs the whole string to match, not just a part of it; null input
        // returns false instead of throwing.
        return s != null && Pattern.matches(regex, s);
    }

    public static boolean notEquals(String a, String b) {
        return a == null ? b != null : !a.equals(b);
    }

    // ---- 蓝牙 ----

    public static boolean isValidMac(String mac) {
        // checkBluetoothAddress accepts only upper-case, colon-separated hex, so
        // "aa:bb:cc:dd:ee:ff" is rejected.
        return mac != null && BluetoothAdapter.checkBluetoothAddress(mac);
    }

    /** 合法且不是全 0 的地址 */
    public static boolean isSupportedAddress(String mac) {
        return isValidMac(mac) && !"00:00:00:00:00:00".equals(mac);
    }

    /** 地址不合法或手机没有蓝牙时返回 null */
    public static BluetoothDevice getRemoteDevice(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Checking the address first keeps getRemoteDevice from throwing IllegalArgumentException
        // on a bad address.
        if (adapter == null || !isValidMac(mac)) {
            return null;
        }
        return adapter.getRemoteDevice(mac);
    }

    public static BluetoothDevice getDeviceByAddress(String mac) {
        return getRemoteDevice(mac);
    }

    public static BluetoothDevice getBluetoothDevice(String mac) {
        return getRemoteDevice(mac);
    }

    /** 是否已与该地址配对 */
    @SuppressWarnings("MissingPermission")
    /** 该 MAC 的蓝牙设备当前是否已连接（系统的隐藏方法 BluetoothDevice.isConnected） */
    public static boolean isConnected(String mac) {
        BluetoothDevice device = getBluetoothDevice(mac);
        if (device == null) {
            return false;
        }
        try {
            // Any failure of the reflective lookup or call, including a null result that cannot
            // unbox, is read as not connected.
            return (Boolean) BluetoothDevice.class.getMethod("isConnected").invoke(device);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    public static boolean isBonded(String mac) {
        BluetoothDevice device = getRemoteDevice(mac);
        try {
            // getBondState can throw SecurityException when the Bluetooth connect permission is
            // missing on newer Android, and that case reads as not bonded.
            return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
        } catch (SecurityException e) {
            return false;
        }
    }

    // ---- 时间 ----

    public static String formatTime(long millis, String pattern) {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe; the
        // pattern is applied with the device locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** 日期时间，用作默认的记录名 */
    public static String formatTime(long millis) {
        return formatTime(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** 播放进度（毫秒）显示为 mm:ss */
    public static String formatTime(int millis) {
        // The int overload differs from formatTime(long): an int is read as a duration and a long
        // as a point in time, so the argument's type decides the result.
        return formatDuration((long) millis);
    }

    /** 紧凑的时间戳，用作文件或记录 id */
    public static String formatTimestamp(long millis) {
        return formatTime(millis, "yyyyMMddHHmmssSSS");
    }

    /** 时长（毫秒）显示为 mm:ss，满一小时显示 HH:mm:ss */
    public static String formatDuration(long millis) {
        // Negative input is clamped to 0. For example, 3725000 ms gives total 3725 s, h 1, m 2, s
        // 5, shown as 01:02:05, and 65000 ms shows as 01:05.
        long total = Math.max(0, millis) / 1000;
        long h = total / 3600;
        long m = (total % 3600) / 60;
        long s = total % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String formatDuration(int millis) {
        return formatDuration((long) millis);
    }

    public static String formatDuration(Long millis) {
        return formatDuration(millis == null ? 0L : millis.longValue());
    }

    /** 版本号 10203 显示为 1.2.3 */
    public static String formatVersion(int code) {
        // Each part takes two decimal digits, so 10203 gives 1.2.3 and 21015 gives 2.10.15, while
        // parts above 99 spill into the part before them.
        return (code / 10000) + "." + (code / 100 % 100) + "." + (code % 100);
    }

    /** 字节数显示为 B / KB / MB */
    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024 * 1024) {
            // 1536 bytes shows as 1.5 KB; the US locale keeps the decimal point a dot whatever the
            // device language is.
            return String.format(Locale.US, "%.1f KB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024f));
    }

    /** 字节内容显示为十六进制 */
    public static String formatBytes(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking with 0xFF keeps a negative byte as two hex digits; for example, -1 prints
            // FF.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    // ---- 语言 ----

    /** 接口用的语言类型：中文 1，其它 2 */
    public static int toLanguageType(Locale locale) {
        // Only the language part is compared, so any Chinese locale gives 1, whatever its region
        // or script.
        return locale != null && Locale.CHINESE.getLanguage().equals(locale.getLanguage()) ? 1 : 2;
    }

    public static int toLanguageCode(Locale locale) {
        return toLanguageType(locale);
    }

    public static int getLanguageType(Locale locale) {
        return toLanguageType(locale);
    }

    // ---- 界面 ----

    public static void showToast(Context context, String message) {
        if (toast != null) {
            // Cancelling the previous toast first means rapid calls show only the newest message
            // instead of queuing them.
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void startActivity(Context context, Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, Class<? extends Activity> cls) {
        startActivity(context, cls);
    }

    public static void launchActivity(Context context, Class<? extends Activity> cls) {
        startActivity(context, cls);
    }

    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** context 可用：非空，且所属的 Activity 没有结束 */
    public static boolean isValidContext(Context context) {
        // Unwraps ContextWrapper layers to find an activity underneath; the null and
        // self-reference checks stop the loop on a wrapper with no new base.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            return !isDestroyed((Activity) context);
        }
        return context != null;
    }

    /** 用地图应用导航到该坐标；没装时打开应用市场 */
    public static void openMapApp(Context context, String pkg, double latitude, double longitude) {
        String uri;
        // Three known map packages each get their own URI scheme and parameters; any other package
        // gets a generic geo: URI.
        if ("com.autonavi.minimap".equals(pkg)) {
            uri = "androidamap://viewMap?sourceApplication=" + context.getPackageName() + "&lat=" + latitude + "&lon=" + longitude + "&dev=0";
        } else if ("com.baidu.BaiduMap".equals(pkg)) {
            uri = "baidumap://map/marker?location=" + latitude + "," + longitude + "&coord_type=gcj02&src=" + context.getPackageName();
        } else if ("com.tencent.map".equals(pkg)) {
            uri = "qqmap://map/marker?marker=coord:" + latitude + "," + longitude + "&referer=" + context.getPackageName();
        } else {
            uri = "geo:" + latitude + "," + longitude;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage pins the intent to the chosen app, so resolveActivity finds nothing when that
        // app is not installed, and the store page opens instead.
        intent.setPackage(pkg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            showToast(context, pkg);
        }
    }

    /** 手机本身的电量百分比 */
    public static int getBatteryLevel() {
        Context context = AppState.context;
        if (context == null) {
            // This reads 0 before the app context is set, which callers cannot tell apart from an
            // empty battery.
            return 0;
        }
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return bm == null ? 0 : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /** 能否读写外部存储 */
    public static boolean hasStorageAccess(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        // From API 29 the method returns true without checking WRITE_EXTERNAL_STORAGE, since
        // scoped storage lets apps write their own areas; below that, the permission decides.
        if (Build.VERSION.SDK_INT >= 29) {
            return true;
        }
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
