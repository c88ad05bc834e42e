package androidx.lifecycle;

import android.os.Looper;

/** MutableLiveData under the build's short name; the short methods delegate to LiveData. */
public class d0_2<T> extends MutableLiveData<T> {

    public d0_2() {
    }

    public d0_2(T value) {
        super(value);
    }

    /** getValue */
    public T d() {
        return getValue();
    }

    /** observe */
    public void e(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }

    /** observeForever */
    public void f(Observer<? super T> observer) {
        observeForever(observer);
    }

    /** removeObserver */
    public void j(Observer<? super T> observer) {
        removeObserver(observer);
    }

    /** postValue */
    public void k(T value) {
        postValue(value);
    }

    /** setValue on the main thread, postValue from any other. */
    public void i(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value); else postValue(value);
    }
}
