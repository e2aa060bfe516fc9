/*
 * Shows a centered multi-select dialog whose grid of checkboxes lists CheckedEntity items. The
 * caller chooses the column count, and the constructor takes the window size from dimension
 * resources. setList fills the adapter with the objects returned by each item's clone(), and each
 * checkbox writes its state into its item. OK dismisses the dialog and passes the adapter's list
 * to the OnMultiCheckBoxListener. setCheckable affects only rows whose holders are created after
 * the call.
 */
package com.telbetia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telbetia.common.R;
import com.telbetia.common.ToViewUtils;
import com.telbetia.common.adapter.BaseAdapter;
import com.telbetia.common.adapter.BaseHolder;
import com.telbetia.common.bean.CheckedEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 多选Dialog
 */
public class MultiCheckBoxDialog1 extends Dialog {
    private final String TAG = "jue_yue";
    private RecyclerView mRecyclerView;
    private Adapter mAdapter;
    private TextView mTvOk;
    private boolean mCheckable = true;
    private OnMultiCheckBoxListener mOnMultiCheckBoxListener;

    public MultiCheckBoxDialog1(Context context) {
        // Defaults to six columns.
        this(context, 6);
    }

    public MultiCheckBoxDialog1(Context context, int spanCount) {
        super(context, R.style.PickDialogStyle);
        setCanceledOnTouchOutside(true);
        Context context1 = getContext();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(context1).inflate(R.layout.dialog_check_box, null);
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window size is set once here from the R.dimen.x850 and R.dimen.y600 resources, so
        // show has no sizing to do.
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.x850);
        lp.height = getContext().getResources().getDimensionPixelSize(R.dimen.y600);
        window.setAttributes(lp);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mTvOk = view.findViewById(R.id.tv_ok);
        // spanCount sets how many checkboxes share a row; with 4, item 5 starts the second row.
        // GridLayoutManager rejects a count below 1 with IllegalArgumentException.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), spanCount, LinearLayoutManager.VERTICAL, false);
        mAdapter = new Adapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before reporting. With no listener set, the choices are dropped.
                MultiCheckBoxDialog1.this.dismiss();
                if (mOnMultiCheckBoxListener != null) {
                    mOnMultiCheckBoxListener.onCheckBoxChanged(mAdapter.getList());
                }
            }
        });
    }

    public void setCheckable(boolean checkable) {
        mCheckable = checkable;
    }

    public void setOnMultiCheckBoxListener(OnMultiCheckBoxListener onMultiCheckBoxListener) {
        mOnMultiCheckBoxListener = onMultiCheckBoxListener;
    }

    /**
     * Accepts a list of any CheckedEntity subtype and stores, for each item, the object its
     * clone() returns. Edits made in the dialog therefore land on those objects rather than on the
     * caller's, to the extent clone() returns a separate object. A null list clears the grid.
     */
    public void setList(List<? extends CheckedEntity> list) {
        List<CheckedEntity> data = new ArrayList<>();
        if (list != null) {
            for (CheckedEntity spec : list) {
                data.add((CheckedEntity) spec.clone());
            }
        }
        mAdapter.setList(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        super.show();
    }

    class Adapter extends BaseAdapter<CheckedEntity> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ToViewUtils.toView(parent, R.layout.item_check_box);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            Holder h = (Holder) holder;
            CheckedEntity bean = mList.get(position);
            h.mCheckBox.setText(bean.getName());
            // Cleared first because a recycled holder still carries the listener bound to its
            // previous item, which would otherwise receive this item's state.
            h.mCheckBox.setOnCheckedChangeListener(null);
            h.mCheckBox.setChecked(bean.isChecked());
            h.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    bean.setChecked(isChecked);
                }
            });
        }

        class Holder extends BaseHolder<Spec> {
            private final CheckBox mCheckBox;

            public Holder(View itemView) {
                super(itemView);
                mCheckBox = itemView.findViewById(R.id.check_box);
                // mCheckable is read only here, when the holder is created. Recycled holders keep
                // the clickability they were built with, so call setCheckable before the rows are
                // laid out.
                mCheckBox.setChecked(mCheckable);
                mCheckBox.setFocusable(mCheckable);
                mCheckBox.setClickable(mCheckable);
            }
        }
    }

    /**
     * Receives the adapter's CheckedEntity items with the checked states the user left.
     */
    public interface OnMultiCheckBoxListener {
        void onCheckBoxChanged(List<CheckedEntity> list);
    }

    public class Spec {
        String name;
        boolean isChecked;

        public Spec(String name, boolean isChecked) {
            this.name = name;
            this.isChecked = isChecked;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
