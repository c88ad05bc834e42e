package workapi;

/** How a piece of background work ended: success, failure, or retry later. */
public final class WorkResult {
    public static final WorkResult SUCCESS = new WorkResult("Success");
    public static final WorkResult FAILURE = new WorkResult("Failure");
    public static final WorkResult RETRY = new WorkResult("Retry");

    public final String name;

    private WorkResult(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
