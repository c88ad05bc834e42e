package state;

/**
 * A model that handles one request at a time: busy is set while a request runs and cleared when
 * it ends or times out.
 */
public class StateHolder {
    public volatile boolean busy;
}
