package app.device.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.HomeActivity;
import com.selviro.sanshui.ui.activity.OperatingInstructionsActivity;
import com.selviro.sanshui.ui.activity.ServiceActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import model.ProductModel;

/** The device page (the home screen's device tab): it shows the name the earbuds report and opens their manual. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsFragmentTest {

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
}
