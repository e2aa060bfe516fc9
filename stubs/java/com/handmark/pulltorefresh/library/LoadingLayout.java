/* Stand-in for Chris Banes' Android-PullToRefresh library (com.handmark.pulltorefresh, not served as a jar/aar): only the members this app calls. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The indicator shown above (start) or below (end) the list: a spinner and a label. It has no
 * height while idle; while pulling its height follows the finger; while refreshing it keeps a
 * fixed height.
 */
class LoadingLayout extends FrameLayout implements ILoadingLayout {
    private final LinearLayout mInner;
    private final ProgressBar mProgress;
    private final TextView mLabel;
    private final int mRefreshingHeight;
    private CharSequence mPullLabel = "下拉刷新";
    private CharSequence mRefreshingLabel = "正在刷新...";
    private CharSequence mReleaseLabel = "松开刷新";

    LoadingLayout(Context context, boolean start) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mRefreshingHeight = (int) (48 * density);
        if (!start) {
            mPullLabel = "上拉加载";
            mRefreshingLabel = "正在载入...";
            mReleaseLabel = "松开加载";
        }
        mInner = new LinearLayout(context);
        mInner.setOrientation(LinearLayout.HORIZONTAL);
        mInner.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mInner.addView(mProgress, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLabel = new TextView(context);
        mLabel.setPadding((int) (8 * density), 0, 0, 0);
        mInner.addView(mLabel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mInner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        reset();
    }

    int getRefreshingHeight() {
        return mRefreshingHeight;
    }

    private void setInnerHeight(int height) {
        ViewGroup.LayoutParams lp = mInner.getLayoutParams();
        lp.height = height;
        mInner.setLayoutParams(lp);
    }

    /**
     * Pulled by distance pixels: shows the pull label, or the release label once the pull is
     * long enough to refresh.
     */
    void onPull(int distance) {
        mInner.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        mLabel.setText(distance >= mRefreshingHeight ? mReleaseLabel : mPullLabel);
        setInnerHeight(Math.max(0, distance));
    }

    void refreshing() {
        mInner.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.VISIBLE);
        mLabel.setText(mRefreshingLabel);
        setInnerHeight(mRefreshingHeight);
    }

    void reset() {
        setInnerHeight(0);
        mInner.setVisibility(View.GONE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }
}
