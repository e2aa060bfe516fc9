/* Stand-in for the LtViews widget library (com.lt.ltviews, not served by any registry): only the members this app calls. */
package com.lt.ltviews.lt_listener;

import android.view.View;

public interface OnRvItemClickListener {
    void onItemClick(View view, int position);
}
