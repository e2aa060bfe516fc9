/*
 * Sets the top offset of each RecyclerView item to space pixels, except at the start of the list.
 * With isSpace true only position 0 gets no gap; with isSpace false positions 0 to 3 get none.
 */
package com.vallavel.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private boolean isSpace;

    public SpaceItemDecoration(int space, boolean isSpace) {
        this.space = space;
        this.isSpace = isSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example with space 10: if isSpace is true, position 0 gets top 0 and position 1 gets 10;
        // if isSpace is false, position 3 gets 0 and position 4 gets 10.
        if (parent.getChildLayoutPosition(view) == 0 && isSpace) {
            outRect.top = 0;
        } else if (!isSpace && parent.getChildLayoutPosition(view) < 4) {
            outRect.top = 0;
        } else {
            outRect.top = space;
        }
    }

}
