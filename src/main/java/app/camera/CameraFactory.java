/*
 * Keeps cameras by id: addCamera stores or replaces one and records each new id once in cameraIds,
 * in first-add order; getCamera returns the stored camera or throws CameraUnavailableError.
 */
package app.camera;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.cameracore.CameraUnavailableError;

/** The cameras the device offers, by id; getCamera answers the camera of one id. */
public final class CameraFactory {
    public final List<String> cameraIds = new ArrayList<>();
    private final Map<String, Object> cameras = new LinkedHashMap<>();

    public void addCamera(String id, Object camera) {
        // Replacing a known id keeps its first position, so cameraIds never holds duplicates.
        if (!cameras.containsKey(id)) {
            cameraIds.add(id);
        }
        cameras.put(id, camera);
    }

    public Object getCamera(String id) throws CameraUnavailableError {
        Object camera = cameras.get(id);
        // A null stored under an id is reported as unavailable, like an unknown id.
        if (camera == null) {
            throw new CameraUnavailableError("Camera " + id + " is not available");
        }
        return camera;
    }
}
