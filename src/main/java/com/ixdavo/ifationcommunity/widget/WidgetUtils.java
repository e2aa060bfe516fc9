package com.ixdavo.ifationcommunity.widget;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Helpers for sizing widgets by hand.
 */
public class WidgetUtils {

    /**
     * Height in px of one grid item: the first item view of the adapter, measured without limits.
     * An adapter with no items gives 0.
     */
    public static int getGridViewItemHight(ListAdapter adapter, GridView gridView) {
        if (adapter == null || adapter.getCount() == 0) {
            return 0;
        }
        View item = adapter.getView(0, null, gridView);
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return item.getMeasuredHeight();
    }
}
