/*
 * Checks the shop screen twice, once with a product list pushed into its view model and once with
 * the list the local backend serves. Products fall into four series adapters by pid; a series
 * header starts ProductListDetailActivity with a product_type, and a card starts
 * ProductDetailActivity. The second test turns each started intent into a real activity, walking
 * from shop to series to product to question. It polls with LoginActivityTest.await while each
 * server call completes.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.ProductInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;
import model.AppFlags;

/**
 * The shop: products are sorted into the four series by pid; a series opens its list, a card its detail; from the
 * server, a series (the neckband one too) lists its products and a product's questions open their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    public static ProductInfo product(String pid, String name) {
        ProductInfo p = new ProductInfo();
        p.setPid(pid);
        p.setName(name);
        p.setImage(Collections.singletonList("http://127.0.0.1:8080/" + pid + ".png"));
        return p;
    }

    @Test
    public void sortsProductsIntoSeriesAndOpensThem() {
        ProductListActivity shop = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        // Five products go in but each of the four adapters ends with one, so pid 5 belongs to no
        // series and is left out.
        shop.viewModel.productList.setValue(Arrays.asList(product("68", "T1"), product("19", "O1"),
                product("1", "H1"), product("22", "N1"), product("5", "X")));
        // Idling lets the adapters take the new lists before their counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shop.twsAdapter.getItemCount());
        assertEquals(1, shop.owsAdapter.getItemCount());
        assertEquals(1, shop.headerAdapter.getItemCount());
        assertEquals(1, shop.halterAdapter.getItemCount());

        shop.findViewById(R.id.ll_product_ows).performClick();
        Intent series = shadowOf(shop).getNextStartedActivity();
        assertEquals(ProductListDetailActivity.class.getName(), series.getComponent().getClassName());
        // The open-ear header is expected to send product type 4; getIntExtra returns 0 when the
        // extra is missing.
        assertEquals(4, series.getIntExtra("product_type", 0));

        // The card list needs a measure and layout pass before it has child views to read and
        // click.
        shop.binding.rvProductTws.measure(1080, 1920);
        shop.binding.rvProductTws.layout(0, 0, 1080, 1920);
        assertEquals("T1", ((TextView) shop.binding.rvProductTws.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        shop.binding.rvProductTws.getChildAt(0).performClick();
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("68", detail.getStringExtra("product_id"));
        assertEquals("T1", detail.getStringExtra("product_detail_name"));
        // Opening a card leaves AppFlags.productImages holding only that product's one picture,
        // which ProductDetailActivity then shows as its banner.
        assertEquals(1, AppFlags.productImages.size());
    }

    @Test
    public void theServersSeriesLeadToAProductAndItsQuestions() throws Exception {
        // Called only for its side effect, because the shop loads its series from this server
        // during setup.
        BackendServer.local();
        ProductListActivity shop = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        // The open-ear adapter filling up is the sign that the server's list has arrived; the
        // counts checked after it are those of the served data, one TWS product and two open-ear
        // products.
        LoginActivityTest.await(() -> shop.owsAdapter.getItemCount() > 0);
        assertEquals(1, shop.twsAdapter.getItemCount());
        assertEquals(2, shop.owsAdapter.getItemCount());
        shop.findViewById(R.id.ll_product_halter).performClick();
        // The intent the shop started is handed to Robolectric to build the series activity, as
        // the system would from that intent.
        ProductListDetailActivity neck = Robolectric.buildActivity(ProductListDetailActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        LoginActivityTest.await(() -> neck.adapter.getItemCount() > 0);
        assertEquals("Neck 22", ((ProductInfo) neck.adapter.getCurrentList().get(0)).getName());
        shop.findViewById(R.id.ll_product_ows).performClick();
        ProductListDetailActivity series = Robolectric.buildActivity(ProductListDetailActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        LoginActivityTest.await(() -> series.adapter.getItemCount() > 0);
        assertEquals(2, series.adapter.getItemCount());
        series.binding.rvProductDetail.measure(1080, 1920);
        series.binding.rvProductDetail.layout(0, 0, 1080, 1920);
        // The second card is clicked, and in the served data it is the product named Open 20.
        series.binding.rvProductDetail.getChildAt(1).performClick();
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(series).getNextStartedActivity()).setup().get();
        assertEquals("Open 20", product.binding.titleBar.d.getText().toString());
        // Questions come from the server, so the test waits for the FAQ adapter before switching
        // to the questions tab and clicking the first row.
        LoginActivityTest.await(() -> product.faqAdapter.getItemCount() > 0);
        product.findViewById(R.id.ll_issue).performClick();
        product.binding.rvFaqList.measure(1080, 1920);
        product.binding.rvFaqList.layout(0, 0, 1080, 1920);
        product.binding.rvFaqList.getChildAt(0).performClick();
        Intent question = shadowOf(product).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("How do I pair the earbuds?", question.getStringExtra("title"));
        // Only the end of the URL is checked, because its start depends on the local server's
        // address.
        assertTrue(question.getStringExtra("url").endsWith("question/1"));
    }
}
