/*
 * LinearLayout host for a single WheelPickerView. The wheel is created in the constructor but
 * added as a child only later, and its layout width is set to MATCH_PARENT whenever params are
 * applied. Listeners and scroll requests go straight to the wheel, so they work before it is
 * attached.
 */
package com.solvimex.mall.widget.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class RecyclerWheelPicker<T> extends LinearLayout {



    WheelPickerView<T> adapter;

    public RecyclerWheelPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAdapter();
    }

    public RecyclerWheelPicker(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAdapter();
    }

    private final void initAdapter() {
        adapter = new WheelPickerView<>(getContext());
        // post defers adding the wheel to a later turn of the message loop, so this view can be
        // measured first and getMeasuredWidth is not still 0.
        post(new Runnable() {
            @Override
            public void run() {
                adapter.width = getMeasuredWidth();
                addView(adapter);
            }
        });
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        applyLayoutParams(params);
    }

    private final void applyLayoutParams(ViewGroup.LayoutParams params) {
        // Null params fall back to full width and wrapped height. Either way the wheel gets a copy
        // with width MATCH_PARENT.
        ViewGroup.LayoutParams _params = params == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : params;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(_params);
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        adapter.setLayoutParams(lp);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // This runs for every child added, including the wheel itself, so the wheel's params are
        // rebuilt from the params passed in.
        applyLayoutParams(params);
    }

    public void setOnItemChangeListener(OnItemChangeListener<T> onItemChangeListener) {
        adapter.setOnItemChangeListener(onItemChangeListener);
    }

    public void scrollToItem(int position) {
        adapter.scrollToPosition(position);
    }

}
