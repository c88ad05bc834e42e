/*
 * With UserSessionHolder.instance.b set false, the device list screen must show no items, its
 * empty text visible and the list gone.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.UserSessionHolder;

/** Authorised earbuds: without a signed-in user the list is empty and says so. */
@RunWith(RobolectricTestRunner.class)
public class AuthDeviceListActivityTest {

    @Test
    public void signedOutShowsTheEmptyText() {
        UserSessionHolder.instance.b = false;
        AuthDeviceListActivity screen = Robolectric.buildActivity(AuthDeviceListActivity.class).setup().get();
        // The item count and both visibilities are checked, so an empty list left visible would
        // still fail.
        assertEquals(0, screen.adapter.getItemCount());
        assertEquals(View.VISIBLE, screen.binding.tvEmpty.getVisibility());
        assertEquals(View.GONE, screen.binding.rvDevice.getVisibility());
    }
}
