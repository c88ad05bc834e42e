/*
 * Passes WebView events to the host according to a mode code. In mode 0, the page title becomes
 * the WebActivity title. In mode 1, page console messages go to the Android log. Every other event
 * goes to the default WebChromeClient handling.
 */
package app.ui.listener;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import text.StringUtils;
import databinding.WebActivityBinding;

import com.selviro.ai.ui.WebActivity;

public final class WebChromeHandler extends WebChromeClient {

    public final int mode;
    public final Object target;

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        switch (mode) {
            case 0:
                {
                    super.onReceivedTitle(view, title);

                    WebActivity activity = (WebActivity) this.target;

                    // The page title is used only when the activity has no title of its own and
                    // the page title does not contain "assistant.example".
                    if (StringUtils.isEmpty(activity.title) && !title.contains("assistant.example")) {
                        activity.binding.titleText.setText(title);
                    }
                    return;
                }
            default:
                super.onReceivedTitle(view, title);
                return;
        }
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        switch (mode) {
            case 1:
                // Mode 1 logs each console message with its line and source, and returning true
                // marks the message as handled.
                Log.d("MyApplication", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
                return true;
        }
        return super.onConsoleMessage(consoleMessage);
    }

    public WebChromeHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
