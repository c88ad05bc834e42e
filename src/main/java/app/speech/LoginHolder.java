/*
 * Holds the single LoginManager, created when this class first loads.
 */
package app.speech;

public abstract class LoginHolder {
    public static final LoginManager instance = new LoginManager();
}
