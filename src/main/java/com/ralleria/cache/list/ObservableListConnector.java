/*
 * Joins two ObservableLists end to end: positions are read in the first list, then in the second
 * with the index shifted by the first's size. It listens to the two inner lists only while it has
 * callbacks of its own, and passes their changes on with positions shifted into the joined range.
 * With no callback registered, inner changes reach neither its callbacks nor its event stream.
 */
package com.ralleria.cache.list;

public class ObservableListConnector<T> extends ObservableList<T> {
    private final ObservableList<T> first;
    private final ObservableList<T> second;

    private Callback aCallback;
    private Callback bCallback;

    private ObservableListConnector(ObservableList<T> first, ObservableList<T> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int size() {
        return first.size() + second.size();
    }

    @Override
    public T get(int position) {
        return position < first.size() ? first.get(position) : second.get(position - first.size());
    }

    @Override
    public void addCallback(Callback callback) {
        if (callbackCount() == 0) {
            aCallback = new CallbackImpl(() -> 0);
            // The offset is read as each event arrives, so the second list's changes shift by the
            // first's current size: with 3 items in the first list, an insert at 1 in the second
            // is reported at 4.
            bCallback = new CallbackImpl(first::size);

            first.addCallback(aCallback);
            second.addCallback(bCallback);
        }
        super.addCallback(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        // Detaches from the inner lists once the last callback is gone, so they no longer count
        // this connector as a registered callback.
        super.removeCallback(callback);
        if (callbackCount() == 0) {
            first.removeCallback(aCallback);
            second.removeCallback(bCallback);
            aCallback = null;
            bCallback = null;
        }
    }

    public static <T> ObservableList<T> concat(ObservableList<T>... lists) {
        if (lists == null) return null;

        // Folds from the left, so concat(a, b, c) builds a connector of a and b, then joins c
        // after it.
        ObservableList result = lists[0];
        for (int i = 1; i < lists.length; ++i) {
            ObservableList next = lists[i];
            result = new ObservableListConnector<>(result, next);
        }

        return result;
    }

    interface OffsetGetter {
        int getOffset();
    }

    private class CallbackImpl implements Callback {
        private final OffsetGetter offsetGetter;

        private CallbackImpl(OffsetGetter offsetGetter) {
            this.offsetGetter = offsetGetter;
        }

        @Override
        public void onSet() {
            getNotifier().onSet();
        }

        @Override
        public void onInserted(int positionStart, int itemCount) {
            getNotifier().onInserted(offset(positionStart), itemCount);
        }

        @Override
        public void onRemoved(int positionStart, int itemCount) {
            getNotifier().onRemoved(offset(positionStart), itemCount);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            getNotifier().onMoved(offset(fromPosition), offset(toPosition));
        }

        @Override
        public void onChanged(int positionStart, int itemCount) {
            getNotifier().onChanged(offset(positionStart), itemCount);
        }

        private int offset(int position) {
            return offsetGetter.getOffset() + position;
        }
    }
}
