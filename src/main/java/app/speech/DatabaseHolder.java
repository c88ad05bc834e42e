/*
 * Holds one shared instance, built with argument 3 when the class loads.
 */
package app.speech;

public abstract class DatabaseHolder {
    public static final androidx.room.z_2 instance = new androidx.room.z_2(3);
}
