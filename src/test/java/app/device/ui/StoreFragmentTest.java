/*
 * Tests the shop page's WebView. The page reads its address from the JSON stored under "shop_info"
 * in MultiTaskHolder and loads it when hosted. Its WebViewClient decides per link whether the page
 * keeps it or it is handed to another app with ACTION_VIEW. Each test clears userSession.d before
 * writing the stored value.
 */
package app.device.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import app.core.MultiTaskHolder;
import global.AppGlobals;

/** The shop page: it loads the shop address stored at sign-in (without one it stays blank) and hands app links on. */
@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {

    @Test
    public void loadsStoredShopAddress() {
        AppGlobals.userSession.d = null;
        // The shopUrl field of this JSON must be loaded exactly as stored.
        MultiTaskHolder.getInstance().writeString("shop_info", "{\"shopUrl\":\"http://127.0.0.1:8080/shop\"}");
        StoreFragment store = new StoreFragment();
        FragmentActivity a = MineFragmentTest.host(store);
        WebView web = store.requireView().findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:8080/shop", shadowOf(web).getLastLoadedUrl());
        // shop links stay in the page; a link of another scheme (a shop app) goes to that app
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://127.0.0.1:8080/item")));
        // Returning true means the WebView does not load the link; instead an ACTION_VIEW intent
        // with the link as data is started.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("shopapp://item?id=7")));
        Intent app = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("shopapp://item?id=7", app.getDataString());
    }

    /**
     * A fixed main-frame GET with a user gesture and no redirect, so only the URL differs between
     * the calls above.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void withoutShopStaysBlank() {
        AppGlobals.userSession.d = null;
        MultiTaskHolder.getInstance().writeString("shop_info", "");
        StoreFragment store = new StoreFragment();
        MineFragmentTest.host(store);
        // A null last URL means loadUrl was never called on this WebView.
        assertNull(shadowOf((WebView) store.requireView().findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
