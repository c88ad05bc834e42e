/*
 * Handles the first leg of a two-step translation. When the source-to-intermediate result arrives,
 * it feeds the intermediate text to the second engine, whose callback finishes the request. The
 * translating flag stays set across both legs. It is cleared here only when the chain stops: empty
 * intermediate output, a non-zero return from starting the second run, or an error.
 */
package app.ai.model;

import com.iflytek.sparkchain.core.its.ITS;
import com.iflytek.sparkchain.core.its.ITSCallbacks;

import app.ai.callback.Logger;
import logging.LogUtils;
import text.StringUtils;

public final class PivotTranslateCallback implements ITSCallbacks {

    public final TranslateModel model;
    /**
     * Engine for the intermediate-to-target leg, which TranslateModel registers with a
     * FinalTranslateCallback before the first leg starts.
     */
    public final ITS its;

    public PivotTranslateCallback(TranslateModel model, ITS its) {
        this.model = model;
        this.its = its;
    }

    /**
     * 翻译错误回调。
     */
    @Override
    public void onError(ITS.ITSError error, Object o) {
        Logger.error("MTModelImplIf", "error sid:" + error.getSid());
        Logger.error("MTModelImplIf", "error code:" + error.getCode());
        Logger.error("MTModelImplIf", "error tag:" + (String) o);
        model.translating = false;
    }

    /**
     * 翻译结果回调。
     */
    @Override
    public void onResult(ITS.ITSResult result, Object o) {
        String src1 = result.getTransResult().getSrc();
        String dst1 = result.getTransResult().getDst();
        String resultStr = "sid:" + result.getSid() +
                "\nsrc:" + src1 +
                "\ndst:" + dst1 +
                "\nstatus:" + result.getStatus() + "\n";
        Logger.info("MTModelImplIf", "Translation result " + resultStr);
        if (StringUtils.isEmpty(dst1)) {
            // With no intermediate text there is nothing to pass on, so the request ends here
            // without any delivery.
            model.translating = false;
        } else {
            // 2.再由中文转目标语言
            int ret2 = this.its.arun(dst1, "MTModelImplIf");
            LogUtils.logValue("its.arun ret2:", ret2, "MTModelImplIf");
            // A non-zero return is treated as a failed start, so the flag is cleared here.
            if (ret2 != 0) {
                model.translating = false;
            }
        }
    }
}
