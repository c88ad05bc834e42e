/*
 * Names the operation in progress, which PeqManager keeps in currentOp and dispatches to
 * listeners.
 */
package peq;

public enum PeqOperation {
    RealTimeUpdate,
    SaveCoef,
    SaveUiData,
    LoadUiData,
    GetPEQGroupNum,
    GetPEQGroupIdx,
    SetPEQGroupIdx,
    UpdateAndSave,
    ResetPEQSetting,
    ReplacePEQSetting,
    ReadUiExtData,
    UpdateUiExtData,
    GetEqSetting,
    CheckLDAC,
}
