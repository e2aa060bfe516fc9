/*
 * Lays out a list row with its first child filling the row and its second child placed just past
 * the right edge, then reveals that second child by scrolling the row's contents sideways, from 0
 * up to the second child's width. Direct moves go through scrollByClamped. Animated moves go
 * through smoothScrollTo, which starts the Scroller that computeScroll steps each frame. The
 * nested listener watches touches on the RecyclerView and drags the row under the finger once the
 * motion is clearly horizontal. On release it snaps that row open or closed and remembers which
 * single row is open.
 */
package com.telbetia.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * List row whose first child is the content and whose second child is a menu laid out to the
 * right of it; swiping the row left reveals the menu. The swipe is driven by
 * {@link OnSwipeItemTouchListener} set on the RecyclerView.
 */
public class SwipeItemLayout extends ViewGroup {
    /**
     * Drives the open and close animations; computeScroll reads it on each frame.
     */
    private final Scroller mScroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        // A row with one child still works: it simply has nothing to reveal.
        View menu = getChildCount() > 1 ? getChildAt(1) : null;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            height = content.getMeasuredHeight();
            // With no width limit from the parent, the row takes the content's own width rather
            // than a size of 0.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = content.getMeasuredWidth();
            }
        }
        if (menu != null) {
            // The menu picks its own width but is forced to the content's height, so both children
            // line up in one strip.
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getChildAt(0);
        if (content != null) {
            // The content covers the whole visible row at scroll 0.
            content.layout(0, 0, width, height);
        }
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // Starting at x = width places the menu off screen; a scroll of menuWidth brings it
            // exactly into view.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), height);
        }
    }

    /**
     * Width of the menu, which is also the largest scroll.
     */
    int getMenuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    boolean isOpen() {
        // Any positive scroll counts as open, including a row that is only partly dragged.
        return getScrollX() > 0;
    }

    void scrollByClamped(int dx) {
        // Keeps the scroll inside [0, menuWidth]. With a menu 200 wide at scroll 150, dx 80 gives
        // 230, which is clamped to 200; dx -200 gives -50, which is clamped to 0.
        int x = Math.max(0, Math.min(getMenuWidth(), getScrollX() + dx));
        scrollTo(x, 0);
    }

    void smoothScrollTo(int x) {
        // Aborting first means a new animation starts from wherever the row is now, not from where
        // an earlier animation would have ended.
        mScroller.abortAnimation();
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        // The redraw triggers computeScroll, which moves the row along the 250 ms animation.
        invalidate();
    }

    public void open() {
        smoothScrollTo(getMenuWidth());
    }

    public void close() {
        smoothScrollTo(0);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            // Asks for another frame for as long as the Scroller is still running.
            postInvalidate();
        }
    }

    /**
     * Handles the swipe for every SwipeItemLayout row of a RecyclerView: a horizontal drag moves
     * the touched row, letting go opens it when more than half the menu shows, and touching
     * another row first closes the open one.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        /**
         * Distance in pixels a finger must move before the motion counts as a drag.
         */
        private final int mTouchSlop;
        /**
         * Row found under the finger at touch-down, or null when the touch missed every row.
         */
        private SwipeItemLayout mTouched;
        /**
         * Row left open by the last release, if any; at most one row is tracked.
         */
        private SwipeItemLayout mOpened;
        private float mDownX;
        private float mDownY;
        private float mLastX;
        private boolean mDragging;
        /**
         * True when touch-down closed another open row; the whole gesture is then swallowed and
         * moves nothing.
         */
        private boolean mConsume;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /**
         * Depth-first search that returns the view itself or its first SwipeItemLayout descendant,
         * or null if there is none.
         */
        private static SwipeItemLayout findSwipeItem(View view) {
            if (view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeItemLayout found = findSwipeItem(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Each gesture starts from a clean state, so flags from the previous gesture
                    // never leak into it.
                    mDownX = e.getX();
                    mDownY = e.getY();
                    mLastX = mDownX;
                    mDragging = false;
                    mConsume = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    mTouched = child == null ? null : findSwipeItem(child);
                    // Touching anywhere other than the open row closes that row. Returning true
                    // makes RecyclerView send the rest of the gesture to onTouchEvent, which
                    // ignores it because mConsume is set. This stops the same touch from also
                    // clicking or dragging something.
                    if (mOpened != null && mOpened != mTouched) {
                        mOpened.close();
                        mOpened = null;
                        mConsume = true;
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (mTouched == null || mConsume) {
                        return mConsume;
                    }
                    float dx = e.getX() - mDownX;
                    float dy = e.getY() - mDownY;
                    // With a slop of 16, dx 20 and dy 5 starts a drag; dx 20 and dy 30 does not,
                    // so the list can scroll vertically instead.
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mDragging = true;
                        // Resetting mLastX here means movement made before the drag started is not
                        // applied to the row.
                        mLastX = e.getX();
                        // Keeps the RecyclerView's ancestors from taking the horizontal gesture
                        // away while the row is being dragged.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    return mConsume;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            // RecyclerView passes events here only after onInterceptTouchEvent returned true. A
            // gesture that only closed another row stops here.
            if (mConsume || mTouched == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (mDragging) {
                        // Moving the finger left lowers x, so the scroll grows and shows more of
                        // the menu: lastX 300 and x 280 scroll the row by +20.
                        mTouched.scrollByClamped((int) (mLastX - e.getX()));
                        mLastX = e.getX();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The row snaps open past half the menu width. With a menu 200 wide, scroll
                    // 101 opens it and scroll 100 closes it.
                    if (mTouched.getScrollX() > mTouched.getMenuWidth() / 2) {
                        mTouched.open();
                        mOpened = mTouched;
                    } else {
                        mTouched.close();
                        // Closing the row that was open clears the record, so the next touch-down
                        // does not try to close it again.
                        if (mOpened == mTouched) {
                            mOpened = null;
                        }
                    }
                    mDragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
