/*
 * Starts an IAsyncTask on a thread identified by a string id.
 */
package com.weldera.rush.core;

public interface IThreadLauncher {
    void startThread(String id, IAsyncTask task);
}
