package quirks;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera quirks known for this device; none are known by default.
 */
public final class DeviceQuirks {
    public static final List<Object> quirks = new ArrayList<>();

    private DeviceQuirks() {
    }

    /** The first known quirk of that type, or null. */
    public static Object get(Class<?> type) {
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) return quirk;
        }
        return null;
    }
}
