package app.permission;

/**
 * The set-up of one permission request; a ChainTask runs its steps.
 */
public final class PermissionBuilder {
}
