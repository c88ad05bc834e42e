/*
 * Handles the second leg of a two-step translation, from the intermediate language to the target.
 * On a result it clears the model's translating flag. It then builds one TranslateData for the
 * whole request and delivers it to the per-call callback, then to the model-level callback via
 * notifyResult. Empty output delivers nothing, and errors only log and clear the flag.
 */
package app.ai.model;

import com.iflytek.sparkchain.core.its.ITS;
import com.iflytek.sparkchain.core.its.ITSCallbacks;
import com.selviro.ai.data.TranslateData;

import app.ai.callback.Logger;
import text.StringUtils;

public final class FinalTranslateCallback implements ITSCallbacks {

    public final TranslateModel model;
    /**
     * These are the whole request's languages, not this leg's, so the delivered data reports the
     * user's source and target.
     */
    public final String srcLang;
    public final String outLang;
    public final TranslateCallback callback;

    public FinalTranslateCallback(TranslateModel model, String srcLang, String outLang, TranslateCallback callback) {
        this.model = model;
        this.srcLang = srcLang;
        this.outLang = outLang;
        this.callback = callback;
    }

    /**
     * 翻译错误回调。
     */
    @Override
    public void onError(ITS.ITSError error, Object o) {
        Logger.error("MTModelImplIf", "error sid:" + error.getSid());
        Logger.error("MTModelImplIf", "error code:" + error.getCode());
        Logger.error("MTModelImplIf", "error tag:" + (String) o);
        // Clearing the flag lets the next translate call run without waiting out TranslateModel's
        // ten-second guard.
        model.translating = false;
    }

    /**
     * 翻译结果回调。
     */
    @Override
    public void onResult(ITS.ITSResult result, Object o) {
        // src2 holds this leg's output (getDst) and dst2 its input (getSrc). That input is the
        // intermediate text from the first leg, not the user's original text.
        String src2 = result.getTransResult().getDst();
        String dst2 = result.getTransResult().getSrc();
        String resultStr = "sid:" + result.getSid() +
                "\nsrc:" + dst2 +
                "\ndst:" + src2 +
                "\nstatus:" + result.getStatus() + "\n";
        Logger.info("MTModelImplIf", "Translation result " + resultStr);
        model.translating = false;
        if (!StringUtils.isEmpty(src2)) {
            // A fixed phrase in the output is replaced by a shorter form before delivery.
            src2 = src2.replace("习近平", "习");
        }
        // Empty output ends the request with no callback at all, so callers only hear about
        // non-empty translations.
        if (!StringUtils.isEmpty(src2)) {
            TranslateData data = new TranslateData();
            data.setTag((String) o);
            data.setSrcLang(srcLang);
            data.setOutLang(outLang);
            data.setSrcText(dst2);
            data.setOutText(src2);
            // The per-call callback runs before notifyResult, the reverse of the order used by the
            // direct-translation callbacks.
            if (callback != null) {
                callback.onSuccess2(data);
            }
            model.notifyResult(data);
        }
    }
}
