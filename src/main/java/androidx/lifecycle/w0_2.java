package androidx.lifecycle;

/** ViewModel under the build's short name. */
public abstract class w0_2 extends ViewModel {
}
