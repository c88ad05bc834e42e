package com.lorvevel.liblogger;

/**
 * One queued log entry of LorvevelLogger, handed to every IPrinter by the print thread.
 * TEXT: plain "tag:text" log (old format, or aimed at a named printer); BINARY: raw bytes aimed at a
 * named printer; STRUCTED_LOG: new-format log with level and time.
 */
public class LogInfo {

    public enum LogType {
        TEXT,
        BINARY,
        STRUCTED_LOG
    }

    private final LogType mLogType;
    private final long mTimeStamp = System.currentTimeMillis();
    private final int mLogLevel;
    private final String mTag;
    private final String mText;
    private final byte[] mRaw;
    private final String mTargetPrinterName;

    /** Old text format */
    public LogInfo(int logLevel, String tag, String text) {
        this(LogType.TEXT, logLevel, null, tag, text, null);
    }

    /** New format (structured) when isNewFormat, else old text format */
    public LogInfo(int logLevel, String tag, String text, boolean isNewFormat) {
        this(isNewFormat ? LogType.STRUCTED_LOG : LogType.TEXT, logLevel, null, tag, text, null);
    }

    /** Text aimed at the printer named targetPrinter */
    public LogInfo(String targetPrinter, String tag, String text) {
        this(LogType.TEXT, LorvevelLogger.LOG_LEVEL_D, targetPrinter, tag, text, null);
    }

    /** Raw bytes aimed at the printer named targetPrinter */
    public LogInfo(String targetPrinter, String tag, byte[] raw) {
        this(LogType.BINARY, LorvevelLogger.LOG_LEVEL_D, targetPrinter, tag, null, raw);
    }

    private LogInfo(LogType type, int level, String target, String tag, String text, byte[] raw) {
        mLogType = type;
        mLogLevel = level;
        mTargetPrinterName = target;
        mTag = tag == null ? "" : tag;
        mText = text == null ? "" : text;
        mRaw = raw;
    }

    public LogType getLogType() {
        return mLogType;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public int getLogLevel() {
        return mLogLevel;
    }

    public String getLogLevelText() {
        switch (mLogLevel) {
            case LorvevelLogger.LOG_LEVEL_V:
                return "V";
            case LorvevelLogger.LOG_LEVEL_D:
                return "D";
            case LorvevelLogger.LOG_LEVEL_I:
                return "I";
            case LorvevelLogger.LOG_LEVEL_W:
                return "W";
            case LorvevelLogger.LOG_LEVEL_E:
                return "E";
            default:
                return String.valueOf(mLogLevel);
        }
    }

    public String getTag() {
        return mTag;
    }

    public String getText() {
        return mText;
    }

    public byte[] getRaw() {
        return mRaw;
    }

    public String getTargetPrinterName() {
        return mTargetPrinterName;
    }
}
