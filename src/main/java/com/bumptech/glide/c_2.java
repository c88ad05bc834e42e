package com.bumptech.glide;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.animation.CycleInterpolator;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.AppState;

/**
 * Shared helpers of the app under a short name: sizes, byte fields of packets, database queries,
 * audio focus and media keys, and a few checks.
 */
public final class c_2 {

    private static AudioFocusRequest focusRequest;

    private c_2() {
    }

    /** The application context. */
    public static Context w() {
        return AppState.context.getApplicationContext();
    }

    /** dp to pixels. */
    public static int s(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** sp to pixels. */
    public static int N0(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** A number as "0x" and four hex digits, for log lines. */
    public static String J(int value) {
        return String.format("0x%04X", value);
    }

    /** {@code bits} bits of {@code value} from bit {@code shift} up. */
    public static int W(int value, int shift, int bits) {
        return (value >>> shift) & ((1 << bits) - 1);
    }

    /** The unsigned byte at {@code offset}, or {@code fallback} when the array is too short. */
    public static int V(int offset, int fallback, byte[] data) {
        return data != null && offset >= 0 && offset < data.length ? data[offset] & 0xFF : fallback;
    }

    /** The big-endian unsigned 16-bit value at {@code offset} (0 when the array is too short). */
    public static int H(int offset, byte[] data) {
        if (data == null || offset < 0 || offset + 1 >= data.length) {
            return 0;
        }
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }

    /** {@code length} bytes from {@code offset} (as many as there are; empty when none). */
    public static byte[] Q(int offset, int length, byte[] data) {
        if (data == null || offset < 0 || length <= 0 || offset >= data.length) {
            return new byte[0];
        }
        return Arrays.copyOfRange(data, offset, Math.min(data.length, offset + length));
    }

    /** A private copy of the bytes. */
    public static byte[] P(byte[] data) {
        return data == null ? null : data.clone();
    }

    /** Runs a query on the database. */
    public static Cursor z0(RoomDatabase db, SupportSQLiteQuery query) {
        return db.query(query, null);
    }

    /** Before a migration: drops the triggers that kept full-text tables in step. */
    public static void t(SupportSQLiteDatabase db) {
        List<String> triggers = new ArrayList<>();
        Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
            while (cursor.moveToNext()) {
                triggers.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String name : triggers) {
            if (name.startsWith("room_fts_content_sync_")) {
                db.execSQL("DROP TRIGGER IF EXISTS " + name);
            }
        }
    }

    /** Decodes a barcode from the picture; null when none is found. */
    public static Result n(MultiFormatReader reader, LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /** The preference key of the EQ chosen for one earbud address. */
    public static String F(String address) {
        return "eq_index_" + address;
    }

    /** Rethrows errors that must not be swallowed. */
    public static void Q0(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        }
        if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }

    /** True when a Bluetooth headset or A2DP device is connected. */
    public static boolean d0(Context context) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled()
                    && (adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED
                    || adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED);
        } catch (SecurityException e) {
            return false;
        }
    }

    /** Shakes a view that needs the user's attention. */
    public static void e0(View view) {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(shake);
    }

    /** Takes the audio focus for a while (other players pause) before the app listens or speaks. */
    public static synchronized void P0(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        if (focusRequest == null) {
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ASSISTANT)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                    .build();
        }
        am.requestAudioFocus(focusRequest);
    }

    /** Gives back the audio focus taken by {@link #P0}. */
    public static synchronized void H0(Context context) {
        AudioManager am = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null && focusRequest != null) {
            am.abandonAudioFocusRequest(focusRequest);
            focusRequest = null;
        }
    }

    /** Media key "play". */
    public static void y0(Context context) {
        mediaKey(context, KeyEvent.KEYCODE_MEDIA_PLAY);
    }

    /** Media key "pause". */
    public static void i0(Context context) {
        mediaKey(context, KeyEvent.KEYCODE_MEDIA_PAUSE);
    }

    /** Media key "next". */
    public static void x0(Context context) {
        mediaKey(context, KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    /** Media key "previous". */
    public static void v0(Context context) {
        mediaKey(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    private static void mediaKey(Context context, int code) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            long now = SystemClock.uptimeMillis();
            am.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
            am.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        }
    }
}
