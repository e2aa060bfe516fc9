/*
 * Builds a horizontal paging bar in code: four buttons (first, previous, next, last) with a
 * "current/total" label between the previous and next buttons. The view keeps a 1-based page index
 * and a page count. setPageCount keeps the index inside the count. Each button click moves the
 * index, refreshes the label, then notifies the registered OnPageChangedListener. onMeasure gives
 * the bar a fixed default size whenever the parent does not set an exact one.
 */
package com.telbetia.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分页控件
 */
public class PageFlitView extends LinearLayout {

    // 统一颜色风格
    public static final int DEFAULT_STROKE_COLOR = Color.parseColor("#5DD5D4");
    public static final int DEFAULT_TEXT_COLOR = Color.parseColor("#1976d2");
    /**
     * Content size in pixels used by onMeasure when the parent gives AT_MOST or UNSPECIFIED;
     * padding is added on top.
     */
    public static final int DEFAULT_WIDTH = 600;
    public static final int DEFAULT_HEIGHT = 40;
    private final String TAG = "PageFlitView";
    private TextView mTvPage;
    private ViewPager mUp;
    //总页数
    private int mPageCount = 0;
    /**
     * 1-based current page, or 0 while there are no pages; the button handlers and setPageCount
     * keep it in 1..mPageCount.
     */
    private int mPageIndex = 0;
    /**
     * May stay null; every call site checks for null before notifying.
     */
    private OnPageChangedListener mOnPageChangedListener;
    private Button mBtFirstPage;
    private Button mBtLastPage;
    private Button mBtNextPage;
    private Button mBtPreviousPage;

    public PageFlitView(Context context) {
        this(context, null);
    }

