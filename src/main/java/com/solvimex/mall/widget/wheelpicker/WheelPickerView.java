/*
 * Turns a RecyclerView into a picking wheel whose adapter is its OnItemChangeListener, which
 * setOnItemChangeListener installs. Each scroll step goes through WheelLayoutManager, which
 * rescales and fades the visible rows with updateItems. When scrolling stops, snapToCenter
 * animates the nearest row into the centre: SnapUpdateListener moves it frame by frame and
 * SnapEndListener records selectedPosition and calls onItemChanged. On a size change,
 * onSizeChanged rebinds the rows and scrolls the stored selection back to the centre. Most members
 * dereference itemChangeListener, so the listener must be set before the wheel is used.
 */
package com.solvimex.mall.widget.wheelpicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical wheel: rows shrink and fade with their distance from the centre row, which is framed
 * by two grey lines. When a scroll stops, the nearest row slides into the centre and the adapter
 * (the item-change listener) is told which item was picked.
 */
public class WheelPickerView<T> extends RecyclerView {
    /**
     * Length in milliseconds of the slide that puts the nearest row into the centre after a scroll
     * stops.
     */
    private static final long SNAP_DURATION = 150;

    /** Width of the centre lines; set from the parent's measured width. */
    int width;
    /**
     * A WheelLayoutManager, so that every vertical scroll step also refreshes the row scaling.
     */
    final LinearLayoutManager layoutManager;
    /** Adapter position of the row in the centre once the wheel last settled. */
    int selectedPosition;
    /**
     * Also the adapter; null until setOnItemChangeListener, and every path that reads it first
     * checks for that.
     */
    OnItemChangeListener<T> itemChangeListener;
    private final ItemDecorator decorator = new CenterLinesDecorator(this);
    private final Rect centerArea = new Rect();

