package requests;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

/**
 * Requests the permissions a third-party SDK needs on behalf of its screen; release() lets go of
 * the screen when the user declines.
 */
public final class SdkManager {

    public static final int REQUEST_CODE = 0x2F2;

    private WeakReference<Activity> activity;

    public SdkManager(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void requestPermissions(String[] permissions) {
        Activity host = activity == null ? null : activity.get();
        if (host != null && permissions != null && permissions.length > 0) {
            ActivityCompat.requestPermissions(host, permissions, REQUEST_CODE);
        }
    }

    public void release() {
        activity = null;
    }
}
