package fotaenums;

/**
 * What the two-earbud FOTA does next: start the upgrade, hand over the agent role, commit both.
 */
public enum DualAction {
    StartFota,
    RoleSwitch,
    TwsCommit,
    UNKNOWN,
}
