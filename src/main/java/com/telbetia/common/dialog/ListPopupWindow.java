/*
 * Shows a scrolling list in a popup directly under an anchor view, as wide as the anchor and no
 * taller than a fraction of the screen space below it. Items come either from a caller's
 * PopupAdapter or from a built-in adapter over a list of strings. Both are wrapped in WrapAdapter,
 * which forwards the RecyclerView calls and the height query. Each showAsDropDown records the
 * anchor's height in mDropViewHeight, which the built-in adapter uses as its row height and to
 * compute the list height; an anchor not yet laid out reports 0.
 */
package com.telbetia.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telbetia.common.R;
import com.telbetia.common.adapter.BaseHolder;

import java.util.List;

public class ListPopupWindow extends PopupWindow {

    /**
     * Default fraction of the space below the anchor that the popup may fill.
     */
    public final static float DEF_FACTOR = 0.9F;

    private RecyclerView mRecyclerView;
    private WrapAdapter mAdapter;

    /**
     * 屏幕高度
     */
    private int mScreenHeight;

    /**
     * Height of the most recent anchor, in pixels; 0 until the first show.
     */
    private int mDropViewHeight;

    /**
     * 最大高度因子
     */
    private float mMaxFactor;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 选项列表适配器
     */
    public interface PopupAdapter {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

        int getItemCount();

        /**
         * Total list height in pixels; the popup uses the smaller of this and the allowed maximum.
         */
        int getHeight();

    }

    public ListPopupWindow(Context context, PopupAdapter adapter) {
        this(context, adapter, DEF_FACTOR);
    }

    /**
     * initPopup must run before the adapter is set because it creates mRecyclerView; a null
     * adapter makes WrapAdapter throw.
     */
    public ListPopupWindow(Context context, PopupAdapter adapter, float maxFactor) {
        super(context, null, R.style.Transparent_Popup);
        initPopup(context, maxFactor);
        mAdapter = new WrapAdapter(adapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    public ListPopupWindow(Context context, List<String> list, OnItemClickListener listener) {
        this(context, list, listener, DEF_FACTOR);
    }

    public ListPopupWindow(Context context, List<String> list, OnItemClickListener listener, float maxFactor) {
        super(context, null, R.style.Transparent_Popup);
        initPopup(context, maxFactor);
        DefAdapter adapter = new DefAdapter();
        adapter.setList(list);
        adapter.setOnItemClickListener(listener);
        mAdapter = new WrapAdapter(adapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    /**
     * Only a toast appears, and nothing is shown, when there is no adapter or it has no items.
     * Example: screen height 1920, anchor bottom at 400 and factor 0.9 give a cap of (1920 - 400)
     * * 0.9 = 1368. Five default rows under a 100-pixel anchor need 500, so the popup is 500 high;
     * twenty rows would need 2000 and are cut to 1368 and scroll.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (null == mAdapter) {
            Toast.makeText(anchor.getContext(), "method setAdapter() never used", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mAdapter.getItemCount() == 0) {
            Toast.makeText(anchor.getContext(), "Selection Size is 0", Toast.LENGTH_SHORT).show();
            return;
        }

        // Must be set before the adapter height is read, since the default adapter's height
        // depends on it.
        mDropViewHeight = anchor.getHeight();
        int realMaxHeight = getRealMaxHeight(anchor);
        int realHeight = mAdapter.getHeight();
        setWidth(anchor.getWidth());
        setHeight(Math.min(realHeight, realMaxHeight));
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void initPopup(Context context, float maxFactor) {
        // Rejects 0, negatives and values above 1, e.g. 1.5.
        if (maxFactor <= 0 || maxFactor > 1) {
            throw new RuntimeException("maxFactor must be 0~1");
        }
        View view = LayoutInflater.from(context).inflate(R.layout.c_single_recycler_view, null, false);
        setContentView(view);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        // 拦截后退键
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        setAnimationStyle(R.style.PopupAnimation);
        setFocusable(true);
        setBackgroundDrawable(new PaintDrawable());

        mMaxFactor = maxFactor;

        mScreenHeight = getScreenHeight(context);
    }

    /**
     * 获得屏幕高
     */
    private int getScreenHeight(Context context) {
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // With a non-Activity context the resources' display metrics are used.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
        }
        return screenHeight;
    }

    /**
     * Space between the anchor's bottom edge on screen and the screen bottom, scaled by mMaxFactor
     * and truncated to int.
     */
    private int getRealMaxHeight(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int bottom = location[1] + anchor.getHeight();
        return (int) ((mScreenHeight - bottom) * mMaxFactor);
    }

    /**
     * Adapts a PopupAdapter to RecyclerView.Adapter by forwarding every call, and exposes the
     * height query used when sizing the popup.
     */
    private class WrapAdapter extends RecyclerView.Adapter {
        private PopupAdapter mPopupAdapter;

        private WrapAdapter(PopupAdapter adapter) {
            if (null == adapter) {
                throw new RuntimeException("adapter is null");
            }
            mPopupAdapter = adapter;
        }

        private PopupAdapter getPopupAdapter() {
            return mPopupAdapter;
        }

        public int getHeight() {
            return mPopupAdapter.getHeight();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return mPopupAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            mPopupAdapter.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return mPopupAdapter.getItemCount();
        }
    }

    private class DefAdapter implements PopupAdapter {
        private OnItemClickListener mOnItemClickListener;
        private List<String> mList;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        public void setList(List<String> list) {
            this.mList = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_popup_list_item, parent, false);
            return new Holder(view);
        }

        /**
         * Rows take the current anchor height when one is known; rows bound before any show keep
         * their layout height. The click reports the position captured at bind time.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            View itemView = holder.itemView;
            String value = mList.get(position);
            Holder holder1 = (Holder) holder;
            holder1.mTextView.setText(value);
            if (mDropViewHeight > 0) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.height = mDropViewHeight;
                itemView.setLayoutParams(layoutParams);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, which makes showAsDropDown refuse to show.
            return null == mList ? 0 : mList.size();
        }

        /**
         * Writes the same field that showAsDropDown sets from the anchor, so the next show
         * replaces this value.
         */
        public void setItemHeight(int height) {
            ListPopupWindow.this.mDropViewHeight = height;
        }

        /**
         * Rows times row height, e.g. 5 rows of 100 pixels give 500.
         */
        @Override
        public int getHeight() {
            return getItemCount() * mDropViewHeight;
        }

        private class Holder extends BaseHolder<String> {

            private TextView mTextView;

            private Holder(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.text_view);
            }
        }
    }

}
