/*
 * Clicks the about screen's two rows and checks that each started intent names WebActivity with
 * the right title and a URL on the local backend. It also fetches the privacy page over HTTP to
 * show that the server serves it. The title bar's left view carries a start drawable and closes
 * the screen, and served returns only the HTTP status of a GET.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The about screen: its two rows open the privacy policy and the user agreement, which the server serves; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void rowsOpenTheirPagesAndBackCloses() throws Exception {
        // The local server is started before the activity is built, because the rows' URLs are
        // expected to begin with its base URL.
        BackendServer server = BackendServer.local();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.layout_about_privacy).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(about.getString(R.string.privacy_policy), page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").startsWith(server.baseUrl()));
        // Try-with-resources closes the OkHttp response, and body().string() reads the whole page
        // before it closes.
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(page.getStringExtra("url")).build()).execute()) {
            assertTrue(served.body().string().contains("<h1>Privacy policy</h1>"));
        }
        about.findViewById(R.id.layout_about_useragree).performClick();
        // The second click queues a new intent, since the first was already taken off the queue
        // above.
        page = shadowOf(about).getNextStartedActivity();
        assertEquals(about.getString(R.string.user_agreement), page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").contains("serviceAgree"));
        // Index 0 of the relative compound drawables is the start one, so the left view must carry
        // an icon there.
        assertNotNull(about.binding.titleBar.leftView.getCompoundDrawablesRelative()[0]);
        about.binding.titleBar.leftView.performClick();
        assertTrue(about.isFinishing());
    }

    /** The HTTP status the server answers {@code url} with. */
    static int served(String url) throws Exception {
        // OkHttp returns non-2xx answers as responses rather than throwing, so a 404 comes back
        // here as the number.
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return served.code();
        }
    }
}
