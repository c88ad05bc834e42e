/*
 * Builds the copy screen and checks that the first child of the content frame is a
 * ConstraintLayout, the root of its own layout.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The empty copy screen: it opens with its own layout as the content. */
@RunWith(RobolectricTestRunner.class)
public class CopyActivityTest {

    @Test
    public void opensWithItsLayout() {
        CopyActivity copy = Robolectric.buildActivity(CopyActivity.class).setup().get();
        assertTrue(((ViewGroup) copy.findViewById(android.R.id.content)).getChildAt(0) instanceof ConstraintLayout);
    }
}
