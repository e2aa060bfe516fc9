/* Stand-in for Chris Banes' Android-PullToRefresh library (com.handmark.pulltorefresh, not served as a jar/aar): only the members this app calls. */
package com.handmark.pulltorefresh.library;

/**
 * Texts of a pull indicator.
 */
public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
