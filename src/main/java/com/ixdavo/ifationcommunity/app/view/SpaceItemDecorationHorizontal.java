/*
 * Adds a left gap of space pixels before each RecyclerView item, optionally leaving the first item
 * flush.
 */
package com.ixdavo.ifationcommunity.app.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecorationHorizontal extends RecyclerView.ItemDecoration {

    private int space;
    private boolean isSpace;
    public SpaceItemDecorationHorizontal(int space,boolean isSpace) {
        this.space=space;
        this.isSpace=isSpace;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With space 10 and isSpace true, position 0 gets 0 and positions 1 onward get 10. With
        // isSpace false, every item gets 10.
        if (parent.getChildLayoutPosition(view) == 0&&isSpace) {//首项不留左间距
            outRect.left = 0;
        } else {//间距处理
            outRect.left = space;
        }
    }
}
