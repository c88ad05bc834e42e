package peq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.peq.stage.LoadUiExtDataStage;
import app.peq.stage.ModuleIdQueryStage;
import app.peq.stage.PeqUpdateTask;
import audio.SampleRate;
import mmi.MmiManagerTest;
import model.EqPoint;
import model.EqSetting;
import model.PeqCoefResult;

/** PEQ: the enabled points of a setting become coefficient blocks per sample rate, sent as a real-time update. */
@RunWith(RobolectricTestRunner.class)
public class PeqManagerTest {

    static EqSetting setting(double rescale, EqPoint... points) {
        EqSetting s = new EqSetting();
        s.rescale = rescale;
        s.points.addAll(Arrays.asList(points));
        return s;
    }

    static short coef(PeqManager peq, SampleRate rate, int i) {
        byte[] c = ((PeqCoefResult) peq.coefByRate.get(rate)).coef;
        return (short) ((c[2 * i] & 0xFF) | (c[2 * i + 1] << 8));
    }

    @Test
    public void enabledPointsBecomeOneBlockPerRateInTheUpdate() {
        MmiManagerTest.Link link = new MmiManagerTest.Link();
        PeqManager peq = new PeqManager(link);
        EqPoint on = new EqPoint(1000f, 1000f, 6f, (byte) 1), off = new EqPoint(100f, 50f, 3f, (byte) 0);
        assertTrue(peq.generateCoefs(setting(0, on, off)));
        assertEquals(2, peq.coefByRate.size());   // 44.1 and 48 kHz
        assertEquals(5, ((PeqCoefResult) peq.coefByRate.get(SampleRate.R48)).count);   // one section: 5 coefficients
        short b0 = coef(peq, SampleRate.R48, 0);
        peq.peqData.stageQueue.offer(new PeqUpdateTask(peq, peq.coefByRate));
        peq.pollStage();
        byte[] out = link.sent.get(0);
        peq.stopRspTimer();
        // 05 5A, length 2 + 4 + 2 blocks of (rate, count, 5 shorts), id 0x0E10, 2 blocks, 2 reserved
        assertEquals(6 + 4 + 2 * 14, out.length);
        assertArrayEquals(new byte[]{0x05, 0x5A, 34, 0, 0x10, 0x0E, 2, 0, 0, 0}, Arrays.copyOf(out, 10));
        // a rescale of 6.02 dB halves the feed-forward coefficients
        assertTrue(peq.generateCoefs(setting(20 * Math.log10(2), on)));
        assertEquals(b0 / 2.0, coef(peq, SampleRate.R48, 0), 1);
        // a point above half the sample rate cannot be made: nothing to send
        assertFalse(peq.generateCoefs(setting(0, new EqPoint(30000f, 1000f, 3f, (byte) 1))));
    }

    @Test
    public void aModuleIdReplyTooShortForItsStatusValueIsIgnored() {
        PeqManager peq = new PeqManager(new MmiManagerTest.Link());
        ModuleIdQueryStage stage = new ModuleIdQueryStage(peq);
        // 05 5B, id 0x0901, module id 0, status 0, and no value byte after it
        stage.onPacketReceived(0x901, new byte[]{0x05, 0x5B, 0x05, 0x00, 0x01, 0x09, 0, 0, 0}, (byte) 0, 0x5B);
        assertFalse(stage.done);
    }

    @Test
    public void aLoadedUiExtensionRecordKeepsItsGainInHundredths() {
        PeqManager peq = new PeqManager(new MmiManagerTest.Link());
        LoadUiExtDataStage stage = new LoadUiExtDataStage(peq, new byte[]{0, 0});
        byte[] rx = new byte[26];
        rx[8] = 101;               // category 101
        rx[20] = 5;                // 5 bands
        rx[22] = (byte) 0x5E;      // gain 350 (3.5 dB), low byte first
        rx[23] = 0x01;
        stage.onPacketReceived(0xA00, rx, (byte) 0, 0);
        assertTrue(stage.done);
        assertEquals(350, peq.peqData.uiExtData.gain);
    }
}
