package com.solvimex.mall.widget.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

public interface ItemDecorator {
    /**
     * Draws decoration over the given bounds. WheelPickerView.CenterLinesDecorator draws lines on
     * its top and bottom edges.
     */
    void draw(Context context, Canvas c, Rect area);
}
