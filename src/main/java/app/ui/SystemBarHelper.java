/*
 * Groups unrelated Android helpers in one class: a lazily created instance, a constructor that
 * measures system bar sizes for an activity, a check for whether a navigation bar is showing,
 * runtime-permission checks and requests, lifecycle dispatch, a Room trigger name builder and a
 * parenthesis-stripping string match. The only instance state is the field mode. getInstance
 * builds an instance with mode 0, the Activity constructor overwrites mode with the status bar
 * height in pixels, and apply switches on it. hasNavigationBar first reads vendor-specific gesture
 * settings and compares real with usable display size only when that leaves the bar possibly
 * visible. Many interface overrides return fixed constants, return their input unchanged or do
 * nothing.
 */
package app.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.method.KeyListener;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.camera.core.impl.k_2;
import androidx.camera.core.impl.m_2;
import androidx.camera.core.impl.o_2;
import androidx.camera.core.impl.p1_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.m0_2;
import androidx.lifecycle.n0_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import callbacks.StatusCallback;

import com.bumptech.glide.e_2;
import com.gyf.immersionbar.OSUtils;
import com.selviro.sanshui.R;

import packets.DataPacket;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import util.AppUtils;

import core.AppContext;

import text.StringUtils;

import tasks.TaskRunnable;

import ui.PermissionFragment;

public class SystemBarHelper implements events.EventListener, o_2,functions.Transform,StatusCallback {

    /**
     * Set lazily by getInstance. It is public, so other code can also replace it.
     */
    public static SystemBarHelper sInstance;

    /**
     * The outer null test skips locking once the instance exists. The inner test, under the class
     * lock, stops a thread that waited on the lock from building a second instance.
     */
    public static SystemBarHelper getInstance() {
        if (sInstance == null) {
            synchronized (SystemBarHelper.class) {
                if (sInstance == null) {
                    sInstance = new SystemBarHelper(0);
                }
            }
        }
        return sInstance;
    }

    /**
     * Holds 0 from getInstance, a caller-chosen value from the int constructor, or the status bar
     * height in pixels from the Activity constructor. apply treats 6, 7 and 8 as special cases.
     */
    public int mode;
    public SystemBarHelper(int mode) {
        this.mode = mode;
    }

