package androidx.camera.core.impl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A set of camera options (option key to value) under the app build's short name. c(key) reads
 * an option and throws IllegalArgumentException when it is not set; j(bundle) copies a bundle.
 */
public class y0_2 {
    protected final Map<Object, Object> options;

    protected y0_2(Map<Object, Object> options) {
        this.options = options;
    }

    public Object c(Object option) {
        if (!options.containsKey(option)) {
            throw new IllegalArgumentException("Option does not exist: " + option);
        }
        return options.get(option);
    }

    public boolean contains(Object option) {
        return options.containsKey(option);
    }

    /** A copy that later changes to the source do not reach. */
    public static y0_2 j(y0_2 bundle) {
        return new y0_2(new LinkedHashMap<>(bundle.options));
    }

    @Override
    public String toString() {
        return "Options" + options;
    }
}
