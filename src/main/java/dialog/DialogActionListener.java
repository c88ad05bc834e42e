package dialog;

/** A tip dialog's buttons as the record and device screens answer them: confirm or cancel. */
public interface DialogActionListener extends app.dialog.ConfirmListener {
}
