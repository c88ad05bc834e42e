package app.speech;

/**
 * 语音播放监听器接口
 */
public interface TtsListener {
    /**
     * 语音播放开始
     * @param messageId 消息ID
     */
    void onSpeechBegin(String messageId);
    
    /**
     * 语音播放结束
     * @param messageId 消息ID
     */
    void onSpeechFinished(String messageId);
}
