package com.lab.ugcmodule.adapter;

/**
 * Chooses the row layout of an item; the layout id doubles as the view type.
 */
public interface ViewTypeResolver<T> {
    int getItemLayout(T item, int position);
}
