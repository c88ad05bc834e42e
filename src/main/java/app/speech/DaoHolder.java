package app.speech;

import app.device5.DeviceManager;

/**
 * Holder for database DAO to provide access to data operations.
 */
public final class DaoHolder {
    /**
     * Set once in the constructor and never replaced afterwards.
     */
    public final DeviceManager simulInterpDao;

    public DaoHolder(DeviceManager simulInterpDao) {
        this.simulInterpDao = simulInterpDao;
    }
}
