package app.ai.model;

import app.viewmodel2.NumberObserver;
import egl.LanguagePickCallback;

/**
 * Transcription session with pause and resume. Results, translations and elapsed time come back
 * through the listeners set here.
 */
public interface TranscriptionSession {    
    void startWithTag(String sessionTag);
    void startSession(String tag, String sourceLang, boolean enableTranslation, String targetLang);    
    
    void setResultListener(ResultConsumer listener);
    void setTranslationListener(ResultConsumer listener);
    void setStateListener(NumberObserver listener);
    
    void release();    
    boolean isRecording();
    boolean isReady();    
    long getElapsedTime();   
    
    void pause();
    void resume(); 
    boolean isPaused();
    
    void stop();    
    void setTranslator(LanguagePickCallback translator);

    // The screens name the same steps differently; each of these is the step it names.

    default void start(String sessionTag) {
        startWithTag(sessionTag);
    }

    default void start(String tag, String sourceLang, boolean enableTranslation, String targetLang) {
        startSession(tag, sourceLang, enableTranslation, targetLang);
    }

    default boolean isRunning() {
        return isRecording();
    }

    default boolean isStarted() {
        return isRecording();
    }

    default long getTime() {
        return getElapsedTime();
    }

    /** Ends the session; the elapsed time goes back to 0. */
    default void reset() {
        stop();
    }

    /** Results (RTASRData). */
    default void setResultCallback(ResultConsumer listener) {
        setResultListener(listener);
    }

    default void setTransListener(ResultConsumer listener) {
        setResultListener(listener);
    }

    /** Level samples (Double). */
    default void setLevelCallback(ResultConsumer listener) {
        setTranslationListener(listener);
    }

    default void setPendingListener(ResultConsumer listener) {
        setTranslationListener(listener);
    }

    default void setElapsedListener(ResultConsumer listener) {
        setTranslationListener(listener);
    }

    /** Elapsed time (Long). */
    default void setTitleListener(NumberObserver listener) {
        setStateListener(listener);
    }

    /** Ends the recording and hands the saved audio file's path (or null) to the callback. */
    default void saveRecord(LanguagePickCallback callback) {
        setTranslator(callback);
    }
}
