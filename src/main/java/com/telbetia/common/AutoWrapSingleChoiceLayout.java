/*
 * Extends the wrapping layout so at most one radio-button item is checked, and tracks its index in
 * mCheckedPosition, which is -1 when none is checked. Each refresh checks the first RadioButton
 * child, unchecks the rest with their listeners detached, and reports that first position. After
 * that, checking another button unchecks the previous one through the listener and reports the new
 * position.
 */
package com.telbetia.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

public class AutoWrapSingleChoiceLayout extends AutoWrapLayout {
    protected OnSingleCheckedChangedListener mOnSingleCheckedChangedListener;
    private int mCheckedPosition = -1;

    public AutoWrapSingleChoiceLayout(Context context) {
        super(context);
    }

    public AutoWrapSingleChoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoWrapSingleChoiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Reset before the loop, so the first RadioButton found becomes the checked one.
        mCheckedPosition = -1;
        for (int i = 0; i < mChildViewList.size(); i++) {
            if (mChildViewList.get(i) instanceof RadioButton) {
                RadioButton child = (RadioButton) mChildViewList.get(i);
                child.setOnCheckedChangeListener(null);
                if (mCheckedPosition == -1) {
                    child.setChecked(true);
                    mCheckedPosition = i;
                    if (mOnSingleCheckedChangedListener != null) {
                        // Reported even though the button's own listener is detached, so callers
                        // learn the initial selection on every refresh.
                        mOnSingleCheckedChangedListener.onCheckedPositionChanged(child, mCheckedPosition);
                    }
                } else {
                    child.setChecked(false);
                }
                child.setOnCheckedChangeListener(new SimpleSingleCheckedChangedListener(i));
            }
        }
    }

    public void setCheckedPosition(int position) {
        if (position >= mChildViewList.size())
            throw new IndexOutOfBoundsException("setCheckedPosition index = " + position + " but child count = " + mChildViewList.size());
        // A position that is already checked is ignored. Otherwise, checking the button lets its
        // listener uncheck the old one and report the change.
        if (mCheckedPosition != position) {
            ((RadioButton) mChildViewList.get(position)).setChecked(true);
        }
    }

    public int getCheckedPosition() {
        return mCheckedPosition;
    }

    public void setOnSingleCheckedChangedListener(OnSingleCheckedChangedListener mOnSingleCheckedChangedListener) {
        this.mOnSingleCheckedChangedListener = mOnSingleCheckedChangedListener;
    }

    class SimpleSingleCheckedChangedListener implements CompoundButton.OnCheckedChangeListener {
        private int mPosition;

        public SimpleSingleCheckedChangedListener(int position) {
            mPosition = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && mPosition != mCheckedPosition) {
                // Unchecking the previous button fires its listener with false, which the
                // condition above ignores, so there is no recursion. mCheckedPosition is updated
                // afterwards.
                if (mCheckedPosition != -1)
                    ((CompoundButton) mChildViewList.get(mCheckedPosition)).setChecked(false);

                mCheckedPosition = mPosition;
                if (mOnSingleCheckedChangedListener != null) {
                    mOnSingleCheckedChangedListener.onCheckedPositionChanged(buttonView, mCheckedPosition);
                }
            }
        }
    }

    public interface OnSingleCheckedChangedListener {
        void onCheckedPositionChanged(CompoundButton compoundButton, int position);
    }
}
