package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.data.response.OtaInfo;

import androidx.lifecycle.viewmodel.MediaHelper;
import android.widget.ProgressBar;

import app.device.Earbuds;
import app.device.control.BtUpgradeModel;
import app.device4.DeviceManagerHolder;
import binding.DialogBinding;
import json.GsonHolder;
import model.ProductModel;
import backend.BackendServer;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.lorvevel.bud.RaceEarbud;
import com.galvozo.bud.SppEarbud;
import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Firmware upgrade: with no upgrade found the button only checks and is off; an offered version lights it up. From a
 * JieLi bud's panel, a version newer than the bud's is offered, downloaded and sent through the JieLi OTA to the end,
 * the screen showing the progress; a download that fails ends in "Upgrade failed". From the panel of a Lorvevel pair
 * saved as a tile, both buds get their image, take its version on the commit and reboot, and once they are back the
 * screen says the upgrade is done; a partner too flat to upgrade ends in "Upgrade failed".
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeActivityTest {

    /** The upgrade screen opened from a JieLi bud's panel; the bud has firmware 1.0.0. */
    static FirmwareUpgradeActivity jieLiUpgrade() throws Exception {
        Earbuds.startApp();
        HomeActivity home = Earbuds.panelOf(ProductModel.W40);
        home.deviceFragment.binding.sllOta.performClick();
        FirmwareUpgradeActivity ota = Robolectric.buildActivity(FirmwareUpgradeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return ota;
    }

    @Test
    public void jieLiUpgradeDownloadsAndRunsToTheEnd() throws Exception {
        BackendServer.local();
        FirmwareUpgradeActivity ota = jieLiUpgrade();
        TextView upgrade = ota.findViewById(R.id.tv_upgrade);
        // the server offers 1.2.0
        Earbuds.await(upgrade::isEnabled);
        assertEquals(ota.getString(R.string.ota_find_version, "1.2.0"), upgrade.getText().toString());
        upgrade.performClick();
        ProgressBar progress = ota.findViewById(R.id.pi_upgrade);
        Earbuds.await(() -> progress.getProgress() > 0 && progress.getProgress() < 100);
        Earbuds.await(() -> upgrade.getText().toString().endsWith("100%"));
        assertEquals(100, progress.getProgress());
        assertEquals("1.2.0", RCSPController.getInstance().getDeviceInfo(RCSPController.getInstance().getUsingDevice()).getVersionName());
    }

    @Test
    public void jieLiUpgradeWhoseDownloadFailsSaysSo() throws Exception {
        FirmwareUpgradeActivity ota = jieLiUpgrade();
        // an offer whose file nobody serves
        OtaInfo offer = GsonHolder.gson.fromJson("{\"version\":\"1.3.0\",\"firmwareFileUrl\":\"http://127.0.0.1:1/files/firmware/1001-all-1.3.0.bin\"}", OtaInfo.class);
        ((DialogBinding) ota.otaViewModel.statusManager).onResponse(null, new MediaHelper(Response.success(offer)));
        shadowOf(Looper.getMainLooper()).idle();
        ota.findViewById(R.id.tv_upgrade).performClick();
        TextView status = ota.findViewById(R.id.tv_status);
        Earbuds.await(() -> status.getText().toString().equals(ota.getString(R.string.upgrade_failed)));
    }

    @Test
    public void jieLiUpgradeWhoseFileIsNotFoundSaysSo() throws Exception {
        String base = BackendServer.local().baseUrl();
        FirmwareUpgradeActivity ota = jieLiUpgrade();
        // an offer whose file the server answers with 404
        OtaInfo offer = GsonHolder.gson.fromJson("{\"version\":\"1.3.0\",\"firmwareFileUrl\":\"" + base + "missing/1001-all-1.3.0.bin\"}", OtaInfo.class);
        ((DialogBinding) ota.otaViewModel.statusManager).onResponse(null, new MediaHelper(Response.success(offer)));
        shadowOf(Looper.getMainLooper()).idle();
        ota.findViewById(R.id.tv_upgrade).performClick();
        TextView status = ota.findViewById(R.id.tv_status);
        Earbuds.await(() -> status.getText().toString().equals(ota.getString(R.string.upgrade_failed)));
    }

    @Test
    public void upgradeButtonFollowsTheOffer() {
        // no earbud saved: the screen asks for no offer of its own
        app.device4.DeviceManager.devices.clear();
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
        assertEquals(View.VISIBLE, ota.findViewById(R.id.ll_find_version).getVisibility());
        // the same version again is no upgrade
        info.setUpgradableVersion("1.2.0");
        ota.otaViewModel.getStatus().i(info);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(upgrade.isEnabled());
        assertEquals(View.GONE, ota.findViewById(R.id.ll_find_version).getVisibility());
    }
    @Test
    public void upgradeScreenOfClassicBudsNotConnectedClosesWithoutCrash() {
        // a saved classic pair (TW92) with no link: the screen opens and is left
        String mac = "AA:BB:CC:DD:EE:92";
        app.device4.DeviceManager.devices.clear();
        DeviceInfo bud = new DeviceInfo();
        bud.setMac(mac);
        bud.setProductId(ProductModel.TW92.getProductId());
        app.device4.DeviceManager.devices.put(mac, bud);
        DeviceManagerHolder.INSTANCE.setCurrentMac(mac);
        app.control.LorvevelSdkManager.INSTANCE.chipInitialized = false;
        Robolectric.buildActivity(FirmwareUpgradeActivity.class).setup().pause().stop().destroy();
    }

    /** The Lorvevel pair on the RFCOMM link, plugged in once per link (Robolectric's link can outlive a test). */
    static RaceEarbud lorvevelBuds;
    static BluetoothSocket lorvevelLink;

    /**
     * The upgrade screen opened from the panel of a Lorvevel pair saved as a tile (the tile connects it), both at 1.0.0
     * with nothing written, once the server's offer lit it up.
     */
    static FirmwareUpgradeActivity lorvevelUpgrade(int partnerBattery) throws Exception {
        BackendServer.local();
        Earbuds.startApp();
        if (lorvevelLink != Earbuds.rfcomm()) {
            lorvevelLink = Earbuds.rfcomm();
            lorvevelBuds = Earbuds.plugIn(new RaceEarbud());
        }
        RaceEarbud bud = lorvevelBuds;
        for (RaceEarbud.Bud one : new RaceEarbud.Bud[]{bud.agent, bud.partner}) {
            one.firmware = "1.0.0";
            one.fotaState = 0xFFFF;
            one.partitions.clear();
        }
        bud.partner.battery = partnerBattery;
        HomeActivity home = Earbuds.tapSavedTile(Earbuds.mac(0), ProductModel.W28);
        Earbuds.await(() -> home.binding.vpHome.getCurrentItem() == home.fragments.indexOf(home.deviceFragment), 30);
        // the panel rounds a level up to tens
        Earbuds.await(() -> home.deviceFragment.binding.rightBatteryText.getText().toString().equals((partnerBattery + 9) / 10 * 10 + "%"), 30);
        home.deviceFragment.binding.sllOta.performClick();
        FirmwareUpgradeActivity ota = Robolectric.buildActivity(FirmwareUpgradeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView upgrade = ota.findViewById(R.id.tv_upgrade);
        Earbuds.await(upgrade::isEnabled);
        assertEquals(ota.getString(R.string.ota_find_version, "1.2.0"), upgrade.getText().toString());
        return ota;
    }

    @Test
    public void lorvevelDualUpgradeRunsToTheEnd() throws Exception {
        FirmwareUpgradeActivity ota = lorvevelUpgrade(77);
        RaceEarbud bud = lorvevelBuds;
        ota.findViewById(R.id.tv_upgrade).performClick();
        ProgressBar progress = ota.findViewById(R.id.pi_upgrade);
        Earbuds.await(() -> progress.getProgress() > 0 && progress.getProgress() < 100, 30);
        // both buds get their image, check it, and take its version on the commit
        Earbuds.await(() -> bud.agent.firmware.equals("1.2.0") && bud.partner.firmware.equals("1.2.0"), 60);
        assertEquals(100, progress.getProgress());
        // they reboot (the link drops, no crash) and come back; the screen tells the upgrade is done
        TextView upgrade = ota.findViewById(R.id.tv_upgrade);
        Earbuds.await(() -> upgrade.getText().toString().equals(ota.getString(R.string.upgrade_completed) + " 100%"), 30);
        // opened again, the screen shows the version the buds now run, and offers nothing
        FirmwareUpgradeActivity again = Robolectric.buildActivity(FirmwareUpgradeActivity.class, ota.getIntent()).setup().get();
        TextView version = again.findViewById(R.id.tv_version);
        Earbuds.await(() -> version.getText().toString().equals("V1.2.0"));
        assertFalse(again.findViewById(R.id.tv_upgrade).isEnabled());
    }

    @Test
    public void lorvevelUpgradeWithAFlatPartnerFails() throws Exception {
        FirmwareUpgradeActivity ota = lorvevelUpgrade(10);
        ota.findViewById(R.id.tv_upgrade).performClick();
        TextView status = ota.findViewById(R.id.tv_status);
        Earbuds.await(() -> status.getText().toString().equals(ota.getString(R.string.upgrade_failed)), 30);
        assertEquals(ota.getString(R.string.low_battery_tip), ShadowToast.getTextOfLatestToast());
        assertEquals("1.0.0", lorvevelBuds.partner.firmware);
    }

    @Test
    public void classicBudsChargedEnoughAreNotRefusedAsLow() throws Exception {
        BackendServer.local();
        Earbuds.startApp();
        Earbuds.plugIn(new SppEarbud(Earbuds.mac(0), "TW92", ProductModel.TW92.getProductId()));
        HomeActivity home = Earbuds.panelOf(ProductModel.TW92);
        Earbuds.await(() -> home.deviceFragment.binding.leftBatteryText.getText().toString().equals("90%"));
        home.deviceFragment.binding.sllOta.performClick();
        FirmwareUpgradeActivity ota = Robolectric.buildActivity(FirmwareUpgradeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Earbuds.await(() -> ((BtUpgradeModel) ota.otaViewModel.statusManager).otaInfo.getFirmwareFileUrl() != null);
        // the buds report 90% and 80%: the upgrade is not refused as short of battery
        ota.findViewById(R.id.tv_upgrade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(ota.getString(R.string.low_battery_tip), ShadowToast.getTextOfLatestToast());
    }
}
