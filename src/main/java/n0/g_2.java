package n0;

/**
 * A part of a body under the build's short name, kept by app.device5.DeviceManager kind 4; no
 * caller reaches a member of it.
 */
public class g_2 {
}
