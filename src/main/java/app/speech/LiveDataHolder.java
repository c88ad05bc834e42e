/*
 * Holds one static c0_2 instance, built with 3 at class load.
 */
package app.speech;

public abstract class LiveDataHolder {
    public static final androidx.lifecycle.c0_2 stateLiveData = new androidx.lifecycle.c0_2(3);
}
