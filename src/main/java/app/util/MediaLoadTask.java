/*
 * Loads media details in doInBackground and delivers them in onPostExecute, with the job chosen by
 * type. Types 0 and 1 read image or video info for a path, then the task is released from TaskPool
 * and the result goes to an optional ValueCallback. Any other type walks a map of LocalMedia with
 * a PictureSelector and hands the list held in key to dispatchMediaResult.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import media.MediaExtraInfo;

import app.callback.ValueCallback;

import tasks.AsyncTaskBase;
import tasks.TaskPool;

import stringutil.StringUtils;

import app.core.PictureSelector;

public final class MediaLoadTask extends AsyncTaskBase {

    /**
     * Fields are typed Object because their meaning depends on type: a Context, path and
     * ValueCallback for 0 and 1, a map, list and PictureSelector otherwise.
     */
    public final int type;
    public final Object source;
    public final Serializable key;
    public final Object callback;

    public MediaLoadTask(Context context, String path, ValueCallback callback, int type) {
        this.type = type;
        this.source = context;
        this.key = path;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground() {
        switch (this.type) {
            case 0 :
                return this.createRequest();
            case 1 :
                return this.createRequest();
            default :
                ConcurrentHashMap m = (ConcurrentHashMap) this.source;
                for (Map.Entry e : (Set<Map.Entry>) m.entrySet()) {
                    LocalMedia lm = (LocalMedia) e.getValue();
                    PictureSelector ps = (PictureSelector) this.callback;
                    // An entry is passed over only when copying is off and it already has a
                    // sandbox path.
                    if (!ps.config.copyRequired && !TextUtils.isEmpty(lm.getSandboxPath())) {
                        continue;
                    }
                    ps.config.getClass();
                    ps.getAppContext();
                    String id = lm.getPath();
                    throw null;
                }
                return (ArrayList) this.key;
        }
    }

    @Override
    public final void onPostExecute(Object data) {
        switch (this.type) {
            case 0 :
                this.deliverResult((MediaExtraInfo) data);
                return;
            case 1 :
                this.deliverResult((MediaExtraInfo) data);
                return;
            default :
                ArrayList chain = (ArrayList) data;
                // The task is released from TaskPool before the result is dispatched, as in
                // deliverResult.
                TaskPool.finish(this);
                int features = PictureSelector.requestFlag;
                PictureSelector ps = (PictureSelector) this.callback;
                ps.dispatchMediaResult(chain);
            return;
        }
    }

    public final MediaExtraInfo createRequest() {
        // Only 0 means image; 1 and any other value read video info.
        switch (this.type) {
            case 0 :
                return StringUtils.getImageInfo((Context) this.source, (String) this.key);
            default :
                return StringUtils.getVideoInfo((Context) this.source, (String) this.key);
        }
    }

    public final void deliverResult(MediaExtraInfo data) {
        switch (this.type) {
            case 0 :
                TaskPool.finish(this);
                ValueCallback cb = (ValueCallback) this.callback;
                // A null callback is allowed; the task is still finished and the result is
                // dropped.
                if (cb != null) {
                    cb.onValue(data);
                }
                return;
            default :
                TaskPool.finish(this);
                cb = (ValueCallback) this.callback;
                if (cb != null) {
                    cb.onValue(data);
                }
                return;
        }
    }

}
