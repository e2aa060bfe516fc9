/*
 * Extends the wrapping layout so compound-button items can be checked independently, and keeps two
 * lists that split the button children into checked and unchecked. Each refresh unchecks every
 * button while its listener is detached, so no callbacks fire. It then attaches a listener that
 * moves the button between the lists and reports its position to mOnMultiCheckedChangedListener.
 * setCheckedPosition and setCheckedAll only toggle buttons; the lists change through that
 * listener.
 */
package com.telbetia.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

public class AutoWrapMultiChoiceLayout extends AutoWrapLayout {
    protected OnMultiCheckedChangedListener mOnMultiCheckedChangedListener;
    /**
     * These live lists are returned to callers by the getters. Children that are not
     * CompoundButton are in neither list.
     */
    private List<View> mCheckedViewList = new ArrayList<>();
    private List<View> mUnCheckedViewList = new ArrayList<>();

    public AutoWrapMultiChoiceLayout(Context context) {
        super(context);
    }

    public AutoWrapMultiChoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoWrapMultiChoiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void notifyDataChanged() {
        super.notifyDataChanged();
        mCheckedViewList.clear();
        mUnCheckedViewList.clear();
        for (int i = 0; i < mChildViewList.size(); i++) {
            if (mChildViewList.get(i) instanceof CompoundButton) {
                CompoundButton compoundButton = (CompoundButton) mChildViewList.get(i);
                // Detached first, so the reset to unchecked below neither moves the button between
                // lists nor notifies the listener.
                compoundButton.setOnCheckedChangeListener(null);
                if (compoundButton.isChecked()) {
                    compoundButton.setChecked(false);
                }
                mUnCheckedViewList.add(compoundButton);
                // The position is fixed at refresh time and matches the child's index in
                // mChildViewList.
                compoundButton.setOnCheckedChangeListener(new SimpleCheckedChangedListener(i));
            }
        }
    }

    public List<View> getCheckedViewList() {
        return mCheckedViewList;
    }

    public List<View> getUnCheckedViewList() {
        return mUnCheckedViewList;
    }

    public void setCheckedPosition(int position, boolean isChecked) {
        if (position >= mChildViewList.size()) {
            throw new IndexOutOfBoundsException("setCheckedPosition index = " + position + " but child count = " + mChildViewList.size());
        }
        if (mChildViewList.get(position) instanceof CompoundButton) {
            CompoundButton compoundButton = (CompoundButton) mChildViewList.get(position);
            // Setting the state only when it really changes avoids a callback when the button
            // already matches.
            if (compoundButton.isChecked() != isChecked) {
                compoundButton.setChecked(isChecked);
            }
        } else {
            throw new IllegalArgumentException("setCheckedPosition: the view of position must be CompoundButton or its child");
        }
    }

    public void setCheckedAll(boolean isChecked) {
        if (isChecked) {
            int size = mUnCheckedViewList.size();
            // Always reads index 0, because each setChecked runs the listener, which removes that
            // button from the list being walked; the size is read once for the same reason.
            // Example: with 3 unchecked buttons, each pass checks the current first one until the
            // list is empty.
            for (int i = 0; i < size; i++) {
                ((CompoundButton) mUnCheckedViewList.get(0)).setChecked(isChecked);
            }
        } else {
            int size = mCheckedViewList.size();
            for (int i = 0; i < size; i++) {
                ((CompoundButton) mCheckedViewList.get(0)).setChecked(isChecked);
            }
        }
    }


    public void setOnMultiCheckedChangedListener(OnMultiCheckedChangedListener mOnMultiCheckedChangedListener) {
        this.mOnMultiCheckedChangedListener = mOnMultiCheckedChangedListener;
    }

    class SimpleCheckedChangedListener implements CompoundButton.OnCheckedChangeListener {
        private int mPosition;

        public SimpleCheckedChangedListener(int position) {
            mPosition = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (!mCheckedViewList.contains(buttonView)) {
                    mCheckedViewList.add(buttonView);
                    mUnCheckedViewList.remove(buttonView);
                }
            } else {
                if (!mUnCheckedViewList.contains(buttonView)) {
                    mUnCheckedViewList.add(buttonView);
                    mCheckedViewList.remove(buttonView);
                }
            }
            // The listener runs after the lists are updated, so it sees the new checked set.
            if (mOnMultiCheckedChangedListener != null) {
                mOnMultiCheckedChangedListener.onCheckedChanged(buttonView, isChecked, mPosition);
            }
        }
    }

    public interface OnMultiCheckedChangedListener {
        void onCheckedChanged(CompoundButton compoundButton, boolean isChecked, int position);
    }
}
