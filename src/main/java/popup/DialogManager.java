package popup;

/**
 * Holds the parameters of the dialog about to be shown, app-wide.
 */
public final class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    public DialogParams params;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setParams(DialogParams params) {
        this.params = params;
    }
}
