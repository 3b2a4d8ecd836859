/*
 * Declares a calendar task manager whose only implementation here, CppProxy, forwards each call to
 * a private native method along with a stored native handle. createTask and getRushTaskClassify
 * hand back objects in the same call, while the two load methods return a long from native code. A
 * proxy must be released with destroy, directly or through finalization, and not used afterwards.
 */
package com.weldera.rush.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public interface ICalendarManager
{
    XRushTask createTask(String taskText,long startTime,long dueTime);

    ArrayList<XRushTaskClassify> getRushTaskClassify();

    long loadTasks(String lastTaskId, long lastSortValue, long localTimeOffset, boolean flag);

    long loadTaskByTaskId(String taskId);

    /**
     * Holds one native handle; each public method asserts the destroyed flag is clear, then passes
     * the handle and its arguments unchanged to a matching native method.
     */
    final class CppProxy implements ICalendarManager
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A zero handle is rejected here, so every live proxy holds a nonzero nativeRef; the
         * private constructor keeps Java code outside this class from creating one.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0)
                throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet is atomic, so only the first caller sees false, and nativeDestroy runs at
            // most once even when destroy and finalize both run.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override public XRushTask createTask(String taskText,long startTime,long dueTime)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_createTask(this.nativeRef,taskText,startTime,dueTime);
        }
        private native XRushTask native_createTask(long _nativeRef,String taskText,long startTime,long dueTime);

        @Override public ArrayList<XRushTaskClassify> getRushTaskClassify()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getRushTaskClassify(this.nativeRef);
        }
        private native ArrayList<XRushTaskClassify> native_getRushTaskClassify(long _nativeRef);

        /**
         * The boolean is named first_round here, and all four arguments go to native code in the
         * interface's order.
         */
        @Override public long loadTasks(String last_task_id, long last_sort_value, long localTimeOffset, boolean first_round)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_loadTasks(this.nativeRef,last_task_id,last_sort_value,localTimeOffset,first_round);
        }
        private native long native_loadTasks(long _nativeRef, String last_task_id, long last_sort_value, long localTimeOffset, boolean first_round);

        @Override public long loadTaskByTaskId(String taskId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_loadTaskByTaskId(this.nativeRef,taskId);
        }
        private native long native_loadTaskByTaskId(long _nativeRef,String taskId);
    }
}
