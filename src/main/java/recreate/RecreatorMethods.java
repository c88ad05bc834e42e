package recreate;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * The framework's hidden "stop this activity" entry points, found by reflection on
 * android.app.ActivityThread (null where this platform has none): the variant with a reason and
 * the older one without.
 */
public final class RecreatorMethods {
    public static final Method performStopWithReason = find(IBinder.class, boolean.class, String.class);
    public static final Method performStop = find(IBinder.class, boolean.class);

    private RecreatorMethods() {
    }

    private static Method find(Class<?>... parameterTypes) {
        try {
            Method m = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameterTypes);
            m.setAccessible(true);
            return m;
        } catch (Throwable t) {
            return null;
        }
    }
}
