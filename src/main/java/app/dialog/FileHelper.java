package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Permission hint of the AI screens: tells why a permission is asked (title and content) while the
 * system request is up; the user dismisses it with OK.
 */
public final class FileHelper extends DialogFragment {
    public String title;
    public String content;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dismissAllowingStateLoss())
                .create();
    }

    public final void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public final void i(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
