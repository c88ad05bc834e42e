/*
 * Feeds recorder numbers into RecordingViewModel: kind 0 takes Long values into titleLiveData, and
 * any other kind takes Double values into elapsedData. Each holder is made on the first value it
 * needs. At that point a new observer of the same kind is registered on the recorder, so later
 * values arrive through the recorder's listener.
 */
package app.viewmodel2;

import app.ai.model.ResultConsumer;

public final class NumberObserver implements ResultConsumer {
    public final int kind;
    public final RecordingViewModel owner;

    public NumberObserver(RecordingViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onSuccess2(Object value) {
        int i = this.kind;
        RecordingViewModel vm = this.owner;
        switch (i) {
            case 0:
                Long longValue = (Long)value;
                if (vm.titleLiveData == null) {
                    vm.titleLiveData = new androidx.lifecycle.AnyThreadLiveData();
                    NumberObserver observer = new NumberObserver(vm, 0);
                    vm.recorder.setStateListener(observer);
                }
                vm.titleLiveData.i(longValue);
                break;
            default:
                Double doubleValue = (Double)value;
                if (vm.elapsedData == null) {
                    vm.elapsedData = new androidx.lifecycle.AnyThreadLiveData();
                    NumberObserver observer2 = new NumberObserver(vm, 1);
                    vm.recorder.setTranslationListener(observer2);
                }
                vm.elapsedData.i(doubleValue);
        }
    }
}
