package androidx.camera.core.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Tags attached to a capture request (key to value) under the app build's short name; b is the
 * empty bundle.
 */
public final class p1_2 {
    public static final p1_2 b = new p1_2(Collections.emptyMap());

    private final Map<String, Object> tags;

    public p1_2(Map<String, Object> tags) {
        this.tags = new HashMap<>(tags);
    }

    public Object getTag(String key) {
        return tags.get(key);
    }
}
