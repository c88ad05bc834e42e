package app.permission;

/**
 * One step of a permission request chain.
 */
public interface ChainTask {
}
