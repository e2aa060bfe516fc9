package com.ixdavo.ifationcommunity.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdavo.ifationcommunity.R;

/**
 * Page indicator dots of a pager. The dots are ImageViews placed in the LinearLayout with id
 * cycle_points_layout, looked up in the given view, or in the activity when the view is null.
 * The current page shows the "on" image, the others the "off" image.
 */
public class CyclePonits {

    private LinearLayout cyclePointsLayout;
    private int pointOnRes;
    private int pointOffRes;
    private ImageView[] points;

    public CyclePonits(Activity activity, View view, int count, int pointOnRes, int pointOffRes) {
        this.pointOnRes = pointOnRes;
        this.pointOffRes = pointOffRes;
        if (view != null) {
            cyclePointsLayout = (LinearLayout) view.findViewById(R.id.cycle_points_layout);
        } else {
            cyclePointsLayout = (LinearLayout) activity.findViewById(R.id.cycle_points_layout);
        }
        // The dots sit in one centred row.
        cyclePointsLayout.setOrientation(LinearLayout.HORIZONTAL);
        cyclePointsLayout.setGravity(Gravity.CENTER);
        setPoints(activity, count);
    }

    public LinearLayout getCyclePointsLayout() {
        return cyclePointsLayout;
    }

    /**
     * Replaces the dots with count new ones, the first one shown as current.
     */
    public void setPoints(Activity activity, int count) {
        cyclePointsLayout.removeAllViews();
        points = new ImageView[count];
        int margin = (int) (4 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            point.setLayoutParams(params);
            point.setImageResource(i == 0 ? pointOnRes : pointOffRes);
            points[i] = point;
            cyclePointsLayout.addView(point);
        }
    }

    /**
     * Marks the dot at position as current. A position past the last dot marks none.
     */
    public void showCurPoint(int position) {
        if (points == null) {
            return;
        }
        for (int i = 0; i < points.length; i++) {
            points[i].setImageResource(i == position ? pointOnRes : pointOffRes);
        }
    }
}
