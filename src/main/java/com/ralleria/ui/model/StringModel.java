package com.ralleria.ui.model;

import android.databinding.ObservableField;

public class StringModel {

    /**
     * Both start as an empty string, not null.
     */
    public final ObservableField<String> title = new ObservableField<>("");

    public final ObservableField<String> text = new ObservableField<>("");

}
