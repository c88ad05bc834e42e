/*
 * Checks that tapping the AW39 row of the open-ear list starts SearchActivity with that model's
 * product id in the filter_pid extra, and finishes the list. getIntExtra falls back to 0, so a
 * missing extra fails the comparison.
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

/** The open-ear model list: a row opens the search filtered to that model, and the list leaves the back stack. */
@RunWith(RobolectricTestRunner.class)
public class OwsActivityTest {

    @Test
    public void rowSearchesForItsModel() {
        Activity list = Robolectric.buildActivity(OwsActivity.class).setup().get();
        list.findViewById(R.id.ll_ows_aw39).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ProductModel.AW39.getProductId(), next.getIntExtra("filter_pid", 0));
        // isFinishing being true shows the list called finish, so going back from the search skips
        // it.
        assertTrue(list.isFinishing());
    }
}
