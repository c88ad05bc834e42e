package app.async;

import app.concurrent.TaskFuture;

/** One asynchronous step of a chain: turns the previous result into the future of the next. */
public interface AsyncCallback {
    TaskFuture apply(Object input);
}
