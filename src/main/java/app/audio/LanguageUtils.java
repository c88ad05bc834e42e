/*
 * Keeps the AI module's fixed table of eight languages and derives lookups and per-screen lists
 * from it. findLanguage matches a code exactly and serves the name, speech-synthesis and list
 * builders. Every list other than allLanguages holds items made by copy() rather than the table's
 * own items, so a screen can mark its own selection on them.
 */
package app.audio;

import android.content.Context;

import com.selviro.ai.data.LanguageListItem;
import com.selviro.sanshui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述: AI 模块支持的语言：按语言代码（cn、en ...）查找，取显示名、翻译和合成参数，以及各页面可选的语言列表。
 * 地区图（areaImageResId）是各语言一块纯色的占位图。
 */
public final class LanguageUtils {

    private LanguageUtils() {
    }

    private static LanguageListItem item(String lang, String its, String asr, int areaRes, int nameRes, String language, String accent) {
        // Every entry gets the same final value "iat"; the other arguments pass through in the
        // given order.
        return new LanguageListItem(lang, its, asr, areaRes, nameRes, language, accent, "iat");
    }

    /** 全部语言 */
    public static final List<LanguageListItem> allLanguages = Arrays.asList(
            item("cn", "cn", "zh", R.drawable.ai_ic_area_cn, R.string.lang_cn, "zh_cn", "mandarin"),
            item("en", "en", "en", R.drawable.ai_ic_area_en, R.string.lang_en, "en_us", ""),
            item("ja", "ja", "ja", R.drawable.ai_ic_area_ja, R.string.lang_ja, "ja_jp", ""),
            item("ko", "ko", "ko", R.drawable.ai_ic_area_ko, R.string.lang_ko, "ko_kr", ""),
            item("fr", "fr", "fr", R.drawable.ai_ic_area_fr, R.string.lang_fr, "fr_fr", ""),
            item("es", "es", "es", R.drawable.ai_ic_area_es, R.string.lang_es, "es_es", ""),
            item("ru", "ru", "ru", R.drawable.ai_ic_area_ru, R.string.lang_ru, "ru_ru", ""),
            item("de", "de", "de", R.drawable.ai_ic_area_de, R.string.lang_de, "de_de", ""));

    /** 常用语言：列在选择框最前面 */
    public static final List<LanguageListItem> preferredLanguages = copies("cn", "en");

    /** 录音转写按识别档位可选的语言 */
    public static final List<LanguageListItem> defaultLanguages = copies("cn", "en");
    /**
     * The recognition tiers widen from two to four to all eight languages; thirdLanguages lists
     * every table entry.
     */
    public static final List<LanguageListItem> secondLanguages = copies("cn", "en", "ja", "ko");
    public static final List<LanguageListItem> thirdLanguages = copies("cn", "en", "ja", "ko", "fr", "es", "ru", "de");

    /**
     * Runs during static initialization, so these fields must stay below allLanguages: above it
     * the table would still be null, findLanguage would return null for every code and the lists
     * would come out empty. Unknown codes are skipped, so a mistyped code shortens the list
     * instead of failing.
     */
    private static List<LanguageListItem> copies(String... codes) {
        ArrayList<LanguageListItem> list = new ArrayList<>();
        for (String code : codes) {
            LanguageListItem item = findLanguage(code, allLanguages);
            if (item != null) {
                list.add(item.copy());
            }
        }
        return list;
    }

    /** A new copy of every language (screens mark their own selection on it). */
    public static ArrayList<LanguageListItem> getLanguageList() {
        return getLanguages();
    }

    /** 全部语言的新副本，页面可以自己记选中状态 */
    public static ArrayList<LanguageListItem> getLanguages() {
        ArrayList<LanguageListItem> list = new ArrayList<>();
        for (LanguageListItem item : allLanguages) {
            list.add(item.copy());
        }
        return list;
    }

    /** 实时转写支持的语言（中、英） */
    public static ArrayList<LanguageListItem> getRealtimeLanguages() {
        // A new list on each call, built from fresh copies.
        return new ArrayList<>(copies("cn", "en"));
    }

    public static LanguageListItem findLanguage(String lang, List<LanguageListItem> list) {
        // A null code or list gives null; matching is exact and case-sensitive, so "CN" finds
        // nothing, and the first match wins.
        if (lang == null || list == null) {
            return null;
        }
        for (LanguageListItem item : list) {
            if (lang.equals(item.getLang())) {
                return item;
            }
        }
        return null;
    }

    /** 语言的显示名；未知代码原样返回 */
    public static String getLanguageName(Context context, String lang) {
        LanguageListItem item = findLanguage(lang, allLanguages);
        // For example, an unknown "xx" returns "xx" and null returns the empty string.
        return item == null ? (lang == null ? "" : lang) : context.getString(item.getLangNameResId());
    }

    public static String getDisplayName(Context context, String lang) {
        return getLanguageName(context, lang);
    }

    public static String getName(Context context, String lang) {
        return getLanguageName(context, lang);
    }

    /** 语音合成用的语言代码；不支持合成的语言返回 null */
    public static String getTtsLanguage(String lang) {
        if ("cn".equals(lang) || "en".equals(lang)) {
            // Only cn and en reach here, and both are in the table, so the lookup is never null;
            // "en" gives its its code "en".
            return findLanguage(lang, allLanguages).getItsLang();
        }
        return null;
    }

    /** 语音合成的发音人；不支持的语言返回空串 */
    public static String getSpokesman(String lang) {
        // Voices exist only for the same two languages that getTtsLanguage accepts.
        if ("cn".equals(lang)) {
            return "xiaoyan";
        }
        if ("en".equals(lang)) {
            return "catherine";
        }
        return "";
    }
}
