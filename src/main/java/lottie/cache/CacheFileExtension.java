package lottie.cache;

/**
 * Kinds of cached animation files and their file name endings.
 */
public enum CacheFileExtension {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    CacheFileExtension(String extension) {
        this.extension = extension;
    }

    /** The ending of a file still being written, for example ".temp.json". */
    public String tempExtension() {
        return ".temp" + extension;
    }
}
