/*
 * Translates text through ITS engines, one per language pair, cached in a map; the second
 * constructor instead builds a report record in mode 2. Mode 0 translates directly when either
 * side is "cn", and otherwise pivots through "cn": PivotTranslateCallback starts the second leg
 * and FinalTranslateCallback delivers. Other modes always translate directly, with a different
 * translation type. The translating flag and lastTime together block new requests for ten seconds
 * while one is flagged. Results go to the per-call callback and to the model-level callback field.
 */
package app.ai.model;

import android.text.TextUtils;

import com.iflytek.sparkchain.core.its.ITS;
import com.iflytek.sparkchain.core.its.TransType;
import com.tencent.bugly.proguard.ah_2;
import com.tencent.bugly.proguard.as;
import com.tencent.bugly.proguard.as_2;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.data.TranslateData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ai.callback.Logger;
import app.audio.LanguageUtils;
import logging.LogUtils;

public final class TranslateModel implements ah_2 {

    // 0: MTModelImplIf（非中文互译经中文中转）；其他: MTModelImplIfOversea（直接翻译）；2: 上报用法
    public final int mode;
    /**
     * In translation modes this is a map from cacheKey to ITS engine; in mode 2 it is the tracker
     * passed in.
     */
    public final Object engines;
    /**
     * True from the start of a run until a result callback or failed start clears it; in mode 2 it
     * holds the online flag.
     */
    public boolean translating;
    /**
     * Start time of the latest accepted request, or in mode 2 the given timestamp.
     */
    public long lastTime;
    /**
     * The model-level TranslateCallback in translation modes; in mode 2 the tag list used by a().
     */
    public Object callback;

    public TranslateModel(int mode) {
        this.mode = mode;
        // Both branches do the same thing: an idle flag and an empty engine map.
        switch (mode) {
            default:
                this.translating = false;
                this.engines = new HashMap<String, ITS>();
                break;
            case 0:
                this.translating = false;
                this.engines = new HashMap<String, ITS>();
                break;
        }
    }

    /**
     * Always mode 2, reusing the fields: engines holds the tracker, lastTime the time, callback
     * the tags and translating the online flag.
     */
    public TranslateModel(as tracker, long timeMillis, List tags, boolean online) {
        this.mode = 2;
        this.engines = tracker;
        this.lastTime = timeMillis;
        this.callback = tags;
        this.translating = online;
    }

    public String cacheKey(String src, String out) {
        // Both branches build the key identically from src, "_" and out, so one engine is kept per
        // ordered language pair.
        switch (mode) {
            default:
                return LogUtils.concat(src, "_", out);
            case 0:
                return LogUtils.concat(src, "_", out);
        }
    }

    public ITS getOrCreateIts(String srcLang, String outLang) {
        // Engines are created on first use and reused for later calls with the same pair; mode 0
        // uses ITRANS and other modes use GOOGLE_TRANS.
        switch (mode) {
            default:
                final String key = cacheKey(srcLang, outLang);
                final Map<String, ITS> map = (Map<String, ITS>) engines;
                ITS base = map.get(key);
                if (base == null) {
                    base = new ITS(srcLang, outLang, TransType.GOOGLE_TRANS);
                    map.put(key, base);
                    Logger.info("MTModelImplIfOversea", "Created new ITS for: " + key);
                }
                return base;
            case 0:
                final String key2 = cacheKey(srcLang, outLang);
                final Map<String, ITS> map2 = (Map<String, ITS>) engines;
                ITS base2 = map2.get(key2);
                if (base2 == null) {
                    base2 = new ITS(srcLang, outLang, TransType.ITRANS);
                    map2.put(key2, base2);
                    Logger.info("MTModelImplIf", "Created new ITS for: " + key2);
                }
                return base2;
        }
    }

