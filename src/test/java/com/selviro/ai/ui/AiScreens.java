package com.selviro.ai.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.selviro.sanshui.R;

import java.util.function.BooleanSupplier;

import app.dialog.TipDialogFragment;

/** What the AI screens' tests share: the text a tip dialog shows, and waiting for a failed HTTP call's answer. */
final class AiScreens {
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
