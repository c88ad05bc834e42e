/*
 * Pairs the image cache that playback position and duration are read from with progress listeners
 * kept by key in registration order.
 */
package app.playback;

import java.util.LinkedHashMap;
import java.util.Map;

import cache.ImageCache;

/**
 * 描述: 播放进度的分发：从 imageCache 取当前播放的位置和时长，交给按 key 登记的进度监听
 */
public final class ProgressTracker {
    public final ImageCache imageCache;
    public final Map<String, Object> listeners = new LinkedHashMap<>();

    public ProgressTracker(ImageCache imageCache) {
        this.imageCache = imageCache;
    }
}
