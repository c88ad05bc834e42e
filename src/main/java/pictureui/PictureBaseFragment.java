package pictureui;

import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * The app's base of the picture selector's screens, over PictureSelector's PictureCommonFragment:
 * the screen gives its layout (getLayoutResId), gets the taken picture (onCameraResult) and the
 * permissions asked again from the settings (onPermissionResult); the short calls below are the
 * selector's own steps.
 */
public abstract class PictureBaseFragment extends PictureCommonFragment {

    /** The layout of this screen. */
    public abstract int getLayoutResId();

    /** A picture or video was taken with the camera. */
    public void onCameraResult(LocalMedia media) {
        super.dispatchCameraMediaResult(media);
    }

    /** The permissions were asked again (from the settings screen). */
    public void onPermissionResult(String[] permissions) {
        super.handlePermissionSettingResult(permissions);
    }

    @Override
    public final int getResourceId() {
        return getLayoutResId();
    }

    @Override
    public final void dispatchCameraMediaResult(LocalMedia media) {
        onCameraResult(media);
    }

    @Override
    public final void handlePermissionSettingResult(String[] permissions) {
        onPermissionResult(permissions);
    }

    /** The permissions were granted after a request: checked again as after the settings. */
    public void handlePermissionsGranted(String[] permissions) {
        onPermissionResult(permissions);
    }

    /** Hands the selection on (compressing, cropping, ... as configured) and finishes. */
    public void dispatchResult() {
        dispatchTransformResult();
    }

    /** Leaves this screen as the back key does. */
    public void exitFragment() {
        onKeyBackFragmentFinish();
    }

    /** Opens the system camera for the configured media type. */
    public void openSystemCamera() {
        openSelectedCamera();
    }

    /** Hides the explanation shown while permissions are asked. */
    public void dismissPermissionTip() {
        onPermissionExplainEvent(false, null);
    }
}
