package com.solvimex.mall.widget.wheelpicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.recyclerview.widget.RecyclerView;

class WheelPickerView$2 extends AnimatorListenerAdapter {
    final WheelPickerView picker;
    final int position;
    final RecyclerView.ViewHolder holder;


    WheelPickerView$2(WheelPickerView wheelPicker, int position, RecyclerView.ViewHolder viewHolder) {
        this.picker = wheelPicker;
        this.position = position;
        this.holder = viewHolder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // onAnimationEnd also runs after a cancel, so the selection is recorded either way.
        this.picker.selectedPosition = this.position;
        int centerPosition = this.picker.getCenterPosition();
        // The listener is called only when both indexes are non-negative, and itemChangeListener
        // must be set by then.
        if (this.picker.selectedPosition >= 0) {
            if (centerPosition >= 0) {
                this.picker.itemChangeListener.onItemChanged(this.holder, centerPosition, this.picker.getCurrentItem());
            }
        }
    }
}
