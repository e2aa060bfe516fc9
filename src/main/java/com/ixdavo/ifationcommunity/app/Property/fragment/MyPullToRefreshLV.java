/*
 * A pull-to-refresh list that keeps touch gestures for itself and can blank its pull and release
 * hints, leaving only a text shown while refreshing or loading more.
 */
package com.ixdavo.ifationcommunity.app.Property.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyPullToRefreshLV extends PullToRefreshListView {

	public MyPullToRefreshLV(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);

	}

	public MyPullToRefreshLV(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public MyPullToRefreshLV(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyPullToRefreshLV(Context context) {
		super(context);
	}


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This is asked on every event, so a scrolling parent never takes over the gesture and
        // vertical drags stay with this list even inside another scrolling container.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }
    
    public void initRefreshTips(){
	    	    // The first proxy covers only the top, pull-down loading view and the second only
	    	    // the bottom, pull-up one; empty labels hide the pull and release hints.
	    	    ILoadingLayout headerLayout0 = getLoadingLayoutProxy(true, false);
                headerLayout0.setPullLabel("");
                headerLayout0.setRefreshingLabel("正在刷新...");
                headerLayout0.setReleaseLabel("");
	            ILoadingLayout footerLayout0 = getLoadingLayoutProxy(false, true);
	            footerLayout0.setPullLabel("");
	            footerLayout0.setRefreshingLabel("正在载入...");
	            footerLayout0.setReleaseLabel("");
	    
}

}
