package fotaenums;

/**
 * The steps and actions of the single/dual earbud FOTA flow, as the stages and the manager name
 * them.
 */
public enum FotaEvent {
    UNKNOWN,
    StartFota,
    InquiryFota,
    QueryState,
    StartTranscation,
    Commit,
    CheckAgentChannel,
    TwsQueryPartition,
    TwsQueryState,
    TwsStartTranscation,
    RoleSwitch,
    TwsCommit,
}
