package dynamicrange;

import android.hardware.camera2.params.DynamicRangeProfiles;

/**
 * The dynamic range profiles a camera reports (API 33 and later).
 */
public final class ProfilesWrapper {
    public final DynamicRangeProfiles profiles;

    public ProfilesWrapper(DynamicRangeProfiles profiles) {
        this.profiles = profiles;
    }
}