    public PageFlitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so the child views and their click handlers are created
     * exactly once per instance.
     */
    public PageFlitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView1();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        // For example, AT_MOST with left and right padding of 10 becomes EXACTLY 620; an EXACTLY
        // spec from the parent passes through unchanged.
        int width = ((widthModel == MeasureSpec.AT_MOST) || (widthModel == MeasureSpec.UNSPECIFIED))
                ? MeasureSpec.makeMeasureSpec(getPaddingLeft() + DEFAULT_WIDTH + getPaddingRight(), MeasureSpec.EXACTLY)
                : widthMeasureSpec;
        int height = ((heightModel == MeasureSpec.AT_MOST) || (heightModel == MeasureSpec.UNSPECIFIED))
                ? MeasureSpec.makeMeasureSpec(getPaddingTop() + DEFAULT_HEIGHT + getPaddingBottom(), MeasureSpec.EXACTLY)
                : heightMeasureSpec;
        super.onMeasure(width, height);

    }

    /**
     * 设置页总数
     *
     * @param pageCount
     */
    public void setPageCount(final int pageCount) {
        Log.d(TAG, "setPageCount: pageCount = " + pageCount);
        if (pageCount < 0) {
            throw new IllegalArgumentException("pageCount 不能小于0");
        }

        final int oldPageCount = mPageCount;
        mPageCount = pageCount;
        // With no pages the index drops to 0, which makes all four click guards false (0 > 1 and 0
        // < 0 both fail).
        if (mPageCount == 0) {
            mPageIndex = 0;
            mTvPage.setText("0/0");
        } else {
            // Clamps the kept index into range, e.g. index 7 with a new count of 5 becomes 5 and
            // shows "5/5"; index 0 from an empty state becomes 1.
            if (mPageIndex <= 0) {
                mPageIndex = 1;
            } else if (mPageIndex > mPageCount) {
                mPageIndex = mPageCount;
            }
            mTvPage.setText(mPageIndex + "/" + pageCount);
        }
        // Fires only when the count actually differs; an index clamped above does not trigger
        // onPageChanged.
        if (null != mOnPageChangedListener && mPageCount != oldPageCount) {
            mOnPageChangedListener.onPageCountChanged(mPageCount, oldPageCount);
        }
    }

    /**
     * 添加监听器
     *
     * @param onPageChangedListener
     */
    public void setOnPageChangedListener(final OnPageChangedListener onPageChangedListener) {
        mOnPageChangedListener = onPageChangedListener;
    }

    // 初始化界面
    private void initView1() {
        // One drawable instance serves as the background for all five children: white fill, 1px
        // stroke.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(1, DEFAULT_STROKE_COLOR);
        drawable.setColor(Color.WHITE);

        mBtFirstPage = new Button(getContext());
        mBtPreviousPage = new Button(getContext());
        mBtNextPage = new Button(getContext());
        mBtLastPage = new Button(getContext());

        mTvPage = new TextView(getContext());

        mBtFirstPage.setTextColor(DEFAULT_TEXT_COLOR);
        mBtPreviousPage.setTextColor(DEFAULT_TEXT_COLOR);
        mBtNextPage.setTextColor(DEFAULT_TEXT_COLOR);
        mBtLastPage.setTextColor(DEFAULT_TEXT_COLOR);
        mTvPage.setTextColor(DEFAULT_TEXT_COLOR);

        mBtFirstPage.setText("首页");
        mBtPreviousPage.setText("上一页");
        mBtNextPage.setText("下一页");
        mBtLastPage.setText("尾页");

        mTvPage.setText("0/0");

        mBtFirstPage.setGravity(Gravity.CENTER);
        mBtPreviousPage.setGravity(Gravity.CENTER);
        mBtNextPage.setGravity(Gravity.CENTER);
        mBtLastPage.setGravity(Gravity.CENTER);

        mTvPage.setGravity(Gravity.CENTER);

        mBtFirstPage.setBackground(drawable);
        mBtPreviousPage.setBackground(drawable);
        mBtNextPage.setBackground(drawable);
        mBtLastPage.setBackground(drawable);
        mTvPage.setBackground(drawable);

        // Zero width with weight 1 splits the row equally among the five children; -1 is
        // MATCH_PARENT height.
        LayoutParams lp = new LayoutParams(0, -1);
        lp.weight = 1;
        lp.setMargins(0, 0, 0, 0);

        // lp1 leaves a 5px gap to the right of each child except the last, which uses lp.
        LayoutParams lp1 = new LayoutParams(0, -1);
        lp1.weight = 1;
        lp1.setMargins(0, 0, 5, 0);

        // Insertion order fixes the left-to-right layout: first, previous, label, next, last.
        addView(mBtFirstPage, lp1);
        addView(mBtPreviousPage, lp1);
        addView(mTvPage, lp1);
        addView(mBtNextPage, lp1);
        addView(mBtLastPage, lp);

        initListener();
    }

    // 给添加的按钮注册监听事件
    private void initListener() {
        // Each handler follows the same order: save the old index, change mPageIndex, update the
        // label, then call the listener with the new index, the old index and the count.
        mBtFirstPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard makes a click on page 1 (or with no pages) a no-op that sends no
                // event.
                if (mPageIndex > 1) {
                    final int oldPageIndex = mPageIndex;
                    mPageIndex = 1;
                    onPageLabelChanged(mPageIndex, mPageCount);
                    if (null != mOnPageChangedListener) {
                        mOnPageChangedListener.onPageChanged(mPageIndex, oldPageIndex, mPageCount);
                    }
                }
            }
        });

        mBtLastPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the last page, e.g. from 2 of 9 to 9, reporting oldIndex 2.
                if (mPageIndex < mPageCount) {
                    final int oldPageIndex = mPageIndex;
                    mPageIndex = mPageCount;
                    onPageLabelChanged(mPageIndex, mPageCount);

                    if (null != mOnPageChangedListener) {
                        mOnPageChangedListener.onPageChanged(mPageIndex, oldPageIndex, mPageCount);
                    }
                }
            }
        });

        // Steps back by one and stops at page 1.
        mBtPreviousPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPageIndex > 1) {
                    final int oldPageIndex = mPageIndex;
                    mPageIndex--;
                    onPageLabelChanged(mPageIndex, mPageCount);

                    if (null != mOnPageChangedListener) {
                        mOnPageChangedListener.onPageChanged(mPageIndex, oldPageIndex, mPageCount);
                    }
                }
            }
        });

        // Steps forward by one and stops at mPageCount; with a count of 0 the guard 0 < 0 blocks
        // it.
        mBtNextPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPageIndex < mPageCount) {
                    final int oldPageIndex = mPageIndex;
                    mPageIndex++;
                    onPageLabelChanged(mPageIndex, mPageCount);

                    if (null != mOnPageChangedListener) {
                        mOnPageChangedListener.onPageChanged(mPageIndex, oldPageIndex, mPageCount);
                    }
                }
            }
        });
    }

    /**
     * Builds the label from the arguments rather than the fields, so callers pass the already
     * updated index.
     */
    private void onPageLabelChanged(int pageIndex, int pageCount) {
        mTvPage.setText(pageIndex + "/" + pageCount);
    }

    /**
     * Stores the value as given and refreshes the label; unlike the buttons, it calls no listener
     * and does not clamp to the page count.
     */
    public void setPageIndex(final int pageIndex) {
        mPageIndex = pageIndex;
        mTvPage.setText(mPageIndex + "/" + mPageCount);
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    /**
     * Callbacks run on the thread that handled the click or called setPageCount.
     */
    public static interface OnPageChangedListener {
        /**
         * 页码改变的事件
         *
         * @param index 新页号
         * @param oldIndex 旧页号
         * @param totalCount 总页数
         */
        void onPageChanged(int index, int oldIndex, int totalCount);

        /**
         * 页总数改变的事件
         *
         * @param newTotalCount 新总页数
         * @param oldTotalCount 旧总页数
         */
        void onPageCountChanged(int newTotalCount, int oldTotalCount);
    }
}
