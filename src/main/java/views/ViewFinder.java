/*
 * Static helpers shared by view bindings and screens: finding views under a root, selecting one
 * child among its siblings, a shake animation, toasts that replace each other, dp conversion,
 * status bar styling, main-thread and state checks, debug logging, and converting EQ gain to and
 * from seek bar progress. It also holds process-wide static fields: Contexts, a single
 * authorization object published under several names, and the last toast shown. The EQ helpers
 * clamp a gain to one model's range and shift it so progress starts at zero; toGain reverses that
 * shift.
 */
package views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 描述: 查找视图与少量界面工具（app.view.ViewFinder、viewutil.ViewFinder、views.ViewFinder 都指向这里）。
 * 视图绑定类用 findChildViewById 在根视图下按 id 找子视图；找不到时返回 null，由绑定类决定是否报错。
 */
public final class ViewFinder {

    /** 应用 context，由 MyApplication 设置 */
    public static Context context;
    /**
     * Separate from context; nothing here links the two, so setting one leaves the other as it
     * was.
     */
    public static Context appContext;

    /**
     * The AI features' device authorization (androidx.appcompat.widget.s_2), one per process,
     * under each name the screens read it by.
     */
    public static final androidx.appcompat.widget.s_2 authManager = new androidx.appcompat.widget.s_2();
    /**
     * All these names hold the same instance as authManager, so state changed through one is seen
     * through every other.
     */
    public static final androidx.appcompat.widget.s_2 engineState = authManager;
    public static final androidx.appcompat.widget.s_2 sdkConfig = authManager;
    public static final androidx.appcompat.widget.s_2 searchView = authManager;
    public static final androidx.appcompat.widget.s_2 deviceRecord = authManager;
    /** Read for the earbud address (c) shown when authorization is confirmed. */
    public static final androidx.appcompat.widget.s_2 defaultCache = authManager;

    /** 最近一次显示的 Toast，新的 Toast 出现前先取消旧的 */
    public static Toast toast;

    private ViewFinder() {
    }

    public static View findChildViewById(View root, int id) {
        // A view that is not a ViewGroup has no children, so nothing can be found.
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            // findViewById also checks the child itself; the first child in layout order with a
            // match wins, and the root itself is never checked.
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static View findChildView(View root, int id) {
        return findChildViewById(root, id);
    }

    public static View findView(View root, int id) {
        return findChildViewById(root, id);
    }

    /**
     * Unlike findChildViewById, find and findViewById also match the root.
     */
    public static View find(View root, int id) {
        return root.findViewById(id);
    }

    public static View findViewById(View root, int id) {
        return root.findViewById(id);
    }

    /** 必须存在的视图，缺失时报出缺少的 id 名 */
    public static View findRequiredView(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            String name;
            try {
                // Gives a name such as package:id/name; ids that are not resources fall back to
                // the number.
                name = root.getResources().getResourceName(id);
            } catch (Resources.NotFoundException e) {
                name = String.valueOf(id);
            }
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }

    /** 选中该视图，同一父布局里的其它子视图取消选中 */
    public static void select(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            // Clears every child, the view itself included, before selecting it, so exactly one
            // sibling ends up selected.
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).setSelected(false);
            }
        }
        view.setSelected(true);
    }

    /** Shakes the view sideways for a moment (three swings of 8 px in 400 ms) to draw the eye to it. */
    public static void shake(View view) {
        if (view == null) {
            return;
        }
        android.view.animation.TranslateAnimation shake = new android.view.animation.TranslateAnimation(0f, 8f, 0f, 0f);
        shake.setDuration(400L);
        // CycleInterpolator turns the 8 px target into a sine wave of three cycles, so the view
        // swings between +8 and -8 px; with fillAfter unset it ends where it started.
        shake.setInterpolator(new android.view.animation.CycleInterpolator(3f));
        view.startAnimation(shake);
    }

    /** 是否正在通话（电话或网络通话） */
    public static boolean isCommunicating(Context ctx) {
        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Without the audio service there is no call state to read, so false.
        if (am == null) {
            return false;
        }
        int mode = am.getMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }

    public static void showToast(Context ctx, String message) {
        // Cancelling first makes rapid calls replace the shown toast instead of queueing behind
        // it.
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the shared static toast from holding on to an activity.
        toast = Toast.makeText(ctx.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static int dpToPx(Context ctx, float dp) {
        // Adding 0.5 before the cast rounds positive results to nearest: 10dp at density 2.75 is
        // 27.5, which becomes 28.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context ctx, float dp) {
        return dpToPx(ctx, dp);
    }

    public static int getStatusBarHeight(Context ctx) {
        Resources res = ctx.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, and the height is then 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** 内容延伸到透明状态栏下 */
    public static void setTransparentStatusBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Replaces every visibility bit rather than ORing, so any flag set earlier, including the
        // light status bar one, is lost.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** 透明状态栏且状态栏文字用深色 */
    public static void applyWindowStyle(Window window) {
        setTransparentStatusBar(window);
        // The light flag must be ORed after setTransparentStatusBar, since that call overwrites
        // all bits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setupStatusBar(Window window) {
        applyWindowStyle(window);
    }

    /** 只能在主线程调用的地方做检查 */
    public static void assertState() {
        // A thread without a Looper has a null myLooper, which also fails this check.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }

    /** Throws IllegalStateException with the message when the condition does not hold. */
    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /** 开关打开时输出调试信息及附带的键值 */
    public static void logDebug(boolean enabled, String message, Object... pairs) {
        if (!enabled) {
            return;
        }
        StringBuilder sb = new StringBuilder(message);
        // Pair arguments print as first=second, others as their string: "connect" with Pair("id",
        // 5) and "x" logs "connect, id=5, x".
        for (Object pair : pairs) {
            if (pair instanceof android.util.Pair) {
                android.util.Pair<?, ?> p = (android.util.Pair<?, ?>) pair;
                sb.append(", ").append(p.first).append('=').append(p.second);
            } else {
                sb.append(", ").append(pair);
            }
        }
        Log.d("ViewFinder", sb.toString());
    }

    // ---- EQ 增益与进度条的换算：进度 = 增益 - 该机型的最小增益，超出范围的值夹到两端 ----

    private static int toRange(float gain, int min, int max) {
        int v = Math.round(gain);
        // Rounds, clamps, then shifts: 13.6 rounds to 14, clamps to 12 and gives 24 on -12..12;
        // -3.4 gives -3 and then 9.
        return Math.max(min, Math.min(max, v)) - min;
    }

    /** 默认机型：-12..12 dB，进度 0..24 */
    public static int toProgress(float gain) {
        return toRange(gain, -12, 12);
    }

    /** T15/AW29/AW35/T20：-7..7 dB，进度 0..14 */
    public static int toProgressAlt(float gain) {
        return toRange(gain, -7, 7);
    }

    /** AW25/T19/W105/W103：数值已偏移为 0..24，直接作进度 */
    public static int toProgressAlt2(float gain) {
        // With min 0 there is no shift; a gain is only rounded and clamped to 0..24.
        return toRange(gain, 0, 24);
    }

    /** T18/T36：-6..6 dB，进度 0..12 */
    public static int toProgressAlt3(float gain) {
        return toRange(gain, -6, 6);
    }

    /** 进度换回增益，min 为该机型的最小增益 */
    public static float toGain(int progress, int min) {
        // Reverses toRange without clamping: progress 9 with min -12 gives -3.0.
        return progress + min;
    }

}
