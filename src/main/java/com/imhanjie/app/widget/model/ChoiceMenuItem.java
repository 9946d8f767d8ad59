package com.imhanjie.app.widget.model;

import androidx.core.util.ObjectsCompat;

public class ChoiceMenuItem<T> {

    private final String name;
    private final T value;

    public ChoiceMenuItem(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChoiceMenuItem && ObjectsCompat.equals(value, ((ChoiceMenuItem<?>) o).value);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hashCode(value);
    }
}
