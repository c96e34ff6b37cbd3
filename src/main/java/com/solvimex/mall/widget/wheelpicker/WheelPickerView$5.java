package com.solvimex.mall.widget.wheelpicker;

import android.animation.ValueAnimator;

class WheelPickerView$5 implements ValueAnimator.AnimatorUpdateListener {
    final WheelPickerView picker;
    int position;

    WheelPickerView$5(WheelPickerView wheelPicker) {
        this.picker = wheelPicker;
        // Fixed when this object is built. For example, selectedPosition 5 and positionOffset 2
        // give 3; later selection changes do not move it.
        this.position = this.picker.selectedPosition - this.picker.itemChangeListener.positionOffset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        this.picker.layoutManager.scrollToPositionWithOffset(position, ((Integer) animator.getAnimatedValue()).intValue());
    }
}
