/*
 * Drives the manual add-device screen in one test. A "more" entry must open the TWS family list
 * while the screen stays open. A single model entry must open SearchActivity filtered by that
 * model's product id, and then finish the screen.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Adding a device by hand: a "more" entry opens its family list and stays; a model opens the filtered search and leaves. */
@RunWith(RobolectricTestRunner.class)
public class HandAddDeviceActivityTest {

    @Test
    public void entriesLeadToFamilyListsOrFilteredSearch() {
        Activity hand = Robolectric.buildActivity(HandAddDeviceActivity.class).setup().get();
        hand.findViewById(R.id.ll_tws_more).performClick();
        assertEquals(TwsActivity.class.getName(), shadowOf(hand).getNextStartedActivity().getComponent().getClassName());
        // isFinishing never turns back to false, so this check has to come before the model row is
        // clicked; after that click it would be true either way.
        assertFalse(hand.isFinishing());
        hand.findViewById(R.id.llOwsDt46).performClick();
        // Each getNextStartedActivity call takes one recorded intent, so this one returns the
        // search intent, not the TwsActivity intent read above.
        Intent next = shadowOf(hand).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ProductModel.DT46.getProductId(), next.getIntExtra("filter_pid", 0));
        assertTrue(hand.isFinishing());
    }
}
