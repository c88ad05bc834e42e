/*
 * Builds the web page screen from an intent with a title extra and an optional url extra. It then
 * reads the title bar text, the address the WebView last loaded, its JavaScript setting and its
 * background colour. The colour follows the title: the privacy_policy string gives white, while
 * another title gives black.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web page screen: shows the given title, loads the given address, back closes it. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsTitleAndLoadsPageThenBackCloses() {
        // The title is taken from the app's resources rather than written out, so it equals the
        // privacy_policy string in whatever locale the test runs.
        String title = RuntimeEnvironment.getApplication().getString(R.string.privacy_policy);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", title).putExtra("url", "http://127.0.0.1:8080/privacy?lang=en");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(title, web.binding.titleBar.d.getText().toString());
        assertEquals("http://127.0.0.1:8080/privacy?lang=en", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertEquals(Color.WHITE, shadowOf(view).getBackgroundColor());
        // leftView is the title bar's back control; clicking it must leave the activity finishing.
        web.binding.titleBar.leftView.performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void otherPageIsDarkAndWithoutAddressLoadsNothing() {
        // No url extra is put, so getLastLoadedUrl stays null: the screen loads nothing in place
        // of a missing address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("title", "Shop");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        assertEquals("Shop", web.binding.titleBar.d.getText().toString());
        assertEquals(web.getColor(R.color.black), shadowOf(view).getBackgroundColor());
        assertNull(shadowOf(view).getLastLoadedUrl());
    }
}
