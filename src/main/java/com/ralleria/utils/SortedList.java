package com.ralleria.utils;

import com.ralleria.cache.list.ObservableList;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * An observable list kept in the order of its SortStrategy, holding at most one item per key.
 * Between beginBatchedUpdates and endBatchedUpdates the list changes at once but observers are
 * told only when the outermost batch ends, with a single onSet.
 */
public class SortedList<T> extends ObservableList<T> {

    public interface SortStrategy<T> {
        /**
         * Negative when o1 goes before o2. Items that compare equal keep their insertion order.
         */
        int compare(T o1, T o2);

        /**
         * Whether replacing o1 by o2 leaves nothing for observers to redraw.
         */
        boolean areContentsTheSame(T o1, T o2);

        /**
         * The identity of an item. Two items with equal keys are the same entry.
         */
        Object getKey(T item);
    }

    private final SortStrategy<T> strategy;
    private T[] data;
    private int size;

    private int batchDepth;
    private boolean changedInBatch;

    @SuppressWarnings("unchecked")
    public SortedList(Class<? super T> itemClass, SortStrategy<T> strategy) {
        this.strategy = strategy;
        this.data = (T[]) Array.newInstance(itemClass, 10);
    }

    @Override
    public T get(int position) {
        if (position < 0 || position >= size) {
            throw new IndexOutOfBoundsException("position " + position + ", size " + size);
        }
        return data[position];
    }

    @Override
    public int size() {
        return size;
    }

    public int indexOf(T item) {
        return indexOfId(strategy.getKey(item));
    }

    /**
     * -1 when no item has this key.
     */
    public int indexOfId(Object key) {
        for (int i = 0; i < size; i++) {
            Object itemKey = strategy.getKey(data[i]);
            if (key == null ? itemKey == null : key.equals(itemKey)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * null when no item has this key.
     */
    public T getById(Object key) {
        int index = indexOfId(key);
        return index == -1 ? null : data[index];
    }

    /**
     * Inserts the item at its sorted place. An item with the same key is replaced, moving if the
     * new one sorts elsewhere; observers hear of a change only if areContentsTheSame says so.
     */
    public void add(T item) {
        int existing = indexOf(item);
        if (existing == -1) {
            int position = insertSorted(item);
            notifyInserted(position);
        } else {
            T old = data[existing];
            removeSilently(existing);
            int position = insertSorted(item);
            if (position != existing) {
                notifyMoved(existing, position);
            }
            if (!strategy.areContentsTheSame(old, item)) {
                notifyChanged(position);
            }
        }
    }

    public void addAll(Collection<T> items) {
        beginBatchedUpdates();
        for (T item : items) {
            add(item);
        }
        endBatchedUpdates();
    }

    /**
     * Replaces the whole content, keeping one item per key (the last one given).
     */
    public void setAll(List<T> items) {
        size = 0;
        Arrays.fill(data, null);
        for (T item : items) {
            int existing = indexOf(item);
            if (existing != -1) {
                removeSilently(existing);
            }
            insertSorted(item);
        }
        notifySet();
    }

    public void clear() {
        size = 0;
        Arrays.fill(data, null);
        notifySet();
    }

    /**
     * Removes the item with the same key; false when there is none.
     */
    public boolean remove(T item) {
        return removeById(strategy.getKey(item));
    }

    public boolean removeById(Object key) {
        int index = indexOfId(key);
        if (index == -1) {
            return false;
        }
        removeAt(index);
        return true;
    }

    public T removeAt(int index) {
        T removed = get(index);
        removeSilently(index);
        if (batchDepth > 0) {
            changedInBatch = true;
        } else {
            getNotifier().onRemoved(index, 1);
        }
        return removed;
    }

    /**
     * Re-sorts the item with this key after its sort fields changed in place, and reports it as
     * changed. Nothing happens when no item has the key.
     */
    public void refreshByKey(Object key) {
        int index = indexOfId(key);
        if (index == -1) {
            return;
        }
        T item = data[index];
        removeSilently(index);
        int position = insertSorted(item);
        if (position != index) {
            notifyMoved(index, position);
        }
        notifyChanged(position);
    }

    public void beginBatchedUpdates() {
        batchDepth++;
    }

    /**
     * Ends one level of batching. When the outermost batch ends after any change, observers get a
     * single onSet.
     */
    public void endBatchedUpdates() {
        batchDepth--;
        if (batchDepth == 0 && changedInBatch) {
            changedInBatch = false;
            getNotifier().onSet();
        }
    }

    /**
     * Puts the item after every item that doesn't sort after it, and returns its position.
     */
    private int insertSorted(T item) {
        int low = 0;
        int high = size;
        while (low < high) {
            int middle = (low + high) >>> 1;
            if (strategy.compare(data[middle], item) <= 0) {
                low = middle + 1;
            } else {
                high = middle;
            }
        }
        if (size == data.length) {
            data = Arrays.copyOf(data, size * 2);
        }
        System.arraycopy(data, low, data, low + 1, size - low);
        data[low] = item;
        size++;
        return low;
    }

    private void removeSilently(int index) {
        System.arraycopy(data, index + 1, data, index, size - index - 1);
        size--;
        data[size] = null;
    }

    private void notifyInserted(int position) {
        if (batchDepth > 0) {
            changedInBatch = true;
        } else {
            getNotifier().onInserted(position, 1);
        }
    }

    private void notifyMoved(int from, int to) {
        if (batchDepth > 0) {
            changedInBatch = true;
        } else {
            getNotifier().onMoved(from, to);
        }
    }

    private void notifyChanged(int position) {
        if (batchDepth > 0) {
            changedInBatch = true;
        } else {
            getNotifier().onChanged(position, 1);
        }
    }

    private void notifySet() {
        if (batchDepth > 0) {
            changedInBatch = true;
        } else {
            getNotifier().onSet();
        }
    }
}
