/*
 * Runs the key-setting screen against three kinds of bud. For a classic bud and a Lorvevel bud
 * plugged in through Earbuds, the screen opens from the home panel's key-setting entry. A function
 * is picked in the wheel dialog and confirmed, and the test waits until the bud's own stored keys
 * change. A fresh screen must then show the pick again. For a JieLi bud registered by hand, the
 * pick must show for the left ear only and still show after the bud is read again.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.galvozo.bud.SppEarbud;
import com.lorvevel.bud.RaceEarbud;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.device.Earbuds;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import control.BluetoothButton;
import model.ProductModel;

/**
 * Key settings: of a JieLi bud, a function picked for the left single tap is kept by the bud and shows for the left
 * ear only; of a classic and of a Lorvevel bud, opened from its panel, a pick reaches the bud and the screen reopened
 * reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class KeySettingActivityTest {

    @Test
    public void classicBudKeepsThePickedFunction() throws Exception {
        Earbuds.startApp();
        SppEarbud bud = Earbuds.plugIn(new SppEarbud(Earbuds.mac(0), "TW92", ProductModel.TW92.getProductId()));
        HomeActivity home = Earbuds.panelOf(ProductModel.TW92);
        home.deviceFragment.binding.sllKeySetting.performClick();
        // The panel click only records an intent; the screen is built from that intent, so it
        // opens for the device the panel showed.
        Intent open = shadowOf(home).getNextStartedActivity();
        KeySettingActivity keys = Robolectric.buildActivity(KeySettingActivity.class, open).setup().get();
        TextView oneClick = keys.findViewById(R.id.tv_one_click);
        String play = keys.getString(R.string.play_or_pause);
        // Waits until the screen has read the bud's current single-tap function before any pick is
        // made.
        Earbuds.await(() -> oneClick.getText().toString().equals(play));
        keys.findViewById(R.id.ll_one_click).performClick();
        // Lets the click's posted work run, so functionPickerDialog has a dialog to look up views
        // in.
        Earbuds.idle(0);
        // The wanted label's index in the dialog's items becomes the wheel's position, and tv_ok
        // then confirms it; indexOf gives -1 for a label the dialog does not offer.
        String prev = keys.getString(R.string.previous_song);
        ((OptionWheelLayout) keys.functionPickerDialog.getDialog().findViewById(R.id.wheel_option))
                .setDefaultPosition(keys.functionPickerDialog.items.indexOf(prev));
        keys.functionPickerDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        // Polls index 1 of the bud's key map, which is the entry this pick writes.
        Earbuds.await(() -> bud.keys.get(1) == BluetoothButton.BT_PREVIOUS_SONG.getValue());
        assertEquals(BluetoothButton.BT_PLAY_OR_PAUSE.getValue(), (int) bud.keys.get(2));   // the right ear's is kept
        keys.finish();
        // A second screen, built without the panel's intent, has to show the pick, so the value
        // must come back from the bud rather than from the first screen's views.
        KeySettingActivity again = Robolectric.buildActivity(KeySettingActivity.class).setup().get();
        TextView again1 = again.findViewById(R.id.tv_one_click);
        Earbuds.await(() -> again1.getText().toString().equals(prev));
    }

    @Test
    public void lorvevelBudKeepsThePickedFunction() throws Exception {
        Earbuds.startApp();
        RaceEarbud bud = Earbuds.plugIn(new RaceEarbud());
        HomeActivity home = Earbuds.panelOf(ProductModel.W28);
        home.deviceFragment.binding.sllKeySetting.performClick();
        KeySettingActivity keys = Robolectric.buildActivity(KeySettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // the keys and the batteries read from the buds (a bud without a battery can't be set)
        Earbuds.await(() -> keys.uiInfoViewModel.getConnectionState().getValue() != null && keys.pendingIndex != 0, 30);
        keys.findViewById(R.id.ll_one_click).performClick();
        Earbuds.idle(0);
        // The work_mode_switch label is the option that the agent stores as 148 below.
        String game = keys.getString(R.string.work_mode_switch);
        ((OptionWheelLayout) keys.functionPickerDialog.getDialog().findViewById(R.id.wheel_option))
                .setDefaultPosition(keys.functionPickerDialog.items.indexOf(game));
        keys.functionPickerDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        // the left bud (the agent) keeps game mode (code 148) for its single tap
        Earbuds.await(() -> bud.agent.nv.containsKey(0xF2E7), 30);
        // After a single-tap pick the agent's 0xF2E7 record holds eight bytes: 148 in the second
        // byte and zero everywhere else.
        assertArrayEquals(new byte[]{0, (byte) 148, 0, 0, 0, 0, 0, 0}, bud.agent.nv.get(0xF2E7));
        keys.finish();
        KeySettingActivity again = Robolectric.buildActivity(KeySettingActivity.class).setup().get();
        TextView again1 = again.findViewById(R.id.tv_one_click);
        // Also waiting on pendingIndex keeps the double-tap pick from starting before the new
        // screen has finished reading the buds.
        Earbuds.await(() -> again1.getText().toString().equals(game) && again.pendingIndex != 0, 30);
        // a pick for the double tap then keeps the single tap that the screen read back
        again.findViewById(R.id.ll_two_click).performClick();
        Earbuds.idle(0);
        ((OptionWheelLayout) again.functionPickerDialog.getDialog().findViewById(R.id.wheel_option))
                .setDefaultPosition(again.functionPickerDialog.items.indexOf(again.getString(R.string.next_song)));
        again.functionPickerDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        // The test waits on the length and not on containsKey, because the record already exists
        // from the first pick and containsKey would pass at once.
        Earbuds.await(() -> bud.agent.nv.get(0xF2E7).length == 16, 30);
        // The first eight bytes match the earlier single-tap record, so the double-tap write
        // carries the read-back single tap along; the next eight bytes start with 1 and 90 for the
        // next-song pick.
        assertArrayEquals(new byte[]{0, (byte) 148, 0, 0, 0, 0, 0, 0, 1, 90, 0, 0, 0, 0, 0, 0}, bud.agent.nv.get(0xF2E7));
    }

    @Test
    public void pickedFunctionShowsForItsEarOnly() {
        String mac = "AA:BB:CC:DD:EE:31";
        // Registers the AW31 bud by hand as connected and current, and connects RCSPController to
        // it, so the screen opens without a panel.
        DeviceManager.devices.clear();
        DeviceInfo bud = new DeviceInfo();
        bud.setMac(mac);
        bud.setProductId(ProductModel.AW31.getProductId());
        bud.setConnected(true);
        DeviceManager.devices.put(mac, bud);
        DeviceManagerHolder.INSTANCE.setCurrentMac(mac);
        RCSPController.getInstance().connectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
        KeySettingActivity keys = Robolectric.buildActivity(KeySettingActivity.class).setup().get();
        // idleFor moves the main looper's clock 600 ms ahead, so delayed work posted within that
        // time runs before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView oneClick = keys.findViewById(R.id.tv_one_click);
        String play = keys.getString(R.string.play_or_pause);
        assertEquals(play, oneClick.getText().toString());
        keys.findViewById(R.id.ll_one_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String prev = keys.getString(R.string.previous_song);
        assertTrue(keys.functionPickerDialog.items.contains(prev));
        ((OptionWheelLayout) keys.functionPickerDialog.getDialog().findViewById(R.id.wheel_option))
                .setDefaultPosition(keys.functionPickerDialog.items.indexOf(prev));
        keys.functionPickerDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(prev, oneClick.getText().toString());
        // Switching to the right ear shows that ear's own value, still play or pause, which shows
        // the pick is kept per ear.
        keys.findViewById(R.id.stv_right_ear).performClick();
        assertEquals(play, oneClick.getText().toString());
        // the bud keeps the choice: read back from it, the left tap still shows it
        keys.findViewById(R.id.stv_left_ear).performClick();
        // refreshDeviceState reads from the bud again; after another 600 ms of looper time the
        // left tap must still show the pick.
        keys.refreshDeviceState();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(prev, oneClick.getText().toString());
    }
}
