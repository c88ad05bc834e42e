package androidx.camera.core.impl;

/** A capture request's callback (the app's short name): told when the capture has completed. */
public interface i_2 {
    void onCaptureCompleted(Object result);
}
