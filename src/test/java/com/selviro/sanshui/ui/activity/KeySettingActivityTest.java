package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.galvozo.bud.SppEarbud;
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
 * ear only; of a classic bud, opened from its panel, a pick reaches the bud and the screen reopened reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class KeySettingActivityTest {

    @Test
    public void classicBudKeepsThePickedFunction() throws Exception {
        Earbuds.startApp();
        SppEarbud bud = Earbuds.plugIn(new SppEarbud(Earbuds.mac(0), "TW92", ProductModel.TW92.getProductId()));
        HomeActivity home = Earbuds.panelOf(ProductModel.TW92);
        home.deviceFragment.binding.sllKeySetting.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        KeySettingActivity keys = Robolectric.buildActivity(KeySettingActivity.class, open).setup().get();
        TextView oneClick = keys.findViewById(R.id.tv_one_click);
        String play = keys.getString(R.string.play_or_pause);
        Earbuds.await(() -> oneClick.getText().toString().equals(play));
        keys.findViewById(R.id.ll_one_click).performClick();
        Earbuds.idle(0);
        String prev = keys.getString(R.string.previous_song);
        ((OptionWheelLayout) keys.functionPickerDialog.getDialog().findViewById(R.id.wheel_option))
                .setDefaultPosition(keys.functionPickerDialog.items.indexOf(prev));
        keys.functionPickerDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        Earbuds.await(() -> bud.keys.get(1) == BluetoothButton.BT_PREVIOUS_SONG.getValue());
        assertEquals(BluetoothButton.BT_PLAY_OR_PAUSE.getValue(), (int) bud.keys.get(2));   // the right ear's is kept
        keys.finish();
        KeySettingActivity again = Robolectric.buildActivity(KeySettingActivity.class).setup().get();
        TextView again1 = again.findViewById(R.id.tv_one_click);
        Earbuds.await(() -> again1.getText().toString().equals(prev));
    }

    @Test
    public void pickedFunctionShowsForItsEarOnly() {
        String mac = "AA:BB:CC:DD:EE:31";
        DeviceManager.devices.clear();
        DeviceInfo bud = new DeviceInfo();
        bud.setMac(mac);
        bud.setProductId(ProductModel.AW31.getProductId());
        bud.setConnected(true);
        DeviceManager.devices.put(mac, bud);
        DeviceManagerHolder.INSTANCE.setCurrentMac(mac);
        RCSPController.getInstance().connectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
        KeySettingActivity keys = Robolectric.buildActivity(KeySettingActivity.class).setup().get();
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
        keys.findViewById(R.id.stv_right_ear).performClick();
        assertEquals(play, oneClick.getText().toString());
        // the bud keeps the choice: read back from it, the left tap still shows it
        keys.findViewById(R.id.stv_left_ear).performClick();
        keys.refreshDeviceState();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(prev, oneClick.getText().toString());
    }
}
