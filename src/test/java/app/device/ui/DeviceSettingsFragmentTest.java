package app.device.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.EditText;


import com.galvozo.bud.SppEarbud;
import com.lorvevel.bud.RaceEarbud;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.HomeActivity;
import com.selviro.sanshui.ui.activity.OperatingInstructionsActivity;
import com.selviro.sanshui.ui.activity.ServiceActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.device.Earbuds;
import control.NoiseMode;
import control.SoundMode;
import core.AppState;
import databinding.ControlPanelView;
import model.EqSetting;
import model.ProductModel;

/**
 * The device panel (the home screen's device tab): it shows the name the earbuds report and opens their manual; for a
 * bud of each chip it shows the battery the bud reports, and a mode or EQ changed on it reaches the bud and comes back;
 * a Lorvevel bud's new name is kept by the buds and shown on the panel and its home tile.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsFragmentTest {

    @Test
    public void jieLiBudsBatteryGameModeAndCustomEq() throws Exception {
        Earbuds.startApp();
        String mac = Earbuds.mac(0);
        HomeActivity a = Earbuds.panelOf(ProductModel.W40);
        ControlPanelView panel = a.deviceFragment.binding;
        assertTrue(panel.contentView.isShown());
        assertEquals("100%", panel.leftBatteryText.getText().toString());
        BluetoothDevice bud = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        AppState.lastClickTime = 0;
        panel.swGameMode.setPressed(true);
        panel.swGameMode.performClick();
        Earbuds.idle(100);
        assertEquals(SoundMode.GAME.getValue(), RCSPController.getInstance().getADVInfo(bud).getWorkModel());
        assertTrue(panel.swGameMode.isChecked());
        // the custom EQ: its bands can be moved, and a moved band is kept by the bud
        panel.llEqCustom1.performClick();
        Earbuds.await(panel.icEqAdjust.sbEq3::isEnabled);
        panel.icEqAdjust.sbEq3.setProgress(panel.icEqAdjust.sbEq3.getProgress() + 4);
        a.deviceFragment.eqSeekBarListener.onStopTrackingTouch(panel.icEqAdjust.sbEq3);
        Earbuds.idle(100);
        // the bud's EQ as it reports it back
        assertEquals(4f, ((EqSetting) a.deviceFragment.eqViewModel.eqData.getValue()).gains[2], 0f);
        assertEquals(16, panel.icEqAdjust.sbEq3.getProgress());
        assertTrue(panel.customEq1Button.isSelected());   // the custom curve stays lit, also on the panel opened again
        assertTrue(Earbuds.home().deviceFragment.binding.customEq1Button.isSelected());
        // a preset: the bud answers with the preset's own ten gains, and the sliders show them
        Thread.sleep(500);   // a tap within half a second of the last is dropped
        panel.llEqPop.performClick();
        Earbuds.idle(100);
        assertEquals(5f, ((EqSetting) a.deviceFragment.eqViewModel.eqData.getValue()).gains[4], 0f);
        assertEquals(17, panel.icEqAdjust.sbEq5.getProgress());
        assertTrue(panel.ivEqPop.isSelected());   // the preset tapped is the one lit
    }

    @Test
    public void classicBudsBatteryGameModeAndCustomEq() throws Exception {
        Earbuds.startApp();
        SppEarbud bud = Earbuds.plugIn(new SppEarbud(Earbuds.mac(0), "TW92", ProductModel.TW92.getProductId()));
        HomeActivity a = Earbuds.panelOf(ProductModel.TW92);
        ControlPanelView panel = a.deviceFragment.binding;
        Earbuds.await(() -> panel.leftBatteryText.getText().toString().equals("90%"));
        assertEquals("80%", panel.rightBatteryText.getText().toString());
        assertEquals("70%", panel.singleBatteryText.getText().toString());   // the case's level
        AppState.lastClickTime = 0;
        panel.swGameMode.setPressed(true);
        panel.swGameMode.performClick();
        Earbuds.await(() -> bud.workMode == 1);
        assertTrue(panel.swGameMode.isChecked());
        panel.llEqCustom1.performClick();
        Earbuds.await(panel.icEqAdjust.sbEq3::isEnabled);
        panel.icEqAdjust.sbEq3.setProgress(panel.icEqAdjust.sbEq3.getProgress() + 4);
        a.deviceFragment.eqSeekBarListener.onStopTrackingTouch(panel.icEqAdjust.sbEq3);
        Earbuds.await(() -> bud.eqGains[2] == 4);
        assertEquals(32, bud.eqMode);   // still the first custom slot
        Earbuds.await(() -> ((EqSetting) a.deviceFragment.eqViewModel.eqData.getValue()).gains[2] == 4, 30);
        assertTrue(panel.icEqAdjust.sbEq3.isEnabled());
    }

    @Test
    public void lorvevelBudsBatteryModesCustomEqAndName() throws Exception {
        Earbuds.startApp();
        RaceEarbud bud = Earbuds.plugIn(new RaceEarbud());
        HomeActivity a = Earbuds.panelOf(ProductModel.W28);
        ControlPanelView panel = a.deviceFragment.binding;
        assertTrue(panel.contentView.isShown());
        Earbuds.await(() -> panel.rightBatteryText.getText().toString().equals("80%"), 30);
        assertEquals("90%", panel.leftBatteryText.getText().toString());
        assertEquals("", panel.singleBatteryText.getText().toString());   // the buds report no case level (-1)
        AppState.lastClickTime = 0;
        panel.swGameMode.setPressed(true);
        panel.swGameMode.performClick();
        Earbuds.await(() -> bud.agent.gameMode, 30);
        // a custom EQ band moved: both buds keep the new PEQ records, and the panel shows the band
        panel.llEqCustom1.performClick();
        Earbuds.await(() -> panel.icEqAdjust.sbEq3.isEnabled() && a.deviceFragment.eqViewModel.eqData.getValue() != null, 30);
        bud.agent.nv.clear();
        bud.partner.nv.clear();
        panel.icEqAdjust.sbEq3.setProgress(panel.icEqAdjust.sbEq3.getProgress() + 4);
        a.deviceFragment.eqSeekBarListener.onStopTrackingTouch(panel.icEqAdjust.sbEq3);
        Earbuds.await(() -> !bud.agent.nv.isEmpty() && !bud.partner.nv.isEmpty(), 30);
        Earbuds.await(() -> ((EqSetting) a.deviceFragment.eqViewModel.eqData.getValue()).gains[2] == 4, 30);
        assertTrue(panel.icEqAdjust.sbEq3.isEnabled());
        // noise control: pass-through, then off, reach the bud, and the panel marks the mode it took
        panel.llTransparent.performClick();
        Earbuds.await(() -> bud.agent.ancFilter == 9 && panel.passThroughButton.isSelected(), 30);
        panel.llAnc.performClick();
        Earbuds.await(() -> panel.ancOffButton.isSelected() && !panel.passThroughButton.isSelected(), 30);
        assertEquals(0, bud.agent.ancFilter);
        // a new name: both buds keep it, the title and the home tile show it, and the panel opened again too
        panel.ivEditName.performClick();
        Earbuds.idle(0);
        ((EditText) a.deviceFragment.helperDialog.getDialog().findViewById(R.id.tv_msg)).setText("Ann's W28");
        a.deviceFragment.helperDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        Earbuds.await(() -> "Ann's W28".equals(new String(bud.partner.nv.getOrDefault(0xF203, new byte[0]))), 30);
        Earbuds.await(() -> a.deviceFragment.confirmDialog.getDialog() != null);
        a.deviceFragment.confirmDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        Earbuds.idle(2000);
        assertEquals("Ann's W28", panel.titleText.getText().toString());
        assertEquals(Arrays.asList("Ann's W28", "+"), Earbuds.tiles(a));
        assertEquals("Ann's W28", Earbuds.home().deviceFragment.binding.titleText.getText().toString());
    }

    @Test
    public void showsReportedNameAndOpensManual() {
        ServiceActivityTest.connect("11:22:33:44:55:AA", ProductModel.AW39.getProductId());
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // as HomeTabSelector turns the pager once the earbuds are connected
        a.binding.vpHome.setCurrentItem(a.fragments.indexOf(a.deviceFragment), false);
        shadowOf(Looper.getMainLooper()).idle();
        DeviceSettingsFragment device = a.deviceFragment;
        device.deviceViewModel.getNameData().setValue("Ann's buds");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ann's buds", device.binding.titleText.getText().toString());
        device.binding.layoutOperatingInstructions.performClick();
        assertEquals(OperatingInstructionsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aw25CustomEqDeliveredAgainShowsTheSameGains() {
        ServiceActivityTest.connect("11:22:33:44:55:25", ProductModel.AW25.getProductId());
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        a.binding.vpHome.setCurrentItem(a.fragments.indexOf(a.deviceFragment), false);
        shadowOf(Looper.getMainLooper()).idle();
        DeviceSettingsFragment device = a.deviceFragment;
        EqSetting eq = new EqSetting();
        eq.mode = 32;
        eq.gains = new float[]{-6, -6, -6, -6, -6, -6, -6, -6, -6, -6};
        device.eqViewModel.getEqData().setValue(eq);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, device.binding.icEqAdjust.sbEq1.getProgress());
        // the same curve again, as a panel opened again gets it: the sliders stay, the curve is not changed
        device.eqViewModel.getEqData().setValue(eq);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, device.binding.icEqAdjust.sbEq1.getProgress());
        assertEquals(-6f, eq.gains[0], 0f);
    }

    @Test
    public void noiseModeChangedLightsOnlyTheNewModesLabel() {
        ServiceActivityTest.connect("11:22:33:44:55:AB", ProductModel.AW39.getProductId());
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        a.binding.vpHome.setCurrentItem(a.fragments.indexOf(a.deviceFragment), false);
        shadowOf(Looper.getMainLooper()).idle();
        DeviceSettingsFragment device = a.deviceFragment;
        device.deviceViewModel.ancMode.setValue(NoiseMode.ANC);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(device.binding.ancOnLabel.isSelected());
        device.deviceViewModel.ancMode.setValue(NoiseMode.OFF);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(device.binding.ancOffLabel.isSelected());
        assertFalse(device.binding.ancOnLabel.isSelected());
    }
}
