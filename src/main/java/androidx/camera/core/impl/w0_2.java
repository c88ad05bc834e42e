package androidx.camera.core.impl;

import java.util.LinkedHashMap;

/**
 * A camera option set that can be changed: m() makes an empty one, r(key, value) sets an option.
 */
public class w0_2 extends y0_2 {
    protected w0_2() {
        super(new LinkedHashMap<>());
    }

    public static w0_2 m() {
        return new w0_2();
    }

    public void r(Object option, Object value) {
        options.put(option, value);
    }
}
