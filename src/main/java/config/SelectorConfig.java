package config;

import listener.ResultListener;

/**
 * One picture selection's settings: the select mode, camera only, whether the result is
 * compressed, cropped or previewed, whether the camera has been launched, and who hears the result.
 */
public final class SelectorConfig {
    public int selectMode;
    public boolean cameraOnly;
    public boolean compressEnabled;
    public boolean cropEnabled;
    public boolean previewEnabled;
    public boolean cameraLaunched;
    public ResultListener resultListener;
}
