package app.dialog;

/**
 * Receiver of a settings dialog's choice; the click dispatcher reads the concrete listener's type
 * to know which setting the wheel changes.
 */
public interface DialogListener {
}
