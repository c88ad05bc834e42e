package connect;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.dialog.LoadingDialogFragment;

/**
 * The screen that connects a picked device: it shows a loading dialog while connecting and goes
 * back to the device list once the device is connected (or the attempt failed).
 */
public class ConnectFragment extends Fragment {

    public final String tag = "ConnectFragment";
    public final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();

    /** Leaves this screen for the device list it was opened from. */
    public void navigateToDevices() {
        if (!isAdded()) {
            return;
        }
        FragmentManager manager = getParentFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            requireActivity().finish();
        }
    }
}
