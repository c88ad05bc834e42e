/*
 * Bundles an action to run with the ResultSink that receives its result; both are fixed at
 * construction.
 */
package app.channel;

import results.ResultSink;

import task.RunnableTask;

public final class ChannelTask
{
    public final Runnable action;
    
    public final ResultSink listener;
    
    public ChannelTask(RunnableTask action, ResultSink listener)
    {
        this.action = action;
        this.listener = listener;
    }
}
