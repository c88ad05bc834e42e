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
