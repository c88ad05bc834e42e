/*
 * Keeps a list of live activities as lifecycle callbacks arrive: creation appends the activity and
 * destruction removes it, then tidies playback state. On each destroy the PlaybackManager drops
 * the listener keyed by the activity's toString() and empties its interceptors, and the cache's
 * item list is refilled from the cache's own interceptors list. Only creation and destruction do
 * anything; the other callbacks are empty.
 */
package app.media.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import control.ImageCache;
import playback.PlaybackManager;
import worker.tasks.ItemList;

/**
 * 追踪 activity,activity 的状态变化
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Activities in creation order; one that is never destroyed stays here.
     */
    public final ArrayList activities = new ArrayList();

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activities.add(activity);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        this.activities.remove(activity);
        PlaybackManager glide = com.bumptech.glide.d_2.Y();
        String tag = activity.toString();
        glide.listeners.remove(tag);
        PlaybackManager glide2 = com.bumptech.glide.d_2.Y();
        glide2.interceptors.clear();
        ImageCache cache = glide2.playbackControl;
        ItemList cachedItems = cache.itemList;
        List cacheSizeMap = cache.interceptors;
        // Clearing first makes items an exact copy of the source list instead of old entries plus
        // new ones.
        ArrayList items = cachedItems.items;
        items.clear();
        items.addAll(cacheSizeMap);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
