/*
 * Paging control that shows a page label between first, previous, next and last buttons, which
 * move a 1-based page index toward 1 or the page count and report each move to an optional
 * listener. The constructor reads text and stroke colors from XML attributes, inflates its layout
 * into itself, tints the label and buttons, and then wires the click handlers. Callers set the
 * range with reset, which validates the values and redraws the label. Button clicks then change
 * the index, redraw the label and call onPageChanged with the new index, old index and count. A
 * count and index of zero is the empty state, shown as 0/0, where every button ignores clicks.
 */
package com.telbetia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.common.R;

/**
 * 页码翻页器
 */
public class PageFlingView extends LinearLayout {

    private final String TAG = "jue_yue";

    /**
     * 最大页数，从1开始，0为空页
     */
    private int mPageCount = 0;
    /**
     * 当前页码
     */
    private int mPageIndex = 0;

    /**
     * Fallback color for the label and button text, used when the XML does not set labelTextColor;
     * the next line does the same for the border stroke.
     */
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#1976d2");
    private static final int DEFAULT_STROKE_COLOR = Color.parseColor("#1976d2");

    private Button mBtFirstPage, mBtPreviousPage, mBtNextPage, mBtLastPage;
    private TextView mTvPage;

    /**
     * Optional; every click handler checks it for null before calling, so passing null to the
     * setter just stops notifications.
     */
    private OnPageChangedListener mOnPageChangedListener;

    public PageFlingView(Context context) {
        this(context, null);
    }

    public PageFlingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageFlingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray is recycled before inflation because only the two resolved colors are
        // needed afterwards.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Common_View);
        int textColor = ta.getColor(R.styleable.Common_View_labelTextColor, DEFAULT_TEXT_COLOR);
        int strokeColor = ta.getColor(R.styleable.Common_View_myStrokeColor, DEFAULT_STROKE_COLOR);
        ta.recycle();

        // Passing this as the parent attaches the layout to this LinearLayout, so root is this
        // view and the ids are looked up among its children.
        View root = inflate(getContext(), R.layout.view_page_fling, this);
        mBtFirstPage = (Button) root.findViewById(R.id.button_first_page);
        mBtPreviousPage = (Button) root.findViewById(R.id.button_previous_page);
        mBtNextPage = (Button) root.findViewById(R.id.button_next_page);
        mBtLastPage = (Button) root.findViewById(R.id.button_last_page);
        mTvPage = (TextView) root.findViewById(R.id.text_view_page);

        mTvPage.setTextColor(textColor);
        mBtFirstPage.setTextColor(textColor);
        mBtPreviousPage.setTextColor(textColor);
        mBtNextPage.setTextColor(textColor);
        mBtLastPage.setTextColor(textColor);

        ((GradientDrawable) mTvPage.getBackground().mutate()).setStroke(1, strokeColor);
        ((GradientDrawable) mBtFirstPage.getBackground().mutate()).setStroke(1, strokeColor);
        ((GradientDrawable) mBtPreviousPage.getBackground().mutate()).setStroke(1, strokeColor);
        ((GradientDrawable) mBtNextPage.getBackground().mutate()).setStroke(1, strokeColor);
        ((GradientDrawable) mBtLastPage.getBackground().mutate()).setStroke(1, strokeColor);

        // Handlers are attached last because they read the button fields assigned above.
        initListener();
    }

    private void initListener() {
        mBtFirstPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to page 1 only when the index is above 1; for example, index 4 of 7
                // becomes 1 and the listener gets (1, 4, 7), while index 1 or the empty index 0
                // ignores the click.
                if (mPageIndex > 1) {
                    int oldPageIndex = mPageIndex;
                    mPageIndex = 1;
                    invalidatePageText();
                    if (mOnPageChangedListener != null) {
                        mOnPageChangedListener.onPageChanged(mPageIndex, oldPageIndex, mPageCount);
                    }
                }
            }
        });
        mBtLastPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped when already on the last page, including the empty 0/0 state; for
                // example, page 2 of 5 jumps to 5 and reports (5, 2, 5).
                if (mPageIndex < mPageCount) {
                    int oldPageIndex = mPageIndex;
                    mPageIndex = mPageCount;
                    invalidatePageText();
                    if (mOnPageChangedListener != null) {
                        mOnPageChangedListener.onPageChanged(mPageIndex, oldPageIndex, mPageCount);
                    }
                }
            }
        });
        mBtPreviousPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same guard as the first-page button, so this handler never steps below
                // 1; for example, 3 goes to 2 and reports (2, 3, count).
                if (mPageIndex > 1) {
                    int oldPageIndex = mPageIndex;
                    mPageIndex -= 1;
                    invalidatePageText();
                    if (mOnPageChangedListener != null) {
                        mOnPageChangedListener.onPageChanged(mPageIndex, oldPageIndex, mPageCount);
                    }
                }
            }
        });
        mBtNextPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps up by one only while below the count, so a click on the last page changes
                // nothing and fires no callback.
                if (mPageIndex < mPageCount) {
                    int oldPageIndex = mPageIndex;
                    mPageIndex += 1;
                    invalidatePageText();
                    if (mOnPageChangedListener != null) {
                        mOnPageChangedListener.onPageChanged(mPageIndex, oldPageIndex, mPageCount);
                    }
                }
            }
        });
    }

    /**
     * 更新页码
     *
     * @param pageCount 重置页码数
     */
    public void reset(int pageCount) {
        // Picks the start page from the count: reset(0) becomes reset(0, 0), the empty state, and
        // reset(5) becomes reset(5, 1).
        reset(pageCount, pageCount < 1 ? 0 : 1);
    }

    /**
     * 更新页码
     *
     * @param pageCount 重置页码数
     * @param pageIndex 更新页码
     */
    public void reset(int pageCount, int pageIndex) {
        // Rejects negative values and a zero index when pages exist, leaving the fields untouched
        // when it throws; a reset never calls the listener, only clicks do.
        if (pageCount < 0) {
            throw new IllegalArgumentException("pageCount can not < 0");
        }
        if (pageIndex < 0) {
            throw new IllegalArgumentException("pageIndex can not < 0");
        }
        if (pageIndex == 0 && pageCount > 0) {
            throw new IllegalArgumentException("when pageCount > 0,pageIndex can not = 0");
        }
        mPageCount = pageCount;
        mPageIndex = pageIndex;
        invalidatePageText();
    }

    private void invalidatePageText() {
        // Label is index/count, for example 3/10, or 0/0 when empty.
        mTvPage.setText(mPageIndex + "/" + mPageCount);
    }

    /**
     * 页码切换监听器
     */
    public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
        mOnPageChangedListener = onPageChangedListener;
    }

    /**
     * Current 1-based page, or 0 when the pager is empty.
     */
    public int getPageIndex() {
        return mPageIndex;
    }

    public int getPageCount() {
        return mPageCount;
    }

    /**
     * 页码切换监听器
     */
    public interface OnPageChangedListener {

        /**
         * 页码切换
         *
         * @param newPageIndex 切换后页码
         * @param oldPageIndex 切换前页码
         * @param pageCount    最大页数
         */
        void onPageChanged(int newPageIndex, int oldPageIndex, int pageCount);
    }
}
