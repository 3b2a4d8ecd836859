/*
 * Keeps a master sorted list plus filtered sorted lists that share its item class and sort
 * strategy. Adding or removing an item updates the master list and each filtered list whose filter
 * matches it, and refresh re-sorts the item by key everywhere. A filter's list is built from the
 * master list's contents the first time getFilteredList is called with it, then kept in step.
 */
package com.ralleria.utils;

import com.ralleria.cache.list.ObservableList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterSortedListWrapper<T> {

    public interface Filter<T> {
        boolean matches(T data);
    }

    private final SortedList<T> sortedList;

    /**
     * Keyed by the filter object through its equals and hashCode, so a filter without its own
     * equals only finds its list again when the same instance is passed.
     */
    private final Map<Filter, SortedList<T>> filterLists = new HashMap<>();

    private final SortedList.SortStrategy<T> sortStrategy;

    private final Class<T> itemClass;

    public FilterSortedListWrapper(Class<T> itemClass, SortedList.SortStrategy<T> strategy) {
        this.sortStrategy = strategy;
        this.itemClass = itemClass;
        sortedList = new SortedList<>(itemClass, sortStrategy);
    }

    public void add(T data) {
        sortedList.add(data);

        for (Filter filter : filterLists.keySet()) {
            if (filter.matches(data)) {
                filterLists.get(filter).add(data);
            }
        }
    }

    public void remove(T data) {
        sortedList.remove(data);

        for (Filter filter : filterLists.keySet()) {
            if (filter.matches(data)) {
                filterLists.get(filter).remove(data);
            }
        }
    }

    /**
     * Membership is judged on the master list alone: an item found there is removed, otherwise it
     * is added.
     */
    public void addOrRemove(T data) {
        int indexAll = indexOf(data);
        if (indexAll != -1) {
            remove(data);
        } else {
            add(data);
        }
    }

    /**
     * Items are added on top of what each list already holds; nothing is cleared first, and an
     * input that CollectionUtils reports empty changes nothing.
     */
    public void setItems(List<T> items) {
        if (!CollectionUtils.isEmpty(items)) {
            sortedList.beginBatchedUpdates();
            for (T item : items) {
                sortedList.add(item);
            }
            sortedList.endBatchedUpdates();

            // Reset all filtered list
            for (Filter filter : filterLists.keySet()) {
                filterLists.get(filter).beginBatchedUpdates();
                for (T item : items) {
                    if (filter.matches(item)) {
                        filterLists.get(filter).add(item);
                    }
                }
                filterLists.get(filter).endBatchedUpdates();
            }
        }
    }

    public void refresh(T data) {
        sortedList.refreshByKey(sortStrategy.getKey(data));
        for (SortedList<T> list : filterLists.values()) {
            list.refreshByKey(sortStrategy.getKey(data));
        }
    }

    /**
     * Returns the cached list for this filter, or copies the matching items from the master list
     * into a new one and caches it.
     */
    public SortedList<T> getFilteredList(Filter filter) {
        SortedList<T> list = filterLists.get(filter);
        if (list == null) {
            list = new SortedList<>(itemClass, sortStrategy);
            for (int i = 0; i < sortedList.size(); i++) {
                if (filter.matches(sortedList.get(i))) {
                    list.add(sortedList.get(i));
                }
            }
            filterLists.put(filter, list);
        }
        return list;
    }

    private int indexOf(T data) {
        return sortedList.indexOf(data);
    }

    public Map<Filter, SortedList<T>> getFilterLists() {
        return filterLists;
    }

    public ObservableList<T> getSortedList() {
        return sortedList;
    }
}
