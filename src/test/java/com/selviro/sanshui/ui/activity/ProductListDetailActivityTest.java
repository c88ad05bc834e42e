/*
 * Builds one series page from a product_type extra, feeds it two products through its view model,
 * and checks the title, the list, a card click and the back button. Product type 5 is expected to
 * give the series_header title.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** One series of the shop: its title comes from the product type; a card opens the product's detail. */
@RunWith(RobolectricTestRunner.class)
public class ProductListDetailActivityTest {

    @Test
    public void showsSeriesAndOpensProduct() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListDetailActivity.class).putExtra("product_type", 5);
        ProductListDetailActivity list = Robolectric.buildActivity(ProductListDetailActivity.class, intent).setup().get();
        assertEquals(list.getString(R.string.series_header), list.binding.titleBar.d.getText().toString());
        list.viewModel.productList.setValue(Arrays.asList(ProductListActivityTest.product("1", "H1"),
                ProductListActivityTest.product("2", "H2")));
        // Idling lets the adapter apply the list; both cards must then be laid out so that the
        // second one can be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.adapter.getItemCount());
        list.binding.rvProductDetail.measure(1080, 1920);
        list.binding.rvProductDetail.layout(0, 0, 1080, 1920);
        list.binding.rvProductDetail.getChildAt(1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The second card, with pid 2, must pass its pid on as a String extra.
        assertEquals("2", detail.getStringExtra("product_id"));
        list.binding.titleBar.leftView.performClick();
        // A click on the title bar's left view finishes the page.
        assertTrue(list.isFinishing());
    }
}