    public void translate(String tag, String srcLang, String outLang, String text, TranslateCallback callback) {
        switch (mode) {
            case 0: {
                // 非中文之间的互译经中文中转
                if (TextUtils.isEmpty(text)) {
                    Logger.error("MTModelImplIf", "srcText is null");
                    return;
                }
                // A flagged request blocks new calls only for ten seconds after its start. For
                // example, with a start at 0 ms, a call at 4000 ms is dropped and one at 12000 ms
                // proceeds even if the flag was never cleared.
                if (translating && System.currentTimeMillis() - lastTime < 10000) {
                    Logger.error("MTModelImplIf", "isTranslate");
                    return;
                }
                lastTime = System.currentTimeMillis();
                // A pair with "cn" on either side needs no pivot, so it goes straight through
                // translateDirect.
                if ("cn".equals(srcLang) || "cn".equals(outLang)) {
                    translateDirect(tag, srcLang, outLang, text, callback);
                    break;
                }
                // Set before the first leg and left set across the second; the pivot and final
                // callbacks clear it.
                translating = true;
                Logger.info("MTModelImplIf", "srcLanguage " + srcLang + " outLanguage " + outLang);
                Logger.info("MTModelImplIf", "srcText " + text);
                // 1.使用源语言转中文
                final ITS engine1 = getOrCreateIts(srcLang, "cn");
                final ITS engine2 = getOrCreateIts("cn", outLang);
                // Both engines get fresh callbacks on every pivot request; the final one carries
                // the user's original languages and per-call callback.
                engine1.registerCallbacks(new PivotTranslateCallback(this, engine2));
                engine2.registerCallbacks(new FinalTranslateCallback(this, srcLang, outLang, callback));
                // Only the first leg starts here; PivotTranslateCallback runs the second when the
                // first result arrives.
                final int ret1 = engine1.arun(text, tag);
                LogUtils.logValue("its.arun ret1:", ret1, "MTModelImplIf");
                // A non-zero return is treated as a failed start, so the flag is cleared
                // immediately.
                if (ret1 != 0) {
                    translating = false;
                }
                break;
            }
            default: {
                if (TextUtils.isEmpty(text)) {
                    Logger.error("MTModelImplIfOversea", "srcText is null");
                    return;
                }
                if (translating && System.currentTimeMillis() - lastTime < 10000) {
                    Logger.error("MTModelImplIfOversea", "isTranslate");
                    return;
                }
                lastTime = System.currentTimeMillis();
                // Non-zero modes never pivot, whatever the languages.
                translateDirect(tag, srcLang, outLang, text, callback);
                break;
            }
        }
    }
    public void translateByLanguageName(String tag, String src, String out, String text, TranslateCallback callback) {
        switch (mode) {
            case 0: {
                // Both names are looked up in the language list and mapped to ITS codes; if either
                // is missing, nothing runs and no callback fires.
                final LanguageListItem prev = LanguageUtils.findLanguage(src, LanguageUtils.getLanguageList());
                final LanguageListItem next = LanguageUtils.findLanguage(out, LanguageUtils.getLanguageList());
                if (prev == null || next == null) return;
                translate(tag, prev.getItsLang(), next.getItsLang(), text, callback);
                break;
            }
            default:
                final LanguageListItem prev2 = LanguageUtils.findLanguage(src, LanguageUtils.getLanguageList());
                final LanguageListItem next2 = LanguageUtils.findLanguage(out, LanguageUtils.getLanguageList());
                if (prev2 == null || next2 == null) return;
                translate(tag, prev2.getItsLang(), next2.getItsLang(), text, callback);
                break;
        }
    }

    public void notifyResult(TranslateData data) {
        // Both branches do the same: deliver to the model-level callback when it is set.
        switch (mode) {
            case 0:
                final TranslateCallback js = (TranslateCallback) callback;
                if (js != null) {
                    js.onSuccess2(data);
                }
                return;
            default:
                final TranslateCallback ks = (TranslateCallback) callback;
                if (ks != null) {
                    ks.onSuccess2(data);
                }
                return;
        }
    }

    @Override
    public void a(boolean result, String msg) {
        // The delay is now minus the stored time; for example, a time of 1000 and a current time
        // of 1600 give 600. The label is "realtime" when the online flag is set and "cache"
        // otherwise, and both calls receive the stored tag list.
        long now = System.currentTimeMillis();
        long delay = now - lastTime;
        String msg2 = translating ? "realtime" : "cache";
        as_2.a((List) callback, result, delay, msg2, msg);
        as.a(result, (List) callback);
    }

    /**
     * Drops the cached ITS engines and the model-level callback; a later translation creates
     * fresh engines.
     */
    public void release() {
        // In mode 2, engines holds the tracker, not a map, so only translation modes clear it.
        if (mode != 2) {
            ((Map<String, ITS>) engines).clear();
        }
        callback = null;
        translating = false;
    }

    public void translateDirect(String tag, String srcLang, String outLang, String text, TranslateCallback callback) {
        switch (mode) {
            case 0:
                // Callers must pass translate's empty-text and ten-second checks first, because
                // this method performs neither; mode 0 routes the result to ItsTranslateCallback.
                translating = true;
                Logger.info("MTModelImplIf", "srcLanguage " + srcLang + " outLanguage " + outLang);
                Logger.info("MTModelImplIf", "srcText " + text);
                final ITS engine = getOrCreateIts(srcLang, outLang);
                engine.registerCallbacks(new ItsTranslateCallback(this, srcLang, outLang, callback));
                final int ret = engine.arun(text, tag);
                LogUtils.logValue("its.arun ret:", ret, "MTModelImplIf");
                // A non-zero return is treated as a failed start, so the flag is cleared at once.
                if (ret != 0) {
                    translating = false;
                }
                return;
            default:
                translating = true;
                Logger.info("MTModelImplIfOversea", "srcLanguage " + srcLang + " outLanguage " + outLang);
                Logger.info("MTModelImplIfOversea", "srcText " + text);
                // 1.获取翻译器，设置语种
                final ITS engine2 = getOrCreateIts(srcLang, outLang);
                // 2.设置回调函数
                engine2.registerCallbacks(new OverseaTranslateCallback(this, srcLang, outLang, callback));
                // 3.传入需要翻译的文字
                final int ret2 = engine2.arun(text, tag);
                LogUtils.logValue("its.arun ret:", ret2, "MTModelImplIfOversea");
                // A non-zero return is treated as a failed start, so the flag is cleared at once.
                if (ret2 != 0) {
                    translating = false;
                }
                return;
        }
    }
}
