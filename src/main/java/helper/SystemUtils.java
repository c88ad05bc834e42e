package helper;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import androidx.appcompat.widget.s_2;

import app.picture.AppState;
import views.ViewFinder;

/**
 * Small system questions of the screens: scoped storage, a call in progress, a short message, and
 * the AI features' device authorization (the one of ViewFinder).
 */
public final class SystemUtils {

    /** The AI features' device authorization, one per process. */
    public static final s_2 authState = ViewFinder.authManager;

    private SystemUtils() {
    }

    /** Android 10 and later keep app files in scoped storage (no write permission needed). */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** True while a phone or VoIP call holds the audio. */
    public static boolean isInCall(Context context) {
        if (context == null) {
            return false;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        int mode = am.getMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }

    /** Shows msg briefly. */
    public static void showMessage(Context context, String msg) {
        AppState.showMessage(context, msg);
    }
}
