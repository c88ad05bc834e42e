package app.core;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

/**
 * One media-picking session: its settings, the app context it runs in and the listener that gets
 * the picked media.
 */
public final class PictureSelector {
    /** Request flags shared by the sessions (none set by default). */
    public static int requestFlag;

    public final Config config = new Config();
    public final Context appContext;
    public OnResultCallbackListener<LocalMedia> listener;

    public PictureSelector(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }

    /** Hands the picked media to the listener; without a listener they are dropped. */
    public void dispatchMediaResult(ArrayList<LocalMedia> result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    /** Settings of a session. */
    public static final class Config {
        /** Whether picked media are copied into the app's own storage. */
        public boolean copyRequired;
    }
}
