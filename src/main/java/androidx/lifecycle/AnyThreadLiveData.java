package androidx.lifecycle;

import android.os.Looper;

/** MutableLiveData with one addition: i(value) sets the value on the main thread and posts it from any other. */
public class AnyThreadLiveData<T> extends MutableLiveData<T> {

    public AnyThreadLiveData() {
    }

    public AnyThreadLiveData(T value) {
        super(value);
    }

    /** setValue on the main thread, postValue from any other. */
    public void i(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value); else postValue(value);
    }
}
