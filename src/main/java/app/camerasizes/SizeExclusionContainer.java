package app.camerasizes;

/** The output sizes to leave out for one camera id (see TaggedHolder.correctSizes). */
public final class SizeExclusionContainer {
    public final String cameraId;
    public final int kind;

    public SizeExclusionContainer(String cameraId, int kind) {
        this.cameraId = cameraId;
        this.kind = kind;
    }
}
