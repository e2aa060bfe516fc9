/* Stand-in for the LtViews widget library (com.lt.ltviews, not served by any registry): only the members this app calls. */
package com.lt.ltviews.lt_scrollimageview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lt.ltviews.lt_listener.OnRvItemClickListener;

/**
 * Image banner: a horizontal pager of images loaded from URLs, turning to the next image every
 * few seconds (after the last it starts again with the first), with a row of dots marking the
 * current image.
 */
public class LtScrollImageView extends FrameLayout {
    private final RecyclerView mRecyclerView;
    private final LinearLayout mDotLayout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String[] mUrls = new String[0];
    private int mDelayMillis;
    private int mScrollMillis;
    private int mPointOnRes;
    private int mPointOffRes;
    private int mDefaultRes;
    private int mIvMargin;
    private int mCurrent;
    private OnRvItemClickListener mOnRvItemClickListener;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            if (mUrls.length > 1) {
                int next = (mCurrent + 1) % mUrls.length;
                if (next == 0) {
                    mRecyclerView.scrollToPosition(0);
                    setCurrent(0);
                } else {
                    LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
                        @Override
                        protected int calculateTimeForScrolling(int dx) {
                            return mScrollMillis > 0 ? mScrollMillis : super.calculateTimeForScrolling(dx);
                        }
                    };
                    scroller.setTargetPosition(next);
                    mRecyclerView.getLayoutManager().startSmoothScroll(scroller);
                }
                mHandler.postDelayed(this, mDelayMillis);
            }
        }
    };

    public LtScrollImageView(Context context) {
        this(context, null);
    }

    public LtScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        setCurrent(position);
                    }
                }
            }
        });
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDotLayout = new LinearLayout(context);
        mDotLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        int margin = (int) (8 * context.getResources().getDisplayMetrics().density);
        dotParams.setMargins(margin, margin, margin, margin);
        addView(mDotLayout, dotParams);
    }

    /**
     * @param urls         the images
     * @param delayMillis  time each image stays before the next one
     * @param scrollMillis time the slide to the next image takes
     * @param pointOnRes   dot drawable of the current image
     * @param pointOffRes  dot drawable of the other images
     * @param defaultRes   drawable shown while an image loads or when it fails
     */
    public LtScrollImageView init(String[] urls, int delayMillis, int scrollMillis, int pointOnRes,
                                  int pointOffRes, int defaultRes) {
        mUrls = urls == null ? new String[0] : urls;
        mDelayMillis = delayMillis;
        mScrollMillis = scrollMillis;
        mPointOnRes = pointOnRes;
        mPointOffRes = pointOffRes;
        mDefaultRes = defaultRes;
        mCurrent = 0;
        mRecyclerView.setAdapter(new ImageAdapter());
        buildDots();
        mHandler.removeCallbacks(mTurnPage);
        if (mDelayMillis > 0) {
            mHandler.postDelayed(mTurnPage, mDelayMillis);
        }
        return this;
    }

    /**
     * Space in pixels between two dots.
     */
    public LtScrollImageView setIvMargin(int margin) {
        mIvMargin = margin;
        buildDots();
        return this;
    }

    public LtScrollImageView setPosition(LtPosition position) {
        LayoutParams lp = (LayoutParams) mDotLayout.getLayoutParams();
        if (position == LtPosition.LEFT) {
            lp.gravity = Gravity.BOTTOM | Gravity.START;
        } else if (position == LtPosition.RIGHT) {
            lp.gravity = Gravity.BOTTOM | Gravity.END;
        } else {
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        mDotLayout.setLayoutParams(lp);
        return this;
    }

    public LtScrollImageView setOnRvItemClickListener(OnRvItemClickListener listener) {
        mOnRvItemClickListener = listener;
        return this;
    }

    private void buildDots() {
        mDotLayout.removeAllViews();
        for (int i = 0; i < mUrls.length; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.leftMargin = mIvMargin;
            }
            mDotLayout.addView(dot, lp);
        }
        setCurrent(mCurrent);
    }

    private void setCurrent(int position) {
        mCurrent = position;
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            ImageView dot = (ImageView) mDotLayout.getChildAt(i);
            int res = i == position ? mPointOnRes : mPointOffRes;
            if (res != 0) {
                dot.setImageResource(res);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.removeCallbacks(mTurnPage);
        if (mDelayMillis > 0 && mUrls.length > 1) {
            mHandler.postDelayed(mTurnPage, mDelayMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTurnPage);
        super.onDetachedFromWindow();
    }

    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            if (mDefaultRes != 0) {
                Glide.with(getContext()).load(mUrls[position]).placeholder(mDefaultRes)
                        .error(mDefaultRes).into(imageView);
            } else {
                Glide.with(getContext()).load(mUrls[position]).into(imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (mOnRvItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                        mOnRvItemClickListener.onItemClick(v, adapterPosition);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mUrls.length;
        }
    }
}
