package androidx.room;

/**
 * RoomDatabase under the build's short name: the database a generated DAO is built over
 * (app.device5.DeviceManager's DAO kinds). The app's databases extend it.
 */
public abstract class a0_2 extends RoomDatabase {
}
