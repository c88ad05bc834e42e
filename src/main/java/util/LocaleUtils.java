package util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import app.core.MultiTaskHolder;

/**
 * The app's own language choice: the "language" and "area" the user stored (see BaseActivity).
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    /** The stored choice; its language is empty when the user chose none (the system one applies). */
    public static Locale getLocale() {
        String language = MultiTaskHolder.getInstance().readString("language", "");
        String area = MultiTaskHolder.getInstance().readString("area", "");
        return new Locale(language, area);
    }

    /** Chinese users sign in with a phone number, everybody else with an e-mail address. */
    public static boolean usesPhoneLogin(Context context) {
        Locale locale = getLocale();
        if (TextUtils.isEmpty(locale.getLanguage())) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        }
        return Locale.CHINESE.getLanguage().equals(locale.getLanguage());
    }
}
