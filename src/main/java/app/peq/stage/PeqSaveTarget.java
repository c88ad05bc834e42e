package app.peq.stage;

/**
 * What a PEQ save stage writes to the earbud's NV storage: the category's UI record, its UI
 * extension record, its coefficient record, the PEQ path or the audio path.
 */
public enum PeqSaveTarget {
    SaveUiData,
    SaveUiExtData,
    SaveCoef,
    SavePeqPath,
    SaveAudioPath
}
