/*
 * Holds one shared DeviceManager, created with a null argument.
 */
package app.speech;

import app.device5.DeviceManager;

public abstract class DaoProvider {

    /**
     * Built once at class load and shared by every caller that reads this field.
     */
    public static final DeviceManager simulInterpDao = new DeviceManager((Object)null);
}
