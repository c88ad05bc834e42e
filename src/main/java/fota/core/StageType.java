package fota.core;

/**
 * Which group of the queued stages a finished stage lets the manager skip (None: skip nothing).
 */
public enum StageType {
    None,
    All_stages,
    Compare_stages,
    Erase_stages,
    Program_stages,
    CompareErase_stages,
    Client_Erase_stages,
    WritePartnerStateCheckIntegrity_stages,
    Sinlge_StateUpdate_stages,
}
