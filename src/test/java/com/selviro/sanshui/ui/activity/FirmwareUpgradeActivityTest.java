package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.OtaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Firmware upgrade: with no upgrade found the button only checks and is off; an offered version lights it up. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeActivityTest {

    @Test
    public void upgradeButtonFollowsTheOffer() {
        FirmwareUpgradeActivity ota = Robolectric.buildActivity(FirmwareUpgradeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView upgrade = ota.findViewById(R.id.tv_upgrade);
        assertFalse(upgrade.isEnabled());
        assertEquals(ota.getString(R.string.ota_check_upgrade), upgrade.getText().toString());
        assertEquals(View.VISIBLE, ota.findViewById(R.id.tv_status).getVisibility());
        OtaInfo info = new OtaInfo();
        info.setVersion("1.2.0");
        info.setUpgradableVersion("1.3.0");
        ota.otaViewModel.getStatus().i(info);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(upgrade.isEnabled());
        assertEquals(ota.getString(R.string.ota_find_version, "1.3.0"), upgrade.getText().toString());
        assertEquals(View.GONE, ota.findViewById(R.id.tv_status).getVisibility());
        // the same version again is no upgrade
        info.setUpgradableVersion("1.2.0");
        ota.otaViewModel.getStatus().i(info);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(upgrade.isEnabled());
    }
}
