/*
 * Holds one static EmptyHandler, built with argument 0 and shared by every caller.
 */
package app.device4;

import app.common.EmptyHandler;

public abstract class SharedConstants {
    public static final EmptyHandler emptyHandler = new EmptyHandler(0);
}
