package com.selviro.ai.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selviro.sanshui.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import com.selviro.ai.constant.Key;

import app.dialog.TipDialogFragment;

/**
 * What the AI screens' tests share: the speech key the app's start sets, words spoken into the
 * microphone, the text a tip dialog shows, and waiting for an answer from another thread.
 */
final class AiScreens {
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** Opens a screen that records; close() ends it, so that its recorder hears no later test's words. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** Ends the screens opened and the words spoken. */
    static void close() {
        for (ActivityController<?> controller : OPEN) controller.pause().stop().destroy();
        OPEN.clear();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAudioRecord.clearSource();
    }

    /** What the app's start does for the speech services (SplashActivity.initSdks): the key is set. */
    static void started() {
        Key.setIflyRtasrKey(Key.defaultIndex, "test-key");
    }

    /** The microphone hears each piece of words in turn (the speech stand-ins take printable audio as words), then silence. */
    static void speak(String... words) {
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                try {
                    Thread.sleep(20); // as a microphone gives 20 ms at a time
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                int i = reads.getAndIncrement();
                if (i < words.length) {
                    byte[] said = words[i].getBytes(StandardCharsets.UTF_8);
                    System.arraycopy(said, 0, b, off, said.length);
                    return said.length;
                }
                Arrays.fill(b, off, off + size, (byte) 0);
                return size;
            }
        });
    }

    static String tip(TipDialogFragment dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null
                : ((TextView) dialog.getDialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    /** Lets a second pass, so that a throttled button takes the next tap. */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
