package com.solvimex.mall.widget.wheelpicker;

import android.animation.ValueAnimator;

class WheelPickerView$1 implements ValueAnimator.AnimatorUpdateListener {
    final WheelPickerView picker;
    final int position;

    WheelPickerView$1(WheelPickerView wheelPicker, int position) {
        this.picker = wheelPicker;
        this.position = position;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Each frame places position at the animated pixel offset, then refreshes the items for
        // that offset.
        this.picker.layoutManager.scrollToPositionWithOffset(position, ((Integer) animator.getAnimatedValue()).intValue());
        this.picker.updateItems();
    }
}
