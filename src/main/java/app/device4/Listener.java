package app.device4;

/**
 * A listener registered in DeviceManager.listeners. The implementing IndexedCallback names by its
 * index which kind of page or model it reaches (0 add-device page, 1 device model, 2 scan model,
 * otherwise the device fragment) and carries that target as its payload.
 */
public interface Listener {
}
