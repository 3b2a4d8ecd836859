/*
 * Queues an IAsyncTask on an event loop through its single post method.
 */
package com.weldera.rush.core;

public interface IEventLoop {
    public void post(IAsyncTask task);
}
