package app.camera;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The camera actions that are waited on (3A states); a status wait completes on any of them. */
public final class ActionRegistry {
    public static final Set actions = Collections.synchronizedSet(new HashSet());

    private ActionRegistry() {
    }
}
