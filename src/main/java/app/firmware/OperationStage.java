/*
 * Lists the stage sets a firmware operation can run, plus None.
 */
package app.firmware;

public enum OperationStage {
    All_stages,
    Compare_stages,
    Erase_stages,
    Program_stages,
    CompareErase_stages,
    Client_Erase_stages,
    Sinlge_StateUpdate_stages,
    None
}
