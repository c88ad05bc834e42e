package app.ai.model;

import com.selviro.ai.data.ASRData;

/**
 * Receives each recognition result of an AsrSession.
 */
public interface AsrDataListener {
    void onAsrData(ASRData data);
}
