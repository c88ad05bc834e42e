package androidx.appcompat.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selviro.sanshui.R;

import java.util.function.Consumer;

/**
 * One short name for two things:
 * <ul>
 * <li>the view binding of a chat row: b() the root, d the row's main text, e the play icon, f the
 * playing animation (or, in the device-authorization row, the address), g the role icon (or the
 * device name), h the translation (or the validity), c the row's first container;</li>
 * <li>the transfer manager of a firmware upgrade ({@code new s3_2(state, handler)}): b the
 * transfer's flags (a {@link u_2}: running, current request id, payload size); d(response)
 * hands an answer of the current request on.</li>
 * </ul>
 */
public final class s3_2 {

    public final Object root;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    private final Consumer<Object> handler;

    /**
     * A chat row of six views. In the device-authorization row (whose fourth view is a text) the
     * texts are status, address, name and validity (d, f, g, h); in the chat rows the views after
     * the container are play icon, animation, role icon, the second text and the main text
     * (e, f, g, h, d).
     */
    public s3_2(ConstraintLayout root, View p2, View p3, View p4, View p5, View p6, View p7) {
        this.root = root;
        this.b = null;
        this.handler = null;
        this.c = p2;
        this.e = p3;
        if (p4 instanceof TextView) {
            this.d = p4;
            this.f = p5;
            this.g = p6;
            this.h = p7;
        } else {
            this.f = p4;
            this.g = p5;
            this.h = p6;
            this.d = p7;
        }
    }

    /** The transfer manager: its flags and what it does with an answer. */
    public s3_2(u_2 state, Consumer<Object> handler) {
        this.root = null;
        this.b = state;
        this.handler = handler;
        this.c = this.d = this.e = this.f = this.g = this.h = null;
    }

    /** The text chat row (source, translation, play, animation, role). */
    public static s3_2 c(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.ai_item_trans_text, parent, false);
        return new s3_2((ConstraintLayout) view, view.findViewById(R.id.fl_play), view.findViewById(R.id.iv_play),
                view.findViewById(R.id.iv_playing), view.findViewById(R.id.iv_role),
                view.findViewById(R.id.tv_trans), view.findViewById(R.id.tv_src));
    }

    public ConstraintLayout b() {
        return (ConstraintLayout) root;
    }

    /** Hands an answer of the current request on. */
    public void d(Object response) {
        handler.accept(response);
    }
}
