package web;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.selviro.ai.ui.WebActivity;

import databinding.WebActivityBinding;

/**
 * The back key walks back through the page history while there is one; otherwise it is left to
 * the activity.
 */
public final class WebKeyListener implements View.OnKeyListener {
    public final WebActivity activity;

    public WebKeyListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        WebView webView = activity.binding.webView;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
