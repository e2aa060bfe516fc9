/*
 * Shows a centered multi-select dialog: a six-column grid of checkboxes built from Spec items,
 * closed by an OK button. setList copies the caller's items into the adapter. Each checkbox writes
 * its state back into its own copy. OK dismisses the dialog and hands those copies to the
 * OnMultiCheckBoxListener. show sizes the window from the current display each time it opens.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 多选Dialog
 */
public class MultiCheckBoxDialog extends Dialog {
    private final String TAG = "jue_yue";
    private RecyclerView mRecyclerView;
    private Adapter mAdapter;
    private TextView mTvOk;
    /**
     * Read by Holder's constructor and by every bind; false makes the checkboxes non-clickable, so
     * the user cannot change them.
     */
    private boolean mCheckable = true;
    private MultiCheckBoxDialog.OnMultiCheckBoxListener mOnMultiCheckBoxListener;

    public MultiCheckBoxDialog(Context context) {
        super(context, R.style.PickDialogStyle);
        setCanceledOnTouchOutside(true);
        Context context1 = getContext();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(context1).inflate(R.layout.dialog_check_box, null);
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initView(view);
    }

    public void setCheckable(boolean checkable) {
        mCheckable = checkable;
    }

    public void setOnMultiCheckBoxListener(OnMultiCheckBoxListener onMultiCheckBoxListener) {
        mOnMultiCheckBoxListener = onMultiCheckBoxListener;
    }

    /**
     * Builds a fresh Spec for each of the caller's items, so ticking boxes changes only the
     * copies, and the caller's list keeps its original states. A null or empty list leaves the
     * grid empty, and notifyDataSetChanged rebinds every row.
     */
    public void setList(List<Spec> list) {
        List<Spec> data = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (Spec spec : list) {
                data.add(new Spec(spec.getName(), spec.isChecked));
            }
        }
        mAdapter.setList(data);
        mAdapter.notifyDataSetChanged();
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mTvOk = view.findViewById(R.id.tv_ok);
        // Six spans with vertical orientation, so each row holds six checkboxes and item 7 starts
        // the second row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 6, LinearLayoutManager.VERTICAL, false);
        mAdapter = new Adapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports. The listener receives the adapter's list, whose
                // Spec copies carry the states the user left. With no listener set, the choices
                // are dropped.
                MultiCheckBoxDialog.this.dismiss();
                if (mOnMultiCheckBoxListener != null) {
                    mOnMultiCheckBoxListener.onCheckBoxChanged(mAdapter.getList());
                }
            }
        });
    }

    @Override
    public void show() {
        //宽度为屏宽的80%，高度为屏高的30%。
        final Window window = getWindow();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Multiplies before dividing, so integer truncation happens once: on a 1080x1920 display
        // the window becomes 864 wide (80%) and 576 high (30%).
        lp.width = width * 8 / 10;
        lp.height = height * 3 / 10;
        window.setAttributes(lp);
        super.show();
    }

    class Adapter extends BaseAdapter<Spec> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ToViewUtils.toView(parent, R.layout.item_check_box);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            Holder h = (Holder) holder;
            Spec bean = mList.get(position);
            h.mCheckBox.setText(bean.getName());
            // The holder may be recycled from another row. Clearing its old listener before
            // setChecked stops that listener from writing this row's state into the other row's
            // Spec.
            h.mCheckBox.setOnCheckedChangeListener(null);
            h.mCheckBox.setChecked(bean.isChecked());
            // Applied on every bind, so a change to mCheckable reaches rows as they are rebound.
            h.mCheckBox.setClickable(mCheckable);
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
                // Initial values only; onBindViewHolder sets the real checked state before the row
                // is shown.
                mCheckBox.setChecked(mCheckable);
                mCheckBox.setFocusable(mCheckable);
            }
        }
    }

    public interface OnMultiCheckBoxListener {
        void onCheckBoxChanged(List<Spec> list);
    }

    /**
     * Item model: a label and its checked state. setList reads isChecked directly as a field when
     * copying.
     */
    public static class Spec {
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
