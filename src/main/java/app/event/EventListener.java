package app.event;

import android.content.Context;

import java.util.ArrayList;

import app.media.PickResultCallback;

/**
 * Screen events handed to a dispatcher: pictures picked for compression (each answered through
 * the callback with its source and compressed path), and the answer of a permission hint
 * (visible: granted, so the waiting action goes on).
 */
public interface EventListener {
    void compressImages(Context context, ArrayList list, PickResultCallback callback);

    void onKeyboardVisibilityChanged(boolean visible);
}
