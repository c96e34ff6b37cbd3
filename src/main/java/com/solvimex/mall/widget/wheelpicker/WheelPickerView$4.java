package com.solvimex.mall.widget.wheelpicker;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class WheelPickerView$4 extends LinearLayoutManager {
    final WheelPickerView picker;

    WheelPickerView$4(WheelPickerView wheelPicker, Context context) {
        super(context);
        this.picker = wheelPicker;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Runs before the scroll is applied, so each step updates items for the offset before dy.
        this.picker.updateItems();
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
