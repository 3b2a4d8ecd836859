/*
 * A list that reports its changes in two ways: to registered Callback objects and as EventType
 * values on an Rx stream. Subclasses hold the data and call getNotifier after each change. The
 * notifier first feeds the stream through an injected callback, then passes the same call to every
 * registered callback. isValid reports whether any callback is registered, which
 * ObservableRefsPool uses to decide whether a list is still in use. Iteration reads through get
 * and size and fails fast when the size changes mid-loop.
 */
package com.ralleria.cache.list;

import com.ralleria.cache.ObservableRef;

import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public abstract class ObservableList<T> implements ObservableRef, Iterable<T> {
    /**
     * Registered callbacks are kept in a HashSet, so a callback added twice is held once and the
     * order of calls is not defined.
     */
    private final CallbackSet callbackSet = new CallbackSet();
    /**
     * Emits only the kind of change, without positions or counts.
     */
    private final PublishSubject<EventType> subject = PublishSubject.create();
    /**
     * Wraps callbackSet as its target, and the constructor injects the callback that feeds
     * subject.
     */
    private final InjectableCallback injectableCallback = new InjectableCallback(callbackSet);

    public enum EventType {SET,
        INSERTED,
        REMOVED,
        MOVED,
        CHANGED
    }

    public interface Callback {
        void onSet();
        void onInserted(int positionStart, int itemCount);
        void onRemoved(int positionStart, int itemCount);
        void onMoved(int fromPosition, int toPosition);
        void onChanged(int positionStart, int itemCount);
    }

    public ObservableList() {
        // Each change maps one to one onto an EventType, and the positions are dropped.
        injectableCallback.injectCallback(new Callback() {
            @Override
            public void onSet() {
                subject.onNext(EventType.SET);
            }

            @Override
            public void onInserted(int positionStart, int itemCount) {
                subject.onNext(EventType.INSERTED);
            }

            @Override
            public void onRemoved(int positionStart, int itemCount) {
                subject.onNext(EventType.REMOVED);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                subject.onNext(EventType.MOVED);
            }

            @Override
            public void onChanged(int positionStart, int itemCount) {
                subject.onNext(EventType.CHANGED);
            }
        });
    }

    /**
     * Adding the first callback is what makes isValid true, and ObservableListConnector overrides
     * this to hook its inner lists only at that point.
     */
    public void addCallback(Callback callback) {
        callbackSet.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbackSet.remove(callback);
    }


    @Override
    public final boolean isValid() {
        // Stream subscribers do not count here, and only callbacks added through addCallback make
        // the list valid.
        return !callbackSet.getCallbacks().isEmpty();
    }

    public Observable<EventType> events() {
        return subject.asObservable();
    }

    /**
     * Subscribers see only changes made after they subscribe, since a PublishSubject does not
     * replay.
     */
    public Subscription subscribe(Action1<EventType> next) {
        return subject.subscribe(next);
    }

    protected int callbackCount() {
        return callbackSet.getCallbacks().size();
    }

    protected void clearCallbacks() {
        // Works on the live set, so it removes every callback at once and the list becomes
        // invalid.
        callbackSet.getCallbacks().clear();
    }

    public abstract T get(int position);

    public abstract int size();

    /**
     * Subclasses must send every change through this notifier, or the stream and callbacks fall
     * out of step with the data.
     */
    protected Callback getNotifier() {
        return injectableCallback;
    }

    @Override
    public Iterator<T> iterator() {
        return new Itr();
    }

    private class Itr implements Iterator<T> {
        /**
         * Index of element to be returned by subsequent call to next.
         */
        int cursor;

        /**
         * Captured when the iterator is made, and only a change in size counts as a modification,
         * so replacing items in place goes unnoticed.
         */
        int expectedSize = size();

        public boolean hasNext() {
            return cursor != size();
        }

        public T next() {
            checkForComodification();
            int i = cursor;
            // The size check runs first, so a size change throws ConcurrentModificationException
            // before NoSuchElementException is considered.
            if (i >= size())
                throw new NoSuchElementException();
            cursor = i + 1;
            return get(i);
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

        final void checkForComodification() {
            if (size() != expectedSize)
                throw new ConcurrentModificationException();
        }
    }

    /**
     * No-op implementation of every callback method, so a subclass overrides only the ones it
     * needs.
     */
    public static class SimpleCallback implements Callback {
        @Override
        public void onSet() {

        }

        @Override
        public void onInserted(int positionStart, int itemCount) {

        }

        @Override
        public void onRemoved(int positionStart, int itemCount) {

        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {

        }

        @Override
        public void onChanged(int positionStart, int itemCount) {

        }
    }

    /**
     * Forwards each call to every callback in the set, passing positions and counts through
     * unchanged.
     */
    public static class CallbackSet implements Callback {
        private Set<Callback> callbacks = new HashSet<>();

        public void add(Callback callback) {
            callbacks.add(callback);
        }

        public void remove(Callback callback) {
            callbacks.remove(callback);
        }

        public Set<Callback> getCallbacks() {
            return callbacks;
        }

        @Override
        public void onSet() {
            for (Callback callback : callbacks) {
                callback.onSet();
            }
        }

        @Override
        public void onInserted(int positionStart, int itemCount) {
            for (Callback callback : callbacks) {
                callback.onInserted(positionStart, itemCount);
            }
        }

        @Override
        public void onRemoved(int positionStart, int itemCount) {
            for (Callback callback : callbacks) {
                callback.onRemoved(positionStart, itemCount);
            }
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            for (Callback callback : callbacks) {
                callback.onMoved(fromPosition, toPosition);
            }
        }

        @Override
        public void onChanged(int positionStart, int itemCount) {
            for (Callback callback : callbacks) {
                callback.onChanged(positionStart, itemCount);
            }
        }
    }

    /**
     * Calls the injected callback, when one is set, before the target, so stream events go out
     * before registered callbacks hear of the change.
     */
    protected static class InjectableCallback implements Callback {
        private final Callback target;
        private Callback injected;

        protected InjectableCallback(Callback target) {
            this.target = target;
        }

        public void injectCallback(Callback callback) {
            injected = callback;
        }

        @Override
        public void onSet() {
            if (injected != null) injected.onSet();
            target.onSet();
        }

        @Override
        public void onInserted(int positionStart, int itemCount) {
            if (injected != null) injected.onInserted(positionStart, itemCount);
            target.onInserted(positionStart, itemCount);
        }

        @Override
        public void onRemoved(int positionStart, int itemCount) {
            if (injected != null) injected.onRemoved(positionStart, itemCount);
            target.onRemoved(positionStart, itemCount);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            if (injected != null) injected.onMoved(fromPosition, toPosition);
            target.onMoved(fromPosition, toPosition);
        }

        @Override
        public void onChanged(int positionStart, int itemCount) {
            if (injected != null) injected.onChanged(positionStart, itemCount);
            target.onChanged(positionStart, itemCount);
        }
    }
}
