package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Explains why a permission (storage, microphone ...) is needed: title and message, closed by
 * its single button or a tap outside. Fields are set before showing.
 */
public class SaveFileHintDialogFragment extends DialogFragment {
    public String title = "";
    public String message = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public final void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
