/*
 * An ArrayList-backed ObservableList whose mutators check their range, change the items, then
 * report the exact change through the notifier, so callbacks and the event stream stay in step
 * with the data. Each range-checked mutator returns false and notifies nothing when its arguments
 * are out of range or empty.
 */
package com.ralleria.cache.list;

import com.ralleria.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ObservableArrayList<T> extends ObservableList<T> {
    private final List<T> items = new ArrayList<>();

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public T get(int position) {
        return items.get(position);
    }

    public int count() {
        return items.size();
    }

    public List<T> asList() {
        // The backing list itself is returned, and edits made through it reach no callback.
        return items;
    }

    public void setAll(List<T> newItems) {
        items.clear();
        // A null list just clears the items, and onSet still fires.
        if (newItems != null) {
            items.addAll(newItems);
        }
        getNotifier().onSet();
    }

    public boolean addAll(int position, List<T> newItems) {
        // position may equal count() to append: with 3 items, positions 0 to 3 are accepted.
        if (position < 0 || position > count() || CollectionUtils.isEmpty(newItems)) {
            return false;
        }
        items.addAll(position, newItems);
        getNotifier().onInserted(position, newItems.size());
        return true;
    }

    public boolean add(int position, T item) {
        return addAll(position, Collections.singletonList(item));
    }

    public boolean addAll(List<T> newItems) {
        return addAll(items.size(), newItems);
    }

    public boolean add(T item) {
        return add(items.size(), item);
    }

    public boolean setRange(int position, List<T> newItems) {
        // The replaced range must lie inside the current items: with 5 items, position 3 takes at
        // most 2 new items.
        if (position < 0 || CollectionUtils.isEmpty(newItems) || position + newItems.size() > count()) {
            return false;
        }
        for (int i = 0; i < newItems.size(); ++i) {
            items.set(position + i, newItems.get(i));
        }
        getNotifier().onChanged(position, newItems.size());
        return true;
    }

    public boolean set(int position, T item) {
        return setRange(position, Collections.singletonList(item));
    }

    public boolean removeRange(int position, int itemCount) {
        if (position < 0 || itemCount <= 0 || position + itemCount > count()) {
            return false;
        }
        CollectionUtils.removeRange(items, position, itemCount);
        getNotifier().onRemoved(position, itemCount);
        return true;
    }

    public boolean remove(int position) {
        return removeRange(position, 1);
    }

    public boolean remove(T item) {
        // indexOf gives -1 for an absent item, which removeRange rejects, so the result is false.
        return remove(items.indexOf(item));
    }

    public boolean contains(T item) {
        return items.contains(item);
    }
}
