/*
 * A TextView that resizes its compound drawables to sizes given in XML attributes. The constructor
 * reads a width and height for each side plus a centered flag. Whenever the view's size changes,
 * onSizeChanged takes the current left, top, right and bottom drawables and sets each one's bounds
 * through setDrawableBounds. It then re-applies them with setCompoundDrawables, which keeps those
 * bounds. Bounds are set only in onSizeChanged, so drawables assigned later are not resized by
 * this class until the size changes again.
 */
package com.solvimex.mall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.bx.mall.R;

/**
 * TextView指定Drawable宽高
 *
 */
public class TextViewDrawable extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Per-side sizes in pixels from XML; 0 means use the drawable's intrinsic size.
     */
    private int leftWidth;
    private int topWidth;
    private int rightWidth;
    private int bottomWidth;
    private int leftHeight;
    private int topHeight;
    private int rightHeight;
    private int bottomHeight;

    /**
     * Last width from onSizeChanged, used to shift top and bottom drawables when they are not
     * centered.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * When false, side drawables move up toward the first line and top or bottom drawables move
     * toward the left edge.
     */
    private boolean centered = true;
    private boolean drawInBounds = false;


    public TextViewDrawable(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewDrawable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewDrawable);
        leftWidth = a.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableLeftWidth, 0);
        topWidth = a.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableTopWidth, 0);
        rightWidth = a.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableRightWidth, 0);
        bottomWidth = a.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableBottomWidth, 0);
        leftHeight = a.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableLeftHeight, 0);
        topHeight = a.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableTopHeight, 0);
        rightHeight = a.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableRightHeight, 0);
        bottomHeight = a.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableBottomHeight, 0);
        // Missing attributes leave every size at 0 and centered at true.
        centered = a.getBoolean(R.styleable.TextViewDrawable_drawableCentered, true);

        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);;
    }

    /**
     * 尺寸变化时按指定宽高重新设置四周的Drawable
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // getCompoundDrawables returns left, top, right and bottom in that order; each index is
        // passed on as the switch case in setDrawableBounds.
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable top = drawables[1];
        Drawable right = drawables[2];
        Drawable bottom = drawables[3];

        if (left != null) {
            setDrawableBounds(left, 0, leftWidth, leftHeight);
        }
        if (top != null) {
            setDrawableBounds(top, 1, topWidth, topHeight);
        }
        if (right != null) {
            setDrawableBounds(right, 2, rightWidth, rightHeight);
        }
        if (bottom != null) {
            setDrawableBounds(bottom, 3, bottomWidth, bottomHeight);
        }

        // setCompoundDrawables keeps the bounds just set instead of resetting them to intrinsic
        // size.
        setCompoundDrawables(left, top, right, bottom);
    }

    private void setDrawableBounds(Drawable drawable, int pos, int width, int height) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        // A size of 0 falls back to the drawable's own intrinsic size.
        if (width == 0) {
            width = drawable.getIntrinsicWidth();
        }
        if (height == 0) {
            height = drawable.getIntrinsicHeight();
        }
        switch (pos) {
            case 0://左
            case 2://右
                if (centered) {
                    top = 0;
                } else {
                    // Example: 3 lines of height 40 give top = -120 / 2 + 20 = -40, raising the
                    // icon by one line so it sits beside the first line instead of the middle.
                    top = -getLineCount() * getLineHeight() / 2 + getLineHeight() / 2;
                }
                bottom = top + height;
                right = width;
                break;
            case 1://上
            case 3://下
                if (centered) {
                    left = 0;
                } else {
                    // Example: viewWidth 300 and width 40 give left = -150 + 20 = -130, shifting
                    // the icon from the horizontal centre toward the left edge.
                    left = -viewWidth / 2 + width / 2;
                }
                bottom = 0 + height;
                right = left + width;
                break;
        }
        drawable.setBounds(left, top, right, bottom);
    }
}
