package databinding;

import android.view.View;
import binding.LayoutBinding;
import android.webkit.WebView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of its layout: the views the screen uses, found by id.
 */
public final class FragmentStoreBinding implements LayoutBinding {
    public final ConstraintLayout root;
    public final WebView webView;

    public FragmentStoreBinding(ConstraintLayout root, WebView webView) {
        this.root = root;
        this.webView = webView;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
