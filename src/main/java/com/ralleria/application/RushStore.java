package com.ralleria.application;

import com.ralleria.cache.ObservableRefsPool;
import com.ralleria.flux.Store;
import com.ralleria.injections.user.store.InjectableStore;
import com.ralleria.injections.user.store.StoreGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's stores. UserContext injects each store through inject before the flux
 * launches; start and stop then run the onStoreStart and onStop hooks.
 */
public abstract class RushStore extends Store implements InjectableStore {

    private final List<ObservableRefsPool<?, ?>> pools = new ArrayList<>();

    /**
     * The pool's idle refs are dropped when the store stops.
     */
    protected final void registerPool(ObservableRefsPool<?, ?> pool) {
        pools.add(pool);
    }

    /**
     * A store with injected members fills them from the graph here.
     */
    public void inject(StoreGraph graph) {
    }

    @Override
    protected void start() {
        onStoreStart();
    }

    @Override
    protected void stop() {
        onStop();
        for (ObservableRefsPool<?, ?> pool : pools) {
            pool.evictAll();
        }
    }

    protected void onStoreStart() {
    }

    protected void onStop() {
    }
}
