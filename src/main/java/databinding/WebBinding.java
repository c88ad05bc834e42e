package databinding;

import android.view.View;
import android.webkit.WebView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hjq.bar.TitleBar;

/**
 * View binding of WebActivity (R.layout.activity_web), written by hand: the activity finds the views and passes them here.
 */
public final class WebBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final TitleBar titleBar;
    public final WebView webView;

    public WebBinding(ConstraintLayout rootView, TitleBar titleBar, WebView webView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.webView = webView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
