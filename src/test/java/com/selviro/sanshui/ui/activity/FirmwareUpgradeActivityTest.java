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

import androidx.lifecycle.viewmodel.MediaHelper;
import android.widget.ProgressBar;

import app.device.Earbuds;
import binding.DialogBinding;
import json.GsonHolder;
import model.ProductModel;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Firmware upgrade: with no upgrade found the button only checks and is off; an offered version lights it up. From a
 * JieLi bud's panel, a version newer than the bud's is offered, downloaded and sent through the JieLi OTA to the end,
 * the screen showing the progress; a download that fails ends in "Upgrade failed".
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeActivityTest {

    /** The upgrade screen opened from a JieLi bud's panel, with the server's offer of version 1.3.0 (the bud has 1.0.0) at this file. */
    static FirmwareUpgradeActivity jieLiOffer(String fileUrl) throws Exception {
        Earbuds.startApp();
        HomeActivity home = Earbuds.panelOf(ProductModel.W40);
        home.deviceFragment.binding.sllOta.performClick();
        FirmwareUpgradeActivity ota = Robolectric.buildActivity(FirmwareUpgradeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        OtaInfo offer = GsonHolder.gson.fromJson("{\"version\":\"1.3.0\",\"firmwareUpgradeDesc\":\"Better sound\","
                + "\"firmwareFileUrl\":\"" + fileUrl + "\"}", OtaInfo.class);
        ((DialogBinding) ota.otaViewModel.statusManager).onResponse(null, new MediaHelper(Response.success(offer)));
        shadowOf(Looper.getMainLooper()).idle();
        TextView upgrade = ota.findViewById(R.id.tv_upgrade);
        assertTrue(upgrade.isEnabled());
        assertEquals(ota.getString(R.string.ota_find_version, "1.3.0"), upgrade.getText().toString());
        upgrade.performClick();
        return ota;
    }

    @Test
    public void jieLiUpgradeDownloadsAndRunsToTheEnd() throws Exception {
        // the file server: a 5 kB firmware file
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/product/ota/w40-1.3.0.ufw", exchange -> {
            exchange.sendResponseHeaders(200, 5000);
            exchange.getResponseBody().write(new byte[5000]);
            exchange.close();
        });
        files.start();
        FirmwareUpgradeActivity ota = jieLiOffer("http://127.0.0.1:" + files.getAddress().getPort() + "/product/ota/w40-1.3.0.ufw");
        ProgressBar progress = ota.findViewById(R.id.pi_upgrade);
        Earbuds.await(() -> progress.getProgress() > 0 && progress.getProgress() < 100);
        Earbuds.await(() -> ((TextView) ota.findViewById(R.id.tv_upgrade)).getText().toString().endsWith("100%"));
        assertEquals(100, progress.getProgress());
        files.stop(0);
    }

    @Test
    public void jieLiUpgradeWhoseDownloadFailsSaysSo() throws Exception {
        // no server answers the download
        FirmwareUpgradeActivity ota = jieLiOffer("http://127.0.0.1:9/product/ota/w40-1.3.0.ufw");
        TextView status = ota.findViewById(R.id.tv_status);
        Earbuds.await(() -> status.getText().toString().equals(ota.getString(R.string.upgrade_failed)));
    }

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
