/*
 * Draws list dividers under each RecyclerView child, inset by a start and an end padding. The
 * constructor reads the theme's listDivider drawable, whose intrinsic size sets the gaps in
 * getItemOffsets. The vertical scheme paints an mSize-thick rectangle in the paint colour between
 * the paddings. The horizontal scheme draws the drawable itself to the right of each child,
 * between the top and bottom insets. setOrientation picks the scheme and accepts only the two list
 * constants.
 */
package com.telbetia.common.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <p>
 * RecyclerView 的专属分割线，加入了 paddingStart，paddingEnd
 * </p>
 */

public class PaddingDivider extends RecyclerView.ItemDecoration {
    public static final int VERTICAL_LIST = 1;
    public static final int HORIZONTAL_LIST = 0;
    public static final int DEFAULT_SIZE = 1;
    public static final int DEFAULT_COLOR = Color.parseColor("#24000000");
    /**
     * Default inset in pixels at both ends of each divider.
     */
    public static final int DEFAULT_PADDING = 20;
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private final Paint mPaint;
    private Drawable mDivider;
    private int mOrientation;
    private int mColor;
    private int mSize;
    private int mPaddingStart;
    private int mPaddingEnd;

    public PaddingDivider(Context context, int orientation) {
        // The typed array is recycled straight after the drawable is read, as TypedArray requires.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
        mPaint = new Paint();
        init();
    }

    /**
     * Resets padding, size and colour to the defaults. Padding and size can be changed through the
     * setters afterwards.
     */
    private void init() {
        mPaddingStart = DEFAULT_PADDING;
        mPaddingEnd = DEFAULT_PADDING;
        mSize = DEFAULT_SIZE;
        mColor = DEFAULT_COLOR;
    }

    public int getPaddingStart() {
        return mPaddingStart;
    }

    public int getPaddingEnd() {
        return mPaddingEnd;
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        mSize = size;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Left and right come from the paddings alone, not from child bounds. With a 1080 px wide
     * parent and the defaults, each line runs from x 20 to 1060, is mSize px tall and starts just
     * below the child's bottom margin.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        mPaint.setColor(mColor);
        final int left = mPaddingStart;
        final int right = parent.getWidth() - mPaddingEnd;
        final int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + mSize;
            mDivider.setBounds(left, top, right, bottom);
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /**
     * Top and bottom add the parent's own padding to the inset. Each divider starts at the child's
     * right edge plus its margin and is as wide as the drawable's intrinsic width.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop() + mPaddingStart;
        final int bottom = parent.getHeight() - parent.getPaddingBottom() - mPaddingEnd;
        final int count = parent.getChildCount();

        for (int i = 0; i < count; i++) {

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * @param outRect 上下左右什么的范围
     * @param parent  RecyclerView
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // The gap reserved below or beside each child comes from the drawable's intrinsic size,
        // independent of mSize and the paint colour.
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * @param paddingStart 单位：像素
     */
    public void setPaddingStart(int paddingStart) {
        // Zero is allowed and lets the line reach the parent's edge. There is no upper check
        // against the parent's width.
        if (paddingStart < 0) {
            throw new IllegalArgumentException("paddingStart 不能小于0!");
        }
        mPaddingStart = paddingStart;
    }

    /**
     * @param paddingEnd 单位：像素
     */
    public void setPaddingEnd(int paddingEnd) {
        if (paddingEnd < 0) {
            throw new IllegalArgumentException("paddingEnd 不能小于0!");
        }
        mPaddingEnd = paddingEnd;
    }
}
