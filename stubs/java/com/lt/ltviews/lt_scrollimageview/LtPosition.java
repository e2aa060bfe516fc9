/* Stand-in for the LtViews widget library (com.lt.ltviews, not served by any registry): only the members this app calls. */
package com.lt.ltviews.lt_scrollimageview;

/**
 * Where the row of page dots sits along the bottom of the banner.
 */
public enum LtPosition {
    LEFT, CENTER, RIGHT
}
