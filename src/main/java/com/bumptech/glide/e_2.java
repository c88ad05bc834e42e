package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.WebActivity;

import java.util.Locale;

/**
 * Shared helpers of the app under a short name: permissions, the agreement and privacy pages,
 * opening links, the client description sent to the server, byte joining and the EQ bands.
 */
public final class e_2 {

    /** Centre frequencies (Hz) of the ten EQ bands. */
    public static final int[] e = {31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};

    /** Where the pages are, under the base URL setting. */
    private static final String PAGE_PATH = "index.php/home/web/";

    private e_2() {
    }

    /** checkSelfPermission: 0 when granted. */
    public static int c(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /** requestPermissions */
    public static void r(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** The view with {@code id} inside {@code root} (null when there is none). */
    public static View k(View root, int id) {
        return root == null ? null : root.findViewById(id);
    }

    /** Opens the privacy policy in the app's web page. */
    public static void l(Context context) {
        openPage(context, context.getString(R.string.privacy_policy), "privacy");
    }

    /** Opens the user agreement in the app's web page. */
    public static void m(Context context) {
        openPage(context, context.getString(R.string.user_agreement), "serviceAgree");
    }

    private static void openPage(Context context, String title, String page) {
        String lang = Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage()) ? "zh" : "en";
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", androidx.lifecycle.viewmodel.Http.baseUrl() + PAGE_PATH + page + "?lang=" + lang);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens {@code url} in the browser; an empty url or no browser does nothing. */
    public static void n(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /** The client description sent with uploads: system, device and app version. */
    public static String i(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the empty version
        }
        return "Android " + Build.VERSION.RELEASE + ";" + Build.MANUFACTURER + " " + Build.MODEL
                + ";" + context.getPackageName() + " " + version;
    }

    /** {@code first} followed by {@code second}; a null part counts as empty. */
    public static byte[] g(byte[] first, byte[] second) {
        if (first == null) {
            first = new byte[0];
        }
        if (second == null) {
            second = new byte[0];
        }
        byte[] joined = new byte[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }
}
