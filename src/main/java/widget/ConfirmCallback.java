package widget;

/**
 * A confirm dialog's listener as the list callbacks implement it: the same contract as
 * app.dialog.ConfirmListener (onConfirm, onEmpty/onCancel), so one object serves the AI tip
 * dialogs and the earbud CommonDialog alike.
 */
public interface ConfirmCallback extends app.dialog.ConfirmListener {
}
