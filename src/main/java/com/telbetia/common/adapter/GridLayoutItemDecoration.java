/*
 * Draws grid lines between the cells of a RecyclerView laid out by a GridLayoutManager.
 * getItemOffsets reserves a gap of mSize pixels on the right and bottom of each cell, and onDraw
 * paints rectangles into those gaps with the shared paint, choosing the vertical or horizontal
 * scheme from mOrientation. Both paths use the span count to find the cells that end a span. The
 * layout manager must therefore be a GridLayoutManager by the first layout pass, or getSpanCount
 * throws.
 */
package com.telbetia.common.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView专属分割线
 * 只支持 GridLayoutManager
 */
public class GridLayoutItemDecoration extends RecyclerView.ItemDecoration {
    public static final int VERTICAL_LIST = 1;
    public static final int HORIZONTAL_LIST = 0;
    /**
     * Thickness in pixels of each reserved gap and each drawn line when no size is given.
     */
    public static final int DEFAULT_SIZE = 2;
    public static final int DEFAULT_COLOR = Color.parseColor("#C8C8C8");
    private final Paint mPaint;
    private int mOrientation;
    private int mColor;
    private int mSize;

    public GridLayoutItemDecoration(Context context, int orientation) {
        this(context, orientation, DEFAULT_COLOR, DEFAULT_SIZE);
    }

    public GridLayoutItemDecoration(Context context, int orientation, int color) {
        this(context, orientation, color, DEFAULT_SIZE);
    }

    /**
     * Orientation is checked first, so an invalid value throws before the paint is built. Color
     * and size are stored as given, with no range check.
     */
    public GridLayoutItemDecoration(Context context, int orientation, int color, int size) {

        setOrientation(orientation);

        mPaint = new Paint();
        mColor = color;
        mSize = size;
        mPaint.setColor(mColor);
    }

    public void setColor(int color) {
        mColor = color;
        mPaint.setColor(mColor);
    }

    /**
     * Only later offset and draw passes see the new size. Nothing here invalidates the
     * RecyclerView, so existing gaps keep their old size until the next layout.
     */
    public void setSize(int size) {
        mSize = size;
    }

    /**
     * Accepts only HORIZONTAL_LIST (0) or VERTICAL_LIST (1). Any other value throws
     * IllegalArgumentException and leaves the current orientation unchanged.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        mPaint.setColor(mColor);
        // 获取item绘制的宽度
        final int bottomWidth = mSize;
        final int count = parent.getChildCount();
        // 一行展示几列数据
        final int spanCount = getSpanCount(parent);
        for (int i = 0; i < count; i++) {
            final View child = parent.getChildAt(i); //获得每个item的view
            final RecyclerView.LayoutParams layoutParams =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            // Bounds are widened by the child's margins, so every line sits outside the margin
            // box, in the gap that getItemOffsets reserved.
            final int top = child.getTop() - layoutParams.topMargin; //获得上边界
            final int bottom = child.getBottom() + layoutParams.bottomMargin; //获得下边界
            final int left = child.getLeft() - layoutParams.leftMargin; //获得左边界
            final int right = child.getRight() + layoutParams.rightMargin; //获得右边界
            // The column test uses the child's layout position, matching getItemOffsets.
            // With spanCount 3, positions 2, 5 and 8 get no right line.
            if ((layoutParams.getViewLayoutPosition() + 1) % spanCount == 0) {
                // 当前是每一行的最后一个item，不需要画右边边距
                c.drawRect(left, bottom, right, bottom + bottomWidth, mPaint); //底部横线
            } else {
                // 画右边边距
                c.drawRect(left, bottom, right, bottom + bottomWidth, mPaint); //底部横线
                // The right line runs down to bottom plus the line width, so it meets the bottom
                // line and fills the square at the cell's lower right corner.
                c.drawRect(right, top, right + bottomWidth, bottom + bottomWidth, mPaint); //右边竖边
            }
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        mPaint.setColor(mColor);
        final int count = parent.getChildCount();
        final int spanCount = getSpanCount(parent);
        for (int i = 0; i < count; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - layoutParams.topMargin; //获得上边界
            final int bottom = child.getBottom() + layoutParams.bottomMargin; //获得下边界
            final int left = child.getLeft() - layoutParams.leftMargin; //获得左边界
            final int right = child.getRight() + layoutParams.rightMargin; //获得右边界
            // This branch tests the layout position against spanCount, matching getItemOffsets,
            // and draws in the offset gap outside the child's bounds.
            if ((layoutParams.getViewLayoutPosition() + 1) % spanCount != 0) {
                //画出下边边界
                c.drawRect(left, bottom, right + mSize, bottom + mSize, mPaint);
                // The right line covers only the child's height. The bottom line drawn just before
                // it already reaches right + mSize, so the corner square is filled once.
                c.drawRect(right, top, right + mSize, bottom, mPaint);
            } else {
                //不画下边边界
                c.drawRect(right, top, right + mSize, bottom, mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This is the same layout position the draw methods test, so offsets and drawn lines agree
        // on which cells end a span.
        final int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition(); //获得item的位置
        final int spanCount = getSpanCount(parent);
        if (mOrientation == VERTICAL_LIST) {
            // Example: with spanCount 4, position 3 gives (3 + 1) % 4 == 0, so that cell gets only
            // a bottom gap. Position 2 gives 3, so it gets right and bottom gaps of mSize.
            if ((itemPosition + 1) % spanCount == 0) {
                //不画右边边距
                outRect.set(0, 0, 0, mSize);
            } else {
                //画右边边距
                outRect.set(0, 0, mSize, mSize);
            }
        } else {
            // In this orientation every cell gets a right gap. The bottom gap is dropped only for
            // cells whose position plus one is a multiple of the span count.
            if ((itemPosition + 1) % spanCount == 0) {
                //不画下边边距
                outRect.set(0, 0, mSize, 0);
            } else {
                //画下边边距
                outRect.set(0, 0, mSize, mSize);
            }
        }
    }

    /**
     * Called from onDraw and getItemOffsets on every pass, so a non-grid layout manager fails at
     * the first layout, not at construction.
     */
    private int getSpanCount(RecyclerView parent) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // 不是Grid布局抛异常
        throw new IllegalArgumentException("只有GridLayoutManager才可以使用该Divider");
    }
}
