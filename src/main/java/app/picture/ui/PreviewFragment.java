package app.picture.ui;

import androidx.fragment.app.Fragment;

/**
 * The full-screen preview of a picked picture, video or audio item; it shows a wait dialog while
 * the item is saved.
 */
public class PreviewFragment extends Fragment {
    public LoadingDialog loadingDialog;

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
