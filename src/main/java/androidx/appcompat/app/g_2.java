package androidx.appcompat.app;

import java.util.Map;

import app.core.MultiTaskHolder;
import app.device.control.EqModel;

/**
 * One short name for three small things (c is the target or the values):
 * <ul>
 * <li>the applier of a stored custom EQ ({@code new g_2(slot, 20, eqModel)}): when the EQ saved
 * for the custom slot a has been read, e(freqs, gains) sends it to the earbud through the model;</li>
 * <li>a centred int array of the list differ ({@code new g_2(size, 3)}): c the values, b the
 * middle index, g(k) the value of diagonal k (k from -b to b);</li>
 * <li>the playlist of the music player (c a {@link MultiTaskHolder} whose data maps song ids to
 * songs): r(songId) takes a song out before another is queued.</li>
 * </ul>
 */
public final class g_2 {

    public final int a;
    public final int b;
    public final Object c;

    public g_2(int slot, int kind, Object target) {
        this.a = slot;
        this.b = kind;
        this.c = target;
    }

    /** A centred array of {@code size} values. */
    public g_2(int size, int kind) {
        this.a = size;
        this.b = size / 2;
        this.c = new int[size];
    }

    /** The value of diagonal k. */
    public int g(int k) {
        return ((int[]) c)[k + b];
    }

    /** Sends the custom EQ read for slot a. */
    public void e(int[] freqs, float[] gains) {
        if (freqs != null && gains != null) {
            ((EqModel) c).setEqData(freqs, gains, a);
        }
    }

    /** Takes the song out of the playlist. */
    @SuppressWarnings("rawtypes")
    public void r(String songId) {
        MultiTaskHolder playlist = (MultiTaskHolder) c;
        synchronized (playlist) {
            ((Map) playlist.data).remove(songId);
        }
    }
}
