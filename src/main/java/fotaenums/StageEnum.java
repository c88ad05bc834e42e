package fotaenums;

/**
 * Which stage of the FOTA flow a report is about (Unknown when none).
 */
public enum StageEnum {
    Unknown,
    Query,
    Erase,
    Write,
    Check,
    Commit,
    Cancel,
}
