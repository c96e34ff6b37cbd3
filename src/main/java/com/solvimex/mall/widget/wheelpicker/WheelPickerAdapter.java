package com.solvimex.mall.widget.wheelpicker;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Text rows for a {@link WheelPickerView}: positionOffset blank rows, the data, then positionOffset
 * blank rows again, each row 1/(2 * positionOffset + 1) of the wheel's height. Settling on a row
 * hands its data index and item to bindItem.
 */
public abstract class WheelPickerAdapter<T> extends OnItemChangeListener<T> {
    private RecyclerView wheel;

    public abstract String getItemText(int position, T data);

    public abstract void bindItem(RecyclerView.ViewHolder holder, int position, T data);

    public abstract int getDataCount();

    /** Most characters a row shows; longer texts end in an ellipsis. */
    public abstract int getVisibleCount();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(15);
        textView.setSingleLine(true);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight()));
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        wheel = recyclerView;
    }

    /** The wheel's height shared by its rows; 0 while the wheel has no size yet (it rebinds once sized). */
    private int rowHeight() {
        return wheel == null ? 0 : wheel.getHeight() / (positionOffset * 2 + 1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows may be made while the wheel is measured and has no height yet, so each bind takes
        // the current one.
        holder.itemView.getLayoutParams().height = rowHeight();
        int index = position - positionOffset;
        String text = index >= 0 && index < getDataCount() ? getItemText(index, getItem(index)) : "";
        if (text != null && text.length() > getVisibleCount()) {
            text = text.substring(0, getVisibleCount() - 1) + "…";
        }
        ((TextView) holder.itemView).setText(text);
    }

    @Override
    public int getItemCount() {
        return getDataCount() + positionOffset * 2;
    }

    @Override
    public void onItemChanged(RecyclerView.ViewHolder holder, int position, T item) {
        // The blank rows carry no item.
        if (item != null) bindItem(holder, position - positionOffset, item);
    }
}
