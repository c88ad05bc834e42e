package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog offering a list of options; the chosen index goes to the listener, then it closes.
 * The fields are set before it is shown.
 */
public final class OptionDialogFragment extends DialogFragment {
    /** Hears the index of the chosen option. */
    public interface OptionListener {
        void onOption(int index);
    }

    public String title;
    public String[] options = new String[0];
    public OptionListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setItems(options, (dialog, which) -> {
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.onOption(which);
                    }
                })
                .create();
    }
}
