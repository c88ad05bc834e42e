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
}
