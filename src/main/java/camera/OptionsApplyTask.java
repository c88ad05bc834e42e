/*
 * Runnable that CaptureOptionsAction posts to a Camera2Control's executor; when run it passes its
 * completer to the owner's setOptions, so kinds 0 and 1, and any other kind, behave alike.
 */
package camera;

import futures.ResultCompleter;

public final class OptionsApplyTask implements java.lang.Runnable {
    public final /* synthetic */ int component_kind;
    public final /* synthetic */ Camera2Control owner;
    public final /* synthetic */ ResultCompleter optionsBundle;

    public /* synthetic */ OptionsApplyTask(Camera2Control camera2Control, ResultCompleter options, int kind) {
        this.component_kind = kind;
        this.owner = camera2Control;
        this.optionsBundle = options;
    }

    @Override
    public final void run() {
        switch (this.component_kind) {
            case 0:
            default:
                this.owner.setOptions(this.optionsBundle);
                return;
        }
    }
}
