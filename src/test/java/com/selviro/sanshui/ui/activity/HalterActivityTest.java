/*
 * Checks that the AW27 row of the neck-band model list starts SearchActivity with that model's
 * product id in the filter_pid extra, and that the list then finishes itself.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import model.ProductModel;

/** The neck-band model list: its row opens the search filtered to AW27, and the list leaves the back stack. */
@RunWith(RobolectricTestRunner.class)
public class HalterActivityTest {

    @Test
    public void rowSearchesForItsModel() {
        Activity list = Robolectric.buildActivity(HalterActivity.class).setup().get();
        list.findViewById(R.id.llHalterAw27).performClick();
        // getNextStartedActivity takes the intent Robolectric recorded for the click; it is null
        // if the click started nothing, and the next line would then throw.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ProductModel.AW27.getProductId(), next.getIntExtra("filter_pid", 0));
        // isFinishing turns true once finish() has been called, so the list is off the back stack
        // by the time the search opens.
        assertTrue(list.isFinishing());
    }
}
