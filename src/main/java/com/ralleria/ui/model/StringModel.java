package com.ralleria.ui.model;

import android.databinding.ObservableField;

public class StringModel {

    /**
     * Starts as an empty string, not null.
     */
    public final ObservableField<String> value = new ObservableField<>("");

}
