/*
 * Bundles three store fields, a progress fraction, a payload of any type and a count, into one
 * observable reference. The reference counts as valid only while all three fields are valid.
 */
package com.ralleria.model;

import com.ralleria.cache.ObservableRef;
import com.ralleria.cache.object.StoreField;

public class ProgressInfo implements ObservableRef {
    public final StoreField<Float> progress;
    public final StoreField<Object> payload;
    public final StoreField<Integer> count;

    public ProgressInfo(StoreField<Float> progress, StoreField<Object> payload, StoreField<Integer> count) {
        this.progress = progress;
        this.payload = payload;
        this.count = count;
    }

    @Override
    public boolean isValid() {
        // The check runs count first, so progress and payload are not queried once count is
        // invalid.
        return count.isValid() && progress.isValid() && payload.isValid();
    }
}
