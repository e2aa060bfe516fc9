/*
 * Lays out child views left to right in fixed-height rows and wraps to a new row when the next
 * child would pass the available width; the children are filled from an adapter. onMeasure and
 * onLayout run the same wrapping walk over visible children. The first counts rows to size a
 * wrap-content height, and the second places each child with the per-item padding around it.
 * notifyDataChanged keeps mChildViewList in step with the attached children and parks removed ones
 * in mViewCacheList, so later refreshes reuse them before asking the adapter for new views.
 */
package com.telbetia.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AutoWrapLayout extends FrameLayout
{
    private static final int DEFAULT_Item_WIDTH = 300;
    /**
     * Every child is measured EXACTLY this tall, so all rows share one height.
     */
    private static final int DEFAULT_Item_HEIGHT = 30;
    private static final int DEFAULT_ITEM_PADDING = 5;
    protected final String TAG = "jun_yue";
    private int mItemHeight;
    private int mItemPaddingTop;
    private int mItemPaddingBottom;
    private int mItemPaddingLeft;
    private int mItemPaddingRight;
    private ViewGroup.LayoutParams mItemParams;
    protected BaseAutoWrapAdapter mAdapter;
    /**
     * Holds views that are detached from the layout but kept for reuse. addItemView and
     * removeItemView move a view between this list and mChildViewList, so it is never in both.
     */
    protected List<View> mViewCacheList = new ArrayList<>();
    protected List<View> mChildViewList = new ArrayList<>();
    /**
     * True only during the notifyDataChanged call that setAdapter makes for a different adapter.
     */
    protected boolean mIsAdapterChanged = false;

    public AutoWrapLayout(Context context)
    {
        super(context);
        init();
    }

    public AutoWrapLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public AutoWrapLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }


    protected void init()
    {
        mItemHeight = DEFAULT_Item_HEIGHT;
        mItemPaddingTop = DEFAULT_ITEM_PADDING;
        mItemPaddingBottom = DEFAULT_ITEM_PADDING;
        mItemPaddingLeft = DEFAULT_ITEM_PADDING;
        mItemPaddingRight = DEFAULT_ITEM_PADDING;
        mItemParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        //获取宽与高
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED)
        {
            widthSize = DEFAULT_Item_WIDTH;
        }

        //需要选择对应的宽高值
        int itemCount = getChildCount();
        int row = 0;//默认为1行
        int lineWidth = 0;
        int itemSpaceWidth = mItemPaddingLeft + mItemPaddingRight;
        int itemSpaceHeight = mItemPaddingTop + mItemPaddingBottom;
        int maxLineWidth = widthSize - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < itemCount; i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE)
            {
                child.measure(MeasureSpec.makeMeasureSpec(maxLineWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
                int measuredWidth = child.getMeasuredWidth();
                if (measuredWidth > maxLineWidth - itemSpaceWidth)
                {//当前已测量view的宽度> 当前最大计算的宽度，即当前view占了一整行的宽度 这里可以测量为minimmwidth
                    child.setMinimumWidth(maxLineWidth - itemSpaceWidth);
                }
                lineWidth += child.getMeasuredWidth() + itemSpaceWidth;
                // A new row starts only when the line overflows and the child was not already
                // alone on it, so an oversized child gets its own row instead of an empty one.
                // Example with maxLineWidth 300 and item padding 5 on each side: widths 100, 150
                // and 80 give lineWidth 110, then 270, then 360, which wraps to 90 with row 1.
                if (lineWidth > maxLineWidth && lineWidth > child.getMeasuredWidth() + itemSpaceWidth)
                {
                    lineWidth = child.getMeasuredWidth() + itemSpaceWidth;
                    row++;
                }
            }
        }
        // Counts the last, unfinished row, so an empty layout still measures as one row.
        row++;
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED)
        {//是建议性的，wrap_content,这里才需要处理
            // With the defaults, each row takes 30 + 5 + 5 = 40 pixels, so two rows need 80 plus
            // the vertical padding.
            heightSize = getPaddingTop() + getPaddingBottom() + (mItemHeight + itemSpaceHeight) * row;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * 重新排布子view
     *
     * @param changed
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int childCount = getChildCount();
        int myWidth = right - left - getPaddingLeft() - getPaddingRight();//当前自己的宽度
        int top2 = 0;//前一个孩纸的顶部
        int left2 = 0;
        int paddingLeft = mItemPaddingLeft;//左边一坨
        int paddingRight = mItemPaddingRight;//右边一坨
        int itemWidth = paddingLeft + paddingRight;
        int topSpace = mItemPaddingTop + mItemPaddingBottom;
        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE)
            {
                int measuredWidth = child.getMeasuredWidth();
                int measuredHeight = child.getMeasuredHeight();
                // left2 is the right edge of the current child plus its right item padding,
                // measured from the left padding. top2 is the bottom of the current row plus its
                // bottom padding.
                left2 += child.getMeasuredWidth() + itemWidth;
                if (left2 > myWidth)
                {
                    top2 = top2 + measuredHeight + topSpace;
                    left2 = child.getMeasuredWidth() + itemWidth;
                } else if (top2 == 0)
                {
                    top2 = measuredHeight + topSpace;
                }
                // Example with item padding 5 all round: a first child 100 wide and 30 tall gives
                // left2 110 and top2 40, so it is placed from (5, 5) to (105, 35) inside the
                // layout's padding.
                child.layout(getPaddingLeft() + left2 - measuredWidth - mItemPaddingRight, getPaddingTop() + top2 - measuredHeight - mItemPaddingBottom, getPaddingLeft() + left2 - mItemPaddingRight, getPaddingTop() + top2 - mItemPaddingBottom);
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    /**
     * 设置item之间的边距,最起码是0
     *
     * @param paddingLeft
     * @param paddingTop
     * @param paddingRight
     * @param paddingBottom
     */
    public void setItemPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom)
    {
        if (paddingLeft < 0 || paddingTop < 0 || paddingRight < 0 || paddingBottom < 0)
        {
            throw new IllegalArgumentException("left、top、right 、bottom padding不能小于0");
        }
        mItemPaddingLeft = paddingLeft;
        mItemPaddingTop = paddingTop;
        mItemPaddingRight = paddingRight;
        mItemPaddingBottom = paddingBottom;
        requestLayout();
    }

    /**
     * Binds adapter items to child views in order. Position i reuses the i-th view of the current
     * children followed by the cache, or asks the adapter for a new view when none are left. Views
     * past the item count are moved to the cache.
     */
    public void notifyDataChanged()
    {
        BaseAutoWrapAdapter adapter = mAdapter;
        if (adapter == null)
        {
            removeAllViews();
            return;
        }
        // The adapter is attached to this layout here, so the adapter's own notifyDataChanged
        // works only after its first refresh through a layout.
        adapter.setAutoWrapLayout(this);
        if (mIsAdapterChanged)
        {
            mViewCacheList.clear();
            // Runs with mIsAdapterChanged set, so the old children are dropped rather than cached,
            // and every view comes new from the new adapter.
            removeAllItemViews();
        }

        List<View> usefulItemViewList = new ArrayList<>();
        usefulItemViewList.addAll(mChildViewList);
        usefulItemViewList.addAll(mViewCacheList);

        int size;
        int itemCount = adapter.getItemCount();

        // Example: 3 children, 1 cached view and 2 items give size 4. Positions 0 and 1 are
        // rebound in place, and the third child moves to the cache. The cached view at index 3 is
        // not a child, so removeItemView leaves it as it is.
        size = itemCount > usefulItemViewList.size() ? itemCount : usefulItemViewList.size();
        for (int i = 0; i < size; i++)
        {
            if (i < itemCount)
            {
                View view;
                if (i < usefulItemViewList.size())
                {
                    view = usefulItemViewList.get(i);
                } else
                {
                    view = adapter.getView(getContext());
                }
                addItemView(view);
                adapter.bindView(this, view, i);
            } else
            {
                removeItemView(usefulItemViewList.get(i));
            }
        }

        requestLayout();
    }

    protected void removeItemView(View child)
    {
        if (mChildViewList.contains(child))
        {
            mChildViewList.remove(child);
            mViewCacheList.add(child);
            removeView(child);
        }
    }

    protected void addItemView(View child)
    {
        if (!mChildViewList.contains(child))
        {
            mChildViewList.add(child);
            mViewCacheList.remove(child);
            addView(child, mItemParams);
        }
    }

    protected void removeAllItemViews()
    {
        if (!this.mIsAdapterChanged)
        {
            mViewCacheList.addAll(mChildViewList);
        }
        mChildViewList.clear();
        removeAllViews();
    }


    public void setAdapter(BaseAutoWrapAdapter adapter)
    {
        if (adapter != mAdapter)
        {
            this.mIsAdapterChanged = true;
        }
        this.mAdapter = adapter;
        notifyDataChanged();
        // Cleared after the refresh, so later refreshes keep reusing views.
        this.mIsAdapterChanged = false;
    }

    public static abstract class BaseAutoWrapAdapter<Bean>
    {
        private final String TAG = "jue_yue";
        protected final List<Bean> mList = new ArrayList<>();
        AutoWrapLayout mAutoWrapLayout;

        public abstract View getView(Context context);

        public abstract void bindView(View autoWrapLayout, View view, int position);

        private void setAutoWrapLayout(AutoWrapLayout autoWrapLayout)
        {
            this.mAutoWrapLayout = autoWrapLayout;
        }

        public void setList(List<Bean> list)
        {
            mList.clear();
            if (list != null)
            {
                mList.addAll(list);
                Log.d(TAG, "setList.size = " + mList.size());
            } else
            {
                Log.d(TAG, "setList: size = 0");
            }
        }


        public List<Bean> getList()
        {
            List<Bean> beanList = new ArrayList<>();
            beanList.addAll(mList);
            Log.d(TAG, "getList.size = " + beanList.size());
            return beanList;
        }

        public int getItemCount()
        {
            return mList.size();
        }

        /**
         * mAutoWrapLayout stays null until a layout has refreshed with this adapter, so calling
         * this earlier throws NullPointerException.
         */
        public void notifyDataChanged()
        {
            mAutoWrapLayout.notifyDataChanged();
        }
    }
}
