package app.ai.model;

import com.selviro.ai.data.RTASRData;
import com.selviro.ai.data.TranslateData;

/**
 * Both modes behave the same way.
 */
public final class TranslateResultForwarder implements TranslateCallback {
	public final FreeTalkAsrListener dispatcher;
	public final RTASRData data;
	public final int mode;

	public TranslateResultForwarder(FreeTalkAsrListener dispatcher, RTASRData data, int mode) {
		this.mode = mode;
		this.dispatcher = dispatcher;
		this.data = data;
	}
    
    @Override
    public void onSuccess2(Object result) {
		final int i = mode;
        switch (i) {
        case 0:
        	TranslateData translate = (TranslateData) result;	
			// A null result is dropped. Otherwise this same RTASRData object is changed in place
			// (data state 0, translation state 2, translated text) and passed to the translation
			// model's data listener.
			if (translate != null) {
				data.setDataState(0);
				data.setTranState(2);
				data.setTransData(translate.getOutText());
				dispatcher.model.notifyRtAsrData(data);
			}
            break;
        default:
	RTASRData rtasrData = data;		
		FreeTalkAsrListener handler = dispatcher;
        TranslateData translateResult = (TranslateData) result;
        
        if (translateResult != null) {
            rtasrData.setDataState(0);
            rtasrData.setTranState(2);
            rtasrData.setTransData(translateResult.getOutText());
            handler.model.notifyRtAsrData(rtasrData);
        }
		break;
        }
	}
}
