/*
 * Starts the web screen with title and url extras, then checks the title text, the URL the WebView
 * was asked to load, that JavaScript is on, and that the back icon finishes the activity.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web page screen: shows the given title, loads the given address, back leaves. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsTitleAndLoadsTheAddress() {
        Intent intent = new Intent().putExtra("title", "Privacy policy").putExtra("url", "https://example.com/privacy");
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("Privacy policy", screen.binding.tvTitle.getText().toString());
        // Robolectric's WebView fetches nothing; its shadow only records the last URL handed to
        // it.
        assertEquals("https://example.com/privacy", shadowOf(screen.binding.webView).getLastLoadedUrl());
        assertTrue(screen.binding.webView.getSettings().getJavaScriptEnabled());
        screen.binding.ivBack.performClick();
        assertTrue(screen.isFinishing());
    }
}
