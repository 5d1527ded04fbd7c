package com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters;

import android.content.Context;

/**
 * Wheel items taken from an array; each shows as String.valueOf(item).
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /** The item at index, or null outside the array. */
    public T getItem(int index) {
        return index >= 0 && index < getItemsCount() ? items[index] : null;
    }

    @Override
    public CharSequence getItemText(int index) {
        T item = getItem(index);
        return item == null ? null : item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }
}
