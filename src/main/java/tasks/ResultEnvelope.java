package tasks;

import app.dispatch.ThreadMode2;

/**
 * A result that says on which thread it is to be delivered.
 */
public interface ResultEnvelope {
    ThreadMode2 threadMode();
}
