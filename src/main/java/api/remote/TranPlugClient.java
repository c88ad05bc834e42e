package api.remote;

import java.util.Locale;

/**
 * The language the web pages of the AI features (DeepSeek) are opened in: the device's language,
 * with its region when it has one ("zh-CN", "en-US", "fr").
 */
public final class TranPlugClient {
    private TranPlugClient() {}

    public static String getLanguageCode() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }
}
