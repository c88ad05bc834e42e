/*
 * Holds one shared SharedAction, built with code 6 when the class loads.
 */
package app.speech;

import shared.SharedAction;

public abstract class SharedActionHolder {
    public static final SharedAction instance = new SharedAction(6);
}
