/*
 * A standalone view paired with a list through setListView. Each draw and touch asks the list's
 * adapter for sections again, unwrapping a HeaderViewListAdapter so lists with header views still
 * work, and splits the view's height evenly among the sections. ACTION_DOWN and ACTION_MOVE map
 * the y position to a section and select its first row, shifted by the header count; every event
 * is consumed while sections exist.
 */
package com.ixdavo.ifationcommunity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Letter index bar for a ListView whose adapter is a SectionIndexer. It draws the adapter's
 * sections from top to bottom; touching or dragging over one scrolls the list to the section's
 * first row. Before a list is set, or when the adapter gives no sections, nothing is drawn.
 */
public class Sidebar extends View {

    private ListView listView;
    /** Kept as given by setListView; it does not change what is drawn. */
    private int type;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Sidebar(Context context) {
        super(context);
        init(context);
    }

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Sidebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Invalidates so the letters appear at once; a later adapter change shows only on the next
     * redraw.
     */
    public void setListView(ListView listView, int type) {
        this.listView = listView;
        this.type = type;
        invalidate();
    }

    private SectionIndexer getIndexer() {
        if (listView == null) {
            return null;
        }
        ListAdapter adapter = listView.getAdapter();
        // addHeaderView makes getAdapter return a wrapper; the SectionIndexer is the adapter
        // inside it.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    private Object[] getSections() {
        SectionIndexer indexer = getIndexer();
        if (indexer == null) {
            return null;
        }
        Object[] sections = indexer.getSections();
        return sections == null || sections.length == 0 ? null : sections;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Object[] sections = getSections();
        if (sections == null) {
            return;
        }
        // e.g. 27 sections in 540 px give 20 px slots, the first centred on y 10.
        float itemHeight = (float) getHeight() / sections.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < sections.length; i++) {
            float y = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(sections[i]), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] sections = getSections();
        if (sections == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // e.g. y 205 in 540 px with 27 sections gives 10.25, section 10; a drag past the
                // top or bottom is clamped to the first or last section.
                int section = (int) (event.getY() / getHeight() * sections.length);
                if (section < 0) {
                    section = 0;
                } else if (section >= sections.length) {
                    section = sections.length - 1;
                }
                int position = getIndexer().getPositionForSection(section);
                // getPositionForSection counts rows of the wrapped adapter, while setSelection
                // counts the list's rows including headers, so the header count is added.
                listView.setSelection(position + listView.getHeaderViewsCount());
                return true;
            default:
                // UP, CANCEL and other actions are consumed too, so the view keeps the whole
                // gesture but the list does not move on them.
                return true;
        }
    }
}
