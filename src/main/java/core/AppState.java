/*
 * Process-wide static state plus helpers: three click debouncers, each with its own timestamp,
 * status text for upgrade stages, adding a fragment without a view once per tag, and copying an
 * image file into the shared Pictures collection. The debouncers are synchronized on the class, so
 * calls from several threads share one window per debouncer.
 */
package core;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 描述: 进程内共享的状态，由 MyApplication 在启动时设置
 * （app.AppState、common.AppState、state.AppState、core.AppState 都指向这里）
 */
public final class AppState {

    public static Context context;

    /** 与 context 相同，都是 Application */
    public static Context appContext;

    /** 最近一次被接受的点击时间（各开关共用，防止连点） */
    public static long lastClickTime;

    /** 最近一次提示的文字 */
    public static String lastToast;

    /**
     * The time of the last accepted call of each debouncer; a rejected call leaves these
     * unchanged.
     */
    private static long lastBusyClick;
    private static long lastSwitchClick;
    private static long lastFastClick;

    private AppState() {
    }

    /** 距上次被接受的 EQ 点击不足 500ms 时视为忙，丢弃这次点击 */
    public static synchronized boolean isBusy() {
        long now = System.currentTimeMillis();
        // The window counts from the last accepted click: if a call at 1000 ms is accepted, one at
        // 1300 is rejected and one at 1550 is accepted, since rejected calls don't move the start.
        if (now - lastBusyClick < 500) {
            return true;
        }
        lastBusyClick = now;
        return false;
    }

    /** 降噪模式切换需要耳机处理时间，距上次切换不足 1s 时丢弃 */
    public static synchronized boolean isSwitching() {
        long now = System.currentTimeMillis();
        if (now - lastSwitchClick < 1000) {
            return true;
        }
        lastSwitchClick = now;
        return false;
    }

    /** 500ms 内的重复点击 */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastFastClick < 500) {
            return true;
        }
        lastFastClick = now;
        return false;
    }

    /** 升级阶段的状态码说明 */
    public static String describeStatus(int status) {
        // Only the low byte is shown, in lower-case hex: 0 gives "success, status = 0x0", while
        // 0x1A3 gives "error, status = 0xa3".
        return (status == 0 ? "success" : "error") + ", status = 0x" + Integer.toHexString(status & 0xFF);
    }

    /** 升级阶段的结果说明（状态枚举取名字） */
    public static String describeStatus(Enum<?> status) {
        return describe(status);
    }

    /** 枚举值的名字（升级失败原因等） */
    public static String describe(Enum<?> value) {
        return value == null ? "null" : value.name();
    }

    /** 按 tag 添加一个无界面的 fragment，已存在时不重复添加 */
    public static void show(FragmentManager manager, String tag, Fragment fragment) {
        // A destroyed manager can't take a transaction, and an existing tag means the fragment is
        // already there; commitAllowingStateLoss lets the add go through even after state has been
        // saved.
        if (manager.isDestroyed() || manager.findFragmentByTag(tag) != null) {
            return;
        }
        manager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
    }

    /** 把图片复制到系统相册（Pictures 目录），成功返回 true */
    public static boolean saveImage(Context ctx, File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        String name = file.getName();
        // The type comes from the extension alone, case-insensitively; any name not ending in .png
        // is stored as image/jpeg.
        String mime = name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        try (InputStream in = new FileInputStream(file)) {
            // On API 29 and later the file goes through a MediaStore insert into Pictures; earlier
            // versions write the file directly and then broadcast a media scan so the gallery
            // indexes it.
            if (Build.VERSION.SDK_INT >= 29) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, mime);
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                try (OutputStream out = ctx.getContentResolver().openOutputStream(uri)) {
                    copy(in, out);
                }
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!dir.exists() && !dir.mkdirs()) {
                    return false;
                }
                File target = new File(dir, name);
                // FileOutputStream replaces any existing file of the same name in Pictures.
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
                ctx.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
            }
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // openOutputStream can return null; turning that into an IOException lets the caller's
        // catch report false.
        if (out == null) {
            throw new IOException("no output stream");
        }
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
