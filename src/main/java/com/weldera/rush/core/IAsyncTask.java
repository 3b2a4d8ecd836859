/*
 * Interface with a single execute method, plus a CppProxy that holds a non-zero native handle and
 * forwards execute to native code, using the same destroy-once and finalize pattern as
 * Api.CppProxy.
 */
package com.weldera.rush.core;

import java.util.concurrent.atomic.AtomicBoolean;

public interface IAsyncTask {
    void execute();

    public static final class CppProxy implements IAsyncTask {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet lets nativeDestroy run at most once, whether destroy is called directly,
            // called again, or called from finalize.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void execute() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_execute(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);
        private native void native_execute(long _nativeRef);
    }
}
