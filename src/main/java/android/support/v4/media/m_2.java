package android.support.v4.media;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selviro.sanshui.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ai.callback.DispatchCallback;
import app.callback2.TaskCallback;

/**
 * One short name for two things:
 * <ul>
 * <li>a view binding of eight views (kind 4: the edit dialog; the media chat row of e()): b() the
 * root, c to i the views in the order given;</li>
 * <li>the services of the QTIL (GAIA) client, reached statically: c() the task runner (main thread
 * and background), d() the client core and a() the publication manager, both set with
 * {@link #init(DispatchCallback, TaskCallback)} when the client starts.</li>
 * </ul>
 */
public final class m_2 {

    /** Runs tasks on the main thread or on a background thread. */
    public static final class Tasks {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final ExecutorService background = Executors.newCachedThreadPool();

        public void runOnMainThread(Runnable task) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                main.post(task);
            }
        }

        public void runInBackground(Runnable task) {
            background.execute(task);
        }

        /** The same as {@link #runOnMainThread(Runnable)}. */
        public void w(Runnable task) {
            runOnMainThread(task);
        }

        /** The same as {@link #runInBackground(Runnable)}. */
        public void v(Runnable task) {
            runInBackground(task);
        }

        /** Hands on the resource of a pooled entry taken from a cache: a task resource runs in the background. */
        public void a(Object resource) {
            if (resource instanceof Runnable) {
                runInBackground((Runnable) resource);
            }
        }
    }

    private static final Tasks TASKS = new Tasks();
    private static DispatchCallback core;
    private static TaskCallback publications;

    public final int kind;
    public final View root;
    public final View c;
    public final View d;
    public final View e;
    public final View f;
    public final View g;
    public final View h;
    public final View i;

    public m_2(ConstraintLayout root, View c, View d, View e, View f, View g, View h, View i, int kind) {
        this.kind = kind;
        this.root = root;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
    }

    /** The media chat row: container, play icon, animation, role icon, text box, source, translation. */
    public static m_2 e(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.ai_item_trans_media, parent, false);
        return new m_2((ConstraintLayout) view, view.findViewById(R.id.fl_play), view.findViewById(R.id.iv_play),
                view.findViewById(R.id.iv_playing), view.findViewById(R.id.iv_role),
                view.findViewById(R.id.linearLayout), view.findViewById(R.id.tv_src),
                view.findViewById(R.id.tv_trans), 5);
    }

    public ConstraintLayout b() {
        return (ConstraintLayout) root;
    }

    /** Sets the client's core and publication manager (when the QTIL client starts). */
    public static synchronized void init(DispatchCallback clientCore, TaskCallback publicationManager) {
        core = clientCore;
        publications = publicationManager;
    }

    public static Tasks c() {
        return TASKS;
    }

    public static synchronized DispatchCallback d() {
        return core;
    }

    public static synchronized TaskCallback a() {
        return publications;
    }
}
