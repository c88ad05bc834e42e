/*
 * Holds shared recording constants: a directory name wrapped in platform separators, such as
 * "/record_audio/" on Android, plus numeric state and mode codes.
 */
package app.audio;

import java.io.File;

public abstract class RecordConfig {

    public static final String recordDirectory = File.separator + "record_audio" + File.separator;

    public static final int stateFirst = 1;
    public static final int stateSecond = 2;
    public static final int stateThird = 3;
    public static final int modeFirst = 1;
    public static final int modeSecond = 2;
}
