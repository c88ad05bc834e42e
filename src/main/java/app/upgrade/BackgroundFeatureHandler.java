/*
 * Registered by UpgradeManager, it declares FEATURES payloads with background-thread delivery and
 * keeps a reference to the manager.
 */
package app.upgrade;

import app.dispatch.ThreadAwareCallback;
import app.dispatch.ThreadMode2;

import payload.PayloadCategory;

public final class BackgroundFeatureHandler implements ThreadAwareCallback {
    public final UpgradeManager manager;

    @Override
    public final PayloadCategory getPayload() {
        return PayloadCategory.FEATURES;
    }

    @Override
    public final ThreadMode2 getThreadMode() {
        return ThreadMode2.BACKGROUND;
    }

    public BackgroundFeatureHandler(UpgradeManager manager) {

        this.manager = manager;
    }
}
