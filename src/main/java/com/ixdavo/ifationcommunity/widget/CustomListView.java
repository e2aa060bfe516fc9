/*
 * Draws the index over the rows in dispatchDraw, splitting the whole view height evenly among the
 * sections. A touch that starts inside the right-hand strip takes the gesture: each event until
 * ACTION_UP or ACTION_CANCEL maps its y position to a section and selects that section's first
 * row, and the list does not scroll. Touches elsewhere go to ListView as usual.
 */
package com.ixdavo.ifationcommunity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * ListView with an index bar on its right edge. When the adapter is a SectionIndexer and index
 * scrolling is enabled (the default), the section titles are drawn down the right edge and touching
 * one jumps to its first row. Other adapters show no bar.
 */
public class CustomListView extends ListView {

    private boolean indexScrollEnabled = true;
    private final Paint indexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Width of both the touch strip and the text column, 20 dp turned into pixels.
     */
    private float indexBarWidth;
    /**
     * Set on ACTION_DOWN inside the strip and kept for the gesture, so a drag that leaves the
     * strip still moves the index.
     */
    private boolean touchingIndex;

    public CustomListView(Context context) {
        super(context);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        indexBarWidth = 20 * density;
        indexPaint.setColor(Color.GRAY);
        indexPaint.setTextSize(12 * density);
        indexPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexScrollEnabled(boolean enabled) {
        indexScrollEnabled = enabled;
        invalidate();
    }

    private Object[] getIndexSections() {
        if (!indexScrollEnabled) {
            return null;
        }
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof SectionIndexer)) {
            return null;
        }
        Object[] sections = ((SectionIndexer) adapter).getSections();
        // An empty section array counts as no index, so drawing and touch both fall back.
        return sections == null || sections.length == 0 ? null : sections;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Object[] sections = getIndexSections();
        if (sections == null) {
            return;
        }
        // e.g. 26 sections on a 780 px view give 30 px slots.
        float itemHeight = (float) getHeight() / sections.length;
        float x = getWidth() - indexBarWidth / 2;
        for (int i = 0; i < sections.length; i++) {
            // Subtracting the mean of descent and ascent centres the text vertically on the slot's
            // middle.
            float y = itemHeight * i + itemHeight / 2 - (indexPaint.descent() + indexPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(sections[i]), x, y, indexPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] sections = getIndexSections();
        if (sections != null) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN && ev.getX() >= getWidth() - indexBarWidth) {
                touchingIndex = true;
            }
            if (touchingIndex) {
                // e.g. y 400 on 780 px with 26 sections gives 13.3, section 13; the clamps cover a
                // finger dragged above or below the view.
                int section = (int) (ev.getY() / getHeight() * sections.length);
                if (section < 0) {
                    section = 0;
                } else if (section >= sections.length) {
                    section = sections.length - 1;
                }
                // With header views getAdapter returns a HeaderViewListAdapter, which is no
                // SectionIndexer, so no bar shows and header offsets never need adding.
                setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    touchingIndex = false;
                }
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
