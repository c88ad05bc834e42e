/*
 * Declares the callbacks a channel uses to report a state, run a range check on a timestamp, ask
 * whether a key is ready and dispatch actions.
 */
package app.channel;

import app.transfer.ResponseDispatcher;

public interface ChannelCallback
{
    void notifyState(int state);
    
    boolean checkRange(long timestamp, long limit, int delta);
    
    boolean isReady(int key);
    
    void dispatch(int action, ResponseDispatcher target);
}
