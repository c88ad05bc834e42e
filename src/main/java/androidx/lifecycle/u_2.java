package androidx.lifecycle;

/** LifecycleOwner under the build's short name. */
public interface u_2 extends LifecycleOwner {
}
