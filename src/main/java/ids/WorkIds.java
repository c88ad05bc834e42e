package ids;

import androidx.work.impl.model.WorkSpec;

/** The key a work is tracked under: its id. */
public final class WorkIds {
    private WorkIds() {
    }

    public static String idOf(WorkSpec spec) {
        return spec.id;
    }
}