    public WheelPickerView(Context context) {
        super(context);
        layoutManager = new WheelLayoutManager(this, context);
        setLayoutManager(layoutManager);
        setOverScrollMode(OVER_SCROLL_NEVER);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
                // No listener means no positionOffset, so there is no centre row to frame yet.
                if (itemChangeListener == null) return;
                int rowHeight = getRowHeight();
                // The centre row sits below positionOffset rows; with offset 2 and rows of 100 px
                // it spans 200 to 300.
                int top = rowHeight * itemChangeListener.positionOffset;
                centerArea.set(0, top, width > 0 ? width : getWidth(), top + rowHeight);
                decorator.draw(getContext(), c, centerArea);
            }
        });
    }

    public void setOnItemChangeListener(OnItemChangeListener<T> listener) {
        itemChangeListener = listener;
        // Starts the selection on the first data row, the one that sits in the centre with the
        // list at its top.
        selectedPosition = listener.positionOffset;
        setAdapter(listener);
    }

    private int getRowHeight() {
        // Integer share of the height; a 500 px wheel with offset 2 gives 100 px rows.
        return getHeight() / (itemChangeListener.positionOffset * 2 + 1);
    }

    /** Scales and fades each row by its distance from the centre, in rows. */
    void updateItems() {
        if (itemChangeListener == null || getRowHeight() <= 0) return;
        float center = getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Distance in rows between the child's middle and the wheel's middle; 2 rows gives
            // scale 0.8 and alpha 0.5, and from 3 rows on both stay at their floors of 0.7 and
            // 0.3.
            float distance = Math.abs((child.getTop() + child.getBottom()) / 2f - center) / getRowHeight();
            float scale = Math.max(0.7f, 1f - 0.1f * distance);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(Math.max(0.3f, 1f - 0.25f * distance));
        }
    }

    /** Adapter position of the row nearest the centre, or -1 when no row is shown. */
    int getCenterPosition() {
        float center = getHeight() / 2f;
        View nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Compares row middles, so a partly scrolled row counts as centred once it is nearer
            // than its neighbours.
            float distance = Math.abs((child.getTop() + child.getBottom()) / 2f - center);
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest == null ? -1 : getChildAdapterPosition(nearest);
    }

    /** The item of the selected row; null for a blank row or with no data. */
    T getCurrentItem() {
        int index = selectedPosition - itemChangeListener.positionOffset;
        // Data count without the blank rows, so an empty list always yields null.
        int count = itemChangeListener.getItemCount() - itemChangeListener.positionOffset * 2;
        return index >= 0 && index < count ? itemChangeListener.getItem(index) : null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Each time a drag or fling comes to rest, the snap runs.
        if (state == SCROLL_STATE_IDLE) snapToCenter();
    }

    /** Slides the row nearest the centre into it, then reports the pick. */
    private void snapToCenter() {
        if (itemChangeListener == null) return;
        int center = getCenterPosition();
        if (center < 0) return;
        int offset = itemChangeListener.positionOffset;
        // Keeps the target off the blank rows: offset 2 and 10 data items give 14 rows, so the
        // target stays within 2 to 11.
        center = Math.max(offset, Math.min(center, itemChangeListener.getItemCount() - 1 - offset));
        // Placing this row at the top edge puts the target row exactly in the centre.
        int top = center - offset;
        View topView = layoutManager.findViewByPosition(top);
        // Slides from the top row's current offset to 0; if that row is not laid out, the scroll
        // jumps at once.
        ValueAnimator animator = ValueAnimator.ofInt(topView != null ? topView.getTop() : 0, 0);
        animator.setDuration(SNAP_DURATION);
        animator.addUpdateListener(new SnapUpdateListener(this, top));
        // The holder is looked up now, before the slide, and may be null if the target row has no
        // view.
        animator.addListener(new SnapEndListener(this, center, findViewHolderForAdapterPosition(center)));
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the selected row in the centre when the wheel gets its size; the rows are rebound
        // to take their share of the new height.
        if (itemChangeListener != null) {
            // Rows take their height from the wheel's height when bound, so a new height needs a
            // rebind.
            if (h != oldh) itemChangeListener.notifyDataSetChanged();
            // A zero-range animator puts the restoring scroll on later animation frames instead of
            // running it inside onSizeChanged.
            ValueAnimator animator = ValueAnimator.ofInt(0, 0);
            animator.addUpdateListener(new RestoreUpdateListener(this));
            animator.start();
        }
    }

    static class SnapUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final WheelPickerView picker;
        final int position;

        SnapUpdateListener(WheelPickerView wheelPicker, int position) {
            this.picker = wheelPicker;
            this.position = position;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // The animated value is the top row's offset from the wheel's top edge, shrinking to
            // 0.
            this.picker.layoutManager.scrollToPositionWithOffset(position, ((Integer) animator.getAnimatedValue()).intValue());
            // scrollToPositionWithOffset does not go through scrollVerticallyBy, so the scaling is
            // refreshed here.
            this.picker.updateItems();
        }
    }

    static class SnapEndListener extends AnimatorListenerAdapter {
        final WheelPickerView picker;
        final int position;
        final RecyclerView.ViewHolder holder;

        SnapEndListener(WheelPickerView wheelPicker, int position, RecyclerView.ViewHolder viewHolder) {
            this.picker = wheelPicker;
            this.position = position;
            this.holder = viewHolder;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            this.picker.selectedPosition = this.position;
            // Taken again after the slide, so the reported position is the row actually shown in
            // the centre.
            int centerPosition = this.picker.getCenterPosition();
            if (this.picker.selectedPosition >= 0) {
                if (centerPosition >= 0) {
                    // The item comes from selectedPosition, so a blank or empty selection reports
                    // null, which WheelPickerAdapter ignores.
                    this.picker.itemChangeListener.onItemChanged(this.holder, centerPosition, this.picker.getCurrentItem());
                }
            }
        }
    }

    static class CenterLinesDecorator implements ItemDecorator {
        final WheelPickerView picker;
        Paint paint;

        CenterLinesDecorator(WheelPickerView wheelPicker) {
            this.picker = wheelPicker;
        }

        @Override
        public void draw(Context context, Canvas c, Rect area) {
            // The paint is made on the first draw and reused by every later one.
            if (this.paint == null) {
                this.paint = new Paint();
                this.paint.setAntiAlias(true);
                this.paint.setStrokeWidth(1.0f);
                this.paint.setColor(Color.parseColor("#dddddd"));
            }
            // One line at the top and one at the bottom of the centre row, from the left edge to
            // area.right.
            c.drawLine(0.0f, (float) area.top, (float) area.right, (float) area.top, this.paint);
            c.drawLine(0.0f, (float) area.bottom, (float) area.right, (float) area.bottom, this.paint);
        }
    }

    static class WheelLayoutManager extends LinearLayoutManager {
        final WheelPickerView picker;

        WheelLayoutManager(WheelPickerView wheelPicker, Context context) {
            super(context);
            this.picker = wheelPicker;
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Runs before the scroll is applied, so the scaling follows the positions of the
            // previous step.
            this.picker.updateItems();
            return super.scrollVerticallyBy(dy, recycler, state);
        }
    }

    static class RestoreUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final WheelPickerView picker;
        int position;

        RestoreUpdateListener(WheelPickerView wheelPicker) {
            this.picker = wheelPicker;
            // Computed once from the selection at creation, so later frames restore that row even
            // if the selection has changed since.
            this.position = this.picker.selectedPosition - this.picker.itemChangeListener.positionOffset;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            this.picker.layoutManager.scrollToPositionWithOffset(position, ((Integer) animator.getAnimatedValue()).intValue());
        }
    }
}
