/*
 * Resolver that, when handed a ResultCompleter, posts an OptionsApplyTask for it onto its
 * Camera2Control's executor and returns a tag string at once, before that task has run. Kind 0
 * yields "clearCaptureRequestOptions" with task kind 1; any other kind yields
 * "addCaptureRequestOptions" with task kind 0.
 */
package camera;

import futures.CompleterResolver;
import futures.ResultCompleter;

public final class CaptureOptionsAction implements CompleterResolver {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Camera2Control owner;

    public /* synthetic */ CaptureOptionsAction(Camera2Control owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final String attachCompleter(ResultCompleter optionsBundle) {
        switch (this.kind) {
            case 0: {
                Camera2Control cameraControl = this.owner;
                // getClass() throws NullPointerException here if owner is null, before anything is
                // posted.
                cameraControl.getClass();
                cameraControl.executor.execute(new OptionsApplyTask(cameraControl, optionsBundle, 1));
                String tag = "clearCaptureRequestOptions";
                return tag;
            }
            default: {
                Camera2Control cameraControl = this.owner;
                cameraControl.getClass();
                cameraControl.executor.execute(new OptionsApplyTask(cameraControl, optionsBundle, 0));
                String tag = "addCaptureRequestOptions";
                return tag;
            }
        }
    }
}
