package toast;

/** The one toast helper of the app; the last message shown is kept in AppState.lastToast. */
public final class ToastManager {
    private static ToastManager instance;

    private ToastManager() {
    }

    public static synchronized ToastManager getInstance() {
        if (instance == null) {
            instance = new ToastManager();
        }
        return instance;
    }
}
