package scheduling;

import tasks.ResultEnvelope;

import app.dispatch.ThreadMode2;

public final class BackgroundScheduler implements ResultEnvelope {
    public final int component_kind;
    public final Object data;

    public /* synthetic */ BackgroundScheduler(int kind, Object data) {
        this.component_kind = kind;
        this.data = data;
    }

    /**
     * Starts again the job this scheduler drives (a channel's, once its link is connected): the
     * data, when it is a Runnable, runs on a new background thread, as threadMode() says for
     * every kind.
     */
    public final void restart() {
        if (this.data instanceof Runnable) {
            new Thread((Runnable) this.data, "BackgroundScheduler-" + this.component_kind).start();
        }
    }

    /**
     * Every kind maps to BACKGROUND, so component_kind never affects the returned mode.
     */
    @Override
    public final ThreadMode2 threadMode() {
        switch (this.component_kind) {
            default:
                return ThreadMode2.BACKGROUND;
        }
    }
}
