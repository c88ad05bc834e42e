/*
 * Checks that AsrSession turns microphone bytes into text and ends itself once the input goes
 * silent. A Robolectric audio source supplies the phrase once and zeros after that. Each ASRData
 * from the callback goes into a blocking queue: first state 0 with the text, then state 2 with the
 * same text. After that the record must be released and nothing more may arrive.
 */
package app.ai.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.selviro.ai.data.ASRData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Transcription: words spoken into the microphone come back as text, then a final result ends the session. */
@RunWith(RobolectricTestRunner.class)
public class AsrSessionTest {

    @After
    public void clear() {
        // The shadow's audio source is static, so it is cleared after each test and later tests do
        // not read this input.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void spokenWordsAreTranscribedAndSilenceEndsTheSession() throws Exception {
        byte[] words = "turn on noise cancelling".getBytes(StandardCharsets.UTF_8);
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                // getAndIncrement returns 0 on the first call only, so the phrase is delivered
                // exactly once.
                if (reads.getAndIncrement() == 0) {
                    System.arraycopy(words, 0, b, off, words.length);
                    return words.length;
                }
                // Every later read fills the whole requested range with zeros and reports it as
                // full.
                Arrays.fill(b, off, off + size, (byte) 0); // silence
                return size;
            }
        });
        AsrSession session = new AsrSession(1);
        LinkedBlockingQueue<ASRData> results = new LinkedBlockingQueue<>();
        session.callback = results::add;
        session.start();
        ASRData first = results.poll(5, TimeUnit.SECONDS);
        assertEquals(0, first.getState());
        assertEquals("turn on noise cancelling", first.getText());
        ASRData last = results.poll(5, TimeUnit.SECONDS);
        assertEquals(2, last.getState());
        assertEquals("turn on noise cancelling", last.getText());
        // Waits up to 250 × 20 ms, about 5 s, for the session to drop its AudioRecord after the
        // final result.
        for (int i = 0; i < 250 && session.taskQueue.audioRecord != null; i++) Thread.sleep(20);
        assertFalse(session.running);
        assertFalse(session.taskQueue.recording);
        assertNull(session.taskQueue.audioRecord);
        // A quiet 200 ms shows that no result follows the final one.
        assertNull(results.poll(200, TimeUnit.MILLISECONDS));
    }
}
