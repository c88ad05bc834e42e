package androidx.camera.lifecycle;

/** The camera provider of the process under a short name: f is the one instance. */
public final class c_2 {
    public static final c_2 f = new c_2();

    private c_2() {
    }
}
