package com.solvimex.mall.widget.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

class WheelPickerView$3 implements ItemDecorator {

    final WheelPickerView picker;
    Paint paint;

    WheelPickerView$3(WheelPickerView wheelPicker) {
        this.picker = wheelPicker;
    }

    @Override
    public void draw(Context context, Canvas c, Rect area) {
        // The paint is created on the first draw and reused afterwards.
        if (this.paint == null) {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setStrokeWidth(1.0f);
            this.paint.setColor(Color.parseColor("#dddddd"));
        }
        // Draws 1-pixel grey lines from x = 0 to area.right along the top and bottom edges of the
        // area.
        c.drawLine(0.0f, (float) area.top, (float) area.right, (float) area.top, this.paint);
        c.drawLine(0.0f, (float) area.bottom, (float) area.right, (float) area.bottom, this.paint);
    }
}
