/*
 * Immutable name and value pair: list rows show the name, while indexOf and hashed collections go
 * by the value.
 */
package com.imhanjie.app.widget.model;

import java.util.Objects;

/**
 * 单选项：显示名称与取值，按取值判等
 */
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
        // Two items with null values are equal; the name never counts.
        return o instanceof ChoiceMenuItem && Objects.equals(value, ((ChoiceMenuItem<?>) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    // 列表显示的文字
    @Override
    public String toString() {
        return name;
    }
}
