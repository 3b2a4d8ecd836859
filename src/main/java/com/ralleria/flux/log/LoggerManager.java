package com.ralleria.flux.log;

import android.util.Log;

import com.ralleria.flux.Action;
import com.ralleria.flux.Flux;

/**
 * LoggerManager
 * <p/>
 * 1. Register store
 * 2. Post action to store
 */
public class LoggerManager {
    /**
     * Hash of the last action logged at level 1. It lets an action posted to several stores in a
     * row be logged only once.
     */
    private int lastActionHash;

    // The log level is fixed at 2: levels 0 and 1 would log, any other level logs nothing.
    public void logStoreRegistration(String storeName) {
        switch (2) {
            case 0:
            case 1:
                Log.d(Flux.TAG, "Store " + storeName + " has registered");
                break;
            default:
                break;
        }
    }

    /**
     * At level 0 every post is logged once per store. At level 1, consecutive posts of the same
     * action are logged once. Both levels call action.data.toString(), so data must be non-null.
     */
    public void logPostAction(String storeName, Action action) {
        switch (2) {
            case 0:
                Log.d(Flux.TAG, "Post Action to " + storeName + " -> " + action.type + ", data: " + action.data.toString());
                break;
            case 1:
                // Only log an action once, even when it is posted to several stores
                int hash = action.hashCode();
                if (hash != lastActionHash) {
                    lastActionHash = hash;
                    Log.d(Flux.TAG, "Post Action -> " + action.type + ", data: " + action.data.toString());
                }
                break;
            default:
                break;
        }
    }
}
