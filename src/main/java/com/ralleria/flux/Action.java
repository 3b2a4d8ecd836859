/*
 * Carries a type, an optional subtype, a mutable data map and a state code that the posting side
 * sets before dispatch. Instances are made only through Builder, which requires a non-empty type
 * and rejects null keys or values.
 */
package com.ralleria.flux;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

public class Action {
    /**
     * Package-private so that ActionCreator.postAction can set it just before dispatch; it starts
     * at 0.
     */
    int state = 0;

    public final String type;
    public final String subtype;
    public final ArrayMap<String, Object> data;

    private Action(String type, String subtype, ArrayMap<String, Object> data) {
        this.type = type;
        this.subtype = subtype;
        this.data = data;
    }

    public int getState() {
        return this.state;
    }

    public String getKey() {
        // The subtype is joined with a colon only when present: type download with subtype a gives
        // download:a, and with a null subtype just download.
        return TextUtils.isEmpty(subtype) ? type : type + ':' + subtype;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(String key) {
        return (T) data.get(key);
    }

    /**
     * Unlike Builder.putData, this adds to the map without checking for a null key or value.
     */
    public void putData(String key, Object value) {
        data.put(key, value);
    }

    public static Builder builder(String type) {
        return new Builder().setType(type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality uses only the key and the state, so two actions with the same type, subtype and
        // state are equal whatever their data.
        if (!(o instanceof Action)) return false;

        Action action = (Action) o;

        return TextUtils.equals(action.getKey(), this.getKey()) &&
                action.state == state;
    }

    @Override
    public String toString() {
        return "Action{" +
                "type='" + type + '\'' +
                ", state=" + state +
                ", data=" + data +
                '}';
    }

    public static class Builder {
        private String type;
        private String subtype;
        private ArrayMap<String, Object> data;

        Builder setType(String type) {
            if (TextUtils.isEmpty(type)) {
                throw new IllegalArgumentException("Illegal action type.");
            }
            this.type = type;
            // The data map is created here, so setType must run before putData; builder()
            // guarantees that order.
            this.data = new ArrayMap<>();
            return this;
        }

        public Builder setSubtype(String subtype) {
            this.subtype = subtype;
            return this;
        }

        public Builder putData(String key, Object value) {
            if (key == null) {
                throw new IllegalArgumentException("Key may not be null.");
            }
            if (value == null) {
                throw new IllegalArgumentException("Value may not be null.");
            }
            data.put(key, value);
            return this;
        }

        public Action build() {
            return new Action(this.type, this.subtype, this.data);
        }
    }
}
