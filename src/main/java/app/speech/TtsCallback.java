/*
 * Receives text-to-speech results and errors for one request and feeds the audio to the manager's
 * helper in fixed-size pieces. On error, or on a result whose status is 2, it stops the engine,
 * reports the end of playback, stops the helper and gives up audio focus if the manager holds a
 * focus request. It then clears the manager's playing flag and calls playNext to move to the next
 * queued request.
 */
package app.speech;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

import app.ai.callback.Logger;
import com.iflytek.sparkchain.core.tts.OnlineTTS;
import com.iflytek.sparkchain.core.tts.TTS;
import com.iflytek.sparkchain.core.tts.TTSCallbacks;

public final class TtsCallback implements TTSCallbacks {
    public final TtsManager manager;
    /**
     * Upper bound on the bytes in each piece passed to write2.
     */
    public final int chunkSize;
    public final OnlineTTS tts;
    /**
     * The id reported to notifyPlayEnd on error; the normal end reports usrTag instead.
     */
    public final String requestId;


    public TtsCallback(TtsManager manager, int chunkSize, OnlineTTS tts, String requestId) {
        this.manager = manager;
        this.chunkSize = chunkSize;
        this.tts = tts;
        this.requestId = requestId;
    }

    @Override
    public void onError(TTS.TTSError error, Object usrTag) {
        // Stopping comes first, then notifyPlayEnd, then audio cleanup, matching the order of the
        // normal-end path.
        tts.stop();

        // 通知播放结束
        manager.notifyPlayEnd(requestId);

        Logger.debug("TTSManager", "TTS.TTSError error " + error.getCode());
        manager.helper.stop2();
        AudioManager audioManager = manager.audioManager;
        if (audioManager != null) {
            AudioFocusRequest request = manager.focusRequest;
            // Focus is given up only when both the audio manager and the request exist.
            if (request != null) {
                audioManager.abandonAudioFocusRequest(request);
            }
        }
        // playing is cleared before playNext is called.
        manager.playing = false;
        manager.playNext();
    }

    @Override
    public void onResult(TTS.TTSResult result, Object usrTag) {
        byte[] data = result.getData();

        final String msg = (String) usrTag;
        // 计算分段参数
        int dataLen = data.length;

        // Pieces are never longer than the data, so a short result goes out as one piece.
        int queueSize = Math.min(chunkSize, dataLen);

        int count = 0;
        if (queueSize != 0) {
            // Ceiling division: with 10 bytes and a chunk size of 4, count is 2 + 1 = 3; with 0
            // bytes, queueSize is 0, count stays 0 and nothing is written.
            count = dataLen / queueSize + (dataLen % queueSize == 0 ? 0 : 1);
        }
        int lastIndex = count - 1;
        // For the 10-byte example, lastIndex is 2 and lastLen is 10 - 8 = 2, so the writes are
        // (0,4), (4,4) and (8,2).
        int lastLen = dataLen - (lastIndex * queueSize);
        // 分段播放
        for (int i = 0; i < count; i++) {
            if (i == lastIndex) {
                // 最后一段使用剩余长度
                manager.helper.write2(i * queueSize, lastLen, data);
            } else {
                // Each call gets the start offset i * queueSize, the piece length and the whole
                // array.
                manager.helper.write2(i * queueSize, queueSize, data);
            }
        }
        // 播放结束处理
        if (result.getStatus() == 2) {
            // Audio from this final result has already been written above before the stop.
            tts.stop();

            // 通知播放结束
            manager.notifyPlayEnd(msg);

            Logger.debug("TTSManager", "TTS end normal");
            manager.helper.stop2();
            AudioManager audioManager = manager.audioManager;
            if (audioManager != null) {
                AudioFocusRequest request = manager.focusRequest;
                if (request != null) {
                    audioManager.abandonAudioFocusRequest(request);
                }
            }
            // Cleared before playNext so the queue moves on, as in onError.
            manager.playing = false;
            manager.playNext();
        }
    }
}
