/*
 * LinearLayout that reads a '|'-separated label attribute from XML and inflates one
 * item_title_layout row into itself per label. Item holds a label, value and position, and
 * OnItemClickListener is the callback type it stores for items.
 */
package com.telbetia.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TitleLayout extends LinearLayout {

    public static final int TYPE_NORMAL = 0x01;
    public static final int TYPE_CLICKABLE = 0x02;

    private final List<Item> mItemList = new ArrayList<>();

    private final List<TextView> mTextViewList = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;

    public TitleLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        // The typed array is recycled right after the string is read; the label attribute must be
        // present, since a null string would make split throw.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout);
        String string = typedArray.getString(R.styleable.TitleLayout_label);
        typedArray.recycle();
        // Labels are separated by a literal '|'
        String[] labels = string.split("\\|");
        for(String label : labels){
            // With this as root, each call appends the row here and returns this layout itself,
            // not the new row.
            LinearLayout linearLayout = (LinearLayout) inflate(context, R.layout.item_title_layout, this);
            linearLayout.getChildAt(0);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(Item item);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public void notifyItem(Item item){

    }

    /**
     * Holds one row's label, value and position.
     */
    public static class Item{

        private int type;

        private String label;

        private String value;

        private int position;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }



}
