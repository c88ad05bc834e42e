package databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of R.layout.ai_activity_web, written by hand: the screen finds the views and passes them here.
 * Some views are also held under the other names that listeners read them by.
 */
public final class WebActivityBinding implements binding.ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final TextView tvTitle;
    public final WebView webView;
    public final TextView titleText;

    public WebActivityBinding(ConstraintLayout rootView, ImageView ivBack, TextView tvTitle, WebView webView) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.webView = webView;
        this.titleText = tvTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
