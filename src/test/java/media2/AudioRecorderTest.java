/*
 * Runs AudioRecorder against Robolectric's ShadowAudioRecord, fed a fixed square wave, and
 * collects PCM, volumes and start/stop events from its listener until the recording flag is
 * cleared. A second test checks that WavWriter lays its fields out as a 44-byte little-endian RIFF
 * header.
 */
package media2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Recording: the microphone's PCM reaches the listener with its loudness, between a start and a stop. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    @After
    public void clear() {
        // The source set on the shadow is global, so it is cleared after each test.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsMicrophonePcmWithVolumeUntilStopped() throws Exception {
        // a square wave of amplitude 1000: 10*log10(1000^2) = 60 dB
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                // Writes whole 16-bit samples only, alternating +1000 and -1000, low byte first:
                // 1000 is E8 03 and -1000 is 18 FC.
                for (int i = 0; i + 1 < size; i += 2) {
                    short s = (short) ((i / 2) % 2 == 0 ? 1000 : -1000);
                    b[off + i] = (byte) s;
                    b[off + i + 1] = (byte) (s >> 8);
                }
                // Reports the full size as read, so every buffer comes back full.
                return size;
            }
        });
        AudioRecorder recorder = new AudioRecorder();
        List<String> events = new ArrayList<>();
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        List<Double> volumes = new ArrayList<>();
        // The latches wait for callbacks that may arrive on another thread: three data blocks
        // first, then the stop.
        CountDownLatch enough = new CountDownLatch(3), stopped = new CountDownLatch(1);
        recorder.callback = new AudioRecordListener() {
            public void onData(int size, byte[] data) { pcm.write(data, 0, size); enough.countDown(); }
            public void onStart2() { events.add("start"); }
            public void onStop() { events.add("stop"); stopped.countDown(); }
            public void onVolume(double volume) { volumes.add(volume); }
        };
        recorder.startRecording();
        recorder.startRecording(); // a second start while recording queues nothing
        assertTrue(enough.await(5, TimeUnit.SECONDS));
        // Clearing the flag directly, with no stop call, must still lead to onStop.
        recorder.recording = false;
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("start", "stop"), events);
        byte[] data = pcm.toByteArray();
        // At least three 16-bit samples arrived.
        assertTrue(data.length >= 3 * 2);
        assertArrayEquals(new byte[]{(byte) 0xE8, 0x03, 0x18, (byte) 0xFC}, java.util.Arrays.copyOf(data, 4));
        assertEquals(60.0, volumes.get(0), 0.01);
        // After stopping, the recorder has dropped its AudioRecord.
        assertEquals(null, recorder.audioRecord);
    }

    @Test
    public void wavHeaderIsLittleEndianRiff() throws Exception {
        WavWriter wav = new WavWriter();
        wav.dataSize = 32000;
        // The RIFF size counts what follows its own field: 36 more header bytes plus the data, so
        // 36 + 32000 = 32036.
        wav.riffSize = wav.dataSize + 36;
        wav.fmtSize = 16;
        wav.audioFormat = 1;
        wav.channelCount = 1;
        wav.sampleRate = 16000;
        // byteRate is sampleRate × blockAlign, here 16000 × 2, and blockAlign is channels × bits /
        // 8, here 1 × 16 / 8.
        wav.byteRate = 32000;
        wav.blockAlign = 2;
        wav.bitsPerSample = 16;
        byte[] h = wav.toByteArray();
        assertEquals(44, h.length);
        assertEquals("RIFF", new String(h, 0, 4, "US-ASCII"));
        assertEquals("WAVEfmt ", new String(h, 8, 8, "US-ASCII"));
        assertEquals("data", new String(h, 36, 4, "US-ASCII"));
        assertArrayEquals(new byte[]{0x24, 0x7D, 0, 0}, java.util.Arrays.copyOfRange(h, 4, 8)); // 32036
        assertArrayEquals(new byte[]{(byte) 0x80, 0x3E, 0, 0}, java.util.Arrays.copyOfRange(h, 24, 28)); // 16000
        assertArrayEquals(new byte[]{2, 0, 16, 0}, java.util.Arrays.copyOfRange(h, 32, 36));
        assertArrayEquals(new byte[]{0x00, 0x7D, 0, 0}, java.util.Arrays.copyOfRange(h, 40, 44)); // 32000
    }
}
