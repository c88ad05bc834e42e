package scanwrapper;

/** Gives the one scanner of the app, made on first use. */
public final class ScannerProvider {
    private static ScannerImpl scanner;

    private ScannerProvider() {
    }

    public static synchronized ScannerImpl getScanner() {
        if (scanner == null) {
            scanner = new ScannerImpl();
        }
        return scanner;
    }
}
