// Stand-in for the Baidu Map SDK (not served by any registry): only the members the app calls, written from its callers.
package com.baidu.mapapi;

import android.content.Context;

/** Global map SDK state: privacy consent, the application context and the coordinate type. */
public final class SDKInitializer {
    private static boolean agreePrivacy;
    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void setAgreePrivacy(Context ctx, boolean agree) {
        agreePrivacy = agree;
    }

    /** Like the real SDK, initialising before the privacy consent is refused. */
    public static void initialize(Context ctx) {
        if (!agreePrivacy) {
            throw new IllegalStateException("SDKInitializer.setAgreePrivacy(context, true) must be called first");
        }
        context = ctx == null ? null : ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
