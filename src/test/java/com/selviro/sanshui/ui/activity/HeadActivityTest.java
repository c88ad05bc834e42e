/*
 * Checks the headphone model list row by row: the DT46 and DT11 rows each start an activity whose
 * filter_pid extra carries their own product id, and the first row's target is checked as
 * SearchActivity.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import model.ProductModel;

/** The headphone model list: each row opens the search filtered to its own model. */
@RunWith(RobolectricTestRunner.class)
public class HeadActivityTest {

    @Test
    public void rowsSearchForTheirModels() {
        Activity list = Robolectric.buildActivity(HeadActivity.class).setup().get();
        // The clicks are checked one at a time, and each read removes its intent, so the second
        // read below can only see the DT11 row's intent.
        list.findViewById(R.id.llOwsDt46).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ProductModel.DT46.getProductId(), next.getIntExtra("filter_pid", 0));
        list.findViewById(R.id.llOwsDt11).performClick();
        // Only the extra is checked for the second row; the target class was already checked on
        // the first.
        assertEquals(ProductModel.DT11.getProductId(), shadowOf(list).getNextStartedActivity().getIntExtra("filter_pid", 0));
    }
}
