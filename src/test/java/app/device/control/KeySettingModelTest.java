package app.device.control;

import static com.galvozo.devicemanager.DefaultDeviceCommManagerTest.MAC;
import static com.galvozo.devicemanager.DefaultDeviceCommManagerTest.currentDevice;
import static com.galvozo.devicemanager.DefaultDeviceCommManagerTest.forget;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.selviro.sanshui.data.JLUiInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.viewmodel.DeviceViewModel;
import control.JlButton;
import model.ProductModel;
import util.AppUtils;

/** The key settings of a JieLi earbud (W40), read over RCSP into the key screen's info. */
@RunWith(RobolectricTestRunner.class)
public class KeySettingModelTest {

    @After
    public void forgetDevice() {
        forget();
    }

    @Test
    public void jlKeySettingsAreReadOverRcspPerSideAndPress() {
        BluetoothDevice bud = AppUtils.getBluetoothDevice(MAC);
        RCSPController rcsp = RCSPController.getInstance();
        rcsp.connectDevice(bud);
        // the earbud's own settings as (side, press, function): left click play/pause, left double
        // previous, right long voice assistant, and a later left click next song that replaces the first
        rcsp.modifyDeviceSettingsInfo(bud, RCSPController.ATTR_KEY_SETTINGS,
                new byte[]{1, 1, 5, 1, 2, 3, 2, 4, 0x0C, 1, 1, 4}, null);
        currentDevice(ProductModel.W40, new ArrayList<>());
        DeviceViewModel screen = new DeviceViewModel();
        screen.getDeviceInfo();
        screen.deviceHelper.loadKeySettings();
        shadowOf(Looper.getMainLooper()).idle();
        JLUiInfo keys = (JLUiInfo) screen.deviceInfo.getValue();
        assertEquals(JlButton.JL_NEXT_SONG, keys.getLeftOneClickFunction());
        assertEquals(JlButton.JL_PREVIOUS_SONG, keys.getLeftTwoClickFunction());
        assertEquals(JlButton.JL_VOICE_ASSISTANT, keys.getRightLongClickFunction());
        assertEquals(ProductModel.W40.getJLW40UiFunction(), keys.getUiFunctionList());
        rcsp.disconnectDevice(bud);
    }
}
