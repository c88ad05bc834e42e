/*
 * Checks that the service screen follows the connected product. A helper adds a device to the
 * static device map and makes its mac the current one. The screen built next is expected to follow
 * that device. The single test runs the W12 case and clicks both rows, reading the intent each
 * click starts. It then switches to an AW39 device and builds a fresh screen to see the contact
 * entry shown.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import model.ProductModel;

/** The service screen: W12 earbuds get no contact entry; the two rows open feedback with their kind. */
@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {

    /**
     * The device name is derived from the product id, e.g. product id 5 gives "Buds 5". The entry
     * is put into DeviceManager.devices before the mac is made current, so the current mac points
     * at a known entry.
     */
    public static void connect(String mac, int productId) {
        DeviceInfo info = new DeviceInfo();
        info.setMac(mac);
        info.setProductId(productId);
        info.setDeviceName("Buds " + productId);
        // The map is keyed by mac, so a second call with a different mac adds an entry beside the
        // first one rather than replacing it.
        DeviceManager.devices.put(mac, info);
        DeviceManagerHolder.INSTANCE.setCurrentMac(mac);
    }

    @Test
    public void w12HidesContactAndRowsOpenFeedback() {
        connect("11:22:33:44:55:66", ProductModel.W12.getProductId());
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        assertEquals(View.GONE, service.findViewById(R.id.layout_service_contact).getVisibility());
        // getNextStartedActivity hands back the recorded intents in order, so the device row's
        // intent must be read before the letter row is clicked.
        service.findViewById(R.id.layout_service_device).performClick();
        Intent next = shadowOf(service).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("inquiry_type", 0));
        service.findViewById(R.id.layout_service_letter).performClick();
        assertEquals(3, shadowOf(service).getNextStartedActivity().getIntExtra("inquiry_type", 0));

        // A new screen is built after the switch so that its setup sees the AW39 as the current
        // device; the first instance keeps its W12 state.
        connect("11:22:33:44:55:77", ProductModel.AW39.getProductId());
        service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        assertEquals(View.VISIBLE, service.findViewById(R.id.layout_service_contact).getVisibility());
    }
}
