/*
 * Presents an ObservableList through a Converter, using a cache list that mirrors the source's
 * positions. A callback registered on the source in the constructor edits the cache the same way
 * the source changed, then forwards the change through this list's own notifier. unbind detaches
 * that callback and drops this list's own callbacks.
 */
package com.ralleria.cache.list;

import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.UnbindableList;

import java.util.ArrayList;
import java.util.List;

// Converted items are cached lazily; UNSET marks a slot not converted yet.
public class ObservableListAdapter<FROM, TO> extends UnbindableList<TO> {
    private static final Object UNSET = new Object();
    /**
     * Stored when the converter returns null, so a null result is cached and is not converted
     * again on the next get.
     */
    private static final Object NULL_VALUE = new Object();

    private final ObservableList<FROM> source;
    private final Converter<FROM, TO> converter;
    private final List<Object> cache = new ArrayList<>();
    private final ObservableList.Callback sourceCallback = new ObservableList.Callback() {
        @Override
        public void onSet() {
            cache.clear();
            // A full reset refills the cache with placeholders at the source's new size, so every
            // item is converted afresh.
            cache.addAll(createPlaceholders(source.size()));
            getNotifier().onSet();
        }

        @Override
        public void onInserted(int positionStart, int itemCount) {
            cache.addAll(positionStart, createPlaceholders(itemCount));
            getNotifier().onInserted(positionStart, itemCount);
        }

        @Override
        public void onRemoved(int positionStart, int itemCount) {
            CollectionUtils.removeRange(cache,positionStart, itemCount);
            getNotifier().onRemoved(positionStart, itemCount);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            // The cached entry moves along with its item, so a converted value keeps matching its
            // source item.
            cache.add(toPosition, cache.remove(fromPosition));
            getNotifier().onMoved(fromPosition, toPosition);
        }

        @Override
        public void onChanged(int positionStart, int itemCount) {
            for (int i = positionStart; i < positionStart + itemCount; i++) {
                // Changed items go back to the placeholder and are converted again on the next
                // get.
                cache.set(i, UNSET);
            }
            getNotifier().onChanged(positionStart, itemCount);
        }
    };

    public ObservableListAdapter(ObservableList<FROM> source, Converter<FROM, TO> converter) {
        this.source = source;
        this.converter = converter;
        this.cache.addAll(createPlaceholders(source.size()));
        this.source.addCallback(sourceCallback);
    }

    @Override
    public int size() {
        // Size comes from the cache, which equals the source size as long as every source change
        // reaches the callback.
        return cache.size();
    }

    @Override
    public TO get(int position) {
        Object cached = cache.get(position);
        TO element;
        if (cached == UNSET) {
            element = converter.convert(source.get(position));
            if (element == null) {
                cache.set(position, NULL_VALUE);
            } else {
                cache.set(position, element);
            }
        } else if (cached == NULL_VALUE) {
            element = null;
        } else {
            element = (TO) cached;
        }
        return element;
    }

    @Override
    public void unbind() {
        clearCallbacks();
        source.removeCallback(sourceCallback);
    }

    private static List<Object> createPlaceholders(int count) {
        List<Object> list = new ArrayList<Object>(count);
        for (int i = 0; i < count; i++) {
            list.add(UNSET);
        }
        return list;
    }

    public interface Converter<FROM, TO> {
        TO convert(FROM at);
    }
}
