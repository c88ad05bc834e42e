package accessibility;

/**
 * One entry of an accessibility tree, known by its virtual view id.
 */
public final class SdkManager {
    public final int id;

    public SdkManager(int id) {
        this.id = id;
    }
}
