/*
 * Receives the translation for an item posted by FreeTalkAsrListenerAlt. On a non-null
 * TranslateData it sets the data state to 0 and the translation state to 2, stores the output text
 * on the RTASRData that was already published, and publishes that same object again through the
 * model. Both action values follow the same path, and a null result leaves the item without a
 * translation.
 */
package app.ai.model;

import com.selviro.ai.data.RTASRData;
import com.selviro.ai.data.TranslateData;

public final class TranslateResultCallback implements TranslateCallback {
    public final FreeTalkAsrListenerAlt owner;
    public final RTASRData data;
    public final int action;

    public TranslateResultCallback(FreeTalkAsrListenerAlt owner, RTASRData data, int action) {
        this.action = action;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onSuccess2(Object obj) {
        switch (action) {
            case 0:
                // The cast expects the translator to pass TranslateData; any other type throws
                // ClassCastException.
                TranslateData translateData = (TranslateData) obj;
                if (translateData != null) {
                    data.setDataState(0);
                    data.setTranState(2);
                    data.setTransData(translateData.getOutText());
                    owner.model.notifyRtAsrData(data);
                }
                break;
            default:
                TranslateData translateData2 = (TranslateData) obj;
                if (translateData2 != null) {
                    data.setDataState(0);
                    data.setTranState(2);
                    data.setTransData(translateData2.getOutText());
                    owner.model.notifyRtAsrData(data);
                }
                break;
        }
    }
}
