/*
 * Decides which links the WebView loads itself: http and https load in place, and every other
 * scheme is sent as an ACTION_VIEW intent. Mode 0 starts that intent from a WebActivity host, and
 * any other mode starts it from a StoreFragment host. Failures to start the intent are caught and
 * printed.
 */
package app.ui.listener;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.device.ui.StoreFragment;

import com.selviro.ai.ui.WebActivity;

public final class WebUrlClient extends WebViewClient {
    public final int mode;
    public final Object host;

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // z stays true for non-http links, which stops the WebView from loading a URL it has
        // already passed to another app.
        boolean z = true;
        switch (mode) {
            default: {
                Uri url = request.getUrl();
                String scheme = url.getScheme();
                // Any scheme containing "http" counts, covering both http and https, and the
                // default WebViewClient result is returned for it.
                if (scheme != null && scheme.contains("http")) {
                    z = super.shouldOverrideUrlLoading(view, request);
                } else {
                    // Hand non-http schemes to another app
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", url);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        ((StoreFragment) host).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return z;
            }

            case 0: {
                Uri url3 = request.getUrl();
                String name = url3.getScheme();
                // A null scheme is treated as non-http and sent out by intent, the same as in the
                // other branch.
                if (name == null || !name.contains("http")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", url3);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        ((WebActivity) host).startActivity(intent);
                    } catch (Exception e) {
                        // Errors such as no app handling the scheme are printed and ignored, and
                        // the method still returns true.
                        e.printStackTrace();
                    }
                } else {
                    z = super.shouldOverrideUrlLoading(view, request);
                }
                return z;
            }
        }
    }

    public WebUrlClient(int mode, Object host) {
        this.mode = mode;
        this.host = host;
    }
}
