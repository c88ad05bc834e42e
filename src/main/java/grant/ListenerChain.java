package grant;

/**
 * A listener in a singly linked chain; each one hands on to the next.
 */
public class ListenerChain {

    public ListenerChain next;
}
