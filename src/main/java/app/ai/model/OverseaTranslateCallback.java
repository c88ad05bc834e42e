/*
 * Handles the result of a direct translation started by translateDirect in modes other than 0,
 * logging under its own tag. It builds a TranslateData from the request's languages, the engine's
 * input and output and the tag argument. The data goes to the model-level callback via
 * notifyResult, then to the per-call callback, after which the translating flag is cleared. Output
 * is delivered even when empty, and errors only log and clear the flag.
 */
package app.ai.model;

import com.iflytek.sparkchain.core.its.ITS;
import com.iflytek.sparkchain.core.its.ITSCallbacks;
import com.selviro.ai.data.TranslateData;

import app.ai.callback.Logger;
import text.StringUtils;

public final class OverseaTranslateCallback implements ITSCallbacks {

    public final TranslateModel model;
    public final String srcLang;
    public final String outLang;
    public final TranslateCallback callback;

    public OverseaTranslateCallback(TranslateModel mode, String srcLang, String outLang, TranslateCallback callback) {
        this.model = mode;
        this.srcLang = srcLang;
        this.outLang = outLang;
        this.callback = callback;
    }

    /**
     * 翻译错误回调。
     */
    @Override
    public void onError(ITS.ITSError error, Object o) {
        Logger.error("MTModelImplIfOversea", "error sid:" + error.getSid());
        Logger.error("MTModelImplIfOversea", "error code:" + error.getCode());
        Logger.error("MTModelImplIfOversea", "error tag:" + (String) o);
        // Clearing the flag on error lets the next request run without waiting out
        // TranslateModel's ten-second guard.
        model.translating = false;
    }

    /**
     * 翻译结果回调。
     */
    @Override
    public void onResult(ITS.ITSResult result, Object o) {
        String src = result.getTransResult().getSrc();
        String dst = result.getTransResult().getDst();
        String resultStr = "sid:" + result.getSid() +
                "\nsrc:" + src +
                "\ndst:" + dst +
                "\nstatus:" + result.getStatus() + "\n";
        Logger.info("MTModelImplIfOversea", "Translation result " + resultStr);
        if (!StringUtils.isEmpty(dst)) {
            // A fixed phrase in the output is replaced by a shorter form; null or empty output
            // skips this and is still delivered.
            dst = dst.replace("习近平", "习");
        }
        TranslateData data = new TranslateData();
        data.setTag((String) o);
        data.setSrcLang(srcLang);
        data.setOutLang(outLang);
        data.setSrcText(src);
        data.setOutText(dst);
        model.notifyResult(data);
        if (callback != null) {
            callback.onSuccess2(data);
        }
        // The flag is cleared only after both callbacks return, so a translate call from inside
        // them within ten seconds of the last start is ignored.
        model.translating = false;
    }
}
