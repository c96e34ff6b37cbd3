package com.solvimex.mall.widget.wheelpicker;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The adapter of a {@link WheelPickerView}, told when the wheel settles on a row. positionOffset
 * is the number of blank rows above and below the data, so that the first and last item can sit
 * in the centre row; adapter position p shows data item p - positionOffset.
 */
public abstract class OnItemChangeListener<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public int positionOffset = 2;

    /** The data item at index position (without the blank rows). */
    public abstract T getItem(int position);

    /** Called with the adapter position of the centre row and its item once the wheel settles. */
    public abstract void onItemChanged(RecyclerView.ViewHolder holder, int position, T item);
}
