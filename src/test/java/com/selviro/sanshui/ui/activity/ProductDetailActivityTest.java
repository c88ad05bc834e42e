/*
 * Builds the product page from an intent that carries a name and a product id, with its pictures
 * taken from the shared AppFlags.productImages. It then checks the title, the banner, the manual
 * URL and the switching between tabs. The local backend must be running so that the manual URL can
 * be fetched with HTTP 200.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import model.AppFlags;

/** A product's page: its name, pictures and manual page; the three tabs switch questions, manual and videos. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    @Test
    public void showsProductAndSwitchesTabs() throws Exception {
        String base = BackendServer.local().baseUrl();
        // productImages is static and other tests fill it, so it is cleared before the two
        // pictures are added; the banner's real count must then be exactly 2.
        AppFlags.productImages.clear();
        AppFlags.productImages.add("http://127.0.0.1:8080/a.png");
        AppFlags.productImages.add("http://127.0.0.1:8080/b.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("product_detail_name", "T1").putExtra("product_id", "68");
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        assertEquals("T1", page.binding.titleBar.d.getText().toString());
        assertEquals(2, page.binding.bnInstructionIcon.getRealCount());
        String manual = shadowOf(page.binding.webView).getLastLoadedUrl();
        assertTrue(manual.startsWith(base) && manual.contains("pid=68&lang="));
        assertEquals(200, AboutActivityTest.served(manual));
        page.findViewById(R.id.ll_book).performClick();
        assertEquals(View.VISIBLE, page.binding.webView.getVisibility());
        assertEquals(View.GONE, page.binding.rvFaqList.getVisibility());
        // Besides the panels, each tab has its own indicator view: viBook shows for the manual
        // tab, and viVideo hides once the questions tab is chosen.
        assertEquals(View.VISIBLE, page.binding.viBook.getVisibility());
        page.findViewById(R.id.ll_video).performClick();
        assertEquals(View.VISIBLE, page.binding.rvVideoList.getVisibility());
        assertEquals(View.GONE, page.binding.webView.getVisibility());
        page.findViewById(R.id.ll_issue).performClick();
        assertEquals(View.VISIBLE, page.binding.rvFaqList.getVisibility());
        assertEquals(View.GONE, page.binding.viVideo.getVisibility());
    }
}