    /**
     * Reads orientation, display metrics and the action bar and navigation bar heights for the
     * activity. Of these, only the status bar height is kept, in mode.
     */
    public SystemBarHelper(Activity activity) {
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        int ori = configuration.orientation;//获取屏幕方向
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        int smallestWidth;
        // Smallest side in dp. For example, 1080×2400 px at density 2.75 gives 1080/2.75 = 392.7
        // and 2400/2.75 = 872.7, and the cast truncates 392.7 to 392.
        smallestWidth = (int) (Math.min(dm.widthPixels / dm.density, dm.heightPixels / dm.density));


        //第一步，先尝试获取状态栏高度
        mode = getDimensionBySystemName(activity,"status_bar_height");
        int actionBarHeight = 0;

        // Uses the measured height of the action bar container when that view exists. A view not
        // yet laid out measures 0, which triggers the theme fallback below.
        View actionBarView = activity.getWindow().findViewById(R.id.action_bar_container);
        if (actionBarView != null) {
            actionBarHeight = actionBarView.getMeasuredHeight();
        }
        // Falls back to the theme's actionBarSize attribute, converted from its complex dimension
        // form to pixels with the resources' display metrics.
        if (actionBarHeight == 0) {
            TypedValue tv = new TypedValue();
            activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        }

        int navigationBarHeight = 0;
        // 判断是否存在NavigationBar
        if (hasNavigationBar(activity)) {
            // Portrait and landscape heights come from different framework dimen names.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                navigationBarHeight = getDimensionBySystemName(activity,"navigation_bar_height");
            } else {
                navigationBarHeight = getDimensionBySystemName(activity,"navigation_bar_height_landscape");
            }
        }
        // 判断是否存在NavigationBar
        if (hasNavigationBar(activity)) {
            getDimensionBySystemName(activity,"navigation_bar_width");
        }
    }

    /**
     * Looks up a framework dimen by name in the android package and returns its size in pixels. It
     * returns 0 when the name isn't defined or when NotFoundException is thrown. The size is read
     * through both the caller's resources and the system resources, because their densities can
     * differ.
     */
    public static int getDimensionBySystemName(Context context,String dimensionName) {
        try {
            // getIdentifier returns 0 for an unknown name, so a non-positive id goes straight to
            // the 0 result.
            int resourceId = Resources.getSystem().getIdentifier(dimensionName, "dimen", "android");
            if (resourceId > 0) {
                int contextResourceId = context.getResources().getDimensionPixelSize(resourceId);
                int resourceIdSystem = Resources.getSystem().getDimensionPixelSize(resourceId);
                // The system value is returned as is when it is not smaller than the context value
                // and either the SDK is below Q (29) or the name is status_bar_height.
                if (resourceIdSystem >= contextResourceId && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || dimensionName.equals("status_bar_height"))) {
                    return resourceIdSystem;
                }
                // Otherwise the context pixel size is rescaled to system density and rounded half
                // away from zero. For example, 72 px at context density 3.0 and system density
                // 2.75 gives 72×2.75/3.0 = 66.0; adding 0.5 and truncating gives 66.
                float density = context.getResources().getDisplayMetrics().density;
                float systemDensity = contextResourceId * Resources.getSystem().getDisplayMetrics().density / density;
                return (int) ((systemDensity >= 0) ? (systemDensity + 0.5f) : (systemDensity - 0.5f));
            }
        } catch (Resources.NotFoundException e) {
            // missing resource: fall through and report 0
        }

        return 0;

    }

    /**
     * Returns false when the device uses gesture navigation without a visible gesture line.
     * Otherwise it returns true only if the real display is larger than the app's usable display
     * in either dimension.
     */
    public static boolean hasNavigationBar(Activity activity) {
        boolean showGestureLine;
        boolean isGestureNavigation;
        // A null activity or content resolver skips every settings read and counts as non-gesture
        // navigation.
        if (activity != null && activity.getContentResolver() != null) {
            int navigationBarIsMin;
            ContentResolver contentResolver = activity.getContentResolver();
            com.gyf.immersionbar.NavigationBarType barConfig = com.gyf.immersionbar.NavigationBarType.CLASSIC;
            // EMUI 3.x keeps the flag in System settings and later versions in Global. A value of
            // 1 means gesture navigation, and no gesture line is assumed.
            if (OSUtils.isHuaWei() || OSUtils.isEMUI()) {
                if (OSUtils.isEMUI3_x()) {
                    navigationBarIsMin = Settings.System.getInt(contentResolver, "navigationbar_is_min", -1);
                } else {
                    navigationBarIsMin = Settings.Global.getInt(contentResolver, "navigationbar_is_min", -1);
                }
                isGestureNavigation = navigationBarIsMin == 1;
                showGestureLine = false;
            } else if (OSUtils.isXiaoMi() || OSUtils.isMIUI()) {
                // A value of 1 means gestures. The line counts as shown unless hide_gesture_line
                // is exactly 1, so a missing setting (-1) still counts as shown.
                navigationBarIsMin = Settings.Global.getInt(contentResolver, "force_fsg_nav_bar", -1);
                if (navigationBarIsMin == 1) {
                    showGestureLine = Settings.Global.getInt(contentResolver, "hide_gesture_line", -1) != 1;
                    isGestureNavigation = true;
                } else {
                    showGestureLine = false;
                    isGestureNavigation = false;
                }
            } else if (OSUtils.isVivo() || OSUtils.isFuntouchOrOriginOs()) {
                // Values 1 or 2 count as gesture navigation.
                navigationBarIsMin = Settings.Secure.getInt(contentResolver, "navigation_gesture_on", -1);
                isGestureNavigation = navigationBarIsMin == 1 || navigationBarIsMin == 2;
                showGestureLine = false;
            } else if (OSUtils.isOppo() || OSUtils.isColorOs()) {
                // Values 1, 2 or 3 count as gesture navigation.
                navigationBarIsMin = Settings.Secure.getInt(contentResolver, "hide_navigationbar_enable", -1);
                isGestureNavigation = navigationBarIsMin == 1 || navigationBarIsMin == 2 || navigationBarIsMin == 3;
                showGestureLine = false;
            } else if (OSUtils.isSamsung()) {
                // If navigation_bar_gesture_while_hidden is missing,
                // navigationbar_hide_bar_enabled decides, and a result still at -1 falls through
                // to the generic check below. If the setting is 1, gestures are on and the hint
                // line shows unless navigation_bar_gesture_hint is set to something other than 1.
                navigationBarIsMin = Settings.Global.getInt(contentResolver, "navigation_bar_gesture_while_hidden", -1);
                if (navigationBarIsMin == -1) {
                    navigationBarIsMin = Settings.Global.getInt(contentResolver, "navigationbar_hide_bar_enabled", -1);
                    isGestureNavigation = navigationBarIsMin == 1;
                    showGestureLine = false;
                } else if (navigationBarIsMin == 1) {
                    Settings.Global.getInt(contentResolver, "navigation_bar_gesture_detail_type", 1);
                    showGestureLine = Settings.Global.getInt(contentResolver, "navigation_bar_gesture_hint", 1) == 1;
                    isGestureNavigation = true;
                } else {
                    showGestureLine = false;
                    isGestureNavigation = false;
                }
            } else {
                // Other vendors set -1, so only the generic navigation_mode setting below decides.
                showGestureLine = false;
                isGestureNavigation = false;
                navigationBarIsMin = -1;
            }
            // Runs whenever the vendor setting was missing (-1). navigation_mode 0 or 1 means
            // button navigation. A value of 2 means gestures with a visible line, so the size
            // comparison still runs. Any other value leaves the earlier results unchanged.
            if (navigationBarIsMin == -1) {
                int navigationMode = Settings.Secure.getInt(contentResolver, "navigation_mode", -1);
                if (navigationMode == 0 || navigationMode == 1) {
                    isGestureNavigation = false;
                } else if (navigationMode == 2) {
                    showGestureLine = true;
                    isGestureNavigation = true;
                }
            }
        } else {
            showGestureLine = false;
            isGestureNavigation = false;
        }
        // gesture navigation without a visible gesture line
        if (!showGestureLine && isGestureNavigation) {
            return false;
        }

        // getRealMetrics gives the full panel and getMetrics gives the area the app can use. For
        // example, real 1080×2400 against usable 1080×2280 leaves a 120 px height gap, so the
        // result is true; equal sizes give false.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        return (realWidth - displayWidth > 0) || (realHeight - displayHeight > 0);
    }

    /**
     * Identity hook: callers keep the key handling they passed in.
     */
    public KeyListener filterKeyListener(KeyListener keyListener) {
        return keyListener;
    }

    public boolean shouldInterceptSpan(Spannable text) {
        return false;
    }

    /**
     * Events from this listener interface are ignored.
     */
    @Override
    public void onEvent(int type, Object value) {

    }

    public void refresh() {

    }



    public static void dispatchLifecycleEvent(
            Activity activity, Lifecycle.Event event) {

        AppContext.checkNotNullParameter(activity, "activity");
        AppContext.checkNotNullParameter(event, "event");
        // An activity that isn't a LifecycleOwner receives no event.
        if (activity instanceof LifecycleOwner) {
            Lifecycle registry = ((LifecycleOwner) activity).getLifecycle();
            // The event is forwarded only when the activity's lifecycle is a LifecycleRegistry. Otherwise it is
            // dropped.
            if (registry instanceof LifecycleRegistry) {
                ((LifecycleRegistry) registry).handleLifecycleEvent(event);
            }
        }
    }

    /**
     * For example, tableName "user" and triggerType "INSERT" give
     * `room_table_modification_trigger_user_INSERT`, wrapped in backticks as a quoted SQL
     * identifier.
     */
    public static String buildRoomTriggerName(String tableName, String triggerType) {
        AppContext.checkNotNullParameter(tableName, "tableName");
        AppContext.checkNotNullParameter(triggerType, "triggerType");
        return "`room_table_modification_trigger_" + tableName + "_" + triggerType + '`';
    }

    /**
     * Returns true when str equals tagName. It also returns true when all of str sits inside one
     * outer pair of parentheses and the trimmed inside equals tagName. Only one layer is removed,
     * so "((div))" does not match "div".
     */
    public static boolean matchesTagName(String str, String tagName) {
        AppContext.checkNotNullParameter(str, "current");
        if (AppContext.areEqual(str, tagName)) {
            return true;
        }
        // An empty str skips the scan and returns false unless it already equaled tagName.
        boolean empty = str.length() == 0;
        // true when the whole string is wrapped in a single pair of parentheses
        boolean surrounded = false;
        if (!empty) {
            surrounded = true;
            int depth = 0;
            for (int index = 0; index < str.length(); index++) {
                char ch = str.charAt(index);
                // A first character other than '(' rules out wrapping at once.
                if (index == 0 && ch != '(') {
                    surrounded = false;
                    break;
                }
                if (ch == '(') {
                    depth++;
                } else if (ch == ')') {
                    depth--;
                    // Depth returning to 0 before the last character means the first group closes
                    // early. In "(a)(b)" this happens at index 2, so the string is not treated as
                    // wrapped.
                    if (depth == 0 && index != str.length() - 1) {
                        surrounded = false;
                        break;
                    }
                }
            }
            // Unbalanced input such as "((a)" ends at depth 1 and is not treated as wrapped.
            if (depth != 0) {
                surrounded = false;
            }
        }
        if (surrounded) {
            // Removes the outer pair: "( div )" becomes " div ", which after StringUtils.trim
            // compares as "div".
            String substring = str.substring(1, str.length() - 1);
            AppContext.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
            return AppContext.areEqual(StringUtils.trim(substring).toString(), tagName);
        } else {
            return false;
        }
    }

    /**
     * On API 29 and above, also registers an m0_2 as activity lifecycle callbacks. On every level,
     * it adds one n0_2 fragment under a fixed tag, checking the tag first so repeat calls don't
     * add another.
     */
    public static void initLifecycleDispatcher(Activity activity) {
        AppContext.checkNotNullParameter(activity, "activity");
        if (Build.VERSION.SDK_INT >= 29) {
            m0_2.Companion.getClass();
            activity.registerActivityLifecycleCallbacks(new m0_2());
        }
        FragmentManager manager = activity.getFragmentManager();
        if (manager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            manager.beginTransaction().add(new n0_2(), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Runs the commit now rather than later, so a second call finds the fragment by its
            // tag instead of adding a duplicate.
            manager.executePendingTransactions();
        }
    }

    @Override
    public void onReset() {

    }

    /**
     * These overrides return constants and read no state: each query reports UNKNOWN, d gives -1
     * and a gives p1_2.b.
     */
    @Override
    public k_2 g() {
        return k_2.UNKNOWN;
    }

    @Override
    public androidx.camera.core.impl.n_2 h() {
        return androidx.camera.core.impl.n_2.UNKNOWN;
    }

    @Override
    public m_2 n() {
        return m_2.UNKNOWN;
    }

    @Override
    public long d() {
        return -1L;
    }

    @Override
    public p1_2 a() {
        return p1_2.b;
    }

    /**
     * Only status 2004 acts, by posting a TaskRunnable built with 0. Every other status is
     * ignored.
     */
    @Override
    public void onStatus(int status) {
        if(status == 2004){
            com.blankj.utilcode.util.n_2.a.post(new TaskRunnable(0));
        }
    }

    /**
     * Returns the connection unchanged, so input goes to the original connection.
     */
    public InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        return inputConnection;
    }


    public void onFocusChangedFlag(boolean b) {

    }

    /**
     * Returns false at the first permission whose e_2.c result is nonzero. A null or empty array
     * counts as all granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (e_2.c(context.getApplicationContext(), permission) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * From API 33, type 1 checks images, type 2 video and type 3 audio, and any other type needs
     * both images and video. Below 33, every type checks READ_EXTERNAL_STORAGE alone.
     */
    public static boolean hasMediaPermission(int type, Context context) {
        if (Build.VERSION.SDK_INT >= 33) {
            if (type == 1) {
                return hasPermissions(context, new String[]{"android.permission.READ_MEDIA_IMAGES"});
            }
            if (type == 2) {
                return hasPermissions(context, new String[]{"android.permission.READ_MEDIA_VIDEO"});
            }
            if (type == 3) {
                return hasPermissions(context, new String[]{"android.permission.READ_MEDIA_AUDIO"});
            }
            return hasPermissions(context, new String[]{"android.permission.READ_MEDIA_IMAGES"})
                    && hasPermissions(context, new String[]{"android.permission.READ_MEDIA_VIDEO"});
        } else {
            return hasPermissions(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        }
    }

    /**
     * Does nothing unless AppUtils.isDestroyed reports false for the fragment's activity and the
     * fragment is a PermissionFragment. It then gathers the permissions whose e_2.c result is
     * nonzero. If none are missing, it calls onPermissionGranted at once. Otherwise it requests
     * only the missing ones, with request code 10086. onPermissionDenied is never called here.
     */
    public static void requestPermissionsCompat(Fragment fragment, String[] required, PermissionCallback callback) {
        // A one-element list, so the nested loop visits only the required array.
        List<String[]> list = new ArrayList<>();
        list.add(required);
        if (!AppUtils.isDestroyed(fragment.getActivity()) && fragment instanceof PermissionFragment) {
            FragmentActivity activity = fragment.getActivity();
            List<String> denyPermissions = new ArrayList<>();
            for (String[] permissions : list) {
                for (String permission : permissions) {
                    int state = e_2.c(activity, permission);
                    if (state != 0) {
                        denyPermissions.add(permission);
                    }
                }
            }
            // The callback is stored on the fragment before requestPermissions, so the fragment
            // already holds it when results come back.
            if (denyPermissions.size() > 0) {
                ((PermissionFragment) fragment).permissionCallback = callback;
                // Copied into an array sized to the missing list; for example, two missing
                // permissions give a two-element request.
                String[] array = new String[denyPermissions.size()];
                denyPermissions.toArray(array);
                fragment.requestPermissions(array, 10086);
            } else {
                callback.onPermissionGranted();
            }
        }
    }

    /**
     * For any mode other than 6, 7 or 8 the input is returned unchanged, so the instance from
     * getInstance (mode 0) acts as an identity transform.
     */
    @Override
    public Object apply(Object o) {
        switch (mode){
            case 6:
                ((pipeline.ByteInput)o).getClass();
                new ByteArrayOutputStream();
                throw null;
            case 7 :
                ((pipeline.StageInput)o).getClass();
                throw null;
            case 8 :
                ((DataPacket)o).getClass();
                throw null;
        }
        return o;
    }
}
