/*
 * Reads and writes the T15 equalizer through EqualizerViewModel over a recorded link. Building the
 * view model and idling sends the EQ read request. The test answers with gains offset by 8 and
 * expects them back as signed values. Setting JAZZ must send mode 3 with each gain plus 8, and the
 * shown setting changes only after the earbud's empty reply.
 */
package app.device.control;

import static com.galvozo.devicemanager.DefaultDeviceCommManagerTest.await;
import static com.galvozo.devicemanager.DefaultDeviceCommManagerTest.currentDevice;
import static com.galvozo.devicemanager.DefaultDeviceCommManagerTest.forget;
import static com.galvozo.devicemanager.DefaultDeviceCommManagerTest.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.AnyThreadLiveData;

import com.galvozo.devicemanager.DefaultDeviceCommManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.viewmodel.EqualizerViewModel;
import model.EqPreset;
import model.EqSetting;
import model.ProductModel;

/** The equalizer of a T15 (its chip sends gains shifted up by 8): read from the earbud, then a preset set on it. */
@RunWith(RobolectricTestRunner.class)
public class EqModelTest {

    @After
    public void forgetDevice() {
        forget();
    }

    @Test
    public void eqIsReadAndAPresetIsSentShiftedAndShownOnceAccepted() throws Exception {
        List<byte[]> sent = new ArrayList<>();
        DefaultDeviceCommManager link = currentDevice(ProductModel.T15, sent);
        EqualizerViewModel equalizer = new EqualizerViewModel();
        equalizer.eqSwitchData = new AnyThreadLiveData();
        // The live data is taken before idling so the test watches the same object that the reply
        // updates.
        AnyThreadLiveData shown = equalizer.getEqData();
        shadowOf(Looper.getMainLooper()).idle();
        // The read request is the first frame sent and ends with item type 22, the same type as
        // the reply item below.
        assertArrayEquals(new byte[]{(byte) 0x80, 39, 1, 0, 1, 22}, sent.get(0));
        // item of 12 bytes, type 22: mode 0, ten gains 8 + g
        link.handleData(frame(0, 39, 2, 0, 12, 22, 0, 8, 9, 10, 11, 12, 4, 8, 8, 15, 1));
        await(() -> shown.getValue() != null);
        // Each byte minus 8: 8 gives 0, 12 gives 4, 4 gives -4, 15 gives 7, 1 gives -7.
        assertArrayEquals(new float[]{0, 1, 2, 3, 4, -4, 0, 0, 7, -7}, ((EqSetting) shown.getValue()).gains, 0f);

        equalizer.setEqPreset(EqPreset.JAZZ);   // {0, 0, 1, 3, 3, 3, 0, 1, 3, 4}
        shadowOf(Looper.getMainLooper()).idle();
        // Length 11 covers mode 3 plus ten gains. Each JAZZ gain gains 8, so 0 becomes 8, 1
        // becomes 9, 3 becomes 11 and 4 becomes 12.
        assertArrayEquals(new byte[]{(byte) 0x81, 44, 1, 0, 11, 3, 8, 8, 9, 11, 11, 11, 8, 9, 11, 12}, sent.get(1));
        // A reply to command 44 with no payload is what lets the new preset be shown.
        link.handleData(frame(1, 44, 2, 0, 0));
        // The shown mode changes only after that reply is handled, so it is polled.
        await(() -> ((EqSetting) shown.getValue()).mode == 3);
        assertArrayEquals(EqPreset.JAZZ.getGain(), ((EqSetting) shown.getValue()).gains, 0f);
        // With a preset applied, eqSwitchData reads false.
        assertEquals(Boolean.FALSE, equalizer.eqSwitchData.getValue());
    }
}
