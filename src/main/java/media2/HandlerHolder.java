/*
 * One shared DualHandler in mode 0, created when the class is first loaded, which starts one
 * handler thread.
 */
package media2;

public abstract class HandlerHolder {
    public static final DualHandler handler = new DualHandler();
}
