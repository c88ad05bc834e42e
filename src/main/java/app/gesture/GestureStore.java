package app.gesture;

/**
 * The key-action struct under the name the 158x key-map commands and the gesture settings use;
 * the struct layout, key types and gesture lists are GestureState's.
 */
public class GestureStore extends GestureState {

    public GestureStore() {
        super();
    }

    public GestureStore(byte type, short action) {
        super(type, action);
    }

    public GestureStore(String struct) {
        super(struct);
    }
}
