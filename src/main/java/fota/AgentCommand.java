/*
 * Names the agent-side FOTA steps, from inquiry and state queries through erase, flash writes,
 * integrity checks and commit, with Tws-prefixed counterparts for many of them and None and
 * Unknown at the two ends.
 */
package fota;

public enum AgentCommand {

    None,
    InquiryFota,
    QueryState,
    StartTranscation,
    CheckIntegrity,
    Commit,
    ErasePartition,
    WriteFlash,
    GetEraseStatus,
    ComparePartition,
    WriteState,
    CheckAgentChannel,
    GetAgentClientVersion,
    GetAvaDst,
    GetBatery,
    TwsGetBatery,
    TwsQueryState,
    TwsStartTranscation,
    TwsGetEraseStatus,
    TwsComparePartition,
    TwsErasePartition,
    TwsWriteFlash,

    RoleSwitch,
    TwsCommit,
    TwsQueryPartition,
    TwsWriteState,
    Start,

    TwsActiveFotaPreparation,
    Cancel,
    GetModelName,
    GetLeLinkStatus,
    SetLeConnectionParam,
    GetRofsVersion,
    Unknown,
}
